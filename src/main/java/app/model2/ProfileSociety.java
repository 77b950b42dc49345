/*
 * Describes one society profile, including its video-call settings, as Gson reads it from JSON and
 * as it passes between Android components in a Parcel. The Parcel constructor and writeToParcel
 * move all twelve fields in one order: the ten declared first, then address and logo. CREATOR
 * rebuilds instances from that stream.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileSociety implements Parcelable{

    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("building_name")
    public String buildingName;

    @Expose
    @SerializedName("builder_id")
    public int builderId;

    @Expose
    @SerializedName("vcall_enabled")
    public int vcallEnabled;

    @Expose
    @SerializedName("vcall_token")
    public String vcallToken;

    @Expose
    @SerializedName("vcall_vendor_key")
    public String vcallVendorKey;

    @Expose
    @SerializedName("vcall_sign_key")
    public String vcallSignKey;

    @Expose
    @SerializedName("osr_subscription")
    public String osrSubscription;

    @Expose
    @SerializedName("url")
    public String url;

    @Expose
    @SerializedName("society_osr_disclaimer")
    public String societyOsrDisclaimer;


    /**
     * Reads in the order writeToParcel writes. Address and logo come last even though they are
     * declared further down, so a new field must go at the same position in both methods.
     */
    public ProfileSociety(Parcel in) {
        id = in.readInt();
        buildingName = in.readString();
        builderId = in.readInt();
        vcallEnabled = in.readInt();
        vcallToken = in.readString();
        vcallVendorKey = in.readString();
        vcallSignKey = in.readString();
        osrSubscription = in.readString();
        url = in.readString();
        societyOsrDisclaimer = in.readString();
        address = in.readString();
        logo = in.readString();
    }

    public static final Creator<ProfileSociety> CREATOR = new Creator<ProfileSociety>() {
        @Override
        public ProfileSociety createFromParcel(Parcel in) {
            return new ProfileSociety(in);
        }

        @Override
        public ProfileSociety[] newArray(int size) {
            return new ProfileSociety[size];
        }
    };

    public String getBuildingName() {
        return buildingName;
    }

    public int getId() {
        return id;
    }

    public String getOsrSubscription() {
        return osrSubscription;
    }

    public String getUrl() {
        return url;
    }

    // Read by CRMActivity from the account reply's society; the key names are inferred.
    @Expose
    @SerializedName("address")
    public String address;

    @Expose
    @SerializedName("logo")
    public String logo;

    public String getAddress() {
        return address;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * Returns 0 because none of the fields is a file descriptor, so no special contents flag
     * applies.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the Parcel layout that the constructor reads. The two lists must keep the same length
     * and order, or every field after the first difference is read into the wrong member.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(buildingName);
        dest.writeInt(builderId);
        dest.writeInt(vcallEnabled);
        dest.writeString(vcallToken);
        dest.writeString(vcallVendorKey);
        dest.writeString(vcallSignKey);
        dest.writeString(osrSubscription);
        dest.writeString(url);
        dest.writeString(societyOsrDisclaimer);
        dest.writeString(address);
        dest.writeString(logo);
    }
}
