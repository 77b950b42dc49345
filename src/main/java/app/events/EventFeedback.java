/*
 * Feedback record filled by Gson from JSON keys and passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor handle these fields in the same order: id,
 * comment, rating, createdAt, logBy, status, staff, rImage, rFlat. currentStatus and priority are
 * not part of that sequence. The two Integer fields carry a one-byte presence marker so that null
 * survives the round trip.
 */
package app.events;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventFeedback implements Parcelable
{

    @Expose
    @SerializedName("id")
    public Integer id;
    /**
     * Typed Object, so Gson keeps whatever JSON value arrives here, whether a primitive, a map, a
     * list or null.
     */
    @Expose
    @SerializedName("current_status")
    public Object currentStatus;
    @Expose
    @SerializedName("comment")
    public String comment;
    @Expose
    @SerializedName("status")
    public String status;
    @Expose
    @SerializedName("priority")
    public Object priority;
    @Expose
    @SerializedName("rating")
    public Integer rating;
    @Expose
    @SerializedName("created_at")
    public String createdAt;
    @Expose
    @SerializedName("log_by")
    public String logBy;
    @Expose
    @SerializedName("staff")
    public String staff;
    @Expose
    @SerializedName("r_image")
    public String rImage;
    @Expose
    @SerializedName("r_flat")
    public String rFlat;
    /**
     * Android rebuilds instances through this static CREATOR. newArray lets a Parcel produce typed
     * arrays of this class.
     */
    public final static Parcelable.Creator<EventFeedback> CREATOR = new Creator<EventFeedback>() {


        @SuppressWarnings({
                "unchecked"
        })
        public EventFeedback createFromParcel(Parcel in) {
            return new EventFeedback(in);
        }

        public EventFeedback[] newArray(int size) {
            return (new EventFeedback[size]);
        }

    }
            ;

    public EventFeedback(Parcel in) {
        // A marker of 0x00 means null was written and no int follows; any other marker means the
        // next int is the id. For example, id 42 is stored as 0x01 followed by 42.
        if (in.readByte() == 0x00) {
            this.id = null;
        } else {
            this.id = in.readInt();
        }
        this.comment = in.readString();
        if (in.readByte() == 0x00) {
            this.rating = null;
        } else {
            this.rating = in.readInt();
        }
        this.createdAt = in.readString();
        this.logBy = in.readString();
        // status sits between logBy and staff both here and in writeToParcel. Moving it in only
        // one place would shift every later string by one.
        this.status=in.readString();
        this.staff = in.readString();
        this.rImage = in.readString();
        this.rFlat = in.readString();
    }

    /**
     *
     * @return
     *     The comment
     */
    public String getComment() {
        return comment;
    }

    /**
     *
     * @return
     *     The rating
     */
    public Integer getRating() {
        return rating;
    }

    /**
     *
     * @return
     *     The createdAt
     */
    public String getCreatedAt() {
        return createdAt;
    }

    /**
     *
     * @return
     *     The rImage
     */
    public String getRImage() {
        return rImage;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Each write must mirror a read in the constructor. A Parcel holds no field names, only this
     * positional sequence.
     */
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte(((byte) 0x00));
        } else {
            dest.writeByte(((byte) 0x01));
            dest.writeInt(id);
        }
        dest.writeString(comment);
        if (rating == null) {
            dest.writeByte(((byte) 0x00));
        } else {
            dest.writeByte(((byte) 0x01));
            dest.writeInt(rating);
        }
        dest.writeString(createdAt);
        dest.writeString(logBy);
        dest.writeString(this.status);
        dest.writeString(staff);
        dest.writeString(rImage);
        dest.writeString(rFlat);
    }
}
