/*
 * Holds a user's profile as bound by Gson from JSON: id, API key, contact details, location, a
 * token, a URL and two image links. writeToParcel writes all twelve fields, and the Parcel
 * constructor reads them back in the same order. A new field must therefore be added at the same
 * position in both. CREATOR lets Android rebuild an instance from a Parcel or size an array of
 * them.
 */
package app.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfile2
    implements Parcelable
{

    public UserProfile2(Parcel in)
    {
        userId = in.readInt();
        apiKey = in.readString();
        email = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        mobile = in.readString();
        // Latitude and longitude are single-precision floats both in the JSON binding and in the
        // Parcel, so writeFloat and readFloat carry them without widening.
        latitude = in.readFloat();
        longitude = in.readFloat();
        // readString returns null when writeString was given null, so string keys missing from the
        // JSON stay null after the round trip.
        zomatoToken = in.readString();
        url = in.readString();
        mediumImage = in.readString();
        thumbImage = in.readString();
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags)
    {
        out.writeInt(userId);
        out.writeString(apiKey);
        out.writeString(email);
        out.writeString(firstName);
        out.writeString(lastName);
        out.writeString(mobile);
        out.writeFloat(latitude);
        out.writeFloat(longitude);
        out.writeString(zomatoToken);
        out.writeString(url);
        out.writeString(mediumImage);
        out.writeString(thumbImage);
    }

    public static final Parcelable.Creator<UserProfile2> CREATOR;

    static 
    {
        CREATOR = new Parcelable.Creator<UserProfile2>() {

            public UserProfile2 createFromParcel(Parcel in)
            {
                return new UserProfile2(in);
            }

            public UserProfile2[] newArray(int size)
            {
                return new UserProfile2[size];
            }
        };
    }

    @Expose
    @SerializedName("spree_api_key")
    public String apiKey;
    @Expose
    @SerializedName("email")
    public String email;
    @Expose
    @SerializedName("firstname")
    public String firstName;
    @Expose
    @SerializedName("lastname")
    public String lastName;
    @Expose
    @SerializedName("latitude")
    public float latitude;
    @Expose
    @SerializedName("longitude")
    public float longitude;
    @Expose
    @SerializedName("medium")
    public String mediumImage;
    @Expose
    @SerializedName("mobile")
    public String mobile;
    @Expose
    @SerializedName("thumb")
    public String thumbImage;
    @Expose
    @SerializedName("url")
    public String url;
    @Expose
    @SerializedName("id")
    public int userId;
    @Expose
    @SerializedName("zomatotoken")
    public String zomatoToken;
}
