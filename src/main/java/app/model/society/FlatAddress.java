/*
 * Holds a flat's id, flat label and block, read by Gson and passed as a Parcel; Notice embeds one
 * as userFlat and restores it with readParcelable. The three fields go out and come back in the
 * order id, flat, block.
 */
package app.model.society;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlatAddress implements Parcelable {

    @SerializedName("id")
    @Expose
    public int id;

    @SerializedName("flat")
    @Expose
    public String flat;

    @SerializedName("block")
    @Expose
    public String block;

    /**
     * A string written as null is read back as null, so a missing flat or block stays missing
     * after a round trip.
     */
    public FlatAddress(Parcel in) {
        this.id = in.readInt();
        this.flat = in.readString();
        this.block = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(flat);
        dest.writeString(block);
    }

    public static final Parcelable.Creator<FlatAddress> CREATOR = new Parcelable.Creator<FlatAddress>() {
        @Override
        public FlatAddress createFromParcel(Parcel in) {
            return new FlatAddress(in);
        }

        @Override
        public FlatAddress[] newArray(int size) {
            return new FlatAddress[size];
        }
    };
}
