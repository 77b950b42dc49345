/*
 * Holds a building record that Gson fills from JSON using the @SerializedName keys, and that
 * Android can pass between components as a Parcelable. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order, because a Parcel is read back by position.
 * Latitude and longitude are not part of that sequence.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Building  implements Parcelable
{

	@SerializedName("id")
	@Expose
	public int id;
	@SerializedName("building_name")
	@Expose
	public String buildingName;
	@SerializedName("url")
	@Expose
	public String url;
	@SerializedName("address1")
	@Expose
	public String address1;
	@SerializedName("address2")
	@Expose
	public String address2;
	@SerializedName("area")
	@Expose
	public String area;
	@SerializedName("postcode")
	@Expose
	public int postcode;
	@SerializedName("city")
	@Expose
	public String city;
	@SerializedName("latitude")
	@Expose
	public Object latitude;
	@SerializedName("longitude")
	@Expose
	public Object longitude;
	@SerializedName("state")
	@Expose
	public String state = null;
	@SerializedName("country")
	@Expose
	public String country = null;
	@SerializedName("state_id")
	@Expose
	public int stateId;
	
	
	
	
	
	/**
	 * Reads in exactly the order writeToParcel writes: an int, five strings, the int postcode,
	 * three strings, then an int. Any change to one side must be made to the other.
	 */
	public Building(Parcel parcel){
		this.id= parcel.readInt();
		this.buildingName= parcel.readString();
		this.url= parcel.readString();
		this.address1= parcel.readString();
		this.address2= parcel.readString();
		this.area= parcel.readString();
		this.postcode= parcel.readInt();
		this.city= parcel.readString();
		this.state= parcel.readString();
		this.country= parcel.readString();
		this.stateId= parcel.readInt();
	}

	
	
	
	/**
	 * @return the buildingName
	 */
	public String getBuildingName() {
		return buildingName;
	}




	/**
	 * @return the stateId
	 */
	public int getStateId() {
		return stateId;
	}




	/**
	 * Returning 0 declares that the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	



	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.buildingName);
		dest.writeString(this.url);
		dest.writeString(this.address1);
		dest.writeString(this.address2);
		dest.writeString(this.area);
		dest.writeInt(this.postcode);
		dest.writeString(this.city);
		dest.writeString(this.state);
		dest.writeString(this.country);
		dest.writeInt(this.stateId);
	}
	
	/**
	 * Android looks up this static CREATOR field by name to rebuild a Building, or an array of
	 * them, from a Parcel.
	 */
	public static final Parcelable.Creator<Building> CREATOR = new Parcelable.Creator() {
        public Building createFromParcel(Parcel in) {
            return new Building(in);			
        }

        public Building[] newArray(int size) {
            return new Building[size];
        }
    };
}
