/*
 * Holds the list of UserGroup objects parsed from the usergroups key. Its Parcelable side writes
 * nothing, and CREATOR returns a new instance from the implicit no-argument constructor, so a
 * parceled copy arrives with userGroups null.
 */
package app.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserGroupList implements Parcelable {


    @SerializedName("usergroups")
    @Expose
    public ArrayList<UserGroup> userGroups = null;


    /**
     * Getters from model
     */
    public ArrayList<UserGroup> getUserGroups() {
        return userGroups;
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

    }

    public static final Parcelable.Creator<UserGroupList> CREATOR = new Parcelable.Creator<UserGroupList>() {
        public UserGroupList createFromParcel(Parcel in) {
            // Reads nothing from the Parcel, which matches the empty writeToParcel, so the result
            // is always a new instance with userGroups null.
            return new UserGroupList();
        }

        public UserGroupList[] newArray(int size) {
            return new UserGroupList[size];
        }
    };
}
