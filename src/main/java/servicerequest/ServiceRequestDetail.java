/*
 * Represents the full detail of one service request, filled by Gson from JSON and made Parcelable
 * for passing between Android components. Compared with ServiceRequest, some keys are typed
 * differently: discount is a float here, and description, cancelledOn, cancellationReason and
 * secondVisitDate are Strings, so they join the Parcel layout. The Parcel constructor and
 * writeToParcel walk one fixed sequence. It starts with five ints, continues through strings,
 * three floats and single bytes for four booleans, and ends with the BookingLog list. Object-typed
 * fields such as rating, colorCode and assignedTo are left out of it and are null after
 * unparceling.
 */
package servicerequest;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.osr.booking.BookingLog;

import java.util.ArrayList;

public class ServiceRequestDetail implements Parcelable {
    @SerializedName("on_date")
    @Expose
    public String onDate;
    @SerializedName("second_visit_schedule_id")
    @Expose
    public Object secondVisitScheduleId;
    @SerializedName("heading")
    @Expose
    public String heading;
    /**
     * Declared float, so a missing JSON key leaves it at 0.0 rather than null; it is parceled
     * between amountFull and amountPaid.
     */
    @SerializedName("discount")
    @Expose
    public float discount;
    @SerializedName("priority")
    @Expose
    public String priority;
    @SerializedName("second_visit_reason")
    @Expose
    public Object secondVisitReason;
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
    public String description;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;
    /**
     * rating and the other Object-typed fields keep whatever JSON value arrives and are skipped by
     * both Parcel methods.
     */
    @SerializedName("rating")
    @Expose
    public Object rating;
    @SerializedName("id")
    @Expose
    public int detailId;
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
    @SerializedName("current_status")
    @Expose
    public String currentStatus;
    @SerializedName("color_code")
    @Expose
    public Object colorCode;
    @SerializedName("osr_category_id")
    @Expose
    public int osrCategoryId;
    @SerializedName("cancelled_by")
    @Expose
    public Object cancelledBy;
    @SerializedName("ss_accepted")
    @Expose
    public int ssAccepted;
    @SerializedName("osr_sub_category_id")
    @Expose
    public int osrSubCategoryId;
    @SerializedName("category_name")
    @Expose
    public String categoryName;
    @SerializedName("second_schedule_by_text")
    @Expose
    public String secondScheduleByText;
    @SerializedName("flat_number")
    @Expose
    public String flatNumber;
    @SerializedName("sub_category_name")
    @Expose
    public String subCategoryName;
    @SerializedName("rating_text")
    @Expose
    public Object ratingText;
    @SerializedName("cancelled_on")
    @Expose
    public String cancelledOn;
    @SerializedName("cancellation_reason")
    @Expose
    public String cancellationReason;
    @SerializedName("placed_by")
    @Expose
    public String placedBy;
    @SerializedName("schedule_date")
    @Expose
    public String scheduleDate;
    @SerializedName("assigned_to")
    @Expose
    public Object assignedTo;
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
    /**
     * Four booleans are parceled as single bytes: canCancelBool and canScheduleSecond together,
     * then canEdit and canClose after lastUpdatedBy. A missing JSON key leaves each of them false.
     */
    @SerializedName("can_cancel_bool")
    @Expose
    public boolean canCancelBool;
    @SerializedName("can_schedule_second")
    @Expose
    public boolean canScheduleSecond;
    @SerializedName("last_updated_by")
    @Expose
    public String lastUpdatedBy;
    @SerializedName("trallowed")
    @Expose
    public int trAllowed;
    @SerializedName("second_visit_date")
    @Expose
    public String secondVisitDate;
    @SerializedName("can_edit")
    @Expose
    public boolean canEdit;
    @SerializedName("can_close")
    @Expose
    public boolean canClose;

    /**
     * Android finds this field by the exact name CREATOR to rebuild instances. It may be declared
     * before the constructor it calls, because the constructor runs only when createFromParcel is
     * invoked.
     */
    public static final Creator<ServiceRequestDetail> CREATOR = new Creator<ServiceRequestDetail>() {
        public ServiceRequestDetail createFromParcel(Parcel in) {
            return new ServiceRequestDetail(in);
        }

        public ServiceRequestDetail[] newArray(int size) {
            return new ServiceRequestDetail[size];
        }
    };

