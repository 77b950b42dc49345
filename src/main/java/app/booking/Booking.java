/*
 * Models one facility booking as parsed from JSON by Gson, covering timing, people, pricing,
 * payment gateway state, cancellation, status and logs, and passes it between Android components
 * as a Parcelable. writeToParcel flattens the fields into a fixed sequence that the Parcel
 * constructor, reached through CREATOR, reads back in the same order and with the same types, so
 * the two lists must be edited together. Nested booked members and log entries travel as typed
 * lists, each rebuilt by its own CREATOR. The getters only return stored fields and compute
 * nothing.
 */
package app.booking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.osr.booking.BookingLog;

import java.util.ArrayList;

public class Booking implements Parcelable {

    /**
     * Lets Parcel and Intent extras rebuild a Booking; BookingResponse reaches it through the
     * class loader it passes to readArrayList.
     */
    public static final Creator<Booking> CREATOR = new Creator<Booking>() {
        @Override
        public Booking createFromParcel(Parcel in) {
            return new Booking(in);
        }

        @Override
        public Booking[] newArray(int size) {
            return new Booking[size];
        }
    };
    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("person_no")
    @Expose
    public int personNo;
    /**
     * Typed Object, so Gson fills it with whatever JSON shape arrives, such as a Double for a
     * number or a Map for an object. This field and cancelBy are not part of the parcel, so a
     * Booking rebuilt from a Parcel holds null in both.
     */
    @SerializedName("book_duration")
    @Expose
    public Object bookDuration;
    @SerializedName("startdate")
    @Expose
    public String startDate;
    @SerializedName("enddate")
    @Expose
    public String endDate;
    @SerializedName("user_id")
    @Expose
    public int userId;
    @SerializedName("facility_id")
    @Expose
    public int facilityId;
    @SerializedName("canceled_by")
    @Expose
    public String canceledBy;
    @SerializedName("cancel_by")
    @Expose
    public Object cancelBy;
    @SerializedName("canceler_id")
    @Expose
    public int cancelerId;
    @SerializedName("comment")
    @Expose
    public String comment;
    @SerializedName("user_society_id")
    @Expose
    public int userSocietyId;
    @SerializedName("book_by")
    @Expose
    public String bookBy;
    @SerializedName("book_by_id")
    @Expose
    public int bookById;
    @SerializedName("discount")
    @Expose
    public float discount;
    @SerializedName("amount_full")
    @Expose
    public float amountFull;
    @SerializedName("amount_paid")
    @Expose
    public float amountPaid;
    @SerializedName("pg_state")
    @Expose
    public String pgState;
    @SerializedName("book_purpose")
    @Expose
    public String bookPurpose;
    @SerializedName("pg_response_code")
    @Expose
    public String pgResponseCode;
    @SerializedName("is_complete")
    @Expose
    public int isComplete;
    @SerializedName("start_hour")
    @Expose
    public int startHour;
    @SerializedName("tentative_price")
    @Expose
    public int tentativePrice;
    /**
     * Stays null when the JSON has no booked_members key. writeTypedList records a null list as -1
     * and createTypedArrayList turns that back into null, so callers of getBookedMembers must
     * allow null.
     */
    @SerializedName("booked_members")
    @Expose
    public ArrayList<BookedMember> bookedMembers = null;
    @SerializedName("start_minute")
    @Expose
    public int startMinute;
    @SerializedName("end_hour")
    @Expose
    public int endHour;
    @SerializedName("end_minute")
    @Expose
    public int endMinute;

    @SerializedName("created_at")
    @Expose
    public String createdAt ;

    @SerializedName("cancelled_on")
    @Expose
    public String cancelledOn ;


    @SerializedName("current_status")
    @Expose
    public String currentStatus;

    @SerializedName("fac_type")
    @Expose
    public String facType;
    @SerializedName("flat_number")
    @Expose
    public String flatNumber;

    @SerializedName("placed_by")
    @Expose
    public String placedBy;

    @SerializedName("can_cancel_bool")
    @Expose
    public boolean canCancel;

    @SerializedName("member_count")
    @Expose
    public int memberCount;

    @SerializedName("payment_status")
    @Expose
    public String paymentStatus;

    @SerializedName("payment_method")
    @Expose
    public String paymentMethod;

    @SerializedName("pg_transaction_id")
    @Expose
    public String pgTransactionId;


    @SerializedName("facility_name")
    @Expose
    public String facilityName;


    @SerializedName("show_schedule")
    @Expose
    public String showSchedule;


    @SerializedName("time_out")
    @Expose
    public boolean timeOut;

    /**
     * The element type is the BookingLog imported from app.osr.booking, not the one in this
     * package, and its CREATOR is the one used when reading the parcel.
     */
    @SerializedName("osr_logs")
    @Expose
    public ArrayList<BookingLog> osrLogs = null;


