/*
 * Links a user to a society, bundling the membership flags with the nested user, society and flat
 * objects; Gson can fill it from JSON, and the Parcel constructor can rebuild it. Unlike Poll, the
 * nested objects are written with writeParcelable, so AccountProfile, BuildingDetails and
 * Residence have to be Parcelable for both directions to work. The Parcel constructor and
 * writeToParcel must keep the same field order, and CREATOR is the entry point the platform uses
 * to read one back.
 */
package app.model.society;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.model2.Residence;

public class SocietyMember implements Parcelable{

    @Expose
    @SerializedName(value = "id")
    public int memberId;

    /**
     * The society id is a String although the member id is an int, so it goes through writeString
     * and readString rather than the int calls.
     */
    @Expose
    @SerializedName(value = "id_society")
    public String societyId;

    @Expose
    @SerializedName(value = "approve")
    public boolean approved;

    @Expose
    @SerializedName(value = "created_at")
    public String createdAt;

    @Expose
    @SerializedName(value = "updated_at")
    public String updatedAt;

    @Expose
    @SerializedName(value = "is_primary")
    public int isPrimary;

    @Expose
    @SerializedName(value = "display_view")
    public String displayView;

    @Expose
    @SerializedName(value = "status")
    public String status;

    @Expose
    @SerializedName(value = "user")
    public AccountProfile user;

    @Expose
    @SerializedName(value = "society")
    public BuildingDetails society;

    @Expose
    @SerializedName(value = "user_flat")
    public Residence userFlat;

    public SocietyMember(Parcel source) {
        memberId = source.readInt();
        societyId = source.readString();
        // The boolean travels as one byte: writeToParcel stores true as 1 and false as 0, and any
        // nonzero byte reads back as true.
        approved = source.readByte() != 0;
        createdAt = source.readString();
        updatedAt = source.readString();
        isPrimary = source.readInt();
        displayView = source.readString();
        status = source.readString();
        // Each nested object is read with its own class's loader so the parcel can instantiate it;
        // an object written as null by writeParcelable reads back as null.
        user = source.readParcelable(AccountProfile.class.getClassLoader());
        society = source.readParcelable(BuildingDetails.class.getClassLoader());
        userFlat = source.readParcelable(Residence.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(memberId);
        dest.writeString(societyId);
        dest.writeByte((byte) (approved ? 1 : 0));
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeInt(isPrimary);
        dest.writeString(displayView);
        dest.writeString(status);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(society, flags);
        dest.writeParcelable(userFlat, flags);
    }

    public static final Parcelable.Creator<SocietyMember> CREATOR = new Parcelable.Creator<SocietyMember>() {
        public SocietyMember createFromParcel(Parcel source) {
            return new SocietyMember(source);
        }

        public SocietyMember[] newArray(int size) {
            return new SocietyMember[size];
        }
    };
}
