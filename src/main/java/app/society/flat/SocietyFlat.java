/*
 * Describes one flat in a society as parsed by Gson. It links to its society through societyId and
 * to its block through the blockNo string.
 */
package app.society.flat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SocietyFlat {
    @SerializedName("id")
    @Expose
    public int flatId;
    @SerializedName("flat_no")
    @Expose
    public String flatNo;
    @SerializedName("society_id")
    @Expose
    public int societyId;
    @SerializedName("block_no")
    @Expose
    public String blockNo;
    /**
     * Both is_enable and approve_by are typed as Object, so Gson fills them with whatever JSON
     * type arrives, such as a string, a Double or null.
     */
    @SerializedName("is_enable")
    @Expose
    public Object enabled;
    @SerializedName("approve")
    @Expose
    public boolean approve;
    @SerializedName("approve_by")
    @Expose
    public Object approveBy;

    public String getFlatNo() {
        return flatNo;
    }

    public int getFlatId() {
        return flatId;
    }

}
