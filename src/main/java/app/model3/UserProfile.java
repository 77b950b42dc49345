/*
 * Holds a user's profile, two float values and two token strings as Gson reads them from JSON, and
 * carries it between components as a Parcel through CREATOR. All twelve fields are parcelled. The
 * Parcel constructor and writeToParcel share one order: id, spreeApiKey, the name and contact
 * strings, the two floats, then the remaining strings.
 */
package app.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfile implements Parcelable {

    /**
     * The float fields hold 0.0 when the JSON omits them, which cannot be told apart from a real
     * zero value.
     */
    @SerializedName("longitude")
    @Expose
    public float longitude;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("firstname")
    @Expose
    public String firstname;
    @SerializedName("medium")
    @Expose
    public String medium;
    @SerializedName("latitude")
    @Expose
    public float latitude;
    @SerializedName("zomatotoken")
    @Expose
    public String zomatoToken;
    @SerializedName("lastname")
    @Expose
    public String lastname;
    @SerializedName("thumb")
    @Expose
    public String thumb;
    @SerializedName("mobile")
    @Expose
    public String mobile;
    @SerializedName("url")
    @Expose
    public String url;
    @SerializedName("spree_api_key")
    @Expose
    public String spreeApiKey;
    @SerializedName("id")
    @Expose
    public int id;


    public UserProfile(Parcel in) {
        id = in.readInt();
        spreeApiKey = in.readString();
        email = in.readString();
        firstname = in.readString();
        lastname = in.readString();
        mobile = in.readString();
        // latitude is written before longitude, the reverse of their declaration order. The read
        // and write sequences, not the declarations, decide the Parcel layout.
        latitude = in.readFloat();
        longitude = in.readFloat();
        zomatoToken = in.readString();
        url = in.readString();
        medium = in.readString();
        thumb = in.readString();
    }

    public static final Creator<UserProfile> CREATOR = new Creator<UserProfile>() {
        @Override
        public UserProfile createFromParcel(Parcel in) {
            return new UserProfile(in);
        }

        @Override
        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(spreeApiKey);
        dest.writeString(email);
        dest.writeString(firstname);
        dest.writeString(lastname);
        dest.writeString(mobile);
        dest.writeFloat(latitude);
        dest.writeFloat(longitude);
        dest.writeString(zomatoToken);
        dest.writeString(url);
        dest.writeString(medium);
        dest.writeString(thumb);

    }
}
