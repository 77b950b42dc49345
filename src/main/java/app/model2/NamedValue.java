/*
 * Pairs an id with a name decoded by Gson and carries both through a Parcel. writeToParcel writes
 * the id and then the name, and the Parcel constructor must read them back in that same order.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NamedValue implements Parcelable{

    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("name")
    public String name;


    /**
     * CREATOR calls this when Android rebuilds the object from a Parcel.
     */
    public NamedValue(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public static final Creator<NamedValue> CREATOR = new Creator<NamedValue>() {
        @Override
        public NamedValue createFromParcel(Parcel in) {
            return new NamedValue(in);
        }

        @Override
        public NamedValue[] newArray(int size) {
            return new NamedValue[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }
}
