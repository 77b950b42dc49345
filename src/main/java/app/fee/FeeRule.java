/*
 * Describes one fee rule parsed from JSON, such as its rate, type, validity dates and active and
 * visible flags, and carries it between Android components as a Parcelable; FeeSchedule holds a
 * list of these. writeToParcel writes fourteen values and the Parcel constructor reads them back
 * in the same order. maxLimit is never parceled and stays null after a round trip.
 */
package app.fee;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeeRule implements Parcelable {

    @SerializedName("id")
    @Expose
    public int feeRuleId;

    @SerializedName("module")
    @Expose
    public String moduleName;

    @SerializedName("fee_for")
    @Expose
    public String feeFor;

    @SerializedName("fee_for_id")
    @Expose
    public int feeForId;

    /**
     * Kept as a float, so a fractional JSON rate such as 2.5 keeps its fraction; it travels
     * through writeFloat and readFloat.
     */
    @SerializedName("rate")
    @Expose
    public float rate;

    @SerializedName("fee_type")
    @Expose
    public String feeType;

    @SerializedName("active")
    @Expose
    public boolean active;

    @SerializedName("start_date")
    @Expose
    public String startDate;

    @SerializedName("end_date")
    @Expose
    public String endDate;

    /**
     * The Object type holds whatever JSON value arrives (a Double for a number, a String, or null)
     * without conversion; the parcel code skips this field.
     */
    @SerializedName("maxx")
    @Expose
    public Object maxLimit;

    @SerializedName("updated_by")
    @Expose
    public int updatedBy;

    @SerializedName("created_at")
    @Expose
    public String createdAt;

    @SerializedName("updated_at")
    @Expose
    public String updatedAt;

    @SerializedName("cca_sub_account")
    @Expose
    public String ccaSubAccount;

    @SerializedName("visible")
    @Expose
    public boolean visible;

    /**
     * Fee related data, parcel
     */
    public FeeRule(Parcel in){

        // Order and types must match writeToParcel one for one; both booleans come in as single
        // bytes, where any nonzero value means true.
        this.feeRuleId = in.readInt();
        this.moduleName = in.readString();
        this.feeFor = in.readString();
        this.feeForId = in.readInt();
        this.rate = in.readFloat();
        this.feeType = in.readString();
        this.active = in.readByte() != 0;
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.updatedBy = in.readInt();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.ccaSubAccount = in.readString();
        this.visible = in.readByte() != 0;
    }

    /**
     * Getters from model
     */
    public String getCcaSubAccount() {
        return ccaSubAccount;
    }

    public String getFeeType() {
        return feeType;
    }

    public String getModuleName() {
        return moduleName;
    }

    public float getRate() {
        return rate;
    }

    /**
     * Parcelable methods
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public boolean getActive() {
        return active;
    }

    public boolean getVisible() {
        return visible;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(feeRuleId);
        dest.writeString(moduleName);
        dest.writeString(feeFor);
        dest.writeInt(feeForId);
        dest.writeFloat(rate);
        dest.writeString(feeType);
        // Each boolean is written as a byte, 1 or 0, which matches the != 0 test in the
        // constructor.
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeInt(updatedBy);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeString(ccaSubAccount);
        dest.writeByte((byte) (visible ? 1 : 0));
    }

    public static final Parcelable.Creator<FeeRule> CREATOR = new Parcelable.Creator<FeeRule>() {
        public FeeRule createFromParcel(Parcel in) {
            return new FeeRule(in);
        }

        public FeeRule[] newArray(int size) {
            return new FeeRule[size];
        }
    };
}
