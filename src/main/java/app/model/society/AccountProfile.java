/*
 * Holds an account's profile, filled by Gson from JSON keys and passed between Android components
 * as a Parcel. writeToParcel writes the twelve fields in a fixed order, and the Parcel constructor
 * reads them back in that same order. A field added, removed or moved on one side must be changed
 * the same way on the other, or every later value lands in the wrong field. The platform calls
 * CREATOR to rebuild instances, either one at a time or as arrays.
 */
package app.model.society;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccountProfile implements Parcelable {

    @SerializedName("id")
    @Expose
    public int id;

    @SerializedName("spree_api_key")
    @Expose
    public String spreeApiKey;

    @SerializedName("email")
    @Expose
    public String email;

    @SerializedName("firstname")
    @Expose
    public String firstName;

    @SerializedName("lastname")
    @Expose
    public String lastName;

    @SerializedName("mobile")
    @Expose
    public String mobile;

    /**
     * Stored as a float, so a JSON coordinate keeps only about seven significant digits; a missing
     * key leaves 0.
     */
    @SerializedName("latitude")
    @Expose
    public float latitude;

    @SerializedName("longitude")
    @Expose
    public float longitude;

    @SerializedName("zomatotoken")
    @Expose
    public String zomatoToken;

    @SerializedName("url")
    @Expose
    public String url;

    @SerializedName("medium")
    @Expose
    public String medium;

    @SerializedName("thumb")
    @Expose
    public String thumb;

    /**
     * Reads values by position: a string written as null comes back as null, and the two floats
     * sit between mobile and the next string, matching writeToParcel.
     */
    public AccountProfile(Parcel in) {
        this.id = in.readInt();
        this.spreeApiKey = in.readString();
        this.email = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.mobile = in.readString();
        this.latitude = in.readFloat();
        this.longitude = in.readFloat();
        this.zomatoToken = in.readString();
        this.url = in.readString();
        this.medium = in.readString();
        this.thumb = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(spreeApiKey);
        dest.writeString(email);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(mobile);
        dest.writeFloat(latitude);
        dest.writeFloat(longitude);
        dest.writeString(zomatoToken);
        dest.writeString(url);
        dest.writeString(medium);
        dest.writeString(thumb);
    }

    public static final Parcelable.Creator<AccountProfile> CREATOR = new Parcelable.Creator<AccountProfile>() {
        @Override
        public AccountProfile createFromParcel(Parcel in) {
            return new AccountProfile(in);
        }

        @Override
        public AccountProfile[] newArray(int size) {
            return new AccountProfile[size];
        }
    };
}
