/*
 * Describes a user's link to a society as decoded by Gson, including approval, a primary flag and
 * status, and moves it through a Parcel. The constructor and writeToParcel mirror each other field
 * by field, so both must change together.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SocietyLink implements Parcelable{


    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("id_society")
    public String idSociety;

    @Expose
    @SerializedName("approve")
    public boolean approved;

    @Expose
    @SerializedName("created_at")
    public String createdAt;

    @Expose
    @SerializedName("updated_at")
    public String updatedAt;

    /**
     * Kept as an int rather than a boolean and parceled with writeInt, so whatever number the JSON
     * gives survives the round trip; getIsPrimary returns it unchanged.
     */
    @Expose
    @SerializedName("is_primary")
    public int isPrimary;

    @Expose
    @SerializedName("status")
    public String status;

    public SocietyLink(Parcel in) {
        id = in.readInt();
        idSociety = in.readString();
        // approved is stored as one byte, where 0 means false and any other value means true.
        approved = in.readByte() != 0;
        createdAt = in.readString();
        updatedAt = in.readString();
        isPrimary = in.readInt();
        status = in.readString();
    }

    public static final Creator<SocietyLink> CREATOR = new Creator<SocietyLink>() {
        @Override
        public SocietyLink createFromParcel(Parcel in) {
            return new SocietyLink(in);
        }

        @Override
        public SocietyLink[] newArray(int size) {
            return new SocietyLink[size];
        }
    };

    public int getIsPrimary() {
        return isPrimary;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(idSociety);
        dest.writeByte((byte) (approved ? 1 : 0));
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeInt(isPrimary);
        dest.writeString(status);
    }
}
