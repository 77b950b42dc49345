/*
 * Holds a society's address and its vcall fields as Gson reads them from JSON, and moves them
 * between components as a Parcel through CREATOR. The Parcel constructor and writeToParcel handle
 * fifteen fields in one shared order, from id through projectType. longitude and latitude are
 * typed Object and are not parcelled, so they are null in any copy rebuilt from a Parcel.
 */
package app.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Society implements Parcelable {

    @SerializedName("country")
    @Expose
    public String country;
    @SerializedName("vcall_enabled")
    @Expose
    public int vcallEnabled;
    @SerializedName("vcall_token")
    @Expose
    public String vcallToken;
    /**
     * postcode is an int, so Gson needs a JSON number or a numeric string here. A value containing
     * letters fails parsing.
     */
    @SerializedName("postcode")
    @Expose
    public int postcode;
    @SerializedName("city")
    @Expose
    public String city;
    @SerializedName("state")
    @Expose
    public String state;
    @SerializedName("area")
    @Expose
    public String area;
    @SerializedName("url")
    @Expose
    public String url;
    @SerializedName("id")
    @Expose
    public int id;
    /**
     * Typed Object, so Gson stores whatever JSON type arrives here; a JSON number becomes a
     * Double.
     */
    @SerializedName("longitude")
    @Expose
    public Object longitude;
    @SerializedName("latitude")
    @Expose
    public Object latitude;
    @SerializedName("building_name")
    @Expose
    public String buildingName;
    @SerializedName("address2")
    @Expose
    public String address2;
    @SerializedName("address1")
    @Expose
    public String address1;
    @SerializedName("project_type")
    @Expose
    public String projectType;
    @SerializedName("vcall_vendor_key")
    @Expose
    public String vcallVendorKey;
    @SerializedName("vcall_sign_key")
    @Expose
    public String vcallSignKey;

    /**
     * Reads follow writeToParcel's order exactly, with ints at id, postcode and vcallEnabled and
     * strings everywhere else. Moving any one read shifts every later field.
     */
    public Society(Parcel in) {
        id = in.readInt();
        buildingName = in.readString();
        url = in.readString();
        address1 = in.readString();
        address2 = in.readString();
        area = in.readString();
        postcode = in.readInt();
        city = in.readString();
        state = in.readString();
        country = in.readString();
        vcallEnabled = in.readInt();
        vcallToken = in.readString();
        vcallVendorKey = in.readString();
        vcallSignKey = in.readString();
        projectType = in.readString();

    }

    public static final Creator<Society> CREATOR = new Creator<Society>() {
        @Override
        public Society createFromParcel(Parcel in) {
            return new Society(in);
        }

        @Override
        public Society[] newArray(int size) {
            return new Society[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(buildingName);
        dest.writeString(url);
        dest.writeString(address1);
        dest.writeString(address2);
        dest.writeString(area);
        dest.writeInt(postcode);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(country);
        dest.writeInt(vcallEnabled);
        dest.writeString(vcallToken);
        dest.writeString(vcallVendorKey);
        dest.writeString(vcallSignKey);
        dest.writeString(projectType);
    }
}
