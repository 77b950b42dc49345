/*
 * Models a notice together with its attachments, poster details and the recipients it was shared
 * with. Gson fills it from JSON, and it is passed between components as a Parcel. writeToParcel
 * and the Parcel constructor walk the same sixteen fields in one fixed order: the scalars first,
 * then the attachment list, three nested Parcelable objects and finally the recipient list.
 * Attachment.CREATOR and NoticeRecipient.CREATOR rebuild the list elements. active, canceledBy,
 * cancelerId and comment are not parcelled, so they come back null after a round trip.
 */
package app.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Notice implements Parcelable {

    @SerializedName("id_society")
    @Expose
    public int idSociety;

    /**
     * Starts null and stays null when the JSON has no documents key, so callers of getDocuments
     * must handle null as well as an empty list.
     */
    @SerializedName("documents")
    @Expose
    public ArrayList<Attachment> documents = null;

    @SerializedName("user_flat")
    @Expose
    public FlatAddress userFlat;

    @SerializedName("user_society")
    @Expose
    public FlatMembership userSociety;

    @SerializedName("user")
    @Expose
    public UserProfile2 user;

    @SerializedName("notice_heading")
    @Expose
    public String noticeHeading;

    @SerializedName("notice_text")
    @Expose
    public String noticeText;

    @SerializedName("IsDelete")
    @Expose
    public boolean isDelete;

    @SerializedName("expire_time")
    @Expose
    public String expireTime;

    @SerializedName("created_at")
    @Expose
    public String createdAt;

    @SerializedName("updated_at")
    @Expose
    public String updatedAt;

    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("is_expired")
    @Expose
    public int isExpired;

    @SerializedName("shared")
    @Expose
    public int shared;

    @SerializedName("sharedwith")
    @Expose
    public ArrayList<NoticeRecipient> sharedWith = null;

    @SerializedName("active")
    @Expose
    public Object active;

    @SerializedName("id")
    @Expose
    public int id;

    @SerializedName("canceled_by")
    @Expose
    public Object canceledBy;

    @SerializedName("canceler_id")
    @Expose
    public Object cancelerId;

    @SerializedName("comment")
    @Expose
    public Object comment;

    /**
     * Each read must line up with the matching write in writeToParcel. A change to either order
     * corrupts every field that follows it.
     */
    public Notice(Parcel in) {
        id = in.readInt();
        idSociety = in.readInt();
        noticeHeading = in.readString();
        noticeText = in.readString();
        isDelete = in.readByte() != 0;
        expireTime = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
        status = in.readString();
        isExpired = in.readInt();
        shared = in.readInt();
        // createTypedArrayList reads the count that writeTypedList wrote. A list that was null
        // when written comes back as null, not as an empty list.
        documents = in.createTypedArrayList(Attachment.CREATOR);
        // readParcelable uses the nested class's loader to find the class named in the stream. A
        // null written by writeParcelable reads back as null.
        userFlat = in.readParcelable(FlatAddress.class.getClassLoader());
        userSociety = in.readParcelable(FlatMembership.class.getClassLoader());
        user = in.readParcelable(UserProfile2.class.getClassLoader());
        sharedWith = in.createTypedArrayList(NoticeRecipient.CREATOR);
    }

    public static final Creator<Notice> CREATOR = new Creator<Notice>() {
        @Override
        public Notice createFromParcel(Parcel in) {
            return new Notice(in);
        }

        @Override
        public Notice[] newArray(int size) {
            return new Notice[size];
        }
    };

    public String getCreatedAt() {
        return createdAt;
    }

    public ArrayList<Attachment> getDocuments() {
        return documents;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public int getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getNoticeHeading() {
        return noticeHeading;
    }

    public String getNoticeText() {
        return noticeText;
    }

    public int getShared() {
        return shared;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(idSociety);
        dest.writeString(noticeHeading);
        dest.writeString(noticeText);
        // isDelete goes out as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isDelete ? 1 : 0));
        dest.writeString(expireTime);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeString(status);
        dest.writeInt(isExpired);
        dest.writeInt(shared);
        dest.writeTypedList(documents);
        dest.writeParcelable(userFlat, flags);
        dest.writeParcelable(userSociety, flags);
        dest.writeParcelable(user, flags);
        dest.writeTypedList(sharedWith);
    }
}
