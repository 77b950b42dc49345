/*
 * Wraps a response code and the list of construction updates parsed from JSON, and parcels them so
 * the whole list can be handed between Android components. Writing the list calls each
 * ConstructionUpdate's writeToParcel in turn, so one call writes the updates, their members and
 * their attachments.
 */
package app.society.construction;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConstructionUpdateList implements Parcelable {

    @SerializedName("code")
    @Expose
    public int code;
    @SerializedName("construction_updates")
    @Expose
    public ArrayList<ConstructionUpdate> updates = null;

    public ConstructionUpdateList(final Parcel in) {
        this.code = in.readInt();
        // Must come after the code int, matching writeToParcel; a null list written there reads
        // back as null.
        this.updates = in.createTypedArrayList(ConstructionUpdate.CREATOR);
    }

    public ArrayList<ConstructionUpdate> getUpdates() {
        return updates;
    }

    public static final Creator<ConstructionUpdateList> CREATOR = new Creator<ConstructionUpdateList>() {
        @Override
        public ConstructionUpdateList createFromParcel(final Parcel in) {
            return new ConstructionUpdateList(in);
        }

        @Override
        public ConstructionUpdateList[] newArray(final int size) {
            return new ConstructionUpdateList[size];
        }
    };

    @Override
    public void writeToParcel(final Parcel parcel, final int i) {
        parcel.writeInt(code);
        parcel.writeTypedList(updates);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
