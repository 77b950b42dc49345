/*
 * Holds an id, name and description mapped from JSON keys by Gson and passes them between Android
 * components as a Parcel. The constructor reads the fields in the exact order writeToParcel writes
 * them.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DescribedItem implements Parcelable{

    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("description")
    public String description;

    /**
     * Reads the int and then two strings. Changing this order without changing writeToParcel
     * shifts every later field.
     */
    public DescribedItem(Parcel in) {
        id = in.readInt();
        name = in.readString();
        description = in.readString();
    }

    public static final Creator<DescribedItem> CREATOR = new Creator<DescribedItem>() {
        @Override
        public DescribedItem createFromParcel(Parcel in) {
            return new DescribedItem(in);
        }

        @Override
        public DescribedItem[] newArray(int size) {
            return new DescribedItem[size];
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
        dest.writeString(description);
    }
}
