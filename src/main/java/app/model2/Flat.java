/*
 * Represents a flat record decoded from JSON by Gson and carried across Android components as a
 * Parcel. The Parcel constructor and writeToParcel share one fixed field order, so a new field
 * must go in the same position in both.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Flat implements Parcelable{

    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("flat_no")
    public String flatNo;

    @Expose
    @SerializedName("society_id")
    public int societyId;

    @Expose
    @SerializedName("block_no")
    public String blockNo;

    @Expose
    @SerializedName("is_enable")
    public boolean enabled;

    @Expose
    @SerializedName("approve")
    public boolean approved;

    @Expose
    @SerializedName("approve_by")
    public int approveBy;


    public Flat(Parcel in) {
        id = in.readInt();
        flatNo = in.readString();
        societyId = in.readInt();
        blockNo = in.readString();
        // Booleans travel as single bytes, so any nonzero byte reads back as true and only 0 reads
        // back as false.
        enabled = in.readByte() != 0;
        approved = in.readByte() != 0;
        approveBy = in.readInt();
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
        // Writes enabled and then approved as bytes because the constructor decodes them with
        // readByte; for example, enabled=true and approved=false writes 1 then 0.
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeByte((byte) (approved ? 1 : 0));
        dest.writeInt(approveBy);
    }
}
