/*
 * Describes a user's residence in a society, parsed by Gson from the JSON keys in each
 * @SerializedName and passed between components as a Parcelable. It nests a Society, a
 * UserSociety, a FlatDetails from app.model.society and a PostalAddress. Each nested object is
 * written and read as a Parcelable after the scalar fields. writeToParcel and the Parcel
 * constructor must list the fields in the same order.
 */
package app.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.model.society.FlatDetails;

public class UserFlat implements Parcelable {

    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("id_user")
    public int idUser;

    @Expose
    @SerializedName("residence_type")
    public String residenceType;

    /**
     * Kept as a String here, while Society and this package's FlatDetails hold society ids as
     * ints, so comparing them needs a conversion.
     */
    @Expose
    @SerializedName("society_id")
    public String societyId;

    @Expose
    @SerializedName("flat")
    public String flat;

    @Expose
    @SerializedName("block")
    public String block;

    @Expose
    @SerializedName("building_number")
    public String buildingNumber;

    @Expose
    @SerializedName("ownership")
    public String ownership;

    @Expose
    @SerializedName("intercom")
    public String intercom;

    @Expose
    @SerializedName("landline")
    public String landline;

    @Expose
    @SerializedName("address_id")
    public String addressId;

    @Expose
    @SerializedName("society")
    public Society society;

    @Expose
    @SerializedName("user_society")
    public UserSociety userSociety;

    /**
     * This field uses the FlatDetails type imported from app.model.society, not the class of the
     * same name in this package.
     */
    @Expose
    @SerializedName("society_flat")
    public FlatDetails societyFlat;

    @Expose
    @SerializedName("address")
    public PostalAddress address;

    public PostalAddress getAddress() {
        return address;
    }

    public String getBlock() {
        return block;
    }

    public String getFlat() {
        return flat;
    }

    /**
     * Returns the String field through an Object type, so callers need a cast or toString to use
     * it as text.
     */
    public Object getIntercom() {
        return intercom;
    }

    @Override public int describeContents()
    {
        return 0;
    }

    public String getLandline() {
        return landline;
    }

    public String getOwnership() {
        return ownership;
    }

    public String getResidenceType() {
        return residenceType;
    }

    public Society getSociety()
    {
        return society;
    }

    @Override public void writeToParcel( Parcel dest, int flags )
    {
        // Two ints, then nine strings, then four nested parcelables, and the constructor below
        // reads back the same sequence.
        dest.writeInt( this.id );
        dest.writeInt( this.idUser );
        dest.writeString( this.residenceType );
        dest.writeString( this.societyId );
        dest.writeString( this.flat );
        dest.writeString( this.block );
        dest.writeString( this.buildingNumber );
        dest.writeString( this.ownership );
        dest.writeString( this.intercom );
        dest.writeString( this.landline );
        dest.writeString( this.addressId );
        // writeParcelable stores the class name with each object, so a null nested value is
        // written as null and read back as null.
        dest.writeParcelable( this.society, flags );
        dest.writeParcelable( this.userSociety, flags );
        dest.writeParcelable( this.societyFlat, flags );
        dest.writeParcelable( this.address, flags );
    }

    public UserFlat( Parcel in )
    {
        this.id = in.readInt();
        this.idUser = in.readInt();
        this.residenceType = in.readString();
        this.societyId = in.readString();
        this.flat = in.readString();
        this.block = in.readString();
        this.buildingNumber = in.readString();
        this.ownership = in.readString();
        this.intercom = in.readString();
        this.landline = in.readString();
        this.addressId = in.readString();

        // Each nested read uses the loader of its own class so that the stored class name can be
        // resolved when the Parcel is read.
        this.society = in.readParcelable( Society.class.getClassLoader() );
        this.userSociety = in.readParcelable( UserSociety.class.getClassLoader() );
        this.societyFlat = in.readParcelable( FlatDetails.class.getClassLoader() );
        this.address = in.readParcelable( PostalAddress.class.getClassLoader() );
    }

    /**
     * Android uses this factory to rebuild UserFlat objects, and newArray only allocates null
     * slots.
     */
    public static final Parcelable.Creator< UserFlat > CREATOR = new Parcelable.Creator< UserFlat >()
    {
        public UserFlat createFromParcel( Parcel source )
        {
            return new UserFlat( source );
        }

        public UserFlat[] newArray( int size )
        {
            return new UserFlat[size];
        }
    };
}
