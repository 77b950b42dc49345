/*
 * Wraps one status string that Gson reads from the status key, and passes it between components as
 * a Parcelable whose layout is that single string.
 */
package app.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserSociety implements Parcelable {

    @Expose
    @SerializedName("status")
    public String status;

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Only status is written, so the Parcel constructor reads exactly one string, and a new field
     * must be added to both methods.
     */
    @Override public void writeToParcel( Parcel dest, int flags ) {
        dest.writeString( this.status );

    }

    public UserSociety( Parcel in ) {
        this.status = in.readString();

    }

    /**
     * Android uses this factory to rebuild UserSociety objects, and newArray only allocates null
     * slots.
     */
    public static final Parcelable.Creator< UserSociety > CREATOR = new Parcelable.Creator< UserSociety >() {
        @Override public UserSociety createFromParcel( Parcel source ) {
            return new UserSociety( source );
        }

        @Override public UserSociety[] newArray( int size ) {
            return new UserSociety[size];
        }
    };
}
