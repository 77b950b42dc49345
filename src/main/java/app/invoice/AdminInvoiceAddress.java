/*
 * Holds an id plus fourteen text values of address, registration, tax, contact and bank data,
 * filled by Gson from the JSON keys named on each field. The Parcel constructor and writeToParcel
 * share one layout: an int id followed by the fourteen strings in a fixed order. A field added to
 * one method must be added at the same position in the other. Invoice embeds this object and
 * parcels it through readParcelable and writeParcelable.
 */
package app.invoice;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdminInvoiceAddress implements Parcelable {
    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("building_name")
    @Expose
    public String buildingName;
    @SerializedName("address")
    @Expose
    public String address;
    @SerializedName("registration_number")
    @Expose
    public String registrationNumber;
    @SerializedName("gst_number")
    @Expose
    public String gstNumber;
    @SerializedName("phone")
    @Expose
    public String phone;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("fax")
    @Expose
    public String fax;
    @SerializedName("pan_number")
    @Expose
    public String panNumber;
    @SerializedName("account_name")
    @Expose
    public String accountName;
    @SerializedName("account_number")
    @Expose
    public String accountNumber;
    @SerializedName("bank_branch_name")
    @Expose
    public String bankBranchName;
    @SerializedName("ifsc_code")
    @Expose
    public String ifscCode;
    @SerializedName("state_code")
    @Expose
    public String stateCode;

    /**
     * readString gives back null where writeString stored null, so values absent from the JSON
     * stay null after a round trip.
     */
    public AdminInvoiceAddress(Parcel in) {
        id = in.readInt();
        title = in.readString();
        buildingName = in.readString();
        address = in.readString();
        registrationNumber = in.readString();
        gstNumber = in.readString();
        phone = in.readString();
        email = in.readString();
        fax = in.readString();
        panNumber = in.readString();
        accountName = in.readString();
        accountNumber = in.readString();
        bankBranchName = in.readString();
        ifscCode = in.readString();
        stateCode = in.readString();
    }

    /**
     * Only address and buildingName have getters; every other value is read through its public
     * field.
     */
    public String getAddress() {
        return address;
    }

    public String getBuildingName() {
        return buildingName;
    }

    /**
     * Must write the int id first and then the strings in the same order the constructor reads
     * them, or each later string lands in the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(buildingName);
        dest.writeString(address);
        dest.writeString(registrationNumber);
        dest.writeString(gstNumber);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(fax);
        dest.writeString(panNumber);
        dest.writeString(accountName);
        dest.writeString(accountNumber);
        dest.writeString(bankBranchName);
        dest.writeString(ifscCode);
        dest.writeString(stateCode);
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Found through reflection when Invoice calls readParcelable with this class's loader.
     */
    public static final Creator<AdminInvoiceAddress> CREATOR = new Creator<AdminInvoiceAddress>() {
        @Override
        public AdminInvoiceAddress createFromParcel(Parcel in) {
            return new AdminInvoiceAddress(in);
        }

        @Override
        public AdminInvoiceAddress[] newArray(int size) {
            return new AdminInvoiceAddress[size];
        }
    };
}
