/*
 * Describes one block of a society as parsed by Gson from JSON. Only its id and name have getters.
 */
package app.society.flat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SocietyBlock {
    @SerializedName("id")
    @Expose
    public int blockId;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("description")
    @Expose
    public String description;
    /**
     * Typed as Object, so Gson stores whatever JSON type arrives: a string, a Double for a number,
     * a map for an object, or null.
     */
    @SerializedName("status")
    @Expose
    public Object status;
    @SerializedName("active")
    @Expose
    public int active;
    @SerializedName("created_by")
    @Expose
    public int createdBy;

    public int getBlockId() {
        return blockId;
    }

    public String getName() {
        return name;
    }

}