    /**
     * Reads values in the order writeToParcel writes them, since position is the only link between
     * the two. The three floats amountFull, discount and amountPaid come back by position, so
     * swapping two reads of the same type swaps their values silently. For example, a written
     * amountFull of 500.0 and discount of 50.0 would arrive as discount 500.0 and amountFull 50.0.
     * Reading a different type at a position misaligns everything after it.
     */
    public ServiceRequestDetail(Parcel p) {
        this.detailId = p.readInt();
        this.societyId = p.readInt();
        this.osrScheduleId = p.readInt();
        this.osrCategoryId = p.readInt();
        this.osrSubCategoryId = p.readInt();
        this.onDate = p.readString();
        this.heading = p.readString();
        this.description = p.readString();
        this.priority = p.readString();
        this.amountFull = p.readFloat();
        this.discount = p.readFloat();
        this.amountPaid = p.readFloat();
        this.cancelledOn = p.readString();
        this.cancellationReason = p.readString();
        this.paymentMethod = p.readString();
        this.pgTransactionId = p.readString();
        this.secondVisitDate = p.readString();
        this.active = p.readInt();
        this.createdAt = p.readString();
        this.updatedAt = p.readString();
        this.staffCheckIn = p.readString();
        this.staffCheckOut = p.readString();
        this.currentStatus = p.readString();
        this.ssAccepted = p.readInt();
        this.categoryName = p.readString();
        this.subCategoryName = p.readString();
        this.flatNumber = p.readString();
        this.placedBy = p.readString();
        this.scheduleDate = p.readString();
        this.scheduleSlot = p.readString();
        this.secondDate = p.readString();
        this.secondSlot = p.readString();
        this.trAllowed = p.readInt();
        this.statusText = p.readString();
        // Each boolean is one byte, written as 1 or 0; any nonzero byte reads back as true.
        this.canCancelBool = p.readByte() != 0;
        this.canScheduleSecond = p.readByte() != 0;
        this.lastUpdatedBy = p.readString();
        this.canEdit = p.readByte() != 0;
        this.canClose = p.readByte() != 0;
        this.secondScheduleByText = p.readString();
        // The last read, matching the final writeTypedList; a null list, written as length -1,
        // comes back as null rather than as an empty list.
        this.osrLogs = p.createTypedArrayList(BookingLog.CREATOR);
    }

    /**
     * Returns the raw current_status text, or null; no mapping of status values is done here.
     */
    public String getCurrentStatus() {
        return currentStatus;
    }

    /**
     * Returns 0 since no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored. A new parceled field must be written here and read in the
     * constructor at the same position with the matching Parcel type, e.g. writeFloat paired with
     * readFloat.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(detailId);
        parcel.writeInt(societyId);
        parcel.writeInt(osrScheduleId);
        parcel.writeInt(osrCategoryId);
        parcel.writeInt(osrSubCategoryId);
        parcel.writeString(onDate);
        parcel.writeString(heading);
        parcel.writeString(description);
        parcel.writeString(priority);
        parcel.writeFloat(amountFull);
        parcel.writeFloat(discount);
        parcel.writeFloat(amountPaid);
        parcel.writeString(cancelledOn);
        parcel.writeString(cancellationReason);
        parcel.writeString(paymentMethod);
        parcel.writeString(pgTransactionId);
        parcel.writeString(secondVisitDate);
        parcel.writeInt(active);
        parcel.writeString(createdAt);
        parcel.writeString(updatedAt);
        parcel.writeString(staffCheckIn);
        parcel.writeString(staffCheckOut);
        parcel.writeString(currentStatus);
        parcel.writeInt(ssAccepted);
        parcel.writeString(categoryName);
        parcel.writeString(subCategoryName);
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
        parcel.writeByte((byte) (canEdit ? 1 : 0));
        parcel.writeByte((byte) (canClose ? 1 : 0));
        parcel.writeString(secondScheduleByText);
        parcel.writeTypedList(osrLogs);
    }
}
