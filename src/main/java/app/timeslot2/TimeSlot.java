/*
 * Represents one time slot with an id, a float tentative price and a label string, read from JSON
 * by Gson. It is parceled as exactly those three values in a fixed order, and CREATOR rebuilds it
 * through the Parcel constructor.
 */
package app.timeslot2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimeSlot implements Parcelable {

    @SerializedName("id")
    @Expose
    public int slotId;

    @SerializedName("tentative_price")
    @Expose
    public float tentativePrice;

    @SerializedName("ampm")
    @Expose
    public String amPmLabel;

    /**
     * Parcelable methods
     */
    public static final Parcelable.Creator<TimeSlot> CREATOR = new Parcelable.Creator<TimeSlot>() {
        public TimeSlot createFromParcel(Parcel in) {
            return new TimeSlot(in);
        }

        public TimeSlot[] newArray(int size) {
            return new TimeSlot[size];
        }
    };



    /**
     * Reads an int, then a float, then a string, the same order writeToParcel uses; CREATOR calls
     * this constructor when Android unparcels a TimeSlot.
     */
    public TimeSlot(Parcel in) {
        this.slotId = in.readInt();
        this.tentativePrice = in.readFloat();
        this.amPmLabel = in.readString();
    }

    public String getAmPmLabel() {
        return amPmLabel;
    }

    public int getSlotId() {
        return slotId;
    }

    public float getTentativePrice() {
        return tentativePrice;
    }

    /**
     * Parcelable methods
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added to the parcel must be written here and read in the constructor at the
        // same position, or every later value is misread.
        dest.writeInt(slotId);
        dest.writeFloat(tentativePrice);
        dest.writeString(amPmLabel);
    }
}
