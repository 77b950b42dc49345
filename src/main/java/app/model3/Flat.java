/*
 * Describes one flat as Gson reads it from JSON, and carries it between components as a Parcel
 * through CREATOR. Five fields travel in the Parcel. approveBy and isEnable do not, so a copy
 * rebuilt from a Parcel has both set to null.
 */
package app.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Flat implements Parcelable {

    @SerializedName("society_id")
    @Expose
    public int societyId;
    @SerializedName("block_no")
    @Expose
    public String blockNo;
    @SerializedName("approve")
    @Expose
    public boolean approve;
    @SerializedName("approve_by")
    @Expose
    public Object approveBy;
    @SerializedName("flat_no")
    @Expose
    public String flatNo;
    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("is_enable")
    @Expose
    public Object isEnable;

    /**
     * The field order must mirror writeToParcel: id, flatNo, societyId, blockNo, then approve.
     */
    public Flat(Parcel in) {
        id = in.readInt();
        flatNo = in.readString();
        societyId = in.readInt();
        blockNo = in.readString();
        approve = in.readByte() != 0;
    }

    public static final Creator<Flat> CREATOR = new Creator<Flat>() {
        @Override
        public Flat createFromParcel(Parcel in) {
            return new Flat(in);
        }

        @Override
        public Flat[] newArray(int size) {
            return new Flat[size];
        }
    };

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
        // approve goes out as one byte, 1 for true or 0 for false, and the constructor takes any
        // nonzero byte as true.
        dest.writeByte((byte) (approve ? 1 : 0));
    }
}
