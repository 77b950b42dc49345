/*
 * Share record mapped from JSON by Gson and moved between components as a Parcelable. The Parcel
 * carries id, eventId and active, each behind a presence byte, followed by createdAt and
 * updatedAt. user and userId are not written, so after unparcelling they keep their default null.
 */
package app.events;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventShare implements Parcelable
{

    @Expose
    @SerializedName("id")
    public Integer id;
    @Expose
    @SerializedName("event_id")
    public Integer eventId;
    /**
     * Object lets Gson accept any JSON value here, from null to a nested object.
     */
    @Expose
    @SerializedName("user")
    public Object user;
    @Expose
    @SerializedName("user_id")
    public Object userId;
    @Expose
    @SerializedName("active")
    public Integer active;
    @Expose
    @SerializedName("created_at")
    public String createdAt;
    @Expose
    @SerializedName("updated_at")
    public String updatedAt;
    /**
     * Android reads instances back through this static CREATOR, and newArray builds typed arrays
     * for the Parcel.
     */
    public final static Parcelable.Creator<EventShare> CREATOR = new Creator<EventShare>() {


        @SuppressWarnings({
                "unchecked"
        })
        public EventShare createFromParcel(Parcel in) {
            return new EventShare(in);
        }

        public EventShare[] newArray(int size) {
            return (new EventShare[size]);
        }

    }
            ;

    public EventShare(Parcel in) {
        if (in.readByte() == 0x00) {
            this.id = null;
        } else {
            this.id = in.readInt();
        }
        // Each nullable Integer takes one byte when null, or a byte plus an int otherwise. For
        // example, eventId 5 is read as 0x01 then 5, and null as 0x00 alone.
        if (in.readByte() == 0x00) {
            this.eventId = null;
        } else {
            this.eventId = in.readInt();
        }
        if (in.readByte() == 0x00) {
            this.active = null;
        } else {
            this.active = in.readInt();
        }
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the constructor's reads field for field. Swapping two Integers
     * would give each the other's value without any error.
     */
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte(((byte) 0x00));
        } else {
            dest.writeByte(((byte) 0x01));
            dest.writeInt(id);
        }
        if (eventId == null) {
            dest.writeByte(((byte) 0x00));
        } else {
            dest.writeByte(((byte) 0x01));
            dest.writeInt(eventId);
        }
        if (active == null) {
            dest.writeByte(((byte) 0x00));
        } else {
            dest.writeByte(((byte) 0x01));
            dest.writeInt(active);
        }
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
    }
}
