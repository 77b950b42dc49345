/*
 * Holds one member entry of a booking as parsed from JSON by Gson, with each field bound to its
 * JSON key, and carries it between Android components as a Parcelable. writeToParcel flattens the
 * seven fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order, so the two must change together.
 */
package app.booking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookedMember implements Parcelable {

    /**
     * Parcel.createTypedArrayList uses this to rebuild members, as Booking does for its
     * bookedMembers list.
     */
    public static final Creator<BookedMember> CREATOR = new Creator<BookedMember>() {
        @Override
        public BookedMember createFromParcel(Parcel in) {
            return new BookedMember(in);
        }

        @Override
        public BookedMember[] newArray(int size) {
            return new BookedMember[size];
        }
    };
    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("mobile")
    @Expose
    public String mobile;
    @SerializedName("oftype")
    @Expose
    public String ofType;
    @SerializedName("charge")
    @Expose
    public float charge;
    @SerializedName("total")
    @Expose
    public int total;
    @SerializedName("total_charge")
    @Expose
    public int totalCharge;

    /**
     * Reads an int, three strings, a float and then two ints, mirroring writeToParcel; changing
     * any type or position here shifts every later read onto the wrong field.
     */
    public BookedMember(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.mobile = in.readString();
        this.ofType = in.readString();
        this.charge = in.readFloat();
        this.total = in.readInt();
        this.totalCharge = in.readInt();
    }

    public String getOfType() {
        return ofType;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalCharge() {
        return totalCharge;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.mobile);
        dest.writeString(this.ofType);
        dest.writeFloat(this.charge);
        dest.writeInt(this.total);
        dest.writeInt(this.totalCharge);

    }
}
