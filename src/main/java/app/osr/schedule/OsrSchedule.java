/*
 * Holds one schedule slot for a category as Gson decodes it. It stores a start and an end time as
 * separate hour and minute ints, one int per weekday, an active value and row timestamps. It is
 * Parcelable, and writeToParcel and the Parcel constructor must keep the same field order.
 * createdBy is typed Object and is not in the parcel, so an unparceled copy has it null.
 */
package app.osr.schedule;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class OsrSchedule implements Parcelable {

    @Expose
    @SerializedName("id")
    public int scheduleId;
    @Expose
    @SerializedName("society_id")
    public int societyId;
    @Expose
    @SerializedName("osr_category_id")
    public int categoryId;
    /**
     * Time parts are separate ints. For example, a slot from 9:30 to 11:00 has startHour 9,
     * startMinute 30, endHour 11 and endMinute 0, and is parceled as 9, 30, 11, 0 in that order.
     */
    @Expose
    @SerializedName("start_hour")
    public int startHour;
    @Expose
    @SerializedName("start_minute")
    public int startMinute;
    @Expose
    @SerializedName("end_hour")
    public int endHour;
    @Expose
    @SerializedName("end_minute")
    public int endMinute;
    /**
     * Per-day values from the mon through sun keys, parceled in Monday to Sunday order.
     */
    @Expose
    @SerializedName("mon")
    public int monday;
    @Expose
    @SerializedName("tue")
    public int tuesday;
    @Expose
    @SerializedName("wed")
    public int wednesday;
    @Expose
    @SerializedName("thu")
    public int thursday;
    @Expose
    @SerializedName("fri")
    public int friday;
    @Expose
    @SerializedName("sat")
    public int saturday;
    @Expose
    @SerializedName("sun")
    public int sunday;
    @Expose
    @SerializedName("active")
    public int active;
    @Expose
    @SerializedName("created_at")
    public String createdAt;
    @Expose
    @SerializedName("updated_at")
    public String updatedAt;
    @Expose
    @SerializedName("created_by")
    public Object createdBy;

    /**
     * Android finds this field under the name CREATOR to rebuild schedules from a parcel.
     */
    public static final Creator<OsrSchedule> CREATOR = new Creator<OsrSchedule>() {
        public OsrSchedule createFromParcel(Parcel source) {
            return new OsrSchedule(source);
        }

        public OsrSchedule[] newArray(int size) {
            return new OsrSchedule[size];
        }
    };

    /**
     * Mirrors writeToParcel: fifteen ints, then two strings, read in the same order.
     */
    public OsrSchedule(Parcel in) {
        this.scheduleId = in.readInt();
        this.societyId = in.readInt();
        this.categoryId = in.readInt();
        this.startHour = in.readInt();
        this.startMinute = in.readInt();
        this.endHour = in.readInt();
        this.endMinute = in.readInt();
        this.monday = in.readInt();
        this.tuesday = in.readInt();
        this.wednesday = in.readInt();
        this.thursday = in.readInt();
        this.friday = in.readInt();
        this.saturday = in.readInt();
        this.sunday = in.readInt();
        this.active = in.readInt();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
    }

    public int getScheduleId() {
        return scheduleId;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    @Override
    public int describeContents() {
        // No file descriptors are parceled.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Layout is fifteen ints, then createdAt and updatedAt; any change here needs the same
        // change in the constructor.
        out.writeInt(this.scheduleId);
        out.writeInt(this.societyId);
        out.writeInt(this.categoryId);
        out.writeInt(this.startHour);
        out.writeInt(this.startMinute);
        out.writeInt(this.endHour);
        out.writeInt(this.endMinute);
        out.writeInt(this.monday);
        out.writeInt(this.tuesday);
        out.writeInt(this.wednesday);
        out.writeInt(this.thursday);
        out.writeInt(this.friday);
        out.writeInt(this.saturday);
        out.writeInt(this.sunday);
        out.writeInt(this.active);
        out.writeString(this.createdAt);
        out.writeString(this.updatedAt);
    }
}
