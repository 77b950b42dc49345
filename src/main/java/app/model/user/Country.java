/*
 * Holds one country as Gson reads it from JSON, with each @SerializedName giving the JSON key and
 * @Expose marking the field for exposure-filtered Gson parsing, and passes it between components
 * as a Parcelable.
 */
package app.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Country implements Parcelable{

    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("iso_name")
    public String isoName;

    @Expose
    @SerializedName("iso")
    public String iso;

    @Expose
    @SerializedName("iso3")
    public String iso3;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("numcode")
    public int numcode;

    @Override public int describeContents()
    {
        return 0;
    }

    @Override public void writeToParcel( Parcel dest, int flags )
    {
        // Two ints surround four strings, and the Parcel constructor reads them back in this same
        // order, so any change must be made in both places.
        dest.writeInt( this.id );
        dest.writeString( this.isoName );
        dest.writeString( this.iso );
        dest.writeString( this.iso3 );
        dest.writeString( this.name );
        dest.writeInt( this.numcode );
    }

    public Country( Parcel in )
    {
        this.id = in.readInt();
        this.isoName = in.readString();
        this.iso = in.readString();
        this.iso3 = in.readString();
        this.name = in.readString();
        this.numcode = in.readInt();
    }

    /**
     * Lets Android rebuild a Country from a Parcel, and newArray returns an array of null slots.
     */
    public static final Parcelable.Creator< Country > CREATOR = new Parcelable.Creator< Country >()
    {
        public Country createFromParcel( Parcel source )
        {
            return new Country( source );
        }

        public Country[] newArray( int size )
        {
            return new Country[size];
        }
    };
}
