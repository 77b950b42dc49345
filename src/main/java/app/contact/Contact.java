/*
 * Holds one contact record as Gson fills it from JSON, with each field bound to the key named in
 * its @SerializedName. The getters cover the text fields and id, while societyId, active and url
 * are read directly as public fields.
 */
package app.contact;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Contact {

    /**
     * The int fields stay 0 when their key is absent from the JSON.
     */
    @SerializedName("society_id")
    @Expose
    public int societyId;
    @SerializedName("firstname")
    @Expose
    public String firstname;
    @SerializedName("lastname")
    @Expose
    public String lastname;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("mobile")
    @Expose
    public String mobile;
    @SerializedName("nature")
    @Expose
    public String nature;
    @SerializedName("active")
    @Expose
    public int active;
    @SerializedName("url")
    @Expose
    public String url;
    @SerializedName("id")
    @Expose
    public int id;

    public String getEmail() {
        return email;
    }

    public String getFirstname() {
        return firstname;
    }

    public int getId() {
        return id;
    }

    public String getLastname() {
        return lastname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNature() {
        return nature;
    }
}
