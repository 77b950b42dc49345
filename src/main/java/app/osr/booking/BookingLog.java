/*
 * Holds one entry of a booking's log as Gson decodes it, and parcels it so it can travel inside a
 * Booking's osrLogs list. The constructor reads the fields in the exact order that writeToParcel
 * writes them.
 */
package app.osr.booking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class BookingLog implements Parcelable {

    @Expose
    @SerializedName("id")
    public int logId;
    @Expose
    @SerializedName("rating")
    public Object rating;
    @Expose
    @SerializedName("comment")
    public String comment;
    @Expose
    @SerializedName("log_by")
    public String logBy;
    @Expose
    @SerializedName("priority")
    public Object priority;
    @Expose
    @SerializedName("status")
    public String status;
    @Expose
    @SerializedName("staff")
    public String staff;
    public static final Creator<BookingLog> CREATOR = new Creator<BookingLog>() {
        public BookingLog createFromParcel(Parcel source) {
            return new BookingLog(source);
        }

        public BookingLog[] newArray(int size) {
            return new BookingLog[size];
        }
    };

    public BookingLog(Parcel in) {
        this.logId = in.readInt();
        // readValue restores whatever type writeValue tagged for rating, including null; the class
        // loader is passed for values whose classes need loading.
        this.rating = in.readValue(BookingLog.class.getClassLoader());
        this.comment = in.readString();
        this.logBy = in.readString();
        this.priority = in.readValue(BookingLog.class.getClassLoader());
        this.status = in.readString();
        this.staff = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.logId);
        // writeValue stores a type tag before the value, because rating is typed Object and may
        // hold a String, a number or null from JSON.
        out.writeValue(this.rating);
        out.writeString(this.comment);
        out.writeString(this.logBy);
        out.writeValue(this.priority);
        out.writeString(this.status);
        out.writeString(this.staff);
    }

    public String getComment() {
        return comment;
    }

    public String getLogBy() {
        return logBy;
    }
}
