/*
 * Holds one log entry of a booking, with its comment, statuses, author and staff, as parsed from
 * JSON by Gson, and passes it between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor, which CREATOR calls, handle the same six fields in the same order: one int
 * followed by five strings.
 */
package app.booking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookingLog implements Parcelable {

    public final static Parcelable.Creator<BookingLog> CREATOR = new Creator<BookingLog>() {


        @SuppressWarnings({
                "unchecked"
        })
        public BookingLog createFromParcel(Parcel in) {
            return new BookingLog(in);
        }

        public BookingLog[] newArray(int size) {
            return (new BookingLog[size]);
        }

    }
            ;
    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("comment")
    @Expose
    public String comment;
    @SerializedName("current_status")
    @Expose
    public String currentStatus;
    /**
     * Object-typed like rating below. Neither field is written to or read from the parcel, so both
     * are null on a copy rebuilt from a Parcel.
     */
    @SerializedName("priority")
    @Expose
    public Object priority;
    @SerializedName("log_by")
    @Expose
    public String logBy;
    @SerializedName("rating")
    @Expose
    public Object rating;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("staff")
    @Expose
    public String staff;

    public BookingLog(Parcel in) {
        this.id = in.readInt();
        this.comment = in.readString();
        this.currentStatus = in.readString();
        this.logBy = in.readString();
        this.status = in.readString();
        this.staff = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(this.id);
        dest.writeString(this.comment);
        dest.writeString(this.currentStatus);
        dest.writeString(this.logBy);
        dest.writeString(this.status);
        dest.writeString(this.staff);

    }
}
