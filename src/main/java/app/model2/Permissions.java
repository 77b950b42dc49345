/*
 * Holds the can_update flag that Order nests, filled by Gson from JSON and passed through a Parcel
 * as one byte.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Permissions  implements Parcelable
{

	@SerializedName("can_update")
	@Expose
	public boolean canUpdate;
	
	
	public Permissions(Parcel parcel){
		// Reads the byte written by writeToParcel, where 1 becomes true and 0 becomes false.
		this.canUpdate= parcel.readByte()!=0;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte((byte) (canUpdate? 1:0));
	}
	
	public static final Parcelable.Creator<Permissions> CREATOR = new Parcelable.Creator() {
        public Permissions createFromParcel(Parcel in) {
            return new Permissions(in);			
        }

        public Permissions[] newArray(int size) {
            return new Permissions[size];
        }
    };
}
