/*
 * Holds a society's building, address and location fields as Gson parses them from the JSON keys
 * in each @SerializedName, with getters for the address parts and Parcelable support for passing
 * it between components. Its only constructor is private and reads a Parcel, so within this file
 * new instances come only from CREATOR.
 */
package app.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Society implements Parcelable
{
    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("building_name")
    public String buildingName;

    @Expose
    @SerializedName("url")
    public String url;

    @Expose
    @SerializedName("area")
    public String area;

    @Expose
    @SerializedName("address1")
    public String address1;

    @Expose
    @SerializedName("address2")
    public String address2;

    /**
     * Parsed as an int, so a postcode that has a leading zero, such as 01234, is kept as 1234.
     */
    @Expose
    @SerializedName("postcode")
    public int postcode;

    @Expose
    @SerializedName("city")
    public String city;

    /**
     * Latitude and longitude stay as strings exactly as received, and no numeric parsing happens
     * here.
     */
    @Expose
    @SerializedName("latitude")
    public String latitude;

    @Expose
    @SerializedName("longitude")
    public String longitude;

    @Expose
    @SerializedName("state")
    public String state;

    @Expose
    @SerializedName("country")
    public String country;

    @Expose
    @SerializedName("state_id")
    public int stateId;

    /**
     * Reads three ints and ten strings in the same order that writeToParcel writes them, so the
     * two methods must change together.
     */
    private Society( Parcel in ){
        this.id = in.readInt();
        this.buildingName = in.readString();
        this.url = in.readString();
        this.area = in.readString();
        this.address1 = in.readString();
        this.address2 = in.readString();
        this.postcode = in.readInt();
        this.city = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.state = in.readString();
        this.country = in.readString();
        this.stateId = in.readInt();
    }


    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getCity() {
        return city;
    }

    @Override public int describeContents()
    {
        return 0;
    }

    /**
     * Returns the int form, so any leading zeros from the source are already gone.
     */
    public int getPostcode() {
        return postcode;
    }

    public String getState() {
        return state;
    }

    /**
     * The write order is id, six strings, postcode, four strings, then stateId, which matches the
     * constructor above field for field.
     */
    @Override public void writeToParcel( Parcel dest, int flags )
    {
        dest.writeInt( this.id );
        dest.writeString( this.buildingName );
        dest.writeString( this.url );
        dest.writeString( this.area );
        dest.writeString( this.address1 );
        dest.writeString( this.address2 );
        dest.writeInt( this.postcode );
        dest.writeString( this.city );
        dest.writeString( this.latitude );
        dest.writeString( this.longitude );
        dest.writeString( this.state );
        dest.writeString( this.country );
        dest.writeInt( this.stateId );
    }


    /**
     * Android uses this factory to rebuild Society objects, and newArray only allocates null
     * slots.
     */
    public static final Parcelable.Creator< Society > CREATOR = new Parcelable.Creator< Society >()
    {
        public Society createFromParcel( Parcel source )
        {
            return new Society( source );
        }

        public Society[] newArray( int size )
        {
            return new Society[size];
        }
    };


}
