/*
 * Ties a user to a flat in a society and records its approval, status, timestamps and a primary
 * flag, as bound by Gson from JSON. To pass it between Android components, writeToParcel writes
 * eleven values and the Parcel constructor reads them in the same order. The last three are nested
 * Parcelables: the UserProfile, the BuildingDetails and the FlatDetail, each read back with its
 * own class's loader.
 */
package app.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.model.society.BuildingDetails;
import app.user.UserProfile;

public class FlatMembership
    implements Parcelable
{

    public FlatMembership(Parcel in)
    {
        membershipId = in.readInt();
        societyId = in.readString();
        // The flag travels through the Parcel as a byte: writeToParcel writes 1 for true and 0 for
        // false, and any non-zero byte reads back as true.
        approved = in.readByte() != 0;
        createdAt = in.readString();
        updatedAt = in.readString();
        isPrimary = in.readInt();
        displayView = in.readString();
        status = in.readString();
        user = (UserProfile)in.readParcelable(UserProfile.class.getClassLoader());
        society = (BuildingDetails)in.readParcelable(BuildingDetails.class.getClassLoader());
        userFlat = (FlatDetail)in.readParcelable(FlatDetail.class.getClassLoader());
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags)
    {
        out.writeInt(membershipId);
        out.writeString(societyId);
        out.writeByte((byte)(!approved ? 0 : 1));
        out.writeString(createdAt);
        out.writeString(updatedAt);
        out.writeInt(isPrimary);
        out.writeString(displayView);
        out.writeString(status);
        out.writeParcelable(user, flags);
        out.writeParcelable(society, flags);
        out.writeParcelable(userFlat, flags);
    }

    public static final Parcelable.Creator<FlatMembership> CREATOR;

    static 
    {
        CREATOR = new Parcelable.Creator<FlatMembership>() {

            public FlatMembership createFromParcel(Parcel in)
            {
                return new FlatMembership(in);
            }

            public FlatMembership[] newArray(int size)
            {
                return new FlatMembership[size];
            }
        };
    }

    @Expose
    @SerializedName("approve")
    public boolean approved;
    @Expose
    @SerializedName("created_at")
    public String createdAt;
    @Expose
    @SerializedName("display_view")
    public String displayView;
    @Expose
    @SerializedName("id")
    public int membershipId;
    /**
     * Held as an int rather than a boolean, so it passes through the Parcel unchanged with
     * writeInt and readInt.
     */
    @Expose
    @SerializedName("is_primary")
    public int isPrimary;
    @Expose
    @SerializedName("society")
    public BuildingDetails society;
    /**
     * Kept as a String, unlike the int membershipId, so it goes through the Parcel with the string
     * calls.
     */
    @Expose
    @SerializedName("id_society")
    public String societyId;
    @Expose
    @SerializedName("status")
    public String status;
    @Expose
    @SerializedName("updated_at")
    public String updatedAt;
    @Expose
    @SerializedName("user")
    public UserProfile user;
    @Expose
    @SerializedName("user_flat")
    public FlatDetail userFlat;
}
