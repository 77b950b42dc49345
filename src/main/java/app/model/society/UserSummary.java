/*
 * A shorter user record that Gson fills from JSON and that can be passed through a Parcel. Only
 * ten of its twelve fields are parcelled: zomatoToken and spreeApiKey are typed Object and are
 * left out of both writeToParcel and the Parcel constructor, so they are null on the receiving
 * side. The parcel order also differs from the declaration order, with email written before the
 * names.
 */
package app.model.society;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserSummary implements Parcelable{
    @Expose
    @SerializedName(value = "id")
    public int id;

    @Expose
    @SerializedName(value = "firstname")
    public String firstName;

    @Expose
    @SerializedName(value = "lastname")
    public String lastName;

    @Expose
    @SerializedName(value = "email")
    public String email;

    @Expose
    @SerializedName(value = "mobile")
    public String mobile;

    @Expose
    @SerializedName(value = "latitude")
    public float latitude;

    @Expose
    @SerializedName(value = "longitude")
    public float longitude;

    /**
     * Declared as Object, as is spreeApiKey, so Gson keeps whatever JSON value arrives, including
     * null, without a type mismatch.
     */
    @Expose
    @SerializedName(value = "zomatotoken")
    public Object zomatoToken;

    @Expose
    @SerializedName(value = "spree_api_key")
    public Object spreeApiKey;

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
     * Reads id, email, first and last name, mobile, the two coordinates and the three links,
     * matching writeToParcel step for step; reordering either side without the other silently
     * swaps the string fields.
     */
    public UserSummary(Parcel source) {
        id = source.readInt();
        email = source.readString();
        firstName = source.readString();
        lastName = source.readString();
        mobile = source.readString();
        latitude = source.readFloat();
        longitude = source.readFloat();
        url = source.readString();
        mediumImageUrl = source.readString();
        thumbUrl = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(email);
            dest.writeString(firstName);
            dest.writeString(lastName);
            dest.writeString(mobile);
            dest.writeFloat(latitude);
            dest.writeFloat(longitude);
            dest.writeString(url);
            dest.writeString(mediumImageUrl);
            dest.writeString(thumbUrl);
    }

    public static final Parcelable.Creator<UserSummary> CREATOR = new Parcelable.Creator<UserSummary>() {
        public UserSummary createFromParcel(Parcel source) {
            return new UserSummary(source);
        }

        public UserSummary[] newArray(int size) {
            return new UserSummary[size];
        }
    };
}
