/*
 * Holds a single group member id from JSON and parcels it as one int, so ConstructionUpdate can
 * write its member list with writeTypedList and rebuild it through CREATOR.
 */
package app.society.construction;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GroupMember implements Parcelable {

    @SerializedName("id")
    @Expose
    public int memberId;

    public GroupMember(final Parcel in) {
        this.memberId = in.readInt();
    }

    public int getMemberId() {
        return memberId;
    }

    /**
     * Parcel calls createFromParcel for each element of a typed list and calls newArray when it
     * needs an array of this type.
     */
    public static final Creator<GroupMember> CREATOR = new Creator<GroupMember>() {
        @Override
        public GroupMember createFromParcel(final Parcel in) {
            return new GroupMember(in);
        }

        @Override
        public GroupMember[] newArray(final int size) {
            return new GroupMember[size];
        }
    };

    @Override
    public void writeToParcel(final Parcel parcel, final int i) {
        parcel.writeInt(memberId);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
