/*
 * Gson binds one staff record from JSON onto public fields, each keyed by the name in its
 * @SerializedName; every field carries @Expose, so all of them still bind when Gson is built to
 * skip fields without it. The getters only return values set by that binding.
 */
package app.model.staff;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StaffMember {

    @SerializedName("id")
    @Expose
    public int staffId;
    @SerializedName("staff_type")
    @Expose
    public String staffType;
    @SerializedName("first_name")
    @Expose
    public String firstName;
    @SerializedName("last_name")
    @Expose
    public String lastName;
    @SerializedName("mobile")
    @Expose
    public String mobile;
    @SerializedName("user_id")
    @Expose
    public int userId;
    /**
     * Stored as an int, so a missing JSON key leaves 0.
     */
    @SerializedName("active")
    @Expose
    public int active;
    @SerializedName("url")
    @Expose
    public String url;
    @SerializedName("society_id")
    @Expose
    public int societyId;
    @SerializedName("type_id")
    @Expose
    public String typeId;
    @SerializedName("document")
    @Expose
    public String document;
    @SerializedName("asso_with_count")
    @Expose
    public int associationCount;
    /**
     * Stays null when the JSON has no staff_workings key; its elements are typed Object, so Gson
     * fills them with its generic maps, lists, strings or doubles.
     */
    @SerializedName("staff_workings")
    @Expose
    public ArrayList<Object> staffWorkings = null;

    /**
     *
     * @return
     * The id
     */
    public int getId() {
        return staffId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
