/*
 * Profile record for one user, holding contact details, a location as two floats, key and token
 * strings and three image links; Gson fills it from JSON, and Parcelable lets it be passed between
 * Android components. The Parcel constructor reads the twelve fields in the same order
 * writeToParcel writes them, and CREATOR calls that constructor when the platform unparcels one.
 * Unlike UserSummary, it keeps spreeApiKey and zomatoToken as strings and includes them in the
 * parcel.
 */
package app.model.society;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfile implements Parcelable{

    @Expose
    @SerializedName(value = "id")
    public int id;

    @Expose
    @SerializedName(value = "spree_api_key")
    public String spreeApiKey;

    @Expose
    @SerializedName(value = "email")
    public String email;

    @Expose
    @SerializedName(value = "firstname")
    public String firstName;

    @Expose
    @SerializedName(value = "lastname")
    public String lastName;

    @Expose
    @SerializedName(value = "mobile")
    public String mobile;

    /**
     * Latitude and longitude are floats, so JSON numbers are narrowed to about seven significant
     * digits, and a profile whose JSON has no location keeps them at 0.0.
     */
    @Expose
    @SerializedName(value = "latitude")
    public float latitude;

    @Expose
    @SerializedName(value = "longitude")
    public float longitude;

    @Expose
    @SerializedName(value = "zomatotoken")
    public String zomatoToken;

    @Expose
    @SerializedName(value = "url")
    public String url;

    @Expose
    @SerializedName(value = "medium")
    public String mediumImageUrl;

    @Expose
    @SerializedName(value = "thumb")
    public String thumbUrl;

    /**
     * Any change to the field order here must be mirrored in writeToParcel; a mismatch would, for
     * example, put the email into spreeApiKey and shift every later string by one.
     */
    public UserProfile(Parcel source){
            id = source.readInt();
            spreeApiKey = source.readString();
            email = source.readString();
            firstName = source.readString();
            lastName = source.readString();
            mobile = source.readString();
            latitude = source.readFloat();
            longitude = source.readFloat();
            zomatoToken = source.readString();
            url = source.readString();
            mediumImageUrl = source.readString();
            thumbUrl = source.readString();
    }

    public String getFirstName(){
        return firstName;
    }

    public String getLastName(){
        return lastName;
    }

    @Override
    public int describeContents() {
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
        dest.writeString(mediumImageUrl);
        dest.writeString(thumbUrl);
    }

    public static final Parcelable.Creator<UserProfile> CREATOR = new Parcelable.Creator<UserProfile>() {
        public UserProfile createFromParcel(Parcel source) {
            return new UserProfile(source);
        }

        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };
}
