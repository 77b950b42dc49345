/*
 * Records one sharing entry of a notice, read by Gson and carried inside Notice's sharedWith list
 * as a Parcel. The constructor reads the nine fields in the order writeToParcel writes them: the
 * ints and strings first, then the Object userId, then the nested UserSummary.
 */
package app.model.society;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NoticeShare implements Parcelable {

    @SerializedName("id")
    @Expose
    public int id;

    @SerializedName("notice_id")
    @Expose
    public int noticeId;

    @SerializedName("active")
    @Expose
    public int active;

    @SerializedName("created_at")
    @Expose
    public String createdAt;

    @SerializedName("updated_at")
    @Expose
    public String updatedAt;

    @SerializedName("user_society_id")
    @Expose
    public int userSocietyId;

    /**
     * Object-typed, so Gson stores a JSON number as a Double, text as a String and JSON null as
     * null; writeValue keeps that runtime type in the parcel.
     */
    @SerializedName("user_id")
    @Expose
    public Object userId;

    @SerializedName("flat_number")
    @Expose
    public String flatNumber;

    @SerializedName("user")
    @Expose
    public UserSummary user;

    public NoticeShare(Parcel in) {
        this.id = in.readInt();
        this.noticeId = in.readInt();
        this.active = in.readInt();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.userSocietyId = in.readInt();
        this.flatNumber = in.readString();
        this.userId = in.readValue(Object.class.getClassLoader());
        this.user = in.readParcelable(UserSummary.class.getClassLoader());
    }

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
        // writeValue prefixes a type tag, so readValue can rebuild a null, Double or String
        // without a typed read; a value of a kind Parcel cannot write makes this call throw.
        dest.writeValue(userId);
        dest.writeParcelable(user, flags);
    }

    public static final Creator<NoticeShare> CREATOR = new Creator<NoticeShare>() {
        @Override
        public NoticeShare createFromParcel(Parcel in) {
            return new NoticeShare(in);
        }

        @Override
        public NoticeShare[] newArray(int size) {
            return new NoticeShare[size];
        }
    };
}
