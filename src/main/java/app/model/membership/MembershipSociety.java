/*
 * Reads a society's name from a JSON object and carries it between Android components as a
 * single-string Parcelable.
 */
package app.model.membership;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/** The society object of a membership in the user's society list (see Membership). */
public class MembershipSociety implements Parcelable {
    public String name;

    public MembershipSociety(JSONObject data) {
        // An absent "name" key gives an empty string, not null, because optString falls back to
        // "".
        name = data.optString("name");
    }

    protected MembershipSociety(Parcel in) {
        // Reads the one string writeToParcel writes, so the two must change together if fields are
        // added.
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    public static final Creator<MembershipSociety> CREATOR = new Creator<MembershipSociety>() {
        public MembershipSociety createFromParcel(Parcel source) {
            return new MembershipSociety(source);
        }

        public MembershipSociety[] newArray(int size) {
            return new MembershipSociety[size];
        }
    };
}
