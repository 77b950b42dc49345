/*
 * Holds one log entry of a complaint, with its own attached documents. It is mapped from JSON by
 * Gson and parceled inside Complaint's complaintLogs list, with writeToParcel and the private
 * Parcel constructor sharing one field order.
 */
package complaint.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ComplaintLog implements Parcelable {


    /**
     * The constructor is private, so this CREATOR is the way code outside the class rebuilds a
     * ComplaintLog from a Parcel, as Complaint does through createTypedArrayList.
     */
    public static final Parcelable.Creator<ComplaintLog> CREATOR = new Parcelable.Creator<ComplaintLog>() {
        @Override
        public ComplaintLog createFromParcel(Parcel in) {
            return new ComplaintLog(in);
        }

        @Override
        public ComplaintLog[] newArray(int size) {
            return new ComplaintLog[size];
        }
    };
    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("complaint_id")
    @Expose
    public int complaintId;
    @SerializedName("changed_by")
    @Expose
    public int changedBy;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;
    @SerializedName("log_by")
    @Expose
    public String logBy;
    /**
     * logStatus, priority and complaintStatusId are typed Object so they accept any JSON value.
     * None of them is parceled, so all three are null on a copy rebuilt from a Parcel.
     */
    @SerializedName("log_status")
    @Expose
    public Object logStatus;
    @SerializedName("priority")
    @Expose
    public Object priority;
    @SerializedName("log_comment")
    @Expose
    public String logComment;
    @SerializedName("complaint_status_id")
    @Expose
    public Object complaintStatusId;
    @SerializedName("documents")
    @Expose
    public ArrayList<ComplaintDocument> documents = new ArrayList<>();

    /**
     * Reads the eight parceled values in writeToParcel's order, ending with documents. That list
     * is rebuilt with ComplaintDocument.CREATOR and comes back null if null was written.
     */
    private ComplaintLog(Parcel in) {
        id = in.readInt();
        complaintId = in.readInt();
        changedBy = in.readInt();
        createdAt = in.readString();
        updatedAt = in.readString();
        logBy = in.readString();
        logComment = in.readString();
        documents = in.createTypedArrayList(ComplaintDocument.CREATOR);
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * Returns the stored list itself, not a copy, so the caller's edits change this log entry.
     */
    public ArrayList<ComplaintDocument> getDocuments() {
        return documents;
    }

    public String getLogBy() {
        return logBy;
    }

    public String getLogComment() {
        return logComment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(complaintId);
        dest.writeInt(changedBy);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeString(logBy);
        dest.writeString(logComment);
        dest.writeTypedList(documents);
    }
}
