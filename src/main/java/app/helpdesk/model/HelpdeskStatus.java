/*
 * Describes one helpdesk status with its display name and color code, as parsed by Gson. Absent
 * ints default to 0 and absent strings to null.
 */
package app.helpdesk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HelpdeskStatus {

    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("society_id")
    @Expose
    public int societyId;
    /**
     * Typed Object, so Gson accepts any JSON type here.
     */
    @SerializedName("active")
    @Expose
    public Object active;
    @SerializedName("color_code")
    @Expose
    public String colorCode;

    public String getColorCode() {
        return colorCode;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }


}
