/*
 * Holds the refund that a cancellation would give, parsed by Gson as the can_cancel object nested
 * in a Booking. Only refundAmount goes through the Parcel, so returnPercentage is null after a
 * round trip.
 */
package app.booking2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelRefund implements Parcelable {

    @SerializedName("amount")
    @Expose
    public int refundAmount;

    @SerializedName("return_percentage")
    @Expose
    public Object returnPercentage;


    /**
     * Booking related data, parcel
     */
    public CancelRefund(Parcel in){
        // A single int read, which matches the single writeInt in writeToParcel.
        this.refundAmount = in.readInt();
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
        dest.writeInt(refundAmount);

    }

    public static final Parcelable.Creator<CancelRefund> CREATOR = new Parcelable.Creator<CancelRefund>() {
        public CancelRefund createFromParcel(Parcel in) {
            return new CancelRefund(in);
        }

        public CancelRefund[] newArray(int size) {
            return new CancelRefund[size];
        }
    };
}
