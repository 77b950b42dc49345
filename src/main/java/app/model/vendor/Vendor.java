/*
 * Holds a vendor's contact details, nature, society id, active flag and url as Gson reads them
 * from JSON. It implements neither Parcelable nor Serializable, so it cannot be put into a Bundle
 * or Intent directly.
 */
package app.model.vendor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Vendor {

    @SerializedName("id")
    @Expose
    public int id;

    @SerializedName("society_id")
    @Expose
    public int societyId;

    @SerializedName("firstname")
    @Expose
    public String firstName;

    @SerializedName("lastname")
    @Expose
    public String lastName;

    @SerializedName("nature")
    @Expose
    public String nature;

    @SerializedName("mobile")
    @Expose
    public String mobile;

    @SerializedName("email")
    @Expose
    public String email;

    /**
     * An int, not a boolean, and reachable only through the field because no getter exposes it.
     */
    @SerializedName("active")
    @Expose
    public int active;

    @SerializedName("url")
    @Expose
    public String url;

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNature() {
        return nature;
    }
}
