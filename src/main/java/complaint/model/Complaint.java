/*
 * Holds one complaint record decoded from JSON by Gson, where each @SerializedName gives the JSON
 * key a field is filled from, and makes it Parcelable so it can be passed between Android
 * components. writeToParcel flattens the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. The nested document, log and
 * feedback lists are handed to their own element CREATORs. The getters return the fields as
 * stored, including the live lists.
 */
package complaint.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Complaint implements Parcelable {


    /**
     * Android calls createFromParcel to rebuild a Complaint from data written by writeToParcel,
     * and calls newArray when it needs a typed array; Parcelable requires this field to be public,
     * static and named CREATOR.
     */
    public static final Creator<Complaint> CREATOR = new Creator<Complaint>() {
        @Override
        public Complaint createFromParcel(Parcel in) {
            return new Complaint(in);
        }

        @Override
        public Complaint[] newArray(int size) {
            return new Complaint[size];
        }
    };
    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("ticket_number")
    @Expose
    public String ticketNumber;
    @SerializedName("id_society")
    @Expose
    public int societyId;
    @SerializedName("id_user")
    @Expose
    public int userId;
    @SerializedName("heading")
    @Expose
    public String heading;
    @SerializedName("text")
    @Expose
    public String text;
    @SerializedName("action")
    @Expose
    public boolean action;
    @SerializedName("flat_number")
    @Expose
    public String flatNumber;
    @SerializedName("is_urgent")
    @Expose
    public boolean urgent;
    @SerializedName("complaint_type")
    @Expose
    public String complaintType;
    @SerializedName("issue_type")
    @Expose
    public String issueType;
    @SerializedName("issue_status")
    @Expose
    public String issueStatus;
    @SerializedName("reopen_status")
    @Expose
    public boolean reopenStatus;
    @SerializedName("reopen_status_id")
    @Expose
    public String reopenStatusId;
    @SerializedName("color_code")
    @Expose
    public String colorCode;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;
    @SerializedName("url")
    @Expose
    public String url;
    @SerializedName("category_type")
    @Expose
    public String categoryType;
    @SerializedName("updated_by")
    @Expose
    public String updatedBy;
    @SerializedName("posted_by")
    @Expose
    public String postedBy;
    @SerializedName("priority")
    @Expose
    public String priority;
    @SerializedName("assigned_staff")
    @Expose
    public String assignedStaff;
    /**
     * Starts as an empty list, but the Parcel constructor replaces it with whatever was parceled.
     */
    @SerializedName("documents")
    @Expose
    public ArrayList<ComplaintDocument> documents = new ArrayList<>();
    @SerializedName("complaint_logs")
    @Expose
    public ArrayList<ComplaintLog> complaintLogs = new ArrayList<>();
    /**
     * Unlike documents and complaintLogs, this list has no initial value, so it stays null unless
     * the JSON or a Parcel supplies one; callers of getFeedbacks should expect null.
     */
    @SerializedName("feedbacks")
    @Expose
    public ArrayList<ComplaintFeedback> feedbacks;

    @SerializedName("urgency")
    @Expose
    public int urgency;
    @SerializedName("current_fixed_state")
    @Expose
    public String currentFixedState;
    @SerializedName("society_name")
    @Expose
    public String societyName;
    /**
     * active and isDelete are typed Object, so Gson keeps whatever JSON value arrives, such as a
     * number, string or boolean. Neither is written to or read from the Parcel, so a Complaint
     * rebuilt from a Parcel has both null.
     */
    @SerializedName("active")
    @Expose
    public Object active;
    @SerializedName("IsDelete")
    @Expose
    public Object isDelete;

    /**
     * Reads values in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so any field added, removed or moved must change both methods at the same position,
     * or every later value lands in the wrong field.
     */
    public Complaint(Parcel in) {
        id = in.readInt();
        ticketNumber = in.readString();
        societyId = in.readInt();
        userId = in.readInt();
        heading = in.readString();
        text = in.readString();
        // Booleans travel as one byte: writeToParcel stores true as 1 and false as 0, and any
        // non-zero byte reads back as true, so action=true goes out as 1 and returns true.
        action = in.readByte() != 0;
        flatNumber = in.readString();
        urgent = in.readByte() != 0;
        complaintType = in.readString();
        issueType = in.readString();
        issueStatus = in.readString();
        reopenStatus = in.readByte() != 0;
        reopenStatusId = in.readString();
        colorCode = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
        url = in.readString();
        categoryType = in.readString();
        updatedBy = in.readString();
        postedBy = in.readString();
        priority = in.readString();
        assignedStaff = in.readString();
        // Each list is rebuilt with its element type's CREATOR, and a list written as null comes
        // back null rather than empty.
        documents = in.createTypedArrayList(ComplaintDocument.CREATOR);
        complaintLogs = in.createTypedArrayList(ComplaintLog.CREATOR);
        feedbacks = in.createTypedArrayList(ComplaintFeedback.CREATOR);
        urgency = in.readInt();
        currentFixedState = in.readString();
        societyName = in.readString();
    }

    public String getAssignedStaff() {
        return assignedStaff;
    }

    public String getCategoryType() {
        return categoryType;
    }

    /**
     * Returns the stored list itself, so changes the caller makes are seen by this Complaint.
     */
    public ArrayList<ComplaintLog> getComplaintLogs() {
        return complaintLogs;
    }

    public String getComplaintType() {
        return complaintType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCurrentFixedState() {
        return currentFixedState;
    }

    public ArrayList<ComplaintFeedback>getFeedbacks() {
        return feedbacks;
    }

    public String getFlatNumber() {
        return flatNumber;
    }

    public String getHeading() {
        return heading;
    }

    public ArrayList<ComplaintDocument> getDocuments() {
        return documents;
    }

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isUrgent() {
        return urgent;
    }

    public String getIssueStatus() {
        return issueStatus;
    }

    public boolean isReopenStatus() {
        return reopenStatus;
    }

    public String getIssueType() {
        return issueType;
    }

    public String getPostedBy() {
        return postedBy;
    }

    public String getPriority() {
        return priority;
    }


    public String getReopenStatusId() {
        return reopenStatusId;
    }

    public String getColorCode() {
        return colorCode;
    }

    public String getText() {
        return text;
    }


    public String getTicketNumber() {
        return ticketNumber;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is unused. Null strings and null lists can still be written, because writeString
        // and writeTypedList each encode null and the matching reads return null.
        dest.writeInt(id);
        dest.writeString(ticketNumber);
        dest.writeInt(societyId);
        dest.writeInt(userId);
        dest.writeString(heading);
        dest.writeString(text);
        dest.writeByte((byte) (action ? 1 : 0));
        dest.writeString(flatNumber);
        dest.writeByte((byte) (urgent ? 1 : 0));
        dest.writeString(complaintType);
        dest.writeString(issueType);
        dest.writeString(issueStatus);
        dest.writeByte((byte) (reopenStatus ? 1 : 0));
        dest.writeString(reopenStatusId);
        dest.writeString(colorCode);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeString(url);
        dest.writeString(categoryType);
        dest.writeString(updatedBy);
        dest.writeString(postedBy);
        dest.writeString(priority);
        dest.writeString(assignedStaff);
        // The three lists sit between assignedStaff and urgency on both sides, and each element is
        // flattened through its own writeToParcel.
        dest.writeTypedList(documents);
        dest.writeTypedList(complaintLogs);
        dest.writeTypedList(feedbacks);
        dest.writeInt(urgency);
        dest.writeString(currentFixedState);
        dest.writeString(societyName);
    }
}
