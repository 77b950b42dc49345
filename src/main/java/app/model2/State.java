package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class State  implements Parcelable
{

	@SerializedName("iso_name")
	@Expose
	public String isoName;
	
	
	public State(Parcel parcel){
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
	
	public static final Parcelable.Creator<State> CREATOR = new Parcelable.Creator() {
        public State createFromParcel(Parcel in) {
            return new State(in);			
        }

        public State[] newArray(int size) {
            return new State[size];
        }
    };
}
