/*
 * Holds a lighter user record bound by Gson from JSON. It uses the same JSON keys as the full
 * profile, but the API key and token are typed Object, so any JSON value, including null, is
 * accepted. Only ten values cross a Parcel: writeToParcel and the Parcel constructor handle the
 * id, email, names, mobile, the two float coordinates, the URL and two image links in one fixed
 * order.
 */
package app.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserSummary
    implements Parcelable
{

    public UserSummary(Parcel in)
    {
        // The two Object fields are left out of the Parcel, so an instance rebuilt here has them
        // null whatever the JSON held.
        userId = in.readInt();
        email = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        mobile = in.readString();
        latitude = in.readFloat();
        longitude = in.readFloat();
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
        out.writeString(email);
        out.writeString(firstName);
        out.writeString(lastName);
        out.writeString(mobile);
        out.writeFloat(latitude);
        out.writeFloat(longitude);
        out.writeString(url);
        out.writeString(mediumImage);
        out.writeString(thumbImage);
    }

    public static final Parcelable.Creator<UserSummary> CREATOR;

    static 
    {
        CREATOR = new Parcelable.Creator<UserSummary>() {

            public UserSummary createFromParcel(Parcel in)
            {
                return new UserSummary(in);
            }

            public UserSummary[] newArray(int size)
            {
                return new UserSummary[size];
            }
        };
    }

    @Expose
    @SerializedName("spree_api_key")
    public Object apiKey;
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
    public Object zomatoToken;
}
