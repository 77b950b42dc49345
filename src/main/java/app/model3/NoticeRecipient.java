/*
 * Records one user a notice was shared with. Gson fills it from JSON, and it is parcelled as an
 * element of Notice's sharedWith list. The Parcel constructor and writeToParcel handle all nine
 * fields in the same order, ending with userId and then the nested user.
 */
package app.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NoticeRecipient implements Parcelable {

    @SerializedName("notice_id")
    @Expose
    public int noticeId;
    @SerializedName("user_id")
    @Expose
    public Object userId;
    @SerializedName("active")
    @Expose
    public int active;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;
    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("user")
    @Expose
    public UserSummary user;
    @SerializedName("user_society_id")
    @Expose
    public int userSocietyId;
    @SerializedName("flat_number")
    @Expose
    public String flatNumber;

    public NoticeRecipient(Parcel in) {
        id = in.readInt();
        noticeId = in.readInt();
        active = in.readInt();
        createdAt = in.readString();
        updatedAt = in.readString();
        userSocietyId = in.readInt();
        flatNumber = in.readString();
        // userId has no fixed type. writeValue stores a type tag with it, and readValue uses that
        // tag to rebuild it. A JSON number that Gson parsed into this Object is a Double, and it
        // comes back as a Double.
        userId = in.readValue(Object.class.getClassLoader());
        user = in.readParcelable(UserSummary.class.getClassLoader());
    }

    public static final Creator<NoticeRecipient> CREATOR = new Creator<NoticeRecipient>() {
        @Override
        public NoticeRecipient createFromParcel(Parcel in) {
            return new NoticeRecipient(in);
        }

        @Override
        public NoticeRecipient[] newArray(int size) {
            return new NoticeRecipient[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(noticeId);
        dest.writeInt(active);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeInt(userSocietyId);
        dest.writeString(flatNumber);
        dest.writeValue(userId);
        // The nested user goes last. A null user writes a null marker and reads back as null.
        dest.writeParcelable(user, flags);
    }
}
