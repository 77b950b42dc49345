/*
 * Holds one feedback entry on a complaint, mapped from JSON by Gson and parceled as part of
 * Complaint's feedbacks list. writeToParcel and the Parcel constructor exchange ten values in one
 * shared order, which is not the order in which the fields are declared.
 */
package complaint.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ComplaintFeedback implements Parcelable {
    public static final Parcelable.Creator<ComplaintFeedback> CREATOR
            = new Parcelable.Creator<ComplaintFeedback>() {
        public ComplaintFeedback createFromParcel(Parcel in) {
            return new ComplaintFeedback(in);
        }

        public ComplaintFeedback[] newArray(int size) {
            return new ComplaintFeedback[size];
        }
    };
    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("comment")
    @Expose
    public String comment;
    @SerializedName("rating")
    @Expose
    public int rating;
    @SerializedName("current_status")
    @Expose
    public String currentStatus;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("log_by")
    @Expose
    public String logBy;
    /**
     * priority is typed Object, so any JSON value is kept. It is not parceled, so a copy rebuilt
     * from a Parcel has it null.
     */
    @SerializedName("priority")
    @Expose
    public Object priority;
    @SerializedName("staff")
    @Expose
    public String staff;
    /**
     * The JSON keys r_image and r_flat fill the fields image and flat.
     */
    @SerializedName("r_image")
    @Expose
    public String image;
    @SerializedName("r_flat")
    @Expose
    public String flat;

    /**
     * Reads createdAt and logBy before status, following writeToParcel rather than the declaration
     * order; keep both methods in step when editing either.
     */
    public ComplaintFeedback(Parcel in) {
        id = in.readInt();
        comment = in.readString();
        rating = in.readInt();
        currentStatus = in.readString();
        createdAt = in.readString();
        logBy = in.readString();
        status = in.readString();
        staff = in.readString();
        image = in.readString();
        flat = in.readString();
    }

    public String getComment() {
        return comment;
    }

    public int getRating() {
        return rating;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is unused. Null strings are encoded by writeString and read back as null by the
        // constructor.
        dest.writeInt(id);
        dest.writeString(comment);
        dest.writeInt(rating);
        dest.writeString(currentStatus);
        dest.writeString(createdAt);
        dest.writeString(logBy);
        dest.writeString(status);
        dest.writeString(staff);
        dest.writeString(image);
        dest.writeString(flat);
    }
}
