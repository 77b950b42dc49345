/*
 * Wraps a response code and the list of FeeRule objects parsed from the lock_fees key. It parcels
 * both, so the whole list can be passed at once, with each rule serialised by its own Parcelable
 * code.
 */
package app.fee;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FeeSchedule implements Parcelable {

    @SerializedName("code")
    @Expose
    public int feeCode;

    @SerializedName("lock_fees")
    @Expose
    public ArrayList<FeeRule> lockFees = null;

    /**
     * Fee related data, parcel
     */
    public FeeSchedule(Parcel in){
        this.feeCode = in.readInt();
        // createTypedArrayList reads the count that writeTypedList wrote and rebuilds each element
        // through FeeRule.CREATOR; a list that was written as null comes back null.
        this.lockFees = in.createTypedArrayList(FeeRule.CREATOR);
    }

    public ArrayList<FeeRule> getLockFees() {
        return lockFees;
    }

    /**
     * Parcelable methods
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(feeCode);
        // Writes the list size followed by each FeeRule's own writeToParcel output, or -1 when the
        // list is null.
        dest.writeTypedList(lockFees);
    }

    public static final Parcelable.Creator<FeeSchedule> CREATOR = new Parcelable.Creator<FeeSchedule>() {
        public FeeSchedule createFromParcel(Parcel in) {
            return new FeeSchedule(in);
        }

        public FeeSchedule[] newArray(int size) {
            return new FeeSchedule[size];
        }
    };
}
