/*
 * Represents a service request as listed, filled by Gson from JSON and made Parcelable so it can
 * be handed between Android screens. The Parcel constructor reads, and writeToParcel writes, one
 * ordered sequence: ints, floats, strings, two booleans stored as bytes, and finally the
 * BookingLog list. The two methods must therefore change together. Fields outside that sequence,
 * including every Object-typed field and canCancel, come only from Gson and are null on an
 * instance rebuilt from a Parcel. Only amountFull and requestId have getters; everything else is
 * read through the public fields.
 */
package servicerequest;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.osr.booking.BookingLog;
import app.osr.booking.Refund;

import java.util.ArrayList;

public class ServiceRequest implements Parcelable {
    @SerializedName("on_date")
    @Expose
    public String onDate;
    /**
     * Object-typed fields such as this one accept any JSON value without conversion and are not
     * part of the Parcel layout.
     */
    @SerializedName("second_visit_schedule_id")
    @Expose
    public Object secondVisitScheduleId;
    @SerializedName("heading")
    @Expose
    public String heading;
    @SerializedName("discount")
    @Expose
    public Object discount;
    @SerializedName("priority")
    @Expose
    public String priority;
    @SerializedName("second_visit_reason")
    @Expose
    public Object secondVisitReason;
    @SerializedName("second_visit_date")
    @Expose
    public Object secondVisitDate;
    @SerializedName("amount_full")
    @Expose
    public float amountFull;
    @SerializedName("amount_paid")
    @Expose
    public float amountPaid;
    @SerializedName("payment_method")
    @Expose
    public String paymentMethod;
    @SerializedName("pg_transaction_id")
    @Expose
    public String pgTransactionId;
    /**
     * Left null when the JSON has no osr_logs key. Null is preserved through the Parcel, because
     * writeTypedList records a null list as a length of -1 and createTypedArrayList returns null
     * for it.
     */
    @SerializedName("osr_logs")
    @Expose
    public ArrayList<BookingLog> osrLogs = null;
    @SerializedName("cancel_by")
    @Expose
    public Object cancelBy;
    @SerializedName("active")
    @Expose
    public int active;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("description")
    @Expose
    public Object description;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;
    @SerializedName("id")
    @Expose
    public int requestId;
    @SerializedName("staff_check_in")
    @Expose
    public String staffCheckIn;
    @SerializedName("staff_check_out")
    @Expose
    public String staffCheckOut;
    @SerializedName("society_id")
    @Expose
    public int societyId;
    @SerializedName("osr_schedule_id")
    @Expose
    public int osrScheduleId;
    @SerializedName("cancelled_by")
    @Expose
    public Object cancelledBy;
    @SerializedName("category_name")
    @Expose
    public String categoryName;
    @SerializedName("sub_category_name")
    @Expose
    public String subCategoryName;
    @SerializedName("assigned_to")
    @Expose
    public String assignedTo;
    @SerializedName("cancelled_on")
    @Expose
    public Object cancelledOn;
    @SerializedName("flat_number")
    @Expose
    public String flatNumber;
    @SerializedName("cancellation_reason")
    @Expose
    public Object cancellationReason;
    @SerializedName("placed_by")
    @Expose
    public String placedBy;
    @SerializedName("schedule_date")
    @Expose
    public String scheduleDate;
    @SerializedName("schedule_slot")
    @Expose
    public String scheduleSlot;
    @SerializedName("second_date")
    @Expose
    public String secondDate;
    @SerializedName("second_slot")
    @Expose
    public String secondSlot;
    @SerializedName("status_text")
    @Expose
    public String statusText;
    @SerializedName("can_cancel_bool")
    @Expose
    public boolean canCancelBool;
    @SerializedName("can_schedule_second")
    @Expose
    public boolean canScheduleSecond;
    @SerializedName("last_updated_by")
    @Expose
    public String lastUpdatedBy;
    /**
     * A nested Refund parsed from the can_cancel key; unlike canCancelBool, it is not written to
     * the Parcel.
     */
    @SerializedName("can_cancel")
    @Expose
    public Refund canCancel;
    @SerializedName("trallowed")
    @Expose
    public int trAllowed;

