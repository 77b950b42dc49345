/*
 * Holds the three avatar image URLs from JSON and parcels them as three strings in the order url,
 * medium, thumb.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * User avatar image URLs
 */
public class UserAvatar implements Parcelable {
    @Expose @SerializedName("url") public String url;
    @Expose @SerializedName("medium") public String medium;
    @Expose @SerializedName("thumb") public String thumb;

    /**
     * Must read in the same order writeToParcel writes. A null string survives the round trip as
     * null.
     */
    public UserAvatar(Parcel in) {
        url = in.readString();
        medium = in.readString();
        thumb = in.readString();
    }

    /**
     * UserProfile rebuilds its avatar through readParcelable, which finds this CREATOR.
     */
    public static final Creator<UserAvatar> CREATOR = new Creator<UserAvatar>() {
        @Override
        public UserAvatar createFromParcel(Parcel in) {
            return new UserAvatar(in);
        }

        @Override
        public UserAvatar[] newArray(int size) {
            return new UserAvatar[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(url);
        parcel.writeString(medium);
        parcel.writeString(thumb);
    }
}
