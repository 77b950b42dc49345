/*
 * Models an order as returned in JSON, with Gson mapping each snake_case key to a field, and lets
 * it travel between Android components as a Parcelable. Amounts and their display forms are stored
 * as strings, not numbers. Only the fields from id through statusId go into the Parcel.
 * Permissions, addresses, line items, payments and the other list or Object fields are not
 * written, so an Order rebuilt from a Parcel has them null.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Order  implements Parcelable
{

	@SerializedName("id")
	@Expose
	public int id;
	@SerializedName("number")
	@Expose
	public String number;
	@SerializedName("item_total")
	@Expose
	public String itemTotal;
	@SerializedName("total")
	@Expose
	public String total;
	@SerializedName("ship_total")
	@Expose
	public String shipTotal;
	@SerializedName("state")
	@Expose
	public String state;
	@SerializedName("adjustment_total")
	@Expose
	public String adjustmentTotal;
	@SerializedName("user_id")
	@Expose
	public int userId;
	@SerializedName("created_at")
	@Expose
	public String createdAt;
	@SerializedName("updated_at")
	@Expose
	public String updatedAt;
	@SerializedName("payment_total")
	@Expose
	public String paymentTotal;
	@SerializedName("email")
	@Expose
	public String email;
	@SerializedName("channel")
	@Expose
	public String channel;
	@SerializedName("included_tax_total")
	@Expose
	public String includedTaxTotal;
	@SerializedName("additional_tax_total")
	@Expose
	public String additionalTaxTotal;
	@SerializedName("display_included_tax_total")
	@Expose
	public String displayIncludedTaxTotal;
	@SerializedName("display_additional_tax_total")
	@Expose
	public String displayAdditionalTaxTotal;
	@SerializedName("tax_total")
	@Expose
	public String taxTotal;
	@SerializedName("currency")
	@Expose
	public String currency;
	@SerializedName("display_item_total")
	@Expose
	public String displayItemTotal;
	@SerializedName("total_quantity")
	@Expose
	public int totalQuantity;
	@SerializedName("display_total")
	@Expose
	public String displayTotal;
	@SerializedName("display_ship_total")
	@Expose
	public String displayShipTotal;
	@SerializedName("display_tax_total")
	@Expose
	public String displayTaxTotal;
	@SerializedName("token")
	@Expose
	public String token;
	/**
	 * Stays null when the JSON has no checkout_steps key, and the Parcel round trip keeps that
	 * null.
	 */
	@SerializedName("checkout_steps")
	@Expose
	public List<String> checkoutSteps = null;
	@SerializedName("can_cancel")
	@Expose
	public boolean canCancel;
	@SerializedName("status_id")
	@Expose
	public int statusId;
	@SerializedName("line_items")
	@Expose
	public List<Object> lineItems = null;
	@SerializedName("payments")
	@Expose
	public List<Object> payments = null;
	@SerializedName("shipments")
	@Expose
	public List<Object> shipments = null;
	@SerializedName("bill_address")
	@Expose
	public Object billAddress;
	@SerializedName("ship_address")
	@Expose
	public Object shipAddress;
	@SerializedName("payment_state")
	@Expose
	public Object paymentState;
	@SerializedName("shipment_state")
	@Expose
	public Object shipmentState;
	@SerializedName("adjustments")
	@Expose
	public List<Object> adjustments = null;
	@SerializedName("completed_at")
	@Expose
	public Object completedAt;
	/**
	 * Gson parses this nested object into Permissions, but it is not carried through the Parcel.
	 */
	@SerializedName("permissions")
	@Expose
	public Permissions permissions;
	@SerializedName("credit_cards")
	@Expose
	public List<Object> creditCards = null;
	@SerializedName("order_details")
	@Expose
	public List<Object> orderDetails = null;
	@SerializedName("special_instructions")
	@Expose
	public Object specialInstructions;
	
	
	
	/**
	 * Reads fields in the same order writeToParcel writes them. A single mismatch shifts every
	 * later read and corrupts the rest of the object.
	 */
	public Order(Parcel parcel){
		this.id= parcel.readInt();
		this.number= parcel.readString();
		this.itemTotal= parcel.readString();
		this.total= parcel.readString();
		this.shipTotal= parcel.readString();
		this.state= parcel.readString();
		this.adjustmentTotal= parcel.readString();
		this.userId= parcel.readInt();
		this.createdAt= parcel.readString();
		this.updatedAt= parcel.readString();
		this.paymentTotal= parcel.readString();
	this.email= parcel.readString();
	this.channel= parcel.readString();
	this.includedTaxTotal= parcel.readString();
	this.additionalTaxTotal= parcel.readString();
	this.displayIncludedTaxTotal= parcel.readString();
	this.displayAdditionalTaxTotal= parcel.readString();
	this.taxTotal= parcel.readString();
	this.currency= parcel.readString();
	this.displayItemTotal= parcel.readString();
	this.totalQuantity= parcel.readInt();
	this.displayTotal= parcel.readString();
	this.displayShipTotal= parcel.readString();
	this.displayTaxTotal= parcel.readString();
	this.token= parcel.readString();
	// createStringArrayList pairs with writeStringList. A null list is written as length -1 and
	// read back as null; otherwise a new ArrayList of the strings is returned.
	this.checkoutSteps=parcel.createStringArrayList();
	// The flag travels as one byte, matching writeByte below. Any nonzero byte reads as true, so 1
	// gives true and 0 gives false.
	this.canCancel= parcel.readByte()!=0;
	this.statusId= parcel.readInt();
	}
	
	
	
	/**
	 * Returning 0 declares that the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.number);
		dest.writeString(this.itemTotal);
		dest.writeString(this.total);
		dest.writeString(this.shipTotal);
		dest.writeString(this.state);
		dest.writeString(this.adjustmentTotal);
		dest.writeInt(this.userId);
		dest.writeString(this.createdAt);
		dest.writeString(this.updatedAt);
		dest.writeString(this.paymentTotal);
		dest.writeString(this.email);
		dest.writeString(this.channel);
		dest.writeString(this.includedTaxTotal);
		dest.writeString(this.additionalTaxTotal);
		dest.writeString(this.displayIncludedTaxTotal);
		dest.writeString(this.displayAdditionalTaxTotal);
		dest.writeString(this.taxTotal);
		dest.writeString(this.currency);
		dest.writeString(this.displayItemTotal);
		dest.writeInt(this.totalQuantity);
		dest.writeString(this.displayTotal);
		dest.writeString(this.displayShipTotal);
		dest.writeString(this.displayTaxTotal);
		dest.writeString(this.token);
		// Writes the list length and then each string, or -1 alone when checkoutSteps is null.
		dest.writeStringList(checkoutSteps);
		// Encodes canCancel as 1 or 0 for the byte that the constructor reads.
		dest.writeByte((byte) (canCancel? 1:0));
		// statusId is the last value written, so anything appended after it must also be read last
		// in the constructor.
		dest.writeInt(this.statusId);
	}
	
	/**
	 * Android looks up this static CREATOR by name to rebuild an Order, or an array of them, from
	 * a Parcel.
	 */
	public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator() {
        public Order createFromParcel(Parcel in) {
            return new Order(in);			
        }

        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
	
	
}
