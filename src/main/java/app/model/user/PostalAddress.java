/*
 * Holds one postal address as Gson reads it from JSON, and passes it between Android components as
 * a Parcel. Gson fills the public fields by their serialized names. writeToParcel and the private
 * Parcel constructor, reached only through CREATOR, move the same ten fields in one fixed order,
 * with country and state nested as Parcelables.
 */
package app.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostalAddress implements Parcelable{

    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("firstname")
    public String firstname;

    @Expose
    @SerializedName("lastname")
    public String lastname;

    @Expose
    @SerializedName("address1")
    public String address1;

    @Expose
    @SerializedName("address2")
    public String address2;

    @Expose
    @SerializedName("city")
    public String city;

    @Expose
    @SerializedName("phone")
    public String phone;

    /**
     * An int can't keep leading zeros, so a zip code of 01234 is stored and returned as 1234.
     */
    @Expose
    @SerializedName("zipcode")
    public int zipcode;

    @Expose
    @SerializedName("country")
    public Country country;

    @Expose
    @SerializedName("state")
    public State state;

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getPhone() {
        return phone;
    }

    public State getState() {
        return state;
    }

    public int getZipcode() {
        return zipcode;
    }

    @Override public int describeContents()
    {
        return 0;
    }

    /**
     * Writes the fields in exactly the order the Parcel constructor reads them. Adding, removing
     * or moving a field here without the same change there shifts every later read into the wrong
     * member.
     */
    @Override public void writeToParcel( Parcel dest, int flags )
    {
        dest.writeInt( this.id );
        dest.writeString( this.firstname );
        dest.writeString( this.lastname );
        dest.writeString( this.address1 );
        dest.writeString( this.address2 );
        dest.writeString( this.city );
        dest.writeString( this.phone );
        dest.writeInt( this.zipcode );
        dest.writeParcelable( this.country, flags );
        dest.writeParcelable( this.state, flags );
    }

    private PostalAddress( Parcel in )
    {
        this.id = in.readInt();
        this.firstname = in.readString();
        this.lastname = in.readString();
        this.address1 = in.readString();
        this.address2 = in.readString();
        this.city = in.readString();
        this.phone = in.readString();
        this.zipcode = in.readInt();
        // Each nested object is read with its own class's loader so the Parcel can rebuild it. A
        // null that writeParcelable wrote comes back as null.
        this.country = in.readParcelable( Country.class.getClassLoader() );
        this.state = in.readParcelable( State.class.getClassLoader() );
    }

    public static final Parcelable.Creator< PostalAddress > CREATOR = new Parcelable.Creator< PostalAddress >()
    {
        public PostalAddress createFromParcel( Parcel source )
        {
            return new PostalAddress( source );
        }

        public PostalAddress[] newArray( int size )
        {
            return new PostalAddress[size];
        }
    };
}
