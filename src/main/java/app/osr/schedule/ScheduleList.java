/*
 * Gson wrapper that exposes the JSON "osr_schedules" array as a list of OsrSchedule; getSchedules
 * returns that list as is, and it is null when the key is absent.
 */
package app.osr.schedule;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class ScheduleList implements Parcelable {

    @Expose
    @SerializedName("osr_schedules")
    public ArrayList<OsrSchedule> schedules = null;

    public ArrayList<OsrSchedule> getSchedules() {
        return schedules;
    }

    public static final Parcelable.Creator<ScheduleList> CREATOR
            = new Parcelable.Creator() {
        // Reads nothing, matching writeToParcel, which writes nothing, so the returned instance
        // has schedules null.
        public ScheduleList createFromParcel(Parcel in) {
            return new ScheduleList();
        }

        public ScheduleList[] newArray(int size) {
            return new ScheduleList[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {

    }
}
