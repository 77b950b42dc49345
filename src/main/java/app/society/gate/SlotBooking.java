/*
 * Holds a booked visit slot, as parsed from JSON by key: project, flat type, slot, date, status
 * and agent, given both as ids and as display texts. GuestVisit nests it as customerVisit and
 * writes it with writeParcelable, so its own writeToParcel and Parcel constructor run inside the
 * visit's parcel.
 */
package app.society.gate;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SlotBooking implements Parcelable {

    public static final Parcelable.Creator<SlotBooking> CREATOR = new Parcelable.Creator<SlotBooking>() {

        public SlotBooking createFromParcel(Parcel in) {
            return new SlotBooking(in);
        }

        public SlotBooking[] newArray(int size) {
            return (new SlotBooking[size]);
        }
    };
    @Expose
    @SerializedName("agent_name")
    public String agentName;
    @Expose
    @SerializedName("project_name")
    public String projectName;
    @Expose
    @SerializedName("slot_text")
    public String slotText;
    @Expose
    @SerializedName("flat_type_text")
    public String flatTypeText;
    @Expose
    @SerializedName("status")
    public String status;
    /**
     * The date is kept as the JSON string; no parsing happens here.
     */
    @Expose
    @SerializedName("on_date")
    public String onDate;
    @Expose
    @SerializedName("slot_id")
    public int slotId;
    @Expose
    @SerializedName("flat_type_id")
    public int flatTypeId;
    @Expose
    @SerializedName("project_id")
    public int projectId;
    @Expose
    @SerializedName("id")
    public int bookingId;

    /**
     * Reads the four ints (booking, project, flat type, slot) before the six strings. This order
     * must match writeToParcel exactly, because any shift reads values into the wrong fields and
     * corrupts the rest of this object and of the enclosing visit.
     */
    public SlotBooking(Parcel in) {
        this.bookingId = in.readInt();
        this.projectId = in.readInt();
        this.flatTypeId = in.readInt();
        this.slotId = in.readInt();
        this.onDate = in.readString();
        this.status = in.readString();
        this.flatTypeText = in.readString();
        this.slotText = in.readString();
        this.projectName = in.readString();
        this.agentName = in.readString();
    }

    public int getBookingId() {
        return bookingId;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bookingId);
        dest.writeInt(projectId);
        dest.writeInt(flatTypeId);
        dest.writeInt(slotId);
        dest.writeString(onDate);
        dest.writeString(status);
        dest.writeString(flatTypeText);
        dest.writeString(slotText);
        dest.writeString(projectName);
        dest.writeString(agentName);
    }
}
