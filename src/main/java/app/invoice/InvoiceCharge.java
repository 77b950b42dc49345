/*
 * Holds one charge line: an id, a name and thirteen float figures. These are value, quantity,
 * unit, rate, abatement, discount, tax, and three rate-and-amount pairs for cgst, sgst and igst.
 * Gson fills it from JSON, and Invoice parcels a list of these through CREATOR. The constructor
 * and writeToParcel keep the same order of one int, one string and thirteen floats. Each amount is
 * stored as received; nothing here derives an amount from its rate.
 */
package app.invoice;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvoiceCharge implements Parcelable {
    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("value")
    @Expose
    public float value;
    @SerializedName("qty")
    @Expose
    public float qty;
    @SerializedName("unit")
    @Expose
    public float unit;
    @SerializedName("rate")
    @Expose
    public float rate;
    @SerializedName("abatement")
    @Expose
    public float abatement;
    @SerializedName("discount")
    @Expose
    public float discount;
    @SerializedName("tax")
    @Expose
    public float tax;
    @SerializedName("cgst_rate")
    @Expose
    public float cgstRate;
    @SerializedName("cgst_amount")
    @Expose
    public float cgstAmount;
    @SerializedName("sgst_rate")
    @Expose
    public float sgstRate;
    @SerializedName("sgst_amount")
    @Expose
    public float sgstAmount;
    @SerializedName("igst_rate")
    @Expose
    public float igstRate;
    @SerializedName("igst_amount")
    @Expose
    public float igstAmount;

    /**
     * Reads the int, the string and then the thirteen floats in write order. Because all the
     * floats share one type, a swapped pair would go unnoticed yet put each value into the wrong
     * field.
     */
    public InvoiceCharge(Parcel in) {
        id = in.readInt();
        name = in.readString();
        value = in.readFloat();
        qty = in.readFloat();
        unit = in.readFloat();
        rate = in.readFloat();
        abatement = in.readFloat();
        discount = in.readFloat();
        tax = in.readFloat();
        cgstRate = in.readFloat();
        cgstAmount = in.readFloat();
        sgstRate = in.readFloat();
        sgstAmount = in.readFloat();
        igstRate = in.readFloat();
        igstAmount = in.readFloat();
    }

    /**
     * Only five values have getters; rate, quantity, discount and the other figures are read
     * through the public fields.
     */
    public float getCgstAmount() {
        return cgstAmount;
    }

    public float getIgstAmount() {
        return igstAmount;
    }

    public String getName() {
        return name;
    }

    public float getSgstAmount() {
        return sgstAmount;
    }

    public float getTax() {
        return tax;
    }

    /**
     * The order here must match the constructor field for field, for example cgstRate before
     * cgstAmount.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeFloat(value);
        dest.writeFloat(qty);
        dest.writeFloat(unit);
        dest.writeFloat(rate);
        dest.writeFloat(abatement);
        dest.writeFloat(discount);
        dest.writeFloat(tax);
        dest.writeFloat(cgstRate);
        dest.writeFloat(cgstAmount);
        dest.writeFloat(sgstRate);
        dest.writeFloat(sgstAmount);
        dest.writeFloat(igstRate);
        dest.writeFloat(igstAmount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Invoice through createTypedArrayList to rebuild the adminInvoiceCharges list.
     */
    public static final Creator<InvoiceCharge> CREATOR = new Creator<InvoiceCharge>() {
        @Override
        public InvoiceCharge createFromParcel(Parcel in) {
            return new InvoiceCharge(in);
        }

        @Override
        public InvoiceCharge[] newArray(int size) {
            return new InvoiceCharge[size];
        }
    };
}
