/*
 * Reads a flat's prefix and name from a JSON object and carries both between Android components as
 * a Parcelable.
 */
package app.model.membership;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/** The user flat object of a membership in the user's society list (see Membership). */
public class MembershipFlat implements Parcelable {
    public String prefix;
    public String name;

    /**
     * optString returns an empty string for an absent key, so neither field is null after this
     * constructor.
     */
    public MembershipFlat(JSONObject data) {
        prefix = data.optString("prefix");
        name = data.optString("name");
    }

    /**
     * Reads prefix before name, the same order writeToParcel writes them. Reversing either side
     * would swap the two values.
     */
    protected MembershipFlat(Parcel in) {
        prefix = in.readString();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(prefix);
        dest.writeString(name);
    }

    public static final Creator<MembershipFlat> CREATOR = new Creator<MembershipFlat>() {
        public MembershipFlat createFromParcel(Parcel source) {
            return new MembershipFlat(source);
        }

        public MembershipFlat[] newArray(int size) {
            return new MembershipFlat[size];
        }
    };
}
