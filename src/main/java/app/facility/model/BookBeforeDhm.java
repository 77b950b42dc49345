/*
 * Same days, hours and minutes triple from the JSON keys d, h and m, nested in Facility under
 * bb_dhm and copied through a Parcel as three ints.
 */
package app.facility.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookBeforeDhm implements Parcelable {

    public static final Creator<BookBeforeDhm> CREATOR = new Creator<BookBeforeDhm>() {
        @Override
        public BookBeforeDhm createFromParcel(Parcel in) {
            return new BookBeforeDhm(in);
        }

        @Override
        public BookBeforeDhm[] newArray(int size) {
            return new BookBeforeDhm[size];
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
     * Reads the ints in the order writeToParcel writes them, so a parcel holding 2, 5, 30 gives
     * days 2, hours 5 and minutes 30.
     */
    public BookBeforeDhm(Parcel in) {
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