    /**
     * Reads in writeToParcel's order: three ints, three strings, two floats, and so on. Values in
     * a Parcel carry no names, so reading amountPaid before amountFull would swap the two floats
     * silently, while reading an int where a string was written would misalign every value after
     * it. trAllowed sits between secondSlot and statusText, not with the other ints.
     */
    public ServiceRequest(Parcel p) {
        this.requestId = p.readInt();
        this.societyId = p.readInt();
        this.osrScheduleId = p.readInt();
        this.onDate = p.readString();
        this.heading = p.readString();
        this.priority = p.readString();
        this.amountFull = p.readFloat();
        this.amountPaid = p.readFloat();
        this.paymentMethod = p.readString();
        this.pgTransactionId = p.readString();
        this.active = p.readInt();
        this.createdAt = p.readString();
        this.updatedAt = p.readString();
        this.staffCheckIn = p.readString();
        this.staffCheckOut = p.readString();
        this.categoryName = p.readString();
        this.subCategoryName = p.readString();
        this.assignedTo = p.readString();
        this.flatNumber = p.readString();
        this.placedBy = p.readString();
        this.scheduleDate = p.readString();
        this.scheduleSlot = p.readString();
        this.secondDate = p.readString();
        this.secondSlot = p.readString();
        this.trAllowed = p.readInt();
        this.statusText = p.readString();
        // Each boolean travels as one byte: true is written as 1, and any nonzero byte reads back
        // as true, so 1 gives true and 0 gives false.
        this.canCancelBool = p.readByte() != 0;
        this.canScheduleSecond = p.readByte() != 0;
        this.lastUpdatedBy = p.readString();
        // Must stay the last read, matching writeTypedList at the end of writeToParcel; each
        // element is rebuilt through BookingLog.CREATOR.
        this.osrLogs = p.createTypedArrayList(BookingLog.CREATOR);
    }

    public float getAmountFull() {
        return amountFull;
    }

    public int getRequestId() {
        return requestId;
    }

    /**
     * Returns 0 because nothing in the Parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is unused. Every write here must mirror a read in the Parcel constructor
     * at the same position and with the same Parcel type.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(requestId);
        parcel.writeInt(societyId);
        parcel.writeInt(osrScheduleId);
        parcel.writeString(onDate);
        parcel.writeString(heading);
        parcel.writeString(priority);
        parcel.writeFloat(amountFull);
        parcel.writeFloat(amountPaid);
        parcel.writeString(paymentMethod);
        parcel.writeString(pgTransactionId);
        parcel.writeInt(active);
        parcel.writeString(createdAt);
        parcel.writeString(updatedAt);
        parcel.writeString(staffCheckIn);
        parcel.writeString(staffCheckOut);
        parcel.writeString(categoryName);
        parcel.writeString(subCategoryName);
        parcel.writeString(assignedTo);
        parcel.writeString(flatNumber);
        parcel.writeString(placedBy);
        parcel.writeString(scheduleDate);
        parcel.writeString(scheduleSlot);
        parcel.writeString(secondDate);
        parcel.writeString(secondSlot);
        parcel.writeInt(trAllowed);
        parcel.writeString(statusText);
        parcel.writeByte((byte) (canCancelBool ? 1 : 0));
        parcel.writeByte((byte) (canScheduleSecond ? 1 : 0));
        parcel.writeString(lastUpdatedBy);
        parcel.writeTypedList(osrLogs);
    }

    /**
     * Android finds this field by its exact name CREATOR when unparceling; newArray returns an
     * array filled with null.
     */
    public static final Creator<ServiceRequest> CREATOR = new Creator<ServiceRequest>() {
        public ServiceRequest createFromParcel(Parcel in) {
            return new ServiceRequest(in);
        }

        public ServiceRequest[] newArray(int size) {
            return new ServiceRequest[size];
        }
    };
}
