/*
 * Models a user group from JSON, including the owner's UserProfile, the member and shared-with
 * lists, and several int flags. Only the ints and the name are parceled: the constructor reads
 * seven values in the order writeToParcel writes them. user, groupMembers, sharedWith and active
 * are not parceled, so after a round trip getUser and getGroupMembers return null even though Gson
 * had filled them.
 */
package app.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserGroup implements Parcelable {


    @SerializedName("id")
    @Expose
    public int groupId;

    @SerializedName("user_id")
    @Expose
    public int userId;

    @SerializedName("user")
    @Expose
    public UserProfile user;

    @SerializedName("groupmembers")
    @Expose
    public ArrayList<Object> groupMembers = null;

    @SerializedName("name")
    @Expose
    public String groupName;

    /**
     * Stored as an int, so whatever number the JSON sends, for example 0 or 1, is kept as is; the
     * same applies to admin and owner, and all three are parceled with writeInt.
     */
    @SerializedName("is_shared")
    @Expose
    public int shared;

    @SerializedName("active")
    @Expose
    public Object active;

    @SerializedName("shared_with")
    @Expose
    public ArrayList<Object> sharedWith = null;

    @SerializedName("is_admin")
    @Expose
    public int admin;

    @SerializedName("user_society_id")
    @Expose
    public int userSocietyId;

    @SerializedName("is_owner")
    @Expose
    public int owner;

    /**
     * User group related data, parcel
     */
    public UserGroup(Parcel in){
        // Seven reads (int, int, string, then four ints) that mirror writeToParcel.
        this.groupId = in.readInt();
        this.userId = in.readInt();
        this.groupName = in.readString();
        this.shared = in.readInt();
        this.admin = in.readInt();
        this.userSocietyId = in.readInt();
        this.owner = in.readInt();
    }

    /**
     * Getters from model
     */
    public ArrayList<Object> getGroupMembers() {
        return groupMembers;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * Returns the profile that Gson parsed; on an object rebuilt from a Parcel this is null,
     * because user is not written.
     */
    public UserProfile getUser() {
        return user;
    }



    /**
     * Parcelable methods
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(groupId);
        dest.writeInt(userId);
        dest.writeString(groupName);
        dest.writeInt(shared);
        dest.writeInt(admin);
        dest.writeInt(userSocietyId);
        dest.writeInt(owner);
    }

    public static final Parcelable.Creator<UserGroup> CREATOR = new Parcelable.Creator<UserGroup>() {
        public UserGroup createFromParcel(Parcel in) {
            return new UserGroup(in);
        }

        public UserGroup[] newArray(int size) {
            return new UserGroup[size];
        }
    };
}
