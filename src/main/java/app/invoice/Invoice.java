/*
 * Holds one invoice: identifiers, text dates and statuses, float amounts, PDF strings, and nested
 * charge lines, breakup documents, an address block and a type. Gson fills it from JSON by the key
 * on each field. The Parcel constructor and writeToParcel mirror each other field by field, so the
 * whole tree can cross Android component boundaries, including the nested InvoiceCharge,
 * InvoiceDocument, AdminInvoiceAddress and InvoiceType objects. Parcel records no field names, so
 * any change to the layout means editing both methods at the same position.
 */
package app.invoice;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Invoice implements Parcelable {
    /**
     * Maps the JSON key id; getInvoiceId returns it.
     */
    @SerializedName("id")
    @Expose
    public int invoiceId;
    @SerializedName("invoice_number")
    @Expose
    public String invoiceNumber;
    @SerializedName("due_date")
    @Expose
    public String dueDate;
    @SerializedName("society_block_id")
    @Expose
    public int societyBlockId;
    @SerializedName("society_flat_id")
    @Expose
    public int societyFlatId;
    @SerializedName("bill_title")
    @Expose
    public String billTitle;
    @SerializedName("note")
    @Expose
    public String note;
    /**
     * Primitive boolean, so a key missing from the JSON leaves it false; in the parcel it takes a
     * single byte.
     */
    @SerializedName("part_payment")
    @Expose
    public boolean partPayment;
    @SerializedName("is_latest")
    @Expose
    public boolean isLatest;
    @SerializedName("disclaimer")
    @Expose
    public String disclaimer;
    @SerializedName("society_id")
    @Expose
    public int societyId;
    @SerializedName("privious_due_amount")
    @Expose
    public float previousDueAmount;
    @SerializedName("privious_due_interest")
    @Expose
    public float previousDueInterest;
    @SerializedName("payment_status")
    @Expose
    public String paymentStatus;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("billing_period")
    @Expose
    public String billingPeriod;
    @SerializedName("date_of_supply")
    @Expose
    public String dateOfSupply;
    @SerializedName("user_name")
    @Expose
    public String userName;
    @SerializedName("user_flat_number")
    @Expose
    public String userFlatNumber;
    @SerializedName("user_address")
    @Expose
    public String userAddress;
    @SerializedName("user_state")
    @Expose
    public String userState;
    @SerializedName("state_code")
    @Expose
    public String stateCode;
    @SerializedName("invoice_pdf")
    @Expose
    public String invoicePdf;
    @SerializedName("reciept_pdf")
    @Expose
    public String receiptPdf;
    /**
     * Amounts are floats, and writeFloat with readFloat keeps their exact bits, so a parcelled
     * invoice shows the same figures as the one parsed from JSON.
     */
    @SerializedName("net_invoice_amount")
    @Expose
    public float netInvoiceAmount;
    @SerializedName("amount_paid")
    @Expose
    public float amountPaid;
    @SerializedName("amount_due")
    @Expose
    public float amountDue;
    @SerializedName("invoice_total")
    @Expose
    public float invoiceTotal;
    /**
     * The list stays null when the JSON lacks the key, and a null list is parcelled as null, so
     * callers of getBreakupDocuments or getAdminInvoiceCharges must handle null.
     */
    @SerializedName("breakup_documents")
    @Expose
    public ArrayList<InvoiceDocument> breakupDocuments = null;
    @SerializedName("admin_invoice_charges")
    @Expose
    public ArrayList<InvoiceCharge> adminInvoiceCharges = null;
    /**
     * The nested address is parcelled with writeParcelable, which stores the class name ahead of
     * the data, so a null address also survives the round trip.
     */
    @SerializedName("admin_invoice_address")
    @Expose
    public AdminInvoiceAddress adminInvoiceAddress;
    @SerializedName("admin_invoice_type")
    @Expose
    public InvoiceType adminInvoiceType;

    /**
     * Mirrors writeToParcel exactly. Each string, int, float and byte must be read with the
     * matching method at the matching position, or every later value is misread.
     */
    public Invoice(Parcel in) {
        invoiceId = in.readInt();
        invoiceNumber = in.readString();
        dueDate = in.readString();
        societyBlockId = in.readInt();
        societyFlatId = in.readInt();
        billTitle = in.readString();
        note = in.readString();
        // Any nonzero byte reads as true; the writer only ever stores 1 or 0.
        partPayment = in.readByte() != 0;
        isLatest = in.readByte() != 0;
        disclaimer = in.readString();
        societyId = in.readInt();
        previousDueAmount = in.readFloat();
        previousDueInterest = in.readFloat();
        paymentStatus = in.readString();
        createdAt = in.readString();
        billingPeriod = in.readString();
        dateOfSupply = in.readString();
        userName = in.readString();
        userFlatNumber = in.readString();
        userAddress = in.readString();
        userState = in.readString();
        stateCode = in.readString();
        invoicePdf = in.readString();
        receiptPdf = in.readString();
        netInvoiceAmount = in.readFloat();
        amountPaid = in.readFloat();
        amountDue = in.readFloat();
        invoiceTotal = in.readFloat();
        breakupDocuments = in.createTypedArrayList(InvoiceDocument.CREATOR);
        adminInvoiceCharges = in.createTypedArrayList(InvoiceCharge.CREATOR);
        // Passing the class's own loader lets the framework resolve the stored class name and its
        // CREATOR. It returns null where null was written.
        adminInvoiceAddress = in.readParcelable(AdminInvoiceAddress.class.getClassLoader());
        adminInvoiceType = in.readParcelable(InvoiceType.class.getClassLoader());
    }

    public AdminInvoiceAddress getAdminInvoiceAddress() {
        return adminInvoiceAddress;
    }

    public ArrayList<InvoiceCharge> getAdminInvoiceCharges() {
        return adminInvoiceCharges;
    }

    public float getAmountDue() {
        return amountDue;
    }

    public float getAmountPaid() {
        return amountPaid;
    }

    public String getBillingPeriod() {
        return billingPeriod;
    }

    public ArrayList<InvoiceDocument> getBreakupDocuments() {
        return breakupDocuments;
    }

    public String getDateOfSupply() {
        return dateOfSupply;
    }

    public String getDueDate() {
        return dueDate;
    }

    public int getInvoiceId() {
        return invoiceId;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getInvoicePdf() {
        return invoicePdf;
    }

    public float getInvoiceTotal() {
        return invoiceTotal;
    }

    public float getNetInvoiceAmount() {
        return netInvoiceAmount;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public float getPreviousDueAmount() {
        return previousDueAmount;
    }

    public float getPreviousDueInterest() {
        return previousDueInterest;
    }

    public String getReceiptPdf() {
        return receiptPdf;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public String getUserFlatNumber() {
        return userFlatNumber;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isLatest() {
        return isLatest;
    }

    public boolean isPartPayment() {
        return partPayment;
    }

    /**
     * flags is passed down to the nested address and type writes so they see the same write
     * context.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(invoiceId);
        dest.writeString(invoiceNumber);
        dest.writeString(dueDate);
        dest.writeInt(societyBlockId);
        dest.writeInt(societyFlatId);
        dest.writeString(billTitle);
        dest.writeString(note);
        // Each boolean becomes one byte, 1 for true and 0 for false, which the constructor turns
        // back with a nonzero test.
        dest.writeByte((byte) (partPayment ? 1 : 0));
        dest.writeByte((byte) (isLatest ? 1 : 0));
        dest.writeString(disclaimer);
        dest.writeInt(societyId);
        dest.writeFloat(previousDueAmount);
        dest.writeFloat(previousDueInterest);
        dest.writeString(paymentStatus);
        dest.writeString(createdAt);
        dest.writeString(billingPeriod);
        dest.writeString(dateOfSupply);
        dest.writeString(userName);
        dest.writeString(userFlatNumber);
        dest.writeString(userAddress);
        dest.writeString(userState);
        dest.writeString(stateCode);
        dest.writeString(invoicePdf);
        dest.writeString(receiptPdf);
        dest.writeFloat(netInvoiceAmount);
        dest.writeFloat(amountPaid);
        dest.writeFloat(amountDue);
        dest.writeFloat(invoiceTotal);
        dest.writeTypedList(breakupDocuments);
        dest.writeTypedList(adminInvoiceCharges);
        dest.writeParcelable(adminInvoiceAddress, flags);
        dest.writeParcelable(adminInvoiceType, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework uses this CREATOR to rebuild an Invoice, for example when an Invoice arrives
     * in an Intent extra.
     */
    public static final Creator<Invoice> CREATOR = new Creator<Invoice>() {
        @Override
        public Invoice createFromParcel(Parcel in) {
            return new Invoice(in);
        }

        @Override
        public Invoice[] newArray(int size) {
            return new Invoice[size];
        }
    };
}
