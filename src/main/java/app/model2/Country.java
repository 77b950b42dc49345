/*
 * Wraps one country ISO name, which Gson reads from the JSON key iso_name and which travels
 * through a Parcel as a single string.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Country  implements Parcelable
{

	@SerializedName("iso_name")
	@Expose
	public String isoName;
	
	
	public Country(Parcel parcel){
		this.isoName= parcel.readString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.isoName);
	}
	
	/**
	 * Android finds CREATOR by name, and createFromParcel reads back the one string that
	 * writeToParcel wrote.
	 */
	public static final Parcelable.Creator<Country> CREATOR = new Parcelable.Creator() {
        public Country createFromParcel(Parcel in) {
            return new Country(in);			
        }

        public Country[] newArray(int size) {
            return new Country[size];
        }
    };
}