    /**
     * Must mirror writeToParcel exactly: startHour, tentativePrice and startMinute follow the
     * write order, not the field declaration order, and a mismatch shifts every later read onto
     * the wrong field.
     */
    public Booking(Parcel in) {
        this.id = in.readInt();
        this.personNo = in.readInt();
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.userId = in.readInt();
        this.facilityId = in.readInt();
        this.canceledBy = in.readString();
        this.cancelerId = in.readInt();
        this.comment = in.readString();
        this.userSocietyId = in.readInt();
        this.bookBy = in.readString();
        this.bookById = in.readInt();
        this.discount = in.readFloat();
        this.amountFull = in.readFloat();
        this.amountPaid = in.readFloat();
        this.pgState = in.readString();
        this.bookPurpose = in.readString();
        this.pgResponseCode = in.readString();
        this.isComplete = in.readInt();
        this.startHour = in.readInt();
        // Read between startHour and startMinute because writeToParcel writes it there.
        this.tentativePrice = in.readInt();
        this.startMinute = in.readInt();
        this.endHour = in.readInt();
        this.endMinute = in.readInt();
        this.createdAt = in.readString();
        this.cancelledOn = in.readString();
        this.currentStatus = in.readString();
        this.facType = in.readString();
        this.flatNumber = in.readString();
        this.placedBy = in.readString();
        // Read as a byte rather than a boolean: writeToParcel stores true as 1, and 1 != 0 gives
        // true again. timeOut below uses the same encoding.
        this.canCancel = in.readByte() != 0;
        this.memberCount = in.readInt();
        this.paymentStatus = in.readString();
        this.paymentMethod = in.readString();
        this.pgTransactionId = in.readString();
        this.facilityName = in.readString();
        this.showSchedule = in.readString();
        this.timeOut = in.readByte() != 0;
        // Both lists come last and are read with their element CREATOR objects, matching
        // writeTypedList; a list written as null comes back null.
        this.bookedMembers = in.createTypedArrayList(BookedMember.CREATOR);
        this.osrLogs = in.createTypedArrayList(BookingLog.CREATOR);
    }

    public float getAmountFull() {
        return amountFull;
    }

    /**
     * Returns the float field boxed as a Float, so callers get an Object and must cast or unbox
     * it.
     */
    public Object getAmountPaid() {
        return amountPaid;
    }

    public String getBookPurpose() {
        return bookPurpose;
    }

    public ArrayList<BookedMember> getBookedMembers() {
        return bookedMembers;
    }

    /**
     * Returns zero because the flattened content holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getCanceledBy() {
        return canceledBy;
    }

    public String getCancelledOn() {
        return cancelledOn;
    }

    public String getComment() {
        return comment;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public String getFacType() {
        return facType;
    }

    public String getFacilityName() {
        return facilityName;
    }

    public String getFlatNumber() {
        return flatNumber;
    }

    public int getId() {
        return id;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public int getPersonNo() {
        return personNo;
    }

    public String getPgState() {
        return pgState;
    }

    public String getPgTransactionId() {
        return pgTransactionId;
    }

    public String getPlacedBy() {
        return placedBy;
    }

    public String getShowSchedule() {
        return showSchedule;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getTentativePrice() {
        return tentativePrice;
    }

    /**
     * flags is not consulted. Every field except bookDuration and cancelBy is written, with
     * primitives and strings first and the two typed lists last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(this.id);
        dest.writeInt(this.personNo);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        dest.writeInt(this.userId);
        dest.writeInt(this.facilityId);
        dest.writeString(this.canceledBy);
        dest.writeInt(this.cancelerId);
        dest.writeString(this.comment);
        dest.writeInt(this.userSocietyId);
        dest.writeString(this.bookBy);
        dest.writeInt(this.bookById);
        dest.writeFloat(this.discount);
        dest.writeFloat(this.amountFull);
        dest.writeFloat(this.amountPaid);
        dest.writeString(this.pgState);
        dest.writeString(this.bookPurpose);
        dest.writeString(this.pgResponseCode);
        dest.writeInt(this.isComplete);
        dest.writeInt(this.startHour);
        dest.writeInt(this.tentativePrice);
        dest.writeInt(this.startMinute);
        dest.writeInt(this.endHour);
        dest.writeInt(this.endMinute);
        dest.writeString(this.createdAt);
        dest.writeString(this.cancelledOn);
        dest.writeString(this.currentStatus);
        dest.writeString(this.facType);
        dest.writeString(this.flatNumber);
        dest.writeString(this.placedBy);
        // Encoded as 1 or 0; the constructor decodes it with != 0.
        dest.writeByte((byte) (this.canCancel ? 1 : 0));
        dest.writeInt(this.memberCount);
        dest.writeString(this.paymentStatus);
        dest.writeString(this.paymentMethod);
        dest.writeString(this.pgTransactionId);
        dest.writeString(this.facilityName);
        dest.writeString(this.showSchedule);
        dest.writeByte((byte) (this.timeOut ? 1 : 0));
        // writeTypedList writes the element count, or -1 for a null list, and then each element's
        // own writeToParcel output without class names. That is why the reader must supply the
        // matching CREATOR.
        dest.writeTypedList(this.bookedMembers);
        dest.writeTypedList(this.osrLogs);

    }

    /**
     * Returns the can_cancel_bool flag from JSON as it is; nothing here checks dates or status.
     */
    public boolean getCanCancel() {
        return canCancel;
    }

    public boolean getTimeOut() {
        return timeOut;
    }
}
