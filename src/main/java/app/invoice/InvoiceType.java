/*
 * Wraps a single int id from JSON so Invoice can carry it as a nested Parcelable; the parcel
 * layout is that one int.
 */
package app.invoice;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvoiceType implements Parcelable {
    @SerializedName("id")
    @Expose
    public int id;

    public InvoiceType(Parcel in) {
        id = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Found by Invoice's readParcelable call through this class's loader.
     */
    public static final Creator<InvoiceType> CREATOR = new Creator<InvoiceType>() {
        @Override
        public InvoiceType createFromParcel(Parcel in) {
            return new InvoiceType(in);
        }

        @Override
        public InvoiceType[] newArray(int size) {
            return new InvoiceType[size];
        }
    };
}
