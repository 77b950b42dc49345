/*
 * Holds a user's profile as parsed from JSON, with an id, contact fields, a float location and
 * image URLs, and parcels eleven of its fields. The Parcel constructor reads exactly what
 * writeToParcel writes, in the same order, and CREATOR routes unparceling through it. UserGroup
 * embeds this type. The Object-typed token field is not parceled and is null after a round trip.
 */
package app.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfile implements Parcelable {

    @SerializedName("id")
    @Expose
    public int userId;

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

    @SerializedName("zomatotoken")
    @Expose
    public Object zomatoToken;

    /**
     * A float holds about seven significant digits, so a coordinate with more digits is stored as
     * the nearest float value; parceling then keeps that float value exactly.
     */
    @SerializedName("latitude")
    @Expose
    public float latitude;

    @SerializedName("longitude")
    @Expose
    public float longitude;

    @SerializedName("url")
    @Expose
    public String url;

    @SerializedName("medium")
    @Expose
    public String mediumImageUrl;

    @SerializedName("thumb")
    @Expose
    public String thumbImageUrl;

    /**
     * User profile related data, parcel
     */
    public UserProfile(Parcel in){
        this.userId = in.readInt();
        this.spreeApiKey = in.readString();
        this.email = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.mobile = in.readString();
        // Latitude and longitude are read back-to-back as floats; because both have the same type,
        // swapping them here or in writeToParcel would silently exchange the coordinates instead
        // of failing.
        this.latitude = in.readFloat();
        this.longitude = in.readFloat();
        this.url = in.readString();
        this.mediumImageUrl = in.readString();
        this.thumbImageUrl = in.readString();
    }

    /**
     * Getters from model
     */
    public int getUserId() {
        return userId;
    }

    /**
     * Parcelable methods
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the parcel layout that the constructor depends on: one int, five
        // strings, two floats, then three strings.
        dest.writeInt(userId);
        dest.writeString(spreeApiKey);
        dest.writeString(email);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(mobile);
        dest.writeFloat(latitude);
        dest.writeFloat(longitude);
        dest.writeString(url);
        dest.writeString(mediumImageUrl);
        dest.writeString(thumbImageUrl);
    }

    public static final Parcelable.Creator<UserProfile> CREATOR = new Parcelable.Creator<UserProfile>() {
        public UserProfile createFromParcel(Parcel in) {
            return new UserProfile(in);
        }

        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };
}
