/*
 * Holds a days, hours and minutes triple that Gson fills from the JSON keys d, h and m, and that
 * can travel between Android components as a Parcel. Facility nests one under ab_dhm. The Parcel
 * constructor reads the three ints in the same order that writeToParcel writes them.
 */
package app.facility.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdvanceBookDhm implements Parcelable {

    public static final Creator<AdvanceBookDhm> CREATOR = new Creator<AdvanceBookDhm>() {
        @Override
        public AdvanceBookDhm createFromParcel(Parcel in) {
            return new AdvanceBookDhm(in);
        }

        @Override
        public AdvanceBookDhm[] newArray(int size) {
            return new AdvanceBookDhm[size];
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
     * Reads days, then hours, then minutes. Any other order here than in writeToParcel would swap
     * the values.
     */
    public AdvanceBookDhm(Parcel in) {
        days = in.readInt();
        hours = in.readInt();
        minutes = in.readInt();
    }

    public int getDays() {
        return days;
    }

    public int getHours() {
        return hours;
    }

    public int getMinutes() {
        return minutes;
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
