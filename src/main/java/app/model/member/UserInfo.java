/*
 * Holds a person's id, names, mobile and email as Gson maps them from JSON, exposed through plain
 * getters; Membership holds one of these in its user field.
 */
package app.model.member;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInfo {

    @SerializedName("id")
    @Expose
    public int id;

    @SerializedName("firstname")
    @Expose
    public String firstName;

    @SerializedName("lastname")
    @Expose
    public String lastName;

    /**
     * Kept as a String, so leading zeros or a plus sign stay exactly as sent.
     */
    @SerializedName("mobile")
    @Expose
    public String mobile;

    @SerializedName("email")
    @Expose
    public String email;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }
}
