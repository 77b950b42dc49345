/*
 * Holds a user's flat assignment decoded by Gson, with block and flat getters for display, and
 * moves it between Android components as a Parcel. Six fields make the parcel round trip, in the
 * order id, idUser, societyId, flat, block, societyFlatId.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlatDetails implements Parcelable{

    /**
     * Declared as Object so Gson accepts whatever JSON type this key holds. It is not read by the
     * Parcel constructor or written by writeToParcel.
     */
    @Expose
    @SerializedName("building_number")
    public Object buildingNumber;

    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("id_user")
    public int idUser;

    @Expose
    @SerializedName("society_id")
    public int societyId;

    @Expose
    @SerializedName("flat")
    public String flat;

    @Expose
    @SerializedName("block")
    public String block;

    @Expose
    @SerializedName("society_flat_id")
    public int societyFlatId;


    /**
     * Reads ints and strings in the same sequence that writeToParcel writes them; reordering
     * either side scrambles the values.
     */
    public FlatDetails(Parcel in) {
        id = in.readInt();
        idUser = in.readInt();
        societyId = in.readInt();
        flat = in.readString();
        block = in.readString();
        societyFlatId = in.readInt();
    }

    public static final Creator<FlatDetails> CREATOR = new Creator<FlatDetails>() {
        @Override
        public FlatDetails createFromParcel(Parcel in) {
            return new FlatDetails(in);
        }

        @Override
        public FlatDetails[] newArray(int size) {
            return new FlatDetails[size];
        }
    };

    public String getBlock() {
        return block;
    }

    public String getFlat() {
        return flat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(idUser);
        dest.writeInt(societyId);
        dest.writeString(flat);
        dest.writeString(block);
        dest.writeInt(societyFlatId);
    }
}
