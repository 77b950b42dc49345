/*
 * A Parcelable with no state. Neither constructor reads anything and writeToParcel writes nothing,
 * so CREATOR yields a fresh instance for each parceled entry.
 */
package app.model.membership;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/** The user object of a membership in the user's society list (see Membership). */
public class MembershipUser implements Parcelable {

    public MembershipUser(JSONObject data) {
    }

    protected MembershipUser(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<MembershipUser> CREATOR = new Creator<MembershipUser>() {
        public MembershipUser createFromParcel(Parcel source) {
            return new MembershipUser(source);
        }

        // newArray sizes the array the framework fills when reading a typed array of these
        // objects.
        public MembershipUser[] newArray(int size) {
            return new MembershipUser[size];
        }
    };
}
