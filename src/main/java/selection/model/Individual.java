/*
 * Models one selectable person, filled from JSON via Gson field names or built directly, with a
 * selected flag that the list adapters use for UI state. It can be passed between Android
 * components as a Parcelable, which writes and reads every field, selected included, in a fixed
 * order.
 */
package selection.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Individual implements Parcelable {

    @SerializedName("id")
    @Expose
    public int individualId;
    @SerializedName("firstname")
    @Expose
    public String firstName;
    @SerializedName("lastname")
    @Expose
    public String lastName;
    @SerializedName("flat")
    @Expose
    public String flat;
    @SerializedName("block")
    @Expose
    public String block;

    /**
     * Has no Gson annotations. It holds UI selection state and starts false for every newly built
     * instance.
     */
    public boolean selected;

    public Individual(int save_id, String firstName, String lastName, String flat, String block) {

        this.individualId = save_id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.flat = flat;
        this.block = block;
    }

    public int getId() {

        return individualId;
    }

    public String getFirstName() {

        return firstName;
    }

    public String getLastName() {

        return lastName;
    }

    public String getFlat() {

        return flat;
    }

    public String getBlock() {

        return block;
    }

    public void setSelected(boolean selected) {

        this.selected = selected;
    }

    public boolean isSelected() {

        return selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild Individual objects and arrays from a Parcel through the Parcel
     * constructor below.
     */
    public static final Parcelable.Creator<Individual> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return new Individual(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new Individual[size];
        }
    };

    /**
     * The write order (id, first name, last name, flat, block, selected) must match the read order
     * in the Parcel constructor exactly, or fields will be read into the wrong slots.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {

        out.writeInt(individualId);
        out.writeString(firstName);
        out.writeString(lastName);
        out.writeString(flat);
        out.writeString(block);
        // Parcel has no boolean writer here, so selected goes out as byte 1 or 0 and reads back as
        // true for any nonzero byte.
        out.writeByte((byte) (selected ? 1 : 0));
    }

    public Individual(Parcel in) {
        this.individualId = in.readInt();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.flat = in.readString();
        this.block = in.readString();
        this.selected = in.readByte() != 0;
    }
}
