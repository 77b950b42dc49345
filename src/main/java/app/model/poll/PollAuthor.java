/*
 * Plain Gson target for the author object nested inside a poll; it has no Parcelable code because
 * Poll puts it in a parcel as a JSON string and rebuilds it with Gson.
 */
package app.model.poll;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PollAuthor {
    @Expose
    @SerializedName(value = "firstname")
    public String firstName;

    @Expose
    @SerializedName(value = "lastname")
    public String lastName;

    @Expose
    @SerializedName(value = "mobile")
    public String mobile;

    @Expose
    @SerializedName(value = "email")
    public String email;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
