/*
 * Carries one ISO country name, filled by Gson from iso_name and moved through a Parcel as a
 * single string.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CountryIso  implements Parcelable
{

	@SerializedName("iso_name")
	@Expose
	public String isoName;
	
	
	/**
	 * Reads back the one string that writeToParcel writes, so the two must change together.
	 */
	public CountryIso(Parcel parcel){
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
	
	public static final Parcelable.Creator<CountryIso> CREATOR = new Parcelable.Creator() {
        public CountryIso createFromParcel(Parcel in) {
            return new CountryIso(in);			
        }

        public CountryIso[] newArray(int size) {
            return new CountryIso[size];
        }
    };
}
