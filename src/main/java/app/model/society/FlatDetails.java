/*
 * Holds a society flat's number, block, society id and approval state from JSON, and moves it
 * between components as a Parcel; Residence nests one as societyFlat. Five fields make up the
 * parcel format, and they are written and read in the same order.
 */
package app.model.society;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlatDetails implements Parcelable {

    @SerializedName("id")
    @Expose
    public int id;

    @SerializedName("flat_no")
    @Expose
    public String flatNo;

    @SerializedName("society_id")
    @Expose
    public int societyId;

    @SerializedName("block_no")
    @Expose
    public String blockNo;

    /**
     * isEnable and approveBy are Object-typed and are not written to the parcel, so they are null
     * on an unparcelled copy.
     */
    @SerializedName("is_enable")
    @Expose
    public Object isEnable;

    @SerializedName("approve")
    @Expose
    public boolean approve;

    @SerializedName("approve_by")
    @Expose
    public Object approveBy;

    public FlatDetails(Parcel in) {
        this.id = in.readInt();
        this.flatNo = in.readString();
        this.societyId = in.readInt();
        this.blockNo = in.readString();
        this.approve = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(flatNo);
        dest.writeInt(societyId);
        dest.writeString(blockNo);
        // approve travels as a single byte, 1 for true and 0 for false; the constructor reads any
        // nonzero byte as true.
        dest.writeByte((byte) (approve ? 1 : 0));
    }

    public static final Parcelable.Creator<FlatDetails> CREATOR = new Parcelable.Creator<FlatDetails>() {
        @Override
        public FlatDetails createFromParcel(Parcel in) {
            return new FlatDetails(in);
        }

        @Override
        public FlatDetails[] newArray(int size) {
            return new FlatDetails[size];
        }
    };
}
