/*
 * Models a society notice as Gson reads it from JSON, including attached documents, the nested
 * userFlat, userSociety and user objects, and the sharedWith list. It travels between Android
 * components as a Parcel. writeToParcel writes the scalar fields first, then the documents list,
 * the three nested parcelables and the sharedWith list, and the Parcel constructor reads them back
 * in that exact sequence. Any change on one side must be mirrored on the other, and this includes
 * the nested classes' own parcel code.
 */
package app.model.society;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Notice implements Parcelable {

    @SerializedName("id")
    @Expose
    public int id;

    @SerializedName("id_society")
    @Expose
    public int societyId;

    @SerializedName("notice_heading")
    @Expose
    public String noticeHeading;

    @SerializedName("notice_text")
    @Expose
    public String noticeText;

    /**
     * active, canceledBy, cancelerId and comment are Object-typed and are left out of the parcel
     * format, so an unparcelled Notice has all four set to null.
     */
    @SerializedName("active")
    @Expose
    public Object active;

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

    @SerializedName("canceled_by")
    @Expose
    public Object canceledBy;

    @SerializedName("canceler_id")
    @Expose
    public Object cancelerId;

    @SerializedName("comment")
    @Expose
    public Object comment;

    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("is_expired")
    @Expose
    public int isExpired;

    @SerializedName("shared")
    @Expose
    public int shared;

    /**
     * Stays null until Gson finds a documents array; getDocuments returns it unchanged, so callers
     * may receive null.
     */
    @SerializedName("documents")
    @Expose
    public ArrayList<DocumentAttachment> documents = null;

    @SerializedName("user_flat")
    @Expose
    public FlatAddress userFlat;

    @SerializedName("user_society")
    @Expose
    public SocietyMember userSociety;

    @SerializedName("user")
    @Expose
    public UserProfile user;

    @SerializedName("sharedwith")
    @Expose
    public ArrayList<NoticeShare> sharedWith = null;

    public String getCreatedAt() {
        return createdAt;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public int getId() {
        return id;
    }

    public ArrayList<DocumentAttachment> getDocuments() {
        return documents;
    }

    /**
     * The lists are rebuilt with createTypedArrayList using each element class's CREATOR, and a
     * list written as null comes back null. Nested objects use readParcelable with their class's
     * loader so the stored class name can be resolved.
     */
    public Notice(Parcel in) {
        this.id = in.readInt();
        this.societyId = in.readInt();
        this.noticeHeading = in.readString();
        this.noticeText = in.readString();
        this.isDelete = in.readByte() != 0;
        this.expireTime = in.readString();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.status = in.readString();
        this.isExpired = in.readInt();
        this.shared = in.readInt();
        documents = in.createTypedArrayList(DocumentAttachment.CREATOR);
        userFlat = in.readParcelable(FlatAddress.class.getClassLoader());
        userSociety = in.readParcelable(SocietyMember.class.getClassLoader());
        user = in.readParcelable(UserProfile.class.getClassLoader());
        sharedWith = in.createTypedArrayList(NoticeShare.CREATOR);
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

    public UserProfile getUser() {
        return user;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(societyId);
        dest.writeString(noticeHeading);
        dest.writeString(noticeText);
        dest.writeByte((byte) (isDelete ? 1 : 0));
        dest.writeString(expireTime);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeString(status);
        dest.writeInt(isExpired);
        dest.writeInt(shared);
        // writeTypedList writes the count and then each element without its class name, so the
        // reader must name the element type through its CREATOR.
        dest.writeTypedList(documents);
        // Unlike writeTypedList, writeParcelable also records the class name, so a null userFlat,
        // userSociety or user is written and restored as null.
        dest.writeParcelable(userFlat, flags);
        dest.writeParcelable(userSociety, flags);
        dest.writeParcelable(user, flags);
        dest.writeTypedList(sharedWith);
    }

    public static final Parcelable.Creator<Notice> CREATOR = new Parcelable.Creator<Notice>() {
        @Override
        public Notice createFromParcel(Parcel in) {
            return new Notice(in);
        }

        @Override
        public Notice[] newArray(int size) {
            return new Notice[size];
        }
    };
}
