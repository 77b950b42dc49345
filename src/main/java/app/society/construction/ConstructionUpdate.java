/*
 * Models one construction update, bound to JSON keys by SerializedName, together with its group
 * ids, group members and attachments, and carries it across Android components as a Parcelable.
 * writeToParcel writes the scalar fields first and then the three lists, handing each member and
 * attachment to that type's own writeToParcel. The Parcel constructor reads the same sequence and
 * rebuilds the lists through GroupMember.CREATOR and ConstructionAttachment.CREATOR. Fields
 * outside that sequence, societyId among them, are not written and come back null after a round
 * trip.
 */
package app.society.construction;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConstructionUpdate implements Parcelable {

    @SerializedName("id")
    @Expose
    public int updateId;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("group_id")
    @Expose
    public ArrayList<String> groupIds = null;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("description_tag")
    @Expose
    public String descriptionTag;
    @SerializedName("shared")
    @Expose
    public int shared;
    /**
     * Declared as Object, so it holds whatever JSON type arrives under society_id.
     */
    @SerializedName("society_id")
    @Expose
    public Object societyId;
    @SerializedName("group_members")
    @Expose
    public ArrayList<GroupMember> groupMembers;
    @SerializedName("construction_attachments")
    @Expose
    public ArrayList<ConstructionAttachment> attachments = null;

    /**
     * The read order (id, status, createdAt, shared, title, description, descriptionTag, then the
     * three lists) differs from the field declaration order. It must stay identical to
     * writeToParcel, since a Parcel carries no field names.
     */
    public ConstructionUpdate(final Parcel in) {
        this.updateId = in.readInt();
        this.status = in.readString();
        this.createdAt = in.readString();
        this.shared = in.readInt();
        this.title = in.readString();
        this.description = in.readString();
        this.descriptionTag = in.readString();
        // A list written as null reads back as null, so the null initializers above are
        // overwritten in either case.
        this.groupIds = in.createStringArrayList();
        this.groupMembers = in.createTypedArrayList(GroupMember.CREATOR);
        this.attachments = in.createTypedArrayList(ConstructionAttachment.CREATOR);
    }

    public ArrayList<ConstructionAttachment> getAttachments() {
        return attachments;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionTag() {
        return descriptionTag;
    }

    public int describeContents() {
        return 0;
    }

    public ArrayList<String> getGroupIds() {
        return groupIds;
    }

    public ArrayList<GroupMember> getGroupMembers() {
        return groupMembers;
    }

    public int getUpdateId() {
        return updateId;
    }

    public int getShared() {
        return shared;
    }

    public static final Creator<ConstructionUpdate> CREATOR = new Creator<ConstructionUpdate>() {
        @Override
        public ConstructionUpdate createFromParcel(final Parcel in) {
            return new ConstructionUpdate(in);
        }

        @Override
        public ConstructionUpdate[] newArray(final int size) {
            return new ConstructionUpdate[size];
        }
    };

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int i) {
        parcel.writeInt(updateId);
        parcel.writeString(status);
        parcel.writeString(createdAt);
        parcel.writeInt(shared);
        parcel.writeString(title);
        parcel.writeString(description);
        parcel.writeString(descriptionTag);
        parcel.writeStringList(groupIds);
        parcel.writeTypedList(groupMembers);
        parcel.writeTypedList(attachments);
    }
}
