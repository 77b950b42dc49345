package app.model.membership;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/** The user object of a membership in the user's society list (see Membership). */
public class Country implements Parcelable {

    public Country(JSONObject data) {
    }

    protected Country(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        public Country createFromParcel(Parcel source) {
            return new Country(source);
        }

        public Country[] newArray(int size) {
            return new Country[size];
        }
    };
}
