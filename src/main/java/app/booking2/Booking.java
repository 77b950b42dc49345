/*
 * Holds one facility booking as parsed from JSON by Gson, using the @SerializedName keys, and lets
 * it be passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor work as a pair: the first writes a fixed subset of fields in a fixed order, and the
 * second reads them back in that same order. CREATOR calls the constructor when Android rebuilds
 * the object. Fields outside that subset, such as every Object-typed field, cancellation and the
 * two lists, are left null on the rebuilt object.
 */
package app.booking2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Booking implements Parcelable {


    @SerializedName("id")
    @Expose
    public int bookingId;

    @SerializedName("startdate")
    @Expose
    public String startDate;

    /**
     * Declared as Object, so Gson keeps whatever JSON value arrives in its generic form: a string
     * becomes a String, a number a Double, and a JSON null stays null; the other Object fields
     * behave the same way.
     */
    @SerializedName("enddate")
    @Expose
    public Object endDate;

    @SerializedName("user_id")
    @Expose
    public int userId;

    @SerializedName("facility_id")
    @Expose
    public int facilityId;

    @SerializedName("user_society_id")
    @Expose
    public int userSocietyId;

    @SerializedName("book_by")
    @Expose
    public String bookBy;

    @SerializedName("book_by_id")
    @Expose
    public int bookById;

    @SerializedName("person_no")
    @Expose
    public Object personNo;

    @SerializedName("amount_full")
    @Expose
    public int amountFull;

    @SerializedName("amount_paid")
    @Expose
    public Object amountPaid;

    @SerializedName("pg_state")
    @Expose
    public String pgState;

    @SerializedName("pg_response_code")
    @Expose
    public Object pgResponseCode;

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

    @SerializedName("book_purpose")
    @Expose
    public Object bookPurpose;

    @SerializedName("is_complete")
    @Expose
    public Object complete;

    @SerializedName("comment")
    @Expose
    public Object comment;

    @SerializedName("created_at")
    @Expose
    public String createdAt;

    @SerializedName("book_duration")
    @Expose
    public Object bookDuration;

    @SerializedName("current_status")
    @Expose
    public String currentStatus;

    @SerializedName("cancel_by")
    @Expose
    public Object cancelBy;

    @SerializedName("canceler_id")
    @Expose
    public Object cancelerId;

    @SerializedName("canceled_by")
    @Expose
    public Object canceledBy;

    @SerializedName("discount")
    @Expose
    public Object discount;

    @SerializedName("fac_type")
    @Expose
    public String facType;

    @SerializedName("facility_name")
    @Expose
    public String facilityName;

    @SerializedName("flat_number")
    @Expose
    public String flatNumber;

    /**
     * Nested JSON object that Gson parses into a CancelRefund; it is not written to the parcel, so
     * a Booking rebuilt from a Parcel has this field null.
     */
    @SerializedName("can_cancel")
    @Expose
    public CancelRefund cancellation;

    @SerializedName("placed_by")
    @Expose
    public String placedBy;

    /**
     * Elements are typed Object, so Gson fills them with its generic maps, lists, strings and
     * doubles rather than model classes; neither list is parceled.
     */
    @SerializedName("booked_members")
    @Expose
    public ArrayList<Object> bookedMembers = null;

    @SerializedName("osr_logs")
    @Expose
    public ArrayList<Object> osrLogs = null;

    @SerializedName("can_cancel_bool")
    @Expose
    public boolean canCancel;

    @SerializedName("member_count")
    @Expose
    public int memberCount;

    @SerializedName("payment_status")
    @Expose
    public String paymentStatus;

    @SerializedName("show_schedule")
    @Expose
    public String showSchedule;

    /**
     * Booking related data, parcel
     */
    public Booking(Parcel in){
        // Reads must mirror writeToParcel exactly in order and type, because a Parcel stores no
        // field names; reading one value out of place shifts every value after it, so swapping the
        // reads of bookBy and bookById would interpret string data as an int.
        this.bookingId = in.readInt();
        this.startDate = in.readString();
        this.userId = in.readInt();
        this.facilityId = in.readInt();
        this.userSocietyId = in.readInt();
        this.bookBy = in.readString();
        this.bookById = in.readInt();
        this.amountFull = in.readInt();
        this.pgState = in.readString();
        this.startHour = in.readInt();
        this.startMinute = in.readInt();
        this.endHour = in.readInt();
        this.endMinute = in.readInt();
        this.createdAt = in.readString();
        this.currentStatus = in.readString();
        this.facType = in.readString();
        this.flatNumber = in.readString();
        this.placedBy = in.readString();
        // canCancel travels as a single byte written as 1 or 0, and any nonzero byte reads back as
        // true.
        this.canCancel = in.readByte() != 0;
        this.memberCount = in.readInt();
        this.paymentStatus = in.readString();
        this.facilityName = in.readString();
        this.showSchedule = in.readString();

    }

    /**
     * Getters from model
     */
    public int getAmountFull() {
        return amountFull;
    }

    public int getBookingId() {
        return bookingId;
    }

    public String getPgState() {
        return pgState;
    }

    public String getShowSchedule() {
        return showSchedule;
    }

    public String getStartDate() {
        return startDate;
    }


    /**
     * Parcelable methods
     */
    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 23 values, and the Parcel constructor reads them back in this same sequence; a
        // field added here must be added there at the same position.
        dest.writeInt(bookingId);
        dest.writeString(startDate);
        dest.writeInt(userId);
        dest.writeInt(facilityId);
        dest.writeInt(userSocietyId);
        dest.writeString(bookBy);
        dest.writeInt(bookById);
        dest.writeInt(amountFull);
        dest.writeString(pgState);
        dest.writeInt(startHour);
        dest.writeInt(startMinute);
        dest.writeInt(endHour);
        dest.writeInt(endMinute);
        dest.writeString(createdAt);
        dest.writeString(currentStatus);
        dest.writeString(facType);
        dest.writeString(flatNumber);
        dest.writeString(placedBy);
        dest.writeByte((byte) (canCancel ? 1 : 0));
        dest.writeInt(memberCount);
        dest.writeString(paymentStatus);
        dest.writeString(facilityName);
        dest.writeString(showSchedule);

    }

    /**
     * Android looks up this public static CREATOR field to rebuild a Booking from a Parcel;
     * newArray supplies typed arrays when an array of bookings is unparceled.
     */
    public static final Parcelable.Creator<Booking> CREATOR = new Parcelable.Creator<Booking>() {
        public Booking createFromParcel(Parcel in) {
            return new Booking(in);
        }

        public Booking[] newArray(int size) {
            return new Booking[size];
        }
    };
}
