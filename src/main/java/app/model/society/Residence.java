/*
 * Describes a residence entry, with its flat, block, type, ownership, intercom, landline and
 * livesHere values plus the linked FlatDetails, as read by Gson and passed as a Parcel. The nine
 * fields are written and read in one fixed order that ends with the nested FlatDetails, so that
 * class's parcel format is embedded inside this one.
 */
package app.model.society;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Residence implements Parcelable {

    @SerializedName("id")
    @Expose
    public int id;

    @SerializedName("flat")
    @Expose
    public String flat;

    @SerializedName("block")
    @Expose
    public String block;

    @SerializedName("residence_type")
    @Expose
    public String residenceType;

    @SerializedName("ownership")
    @Expose
    public String ownership;

    /**
     * An int, so an intercom number loses any leading zeros, while landline stays a String exactly
     * as sent.
     */
    @SerializedName("intercom")
    @Expose
    public int intercom;

    @SerializedName("landline")
    @Expose
    public String landline;

    @SerializedName("lives_here")
    @Expose
    public String livesHere;

    @SerializedName("society_flat")
    @Expose
    public FlatDetails societyFlat;

    public Residence(Parcel in) {
        this.id = in.readInt();
        this.flat = in.readString();
        this.block = in.readString();
        this.residenceType = in.readString();
        this.ownership = in.readString();
        this.intercom = in.readInt();
        this.landline = in.readString();
        this.livesHere = in.readString();
        // readParcelable reads the class name that writeParcelable stored and uses the FlatDetails
        // loader to find it; a null societyFlat comes back null.
        this.societyFlat = in.readParcelable(FlatDetails.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing in this object's parcel, the nested FlatDetails included, is a
        // file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(flat);
        dest.writeString(block);
        dest.writeString(residenceType);
        dest.writeString(ownership);
        dest.writeInt(intercom);
        dest.writeString(landline);
        dest.writeString(livesHere);
        dest.writeParcelable(societyFlat, flags);
    }

    public static final Parcelable.Creator<Residence> CREATOR = new Parcelable.Creator<Residence>() {
        @Override
        public Residence createFromParcel(Parcel in) {
            return new Residence(in);
        }

        @Override
        public Residence[] newArray(int size) {
            return new Residence[size];
        }
    };
}
