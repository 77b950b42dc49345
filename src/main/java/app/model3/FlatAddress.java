/*
 * Holds a flat's id, number and block name, filled by Gson from JSON and carried between Android
 * components in a Parcel. writeToParcel writes three values, and the Parcel constructor reads them
 * back in the same order; CREATOR is how Android reaches that constructor.
 */
package app.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlatAddress
    implements Parcelable
{

    public FlatAddress(Parcel in)
    {
        // A Parcel holds no field names and is read by position, so these reads must follow
        // writeToParcel exactly: int id, flat string, block string.
        flatId = in.readInt();
        flatNumber = in.readString();
        blockName = in.readString();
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
    }

    public static final Parcelable.Creator<FlatAddress> CREATOR;

    static 
    {
        CREATOR = new Parcelable.Creator<FlatAddress>() {

            public FlatAddress createFromParcel(Parcel in)
            {
                return new FlatAddress(in);
            }

            public FlatAddress[] newArray(int size)
            {
                return new FlatAddress[size];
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
}
