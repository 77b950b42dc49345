/*
 * Describes one resident's flat: its id and names, residence type, ownership, intercom number,
 * landline, a lives-here value and the nested society Flat. Gson binds it from JSON, and it is
 * carried across Android components in a Parcel. writeToParcel and the Parcel constructor must
 * list the same nine values in the same order, because a Parcel is read by position; CREATOR hands
 * that constructor to Android.
 */
package app.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.model2.Flat;

public class FlatDetail
    implements Parcelable
{

    public FlatDetail(Parcel in)
    {
        flatId = in.readInt();
        flatNumber = in.readString();
        blockName = in.readString();
        residenceType = in.readString();
        ownership = in.readString();
        // intercom is the only int after the id; reading it with a string call here would shift
        // every value read after it.
        intercom = in.readInt();
        landline = in.readString();
        livesHere = in.readString();
        // The nested Flat is rebuilt with Flat's own class loader; for a null societyFlat,
        // writeParcelable stores a null marker and readParcelable gives null back.
        societyFlat = (Flat)in.readParcelable(Flat.class.getClassLoader());
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags)
    {
        out.writeInt(flatId);
        out.writeString(flatNumber);
        out.writeString(blockName);
        out.writeString(residenceType);
        out.writeString(ownership);
        out.writeInt(intercom);
        out.writeString(landline);
        out.writeString(livesHere);
        out.writeParcelable(societyFlat, flags);
    }

    public static final Parcelable.Creator<FlatDetail> CREATOR;

    static 
    {
        CREATOR = new Parcelable.Creator<FlatDetail>() {

            public FlatDetail createFromParcel(Parcel in)
            {
                return new FlatDetail(in);
            }

            public FlatDetail[] newArray(int size)
            {
                return new FlatDetail[size];
            }
        };
    }

    @Expose
    @SerializedName("block")
    public String blockName;
    @Expose
    @SerializedName("id")
    public int flatId;
    @Expose
    @SerializedName("flat")
    public String flatNumber;
    @Expose
    @SerializedName("intercom")
    public int intercom;
    @Expose
    @SerializedName("landline")
    public String landline;
    @Expose
    @SerializedName("lives_here")
    public String livesHere;
    @Expose
    @SerializedName("ownership")
    public String ownership;
    @Expose
    @SerializedName("residence_type")
    public String residenceType;
    @Expose
    @SerializedName("society_flat")
    public Flat societyFlat;
}
