/*
 * Describes a single time slot with an id, a start and end hour and minute, and an ampm string, as
 * parsed from JSON by Gson, and passes it between Android components as a Parcelable.
 * writeToParcel writes five ints and then the string, and the Parcel constructor, reached through
 * CREATOR, reads them back in that order, so any new field must be added at the same position in
 * both.
 */
package app.timeslot;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimeSlot implements Parcelable {

    public static final Creator<TimeSlot> CREATOR = new Creator<TimeSlot>() {
        @Override
        public TimeSlot createFromParcel(Parcel in) {
            return new TimeSlot(in);
        }

        @Override
        public TimeSlot[] newArray(int size) {
            return new TimeSlot[size];
        }
    };
    @SerializedName("id")
    @Expose
    public int id;

    @SerializedName("start_hour")
    @Expose
    public int startHour;
    @SerializedName("start_minute")
    @Expose
    public int startMinute;
    @SerializedName("end_hour")
    @Expose
    public int endHour;
    @SerializedName("end_minute")
    @Expose
    public int endMinute;

    /**
     * Kept as the raw JSON string; nothing here adjusts the hour fields by it.
     */
    @SerializedName("ampm")
    @Expose
    public String ampm ;

    public TimeSlot(Parcel in) {
        this.id = in.readInt();
        this.startHour = in.readInt();
        this.startMinute = in.readInt();
        this.endHour = in.readInt();
        this.endMinute = in.readInt();
        this.ampm = in.readString();
    }

    public String getAmpm() {
        return ampm;
    }

    public int getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(this.id);
        dest.writeInt(this.startHour);
        dest.writeInt(this.startMinute);
        dest.writeInt(this.endHour);
        dest.writeInt(this.endMinute);
        dest.writeString(this.ampm);

    }
}
