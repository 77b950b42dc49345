/*
 * Models one payment receipt, mapped from JSON by Gson, and makes it Parcelable for passing
 * between Android components. The Parcel constructor and writeToParcel share one fixed sequence of
 * ten values: five ints, one float and four strings. invoiceNumber, adminInvoicePayments and
 * adminInvoiceAddress are not in that sequence, so a receipt rebuilt from a Parcel has them null.
 */
package receipt;

import app.invoice.AdminInvoiceAddress;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Receipt implements Parcelable {

    /**
     * Reads ints with readInt, the amount with readFloat and text with readString, in
     * writeToParcel's order. A reordered read would take a value of the wrong type and misalign
     * every later value.
     */
    public Receipt(Parcel in) {
        this.receiptId = in.readInt();
        this.societyBlockId = in.readInt();
        this.societyFlatId = in.readInt();
        this.receiptNumber = in.readString();
        this.adminInvoiceAddressId = in.readInt();
        this.societyId = in.readInt();
        this.amount = in.readFloat();
        this.receiptDate = in.readString();
        this.paymentDate = in.readString();
        this.receiptPdf = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(receiptId);
        out.writeInt(societyBlockId);
        out.writeInt(societyFlatId);
        out.writeString(receiptNumber);
        out.writeInt(adminInvoiceAddressId);
        out.writeInt(societyId);
        out.writeFloat(amount);
        out.writeString(receiptDate);
        out.writeString(paymentDate);
        out.writeString(receiptPdf);
    }

    public float getAmount() {
        return amount;
    }

    /**
     * Returns Object because invoiceNumber is typed Object; the value is not carried through the
     * Parcel, so it is null after unparceling.
     */
    public Object getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public String getReceiptDate() {
        return receiptDate;
    }

    public static final Creator<Receipt> CREATOR = new Creator<Receipt>() {
        public Receipt createFromParcel(Parcel in) {
            return new Receipt(in);
        }

        public Receipt[] newArray(int size) {
            return new Receipt[size];
        }
    };

    public String getReceiptNumber() {
        return receiptNumber;
    }

    public String getReceiptPdf() {
        return receiptPdf;
    }

    @SerializedName("invoice_number")
    @Expose
    public Object invoiceNumber;
    @SerializedName("society_block_id")
    @Expose
    public int societyBlockId;
    @SerializedName("society_flat_id")
    @Expose
    public int societyFlatId;
    /**
     * The annotation string, not the Java name, decides which JSON key Gson reads. Renaming
     * receiptNumber is harmless, while editing "reciept_number" changes the key that is matched;
     * the same holds for receiptPdf below.
     */
    @SerializedName("reciept_number")
    @Expose
    public String receiptNumber;
    @SerializedName("admin_invoice_address_id")
    @Expose
    public int adminInvoiceAddressId;
    @SerializedName("society_id")
    @Expose
    public int societyId;
    @SerializedName("amount")
    @Expose
    public float amount;
    @SerializedName("receipt_date")
    @Expose
    public String receiptDate;
    @SerializedName("payment_date")
    @Expose
    public String paymentDate;
    @SerializedName("reciept_pdf")
    @Expose
    public String receiptPdf;
    /**
     * Starts as null and stays null when the JSON lacks the key; its elements are kept as Gson's
     * generic untyped values.
     */
    @SerializedName("admin_invoice_payments")
    @Expose
    public ArrayList<Object> adminInvoicePayments = null;
    @SerializedName("admin_invoice_address")
    @Expose
    public AdminInvoiceAddress adminInvoiceAddress;
    @SerializedName("id")
    @Expose
    public int receiptId;

}
