/*
 * Describes one membership record read by Gson, nesting a UserInfo and a FlatInfo built from the
 * user and user_flat JSON objects, which callers reach through the getters.
 */
package app.model.member;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Membership {

    @SerializedName("id")
    @Expose
    public int id;

    @SerializedName("id_society")
    @Expose
    public String societyId;

    @SerializedName("approve")
    @Expose
    public boolean approve;

    /**
     * Object-typed, unlike updatedAt, so Gson accepts whatever JSON value arrives under
     * created_at.
     */
    @SerializedName("created_at")
    @Expose
    public Object createdAt;

    @SerializedName("updated_at")
    @Expose
    public String updatedAt;

    @SerializedName("user")
    @Expose
    public UserInfo user;

    @SerializedName("user_flat")
    @Expose
    public FlatInfo userFlat;

    public int getId() {
        return id;
    }

    public UserInfo getUser() {
        return user;
    }

    public FlatInfo getUserFlat() {
        return userFlat;
    }
}
