/*
 * Days, hours and minutes triple from the JSON keys d, h and m, nested in Facility under cb_dhm,
 * with a Parcel form of three ints. Any field Gson finds no key for keeps the int default of 0.
 */
package app.facility.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelBeforeDhm implements Parcelable {

    public static final Creator<CancelBeforeDhm> CREATOR = new Creator<CancelBeforeDhm>() {
        @Override
        public CancelBeforeDhm createFromParcel(Parcel in) {
            return new CancelBeforeDhm(in);
        }

        @Override
        public CancelBeforeDhm[] newArray(int size) {
            return new CancelBeforeDhm[size];
        }
    };

    @SerializedName("d")
    @Expose
    public int days;
    @SerializedName("h")
    @Expose
    public int hours;
    @SerializedName("m")
    @Expose
    public int minutes;

    /**
     * The order must match writeToParcel exactly, because a Parcel stores bare values with no
     * field names.
     */
    public CancelBeforeDhm(Parcel in) {
        days = in.readInt();
        hours = in.readInt();
        minutes = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(days);
        dest.writeInt(hours);
        dest.writeInt(minutes);
    }
}
