/*
 * Represents a selectable entry made of a value, a display label, a detail line and an extra
 * string, and passes it between Android components as a Parcelable.
 */
package app.society.document2;

import android.os.Parcel;
import android.os.Parcelable;

public class Option implements Parcelable{
    public String value, label, detail, extra;

    public Option(String value, String label, String detail, String extra) {
        this.value = value;
        this.label  = label;
        this.detail = detail;
        this.extra  = extra;
    }

    /**
     * Shows the label above the detail on two lines. For example, label Tower A and detail North
     * wing print on separate lines, and a null part prints as the word null.
     */
    @Override
    public String toString() {
        return label + "\n" + detail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(value);
        parcel.writeString(label);
        parcel.writeString(detail);
        parcel.writeString(extra);
    }

    public final static Parcelable.Creator<Option> CREATOR
            = new Parcelable.Creator<Option>(){

        @Override
        public Option createFromParcel(Parcel parcel) {
            return new Option(parcel);
        }

        @Override
        public Option[] newArray(int size) {
            return new Option[size];
        }
    };

    /**
     * Reads the four strings in the same order that writeToParcel writes them.
     */
    public Option(Parcel parcel){
        value = parcel.readString();
        label  = parcel.readString();
        detail = parcel.readString();
        extra  = parcel.readString();
    }
}
