/*
 * Describes a user's flat in a society (ids, flat, block and building number) as parsed from JSON.
 * It is parcelable so that GuestVisit can carry it as userFlat through writeParcelable.
 */
package app.society.gate;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserFlat implements Parcelable {

    public static final Parcelable.Creator<UserFlat> CREATOR = new Parcelable.Creator<UserFlat>() {

        public UserFlat createFromParcel(Parcel in) {
            return new UserFlat(in);
        }

        public UserFlat[] newArray(int size) {
            return (new UserFlat[size]);
        }
    };
    @Expose
    @SerializedName("block")
    public String block;
    @Expose
    @SerializedName("flat")
    public String flat;
    @Expose
    @SerializedName("society_id")
    public int societyId;
    @Expose
    @SerializedName("id_user")
    public int userId;
    @Expose
    @SerializedName("id")
    public int userFlatId;
    /**
     * Typed Object, so it holds whatever value Gson produces for building_number, such as a
     * String, a Double or null.
     */
    @Expose
    @SerializedName("building_number")
    public Object buildingNumber;
    @Expose
    @SerializedName("society_flat_id")
    public int societyFlatId;

    public UserFlat(Parcel in) {
        this.userFlatId = in.readInt();
        this.userId = in.readInt();
        this.societyId = in.readInt();
        this.flat = in.readString();
        this.block = in.readString();
        this.societyFlatId = in.readInt();
        // readValue restores the value using the type tag that writeValue stored with it, so the
        // same kind of object comes back. It must stay last, matching writeToParcel.
        this.buildingNumber = in.readValue(UserFlat.class.getClassLoader());
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userFlatId);
        dest.writeInt(userId);
        dest.writeInt(societyId);
        dest.writeString(flat);
        dest.writeString(block);
        dest.writeInt(societyFlatId);
        dest.writeValue(buildingNumber);
    }
}
