/*
 * Holds one booking as Gson decodes it from JSON, with each field bound to a snake_case key
 * through @SerializedName, and lets Android carry it between components as a Parcelable.
 * writeToParcel and the Parcel constructor form one wire format. They must write and read the same
 * fields, with the same types, in the same order, or every later field is read from the wrong
 * bytes. The fields typed Object are outside that format, so a copy rebuilt from a Parcel has them
 * null. Nested BookingLog entries travel inside the same parcel through BookingLog's own CREATOR.
 */
package app.osr.booking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class Booking implements Parcelable {

    @Expose
    @SerializedName("id")
    public int bookingId;
    @Expose
    @SerializedName("society_id")
    public int societyId;
    @Expose
    @SerializedName("osr_schedule_id")
    public int scheduleId;
    @Expose
    @SerializedName("osr_category_id")
    public int categoryId;
    @Expose
    @SerializedName("osr_sub_category_id")
    public int subCategoryId;
    @Expose
    @SerializedName("on_date")
    public String onDate;
    @Expose
    @SerializedName("heading")
    public String heading;
    /**
     * Typed Object so Gson keeps whatever JSON value arrives: a string becomes a String, a number
     * a Double, a nested object a map, and JSON null stays null.
     */
    @Expose
    @SerializedName("description")
    public Object description;
    @Expose
    @SerializedName("discount")
    public Object discount;
    @Expose
    @SerializedName("priority")
    public String priority;
    /**
     * Gson reads a JSON number or a numeric string into this float; a non-numeric string makes
     * parsing fail.
     */
    @Expose
    @SerializedName("amount_full")
    public float amountFull;
    @Expose
    @SerializedName("amount_paid")
    public float amountPaid;
    @Expose
    @SerializedName("cancelled_by")
    public int cancelledBy;
    @Expose
    @SerializedName("cancelled_on")
    public Object cancelledOn;
    @Expose
    @SerializedName("payment_method")
    public String paymentMethod;
    @Expose
    @SerializedName("pg_transaction_id")
    public String pgTransactionId;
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
    @SerializedName("cancellation_reason")
    public Object cancellationReason;
    @Expose
    @SerializedName("staff_check_in")
    public String staffCheckIn;
    @Expose
    @SerializedName("staff_check_out")
    public String staffCheckOut;
    @Expose
    @SerializedName("ss_accepted")
    public int ssAccepted;
    @Expose
    @SerializedName("category_name")
    public String categoryName;
    @Expose
    @SerializedName("sub_category_name")
    public String subCategoryName;
    @Expose
    @SerializedName("assigned_to")
    public String assignedTo;
    @Expose
    @SerializedName("flat_number")
    public String flatNumber;
    @Expose
    @SerializedName("current_status")
    public String currentStatus;
    /**
     * A missing "rating" key leaves this at 0, which is also the plain int default, so the
     * initializer and an absent key agree.
     */
    @Expose
    @SerializedName("rating")
    public int rating = 0;
    @Expose
    @SerializedName("rating_text")
    public String ratingText;
    @Expose
    @SerializedName("conv_charge")
    public float convCharge;
    @Expose
    @SerializedName("placed_by")
    public String placedBy;
    @Expose
    @SerializedName("cancel_by")
    public String cancelBy;
    @Expose
    @SerializedName("second_visit_date")
    public Object secondVisitDate;
    @Expose
    @SerializedName("second_visit_schedule_id")
    public Object secondVisitScheduleId;
    @Expose
    @SerializedName("second_visit_reason")
    public Object secondVisitReason;
    @Expose
    @SerializedName("schedule_date")
    public String scheduleDate;
    @Expose
    @SerializedName("schedule_slot")
    public String scheduleSlot;
    @Expose
    @SerializedName("second_date")
    public String secondDate;
    @Expose
    @SerializedName("second_slot")
    public String secondSlot;
    @Expose
    @SerializedName("trallowed")
    public int trAllowed;
    @Expose
    @SerializedName("status_text")
    public String statusText;
    @Expose
    @SerializedName("color_code")
    public String colorCode;
    @Expose
    @SerializedName("can_cancel_bool")
    public boolean canCancel;
    @Expose
    @SerializedName("can_schedule_second")
    public boolean canScheduleSecond;
    @Expose
    @SerializedName("last_updated_by")
    public String lastUpdatedBy;
    @Expose
    @SerializedName("can_edit")
    public boolean canEdit;
    @Expose
    @SerializedName("can_close")
    public boolean canClose;
    @Expose
    @SerializedName("second_schedule_by_text")
    public String secondScheduleByText;
    /**
     * Stays null when the response has no "osr_logs" key, and getOsrLogs passes that null through,
     * so callers must check it before iterating.
     */
    @Expose
    @SerializedName("osr_logs")
    public ArrayList<BookingLog> osrLogs = null;

    /**
     * Android finds this static field by the name CREATOR when it unparcels a Booking, so it must
     * stay public, static and named exactly so.
     */
    public static final Creator<Booking> CREATOR = new Creator<Booking>() {
        public Booking createFromParcel(Parcel source) {
            return new Booking(source);
        }

        public Booking[] newArray(int size) {
            return new Booking[size];
        }
    };

    /**
     * Reads fields strictly in writeToParcel's order. A new parceled field has to be added at the
     * same position in both methods, and its read call has to match the type of its write call.
     */
    public Booking(Parcel in) {
        this.bookingId = in.readInt();
        this.societyId = in.readInt();
        this.scheduleId = in.readInt();
        this.categoryId = in.readInt();
        this.subCategoryId = in.readInt();
        // readString returns null where writeString wrote null, so nullable String fields survive
        // the round trip as null.
        this.onDate = in.readString();
        this.heading = in.readString();
        this.priority = in.readString();
        this.amountFull = in.readFloat();
        this.amountPaid = in.readFloat();
        this.cancelledBy = in.readInt();
        this.paymentMethod = in.readString();
        this.pgTransactionId = in.readString();
        this.active = in.readInt();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.staffCheckIn = in.readString();
        this.staffCheckOut = in.readString();
        this.ssAccepted = in.readInt();
        this.categoryName = in.readString();
        this.subCategoryName = in.readString();
        this.assignedTo = in.readString();
        this.flatNumber = in.readString();
        this.currentStatus = in.readString();
        this.rating = in.readInt();
        this.ratingText = in.readString();
        this.convCharge = in.readFloat();
        this.placedBy = in.readString();
        this.cancelBy = in.readString();
        this.scheduleDate = in.readString();
        this.scheduleSlot = in.readString();
        this.secondDate = in.readString();
        this.secondSlot = in.readString();
        this.trAllowed = in.readInt();
        this.statusText = in.readString();
        this.colorCode = in.readString();
        // Each boolean travels as one byte, and any nonzero byte reads back as true, matching the
        // 1 or 0 that writeToParcel writes.
        this.canCancel = in.readByte() != 0;
        this.canScheduleSecond = in.readByte() != 0;
        this.lastUpdatedBy = in.readString();
        this.canEdit = in.readByte() != 0;
        this.canClose = in.readByte() != 0;
        this.secondScheduleByText = in.readString();
        // Rebuilds each BookingLog through BookingLog.CREATOR; if the list was written as null,
        // this returns null rather than an empty list.
        this.osrLogs = in.createTypedArrayList(BookingLog.CREATOR);
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Write order defines the layout that Booking(Parcel) reads back. For example, bookingId
        // 42 and societyId 7 take the first two int slots, so swapping these two lines would swap
        // the two values on the receiving side.
        out.writeInt(this.bookingId);
        out.writeInt(this.societyId);
        out.writeInt(this.scheduleId);
        out.writeInt(this.categoryId);
        out.writeInt(this.subCategoryId);
        out.writeString(this.onDate);
        out.writeString(this.heading);
        out.writeString(this.priority);
        out.writeFloat(this.amountFull);
        out.writeFloat(this.amountPaid);
        out.writeInt(this.cancelledBy);
        out.writeString(this.paymentMethod);
        out.writeString(this.pgTransactionId);
        out.writeInt(this.active);
        out.writeString(this.createdAt);
        out.writeString(this.updatedAt);
        out.writeString(this.staffCheckIn);
        out.writeString(this.staffCheckOut);
        out.writeInt(this.ssAccepted);
        out.writeString(this.categoryName);
        out.writeString(this.subCategoryName);
        out.writeString(this.assignedTo);
        out.writeString(this.flatNumber);
        out.writeString(this.currentStatus);
        out.writeInt(this.rating);
        out.writeString(this.ratingText);
        out.writeFloat(this.convCharge);
        out.writeString(this.placedBy);
        out.writeString(this.cancelBy);
        out.writeString(this.scheduleDate);
        out.writeString(this.scheduleSlot);
        out.writeString(this.secondDate);
        out.writeString(this.secondSlot);
        out.writeInt(this.trAllowed);
        out.writeString(this.statusText);
        out.writeString(this.colorCode);
        // true is written as byte 1 and false as byte 0.
        out.writeByte((byte) (this.canCancel ? 1 : 0));
        out.writeByte((byte) (this.canScheduleSecond ? 1 : 0));
        out.writeString(this.lastUpdatedBy);
        out.writeByte((byte) (this.canEdit ? 1 : 0));
        out.writeByte((byte) (this.canClose ? 1 : 0));
        out.writeString(this.secondScheduleByText);
        // Writes the list length, then each log's own writeToParcel output; a null list is written
        // as length -1, which the constructor turns back into null.
        out.writeTypedList(osrLogs);
    }

    //All Getters
    public String getOnDate() {
        return onDate;
    }

    public String getHeading() {
        return heading;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getBookingId() {
        return bookingId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public String getAssignedTo() {
        return assignedTo;
    }

    public String getFlatNumber() {
        return flatNumber;
    }

    public String getPlacedBy() {
        return placedBy;
    }

    public String getScheduleSlot() {
        return scheduleSlot;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getColorCode() {
        return colorCode;
    }

    public boolean isCanCancel() {
        return canCancel;
    }

    public boolean isCanScheduleSecond() {
        return canScheduleSecond;
    }

    public String getSecondDate() {
        return secondDate;
    }

    public String getSecondSlot() {
        return secondSlot;
    }

    public String getStaffCheckIn() {
        return staffCheckIn;
    }

    public String getStaffCheckOut() {
        return staffCheckOut;
    }

    public String getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    public int getSsAccepted() {
        return ssAccepted;
    }

    public String getSecondScheduleByText() {
        return secondScheduleByText;
    }

    public ArrayList<BookingLog> getOsrLogs() {
        // May be null; see osrLogs.
        return osrLogs;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public int getRating() {
        // 0 when the response carried no rating.
        return rating;
    }

    public String getRatingText() {
        return ratingText;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }


}
