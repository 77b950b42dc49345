/*
 * A not-going RSVP entry that Gson fills from JSON and that travels in Bundles as a Parcelable.
 * RsvpPagerAdapter places a list of these in its not-going page's arguments, and
 * NotGoingUsersAdapter shows each entry's image, name and flat through the getters. In the Parcel,
 * id, rsvp and userSocietyId each come as a marker byte with an optional int, followed by rFlat,
 * rName and rImg as plain strings.
 */
package app.events;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotGoingRsvp implements Parcelable
{

    @Expose
    @SerializedName("id")
    public Integer id;
    @Expose
    @SerializedName("rsvp")
    public Integer rsvp;
    @Expose
    @SerializedName("user_society_id")
    public Integer userSocietyId;
    @Expose
    @SerializedName("r_flat")
    public String rFlat;
    @Expose
    @SerializedName("r_name")
    public String rName;
    @Expose
    @SerializedName("r_img")
    public String rImg;
    /**
     * Used by the framework whenever a Parcel holding NotGoingRsvp is unpacked, including the list
     * inside the pager's Bundle.
     */
    public final static Parcelable.Creator<NotGoingRsvp> CREATOR = new Creator<NotGoingRsvp>() {


        @SuppressWarnings({
                "unchecked"
        })
        public NotGoingRsvp createFromParcel(Parcel in) {
            return new NotGoingRsvp(in);
        }

        public NotGoingRsvp[] newArray(int size) {
            return (new NotGoingRsvp[size]);
        }

    }
            ;

    public NotGoingRsvp(Parcel in) {
        // A marker byte of 0x00 means no int follows and the field stays null. For example, id 3
        // is read as 0x01 then 3.
        if (in.readByte() == 0x00) {
            this.id = null;
        } else {
            this.id = in.readInt();
        }
        if (in.readByte() == 0x00) {
            this.rsvp = null;
        } else {
            this.rsvp = in.readInt();
        }
        if (in.readByte() == 0x00) {
            this.userSocietyId = null;
        } else {
            this.userSocietyId = in.readInt();
        }
        // The strings follow the three Integers in the same order writeToParcel used, with null
        // carried by Parcel itself.
        this.rFlat = in.readString();
        this.rName = in.readString();
        this.rImg = in.readString();
    }

    /**
     *
     * @return
     *     The rsvp
     */
    public Integer getRsvp() {
        return rsvp;
    }

    /**
     *
     * @return
     *     The rFlat
     */
    public String getRFlat() {
        return rFlat;
    }

    /**
     *
     * @return
     *     The rName
     */
    public String getRName() {
        return rName;
    }

    /**
     *
     * @return
     *     The rImg
     */
    public String getRImg() {
        return rImg;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Each write must mirror a read in the constructor. Adding a field means adding it at the same
     * position in both methods.
     */
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte(((byte) 0x00));
        } else {
            dest.writeByte(((byte) 0x01));
            dest.writeInt(id);
        }
        if (rsvp == null) {
            dest.writeByte(((byte) 0x00));
        } else {
            dest.writeByte(((byte) 0x01));
            dest.writeInt(rsvp);
        }
        if (userSocietyId == null) {
            dest.writeByte(((byte) 0x00));
        } else {
            dest.writeByte(((byte) 0x01));
            dest.writeInt(userSocietyId);
        }
        dest.writeString(rFlat);
        dest.writeString(rName);
        dest.writeString(rImg);
    }
}
