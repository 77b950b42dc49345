/*
 * Represents one guest visit as parsed from JSON: the guest, the host flat, gate entry and exit,
 * approval and timing, plus nested gatekeeper entries, a flat record and a slot booking. It is
 * Parcelable, so a visit can be handed between Android components. writeToParcel walks a fixed
 * sequence covering every field but societyGate, and the Parcel constructor reads the same
 * sequence back. Nested objects go through their own code: the gatekeeper list through
 * GatekeeperMimo.CREATOR, and the flat and booking through writeParcelable and readParcelable.
 */
package app.society.gate;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GuestVisit implements Parcelable {

    public static final Parcelable.Creator<GuestVisit> CREATOR = new Parcelable.Creator<GuestVisit>() {

        public GuestVisit createFromParcel(Parcel in) {
            return new GuestVisit(in);
        }

        public GuestVisit[] newArray(int size) {
            return (new GuestVisit[size]);
        }

    };
    @Expose
    @SerializedName("accompany")
    public String accompany;
    @Expose
    @SerializedName("plus_person")
    public int plusPerson;
    /**
     * A real boolean, unlike isRegular, isDelete and includeMimo, which stay strings exactly as
     * the JSON gives them.
     */
    @Expose
    @SerializedName("is_agent")
    public boolean isAgent;
    @Expose
    @SerializedName("customer_visit")
    public SlotBooking customerVisit;
    @Expose
    @SerializedName("user_flat")
    public UserFlat userFlat;
    @Expose
    @SerializedName("gatekeeper_mimos")
    public ArrayList<GatekeeperMimo> gatekeeperMimos = new ArrayList<GatekeeperMimo>();
    @Expose
    @SerializedName("image")
    public String image;
    @Expose
    @SerializedName("notes")
    public String notes;
    @Expose
    @SerializedName("visit_to")
    public String visitTo;
    @Expose
    @SerializedName("flat")
    public String flat;
    @Expose
    @SerializedName("entry_gate")
    public String entryGate;
    @Expose
    @SerializedName("exit_gate")
    public String exitGate;
    @Expose
    @SerializedName("out_by")
    public String outBy;
    @Expose
    @SerializedName("created_by_id")
    public String createdById;
    @Expose
    @SerializedName("vstatus")
    public String visitStatus;
    @Expose
    @SerializedName("created_by")
    public String createdBy;
    @Expose
    @SerializedName("visit_purpose")
    public String visitPurpose;
    @Expose
    @SerializedName("guest_vehicle_number")
    public String guestVehicleNumber;
    @Expose
    @SerializedName("guest_number")
    public String guestNumber;
    @Expose
    @SerializedName("guest_name")
    public String guestName;
    @Expose
    @SerializedName("expected_at")
    public String expectedAt;
    @Expose
    @SerializedName("is_regular")
    public String isRegular;
    @Expose
    @SerializedName("IsDelete")
    public String isDelete;
    @Expose
    @SerializedName("include_mimo")
    public String includeMimo;
    @Expose
    @SerializedName("society_gate_id")
    public String societyGateId;
    @Expose
    @SerializedName("id_society")
    public int societyId;
    @Expose
    @SerializedName("user_society_id")
    public int userSocietyId;
    /**
     * Typed Object, so any JSON shape is accepted. It is not parceled, so a rebuilt visit has it
     * null.
     */
    @Expose
    @SerializedName("society_gate")
    public Object societyGate;
    @Expose
    @SerializedName("approve")
    public int approve;
    @Expose
    @SerializedName("created_at")
    public String createdAt;
    @Expose
    @SerializedName("guest_entry_time")
    public String guestEntryTime;
    @Expose
    @SerializedName("guest_exit_time")
    public String guestExitTime;
    @Expose
    @SerializedName("guest_entry_time_show")
    public String guestEntryTimeShown;
    @Expose
    @SerializedName("guest_exit_time_show")
    public String guestExitTimeShown;
    @Expose
    @SerializedName("id")
    public int visitId;

    /**
     * Read order must mirror writeToParcel exactly. A Parcel stores only values, so inserting or
     * dropping one read shifts every later value into the wrong field.
     */
    public GuestVisit(Parcel in) {
        this.visitId = in.readInt();
        this.guestNumber = in.readString();
        this.guestVehicleNumber = in.readString();
        this.visitPurpose = in.readString();
        this.guestName = in.readString();
        // Timestamps are kept as strings; nothing here parses them or checks their format.
        this.guestEntryTime = in.readString();
        this.guestExitTime = in.readString();
        this.isDelete = in.readString();
        this.plusPerson = in.readInt();
        this.expectedAt = in.readString();
        this.userSocietyId = in.readInt();
        this.approve = in.readInt();
        this.notes = in.readString();
        this.createdBy = in.readString();
        this.createdById = in.readString();
        this.isRegular = in.readString();
        this.includeMimo = in.readString();
        this.societyGateId = in.readString();
        this.accompany = in.readString();
        this.visitTo = in.readString();
        this.visitStatus = in.readString();
        this.image = in.readString();
        this.flat = in.readString();
        // The typed list sits between flat and societyId in the sequence. A list written as null
        // comes back as null here.
        this.gatekeeperMimos = in.createTypedArrayList(GatekeeperMimo.CREATOR);
        this.societyId = in.readInt();
        this.createdAt = in.readString();
        this.guestEntryTimeShown = in.readString();
        this.guestExitTimeShown = in.readString();
        this.outBy = in.readString();
        this.entryGate = in.readString();
        this.exitGate = in.readString();
        // Stored as one byte, 1 for true and 0 for false; any nonzero byte reads back as true.
        isAgent = in.readByte() != 0;
        // Both nested objects are read with their own class loader so that the class name stored
        // by writeParcelable can be resolved. A null written there reads back as null.
        userFlat = in.readParcelable(UserFlat.class.getClassLoader());
        customerVisit = in.readParcelable(SlotBooking.class.getClassLoader());
    }

    public String getAccompany() {
        return accompany;
    }

    /**
     * Returns the integer read from JSON or the parcel as it is; no mapping to states happens
     * here.
     */
    public int getApprove() {
        return approve;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Returns null when no booking was set, either because the JSON had no customer_visit value or
     * because a null was parceled.
     */
    public SlotBooking getCustomerVisit() {
        return customerVisit;
    }

    public String getExpectedAt() {
        return expectedAt;
    }

    public String getFlat() {
        return flat;
    }

    /**
     * Returns the field itself typed as List, so callers see and change the same list this visit
     * holds, and get null if the list is null.
     */
    public List<GatekeeperMimo> getGatekeeperMimos() {
        return gatekeeperMimos;
    }

    public String getGuestEntryTime() {
        return guestEntryTime;
    }

    public String getGuestExitTime() {
        return guestExitTime;
    }

    public String getGuestName() {
        return guestName;
    }

    public String getGuestNumber() {
        return guestNumber;
    }

    public String getGuestVehicleNumber() {
        return guestVehicleNumber;
    }

    public int getVisitId() {
        return visitId;
    }

    public String getImage() {
        return image;
    }

    public String getNotes() {
        return notes;
    }

    public int getPlusPerson() {
        return plusPerson;
    }

    public String getVisitPurpose() {
        return visitPurpose;
    }

    public String getVisitTo() {
        return visitTo;
    }

    public String getVisitStatus() {
        return visitStatus;
    }

    /**
     * flags is passed on to the nested writeParcelable calls, so the flat and the booking are
     * written with the same flags as the visit.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(visitId);
        dest.writeString(guestNumber);
        dest.writeString(guestVehicleNumber);
        dest.writeString(visitPurpose);
        dest.writeString(guestName);
        dest.writeString(guestEntryTime);
        dest.writeString(guestExitTime);
        dest.writeString(isDelete);
        dest.writeInt(plusPerson);
        dest.writeString(expectedAt);
        dest.writeInt(userSocietyId);
        dest.writeInt(approve);
        dest.writeString(notes);
        dest.writeString(createdBy);
        dest.writeString(createdById);
        dest.writeString(isRegular);
        dest.writeString(includeMimo);
        dest.writeString(societyGateId);
        dest.writeString(accompany);
        dest.writeString(visitTo);
        dest.writeString(visitStatus);
        dest.writeString(image);
        dest.writeString(flat);
        dest.writeTypedList(gatekeeperMimos);
        dest.writeInt(societyId);
        dest.writeString(createdAt);
        dest.writeString(guestEntryTimeShown);
        dest.writeString(guestExitTimeShown);
        dest.writeString(outBy);
        dest.writeString(entryGate);
        dest.writeString(exitGate);
        dest.writeByte((byte) (isAgent ? 1 : 0));
        dest.writeParcelable(userFlat, flags);
        dest.writeParcelable(customerVisit, flags);
    }
}
