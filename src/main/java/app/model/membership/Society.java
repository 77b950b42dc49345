package app.model.membership;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/** The user flat object of a membership in the user's society list (see Membership). */
public class Society implements Parcelable {
    public String prefix;
    public String name;

    public Society(JSONObject data) {
        prefix = data.optString("prefix");
        name = data.optString("name");
    }

    protected Society(Parcel in) {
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

    public static final Creator<Society> CREATOR = new Creator<Society>() {
        public Society createFromParcel(Parcel source) {
            return new Society(source);
        }

        public Society[] newArray(int size) {
            return new Society[size];
        }
    };
}
