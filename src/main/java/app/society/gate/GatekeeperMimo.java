/*
 * Describes one gatekeeper entry attached to a guest visit: its type, item number, details,
 * approval flag, timestamps and supporting documents, as parsed from JSON by key. It travels
 * inside a GuestVisit's parcel, where GuestVisit writes its list of these with writeTypedList and
 * rebuilds it through this CREATOR. The document list is handled in turn by VisitorDocument's
 * CREATOR.
 */
package app.society.gate;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GatekeeperMimo implements Parcelable {

    public static final Parcelable.Creator<GatekeeperMimo> CREATOR = new Parcelable.Creator<GatekeeperMimo>() {

        public GatekeeperMimo createFromParcel(Parcel in) {
            return new GatekeeperMimo(in);
        }

        public GatekeeperMimo[] newArray(int size) {
            return (new GatekeeperMimo[size]);
        }

    };
    /**
     * The three Object-typed fields keep whatever JSON value arrives. They are not part of the
     * parcel sequence, so they are null on any copy rebuilt from a Parcel.
     */
    @Expose
    @SerializedName("approved_by")
    public Object approvedBy;
    @Expose
    @SerializedName("active")
    public Object active;
    @Expose
    @SerializedName("approve")
    public Object approvalState;
    @Expose
    @SerializedName("documents")
    public ArrayList<VisitorDocument> documents = new ArrayList<VisitorDocument>();
    @Expose
    @SerializedName("updated_at")
    public String updatedAt;
    @Expose
    @SerializedName("created_at")
    public String createdAt;
    @Expose
    @SerializedName("need_approval")
    public int needApproval;
    @Expose
    @SerializedName("details")
    public String details;
    @Expose
    @SerializedName("item_number")
    public int itemNumber;
    @Expose
    @SerializedName("mimo_type")
    public String mimoType;
    @Expose
    @SerializedName("gatekeeper_id")
    public int gatekeeperId;
    @Expose
    @SerializedName("id")
    public int mimoId;

    /**
     * Reads the two ids and the type first, then item number, details, approval flag and both
     * timestamps, and the document list last. writeToParcel must write exactly this order.
     */
    public GatekeeperMimo(Parcel in) {
        this.mimoId = in.readInt();
        this.gatekeeperId = in.readInt();
        this.mimoType = in.readString();
        this.itemNumber = in.readInt();
        this.details = in.readString();
        this.needApproval = in.readInt();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.documents = in.createTypedArrayList(VisitorDocument.CREATOR);
    }

    public String getDetails() {
        return details;
    }

    public ArrayList<VisitorDocument> getDocuments() {
        return documents;
    }

    public int getItemNumber() {
        return itemNumber;
    }

    public String getMimoType() {
        return mimoType;
    }

    public int describeContents() {
        return 0;
    }

    public int getNeedApproval() {
        return needApproval;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mimoId);
        dest.writeInt(gatekeeperId);
        dest.writeString(mimoType);
        dest.writeInt(itemNumber);
        dest.writeString(details);
        dest.writeInt(needApproval);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeTypedList(documents);
    }
}
