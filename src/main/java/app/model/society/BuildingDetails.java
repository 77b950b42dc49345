/*
 * Holds a building's address, call settings and project type as Gson reads them from JSON, and
 * lets the object travel between Android components as a Parcel. writeToParcel and the Parcel
 * constructor walk the same fifteen fields in the same order, with ints and strings interleaved.
 * Both must change together, or every later field is read from the wrong slot.
 */
package app.model.society;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BuildingDetails implements Parcelable {

    @SerializedName("id")
    @Expose
    public int id;

    @SerializedName("building_name")
    @Expose
    public String buildingName;

    @SerializedName("url")
    @Expose
    public String url;

    @SerializedName("address1")
    @Expose
    public String address1;

    @SerializedName("address2")
    @Expose
    public String address2;

    @SerializedName("area")
    @Expose
    public String area;

    /**
     * An int, so a postcode's leading zeros are dropped, and a non-numeric JSON value makes Gson
     * fail the parse.
     */
    @SerializedName("postcode")
    @Expose
    public int postcode;

    @SerializedName("city")
    @Expose
    public String city;

    /**
     * latitude and longitude are Object-typed and are not part of the parcel format, so an
     * instance rebuilt from a Parcel has both set to null.
     */
    @SerializedName("latitude")
    @Expose
    public Object latitude;

    @SerializedName("longitude")
    @Expose
    public Object longitude;

    @SerializedName("state")
    @Expose
    public String state;

    @SerializedName("country")
    @Expose
    public String country;

    /**
     * Held as an int, not a boolean, and parcelled with writeInt like the other int fields.
     */
    @SerializedName("vcall_enabled")
    @Expose
    public int vcallEnabled;

    @SerializedName("vcall_token")
    @Expose
    public String vcallToken;

    @SerializedName("vcall_vendor_key")
    @Expose
    public String vcallVendorKey;

    @SerializedName("vcall_sign_key")
    @Expose
    public String vcallSignKey;

    @SerializedName("project_type")
    @Expose
    public String projectType;

    /**
     * Reads the fields in writeToParcel's order; postcode and vcallEnabled are the int slots that
     * follow area and country.
     */
    public BuildingDetails(Parcel in) {
        this.id = in.readInt();
        this.buildingName = in.readString();
        this.url = in.readString();
        this.address1 = in.readString();
        this.address2 = in.readString();
        this.area = in.readString();
        this.postcode = in.readInt();
        this.city = in.readString();
        this.state = in.readString();
        this.country = in.readString();
        this.vcallEnabled = in.readInt();
        this.vcallToken = in.readString();
        this.vcallVendorKey = in.readString();
        this.vcallSignKey = in.readString();
        this.projectType = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here is a file descriptor.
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

    public static final Creator<BuildingDetails> CREATOR = new Creator<BuildingDetails>() {
        @Override
        public BuildingDetails createFromParcel(Parcel in) {
            return new BuildingDetails(in);
        }

        @Override
        public BuildingDetails[] newArray(int size) {
            return new BuildingDetails[size];
        }
    };
}
