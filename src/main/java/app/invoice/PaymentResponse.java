/*
 * Holds one payment gateway result, filled by Gson from JSON, and makes it Parcelable so it can be
 * passed between Android components. Gson fills each annotated field by its JSON key. The Parcel
 * path carries only the 21 String fields: writeToParcel writes them and the Parcel constructor
 * reads them back in the same fixed order. The Object-typed billing, delivery and merchant fields
 * are therefore set only on instances built by Gson, and an instance rebuilt from a Parcel has
 * them all null. The getters return the stored text unchanged, with no parsing or defaults.
 */
package app.invoice;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentResponse implements Parcelable {


    /**
     * These 21 fields are typed Object, so Gson keeps whatever JSON value arrives (a string,
     * number, map or list) without converting it. None of them is written to or read from a
     * Parcel.
     */
    @SerializedName("delivery_address")
    @Expose
    public Object deliveryAddress;
    @SerializedName("delivery_city")
    @Expose
    public Object deliveryCity;
    @SerializedName("billing_country")
    @Expose
    public Object billingCountry;
    @SerializedName("delivery_country")
    @Expose
    public Object deliveryCountry;
    @SerializedName("billing_name")
    @Expose
    public Object billingName;
    @SerializedName("delivery_zip")
    @Expose
    public Object deliveryZip;
    @SerializedName("billing_zip")
    @Expose
    public Object billingZip;
    @SerializedName("merchant_param1")
    @Expose
    public Object merchantParam1;
    @SerializedName("merchant_param3")
    @Expose
    public Object merchantParam3;
    @SerializedName("billing_email")
    @Expose
    public Object billingEmail;
    @SerializedName("delivery_state")
    @Expose
    public Object deliveryState;
    @SerializedName("billing_notes")
    @Expose
    public Object billingNotes;
    @SerializedName("delivery_tel")
    @Expose
    public Object deliveryTel;
    @SerializedName("merchant_param4")
    @Expose
    public Object merchantParam4;
    @SerializedName("billing_state")
    @Expose
    public Object billingState;
    @SerializedName("merchant_param2")
    @Expose
    public Object merchantParam2;
    @SerializedName("billing_address")
    @Expose
    public Object billingAddress;
    @SerializedName("merchant_param5")
    @Expose
    public Object merchantParam5;
    @SerializedName("delivery_name")
    @Expose
    public Object deliveryName;
    @SerializedName("billing_city")
    @Expose
    public Object billingCity;
    @SerializedName("billing_tel")
    @Expose
    public Object billingTel;
    /**
     * From here down every field is a String and has a matching slot in the Parcel layout. Amounts
     * such as amount and merAmount stay as the received text, so a caller doing arithmetic must
     * parse them and handle null itself.
     */
    @SerializedName("retry")
    @Expose
    public String retry;
    @SerializedName("payment_mode")
    @Expose
    public String paymentMode;
    @SerializedName("amount")
    @Expose
    public String amount;
    @SerializedName("failure_message")
    @Expose
    public String failureMessage;
    @SerializedName("card_name")
    @Expose
    public String cardName;
    @SerializedName("status_code")
    @Expose
    public String statusCode;
    @SerializedName("currency")
    @Expose
    public String currency;
    @SerializedName("trans_date")
    @Expose
    public String transDate;
    @SerializedName("bin_country")
    @Expose
    public String binCountry;
    @SerializedName("offer_type")
    @Expose
    public String offerType;
    @SerializedName("order_id")
    @Expose
    public String orderId;
    @SerializedName("mer_amount")
    @Expose
    public String merAmount;
    @SerializedName("response_code")
    @Expose
    public String responseCode;
    @SerializedName("discount_value")
    @Expose
    public String discountValue;
    @SerializedName("bank_ref_no")
    @Expose
    public String bankRefNo;
    @SerializedName("offer_code")
    @Expose
    public String offerCode;
    @SerializedName("order_status")
    @Expose
    public String orderStatus;
    @SerializedName("eci_value")
    @Expose
    public String eciValue;
    @SerializedName("tracking_id")
    @Expose
    public String trackingId;
    @SerializedName("status_message")
    @Expose
    public String statusMessage;
    @SerializedName("vault")
    @Expose
    public String vault;

    /**
     * Reads the Parcel in exactly the order writeToParcel wrote it. Parcel values carry no names,
     * so inserting, removing or reordering a read without the same change in writeToParcel shifts
     * every later field. For example, dropping the retry read would put the payment mode into
     * retry and the amount into paymentMode. A null string survives the round trip as null.
     */
    public PaymentResponse(Parcel p) {
        this.retry = p.readString();
        this.paymentMode = p.readString();
        this.amount = p.readString();
        this.failureMessage = p.readString();
        this.cardName = p.readString();
        this.statusCode = p.readString();
        this.currency = p.readString();
        this.transDate = p.readString();
        this.binCountry = p.readString();
        this.offerType = p.readString();
        this.orderId = p.readString();
        this.merAmount = p.readString();
        this.responseCode = p.readString();
        this.discountValue = p.readString();
        this.bankRefNo = p.readString();
        this.offerCode = p.readString();
        this.orderStatus = p.readString();
        this.eciValue = p.readString();
        this.trackingId = p.readString();
        this.statusMessage = p.readString();
        this.vault = p.readString();
    }

    public String getAmount() {
        return amount;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCurrency() {
        return currency;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public String getTransDate() {
        return transDate;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by the exact name CREATOR to rebuild instances;
     * newArray only allocates an array whose slots are all null.
     */
    public static final Creator<PaymentResponse> CREATOR = new Creator<PaymentResponse>() {
        public PaymentResponse createFromParcel(Parcel in) {
            return new PaymentResponse(in);
        }

        public PaymentResponse[] newArray(int size) {
            return new PaymentResponse[size];
        }
    };

    /**
     * The flags argument is ignored; the 21 strings go out with one writeString each, in the same
     * order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(retry);
        parcel.writeString(paymentMode);
        parcel.writeString(amount);
        parcel.writeString(failureMessage);
        parcel.writeString(cardName);
        parcel.writeString(statusCode);
        parcel.writeString(currency);
        parcel.writeString(transDate);
        parcel.writeString(binCountry);
        parcel.writeString(offerType);
        parcel.writeString(orderId);
        parcel.writeString(merAmount);
        parcel.writeString(responseCode);
        parcel.writeString(discountValue);
        parcel.writeString(bankRefNo);
        parcel.writeString(offerCode);
        parcel.writeString(orderStatus);
        parcel.writeString(eciValue);
        parcel.writeString(trackingId);
        parcel.writeString(statusMessage);
        parcel.writeString(vault);
    }
}
