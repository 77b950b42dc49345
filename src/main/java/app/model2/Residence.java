/*
 * Describes a user's residence, filled from JSON by Gson. It holds the type, flat, block,
 * ownership, landline and intercom strings, plus nested address, society, user-society link and
 * flat objects. As a Parcelable it writes every field in a fixed order, and the Parcel constructor
 * reads them back in that same order. Each nested object is handed to its own Parcelable
 * implementation.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Residence  implements Parcelable
{

	@SerializedName("id")
	@Expose
	public int id;
	@SerializedName("id_user")
	@Expose
	public int idUser;
	@SerializedName("residence_type")
	@Expose
	public String residenceType;
	@SerializedName("society_id")
	@Expose
	public int societyId;
	@SerializedName("flat")
	@Expose
	public String flat;
	@SerializedName("block")
	@Expose
	public String block;
	/**
	 * Declared as Object, so Gson stores whatever the JSON holds here, such as a String, a Double
	 * for a number, or null.
	 */
	@SerializedName("building_number")
	@Expose
	public Object buildingNumber;
	@SerializedName("ownership")
	@Expose
	public String ownership;
	@SerializedName("landline")
	@Expose
	public String landline;
	@SerializedName("address_id")
	@Expose
	public int addressId;
	@SerializedName("lives_here")
	@Expose
	public String livesHere;
	@SerializedName("intercom")
	@Expose
	public String intercom;
	@SerializedName("address")
	@Expose
	public ContactAddress address;
	@SerializedName("society")
	@Expose
	public Building society;
	@SerializedName("user_society")
	@Expose
	public SocietyLink userSociety;
	@SerializedName("society_flat")
	@Expose
	public Flat societyFlat;
	
	
	
	
	
	/**
	 * Reads must match writeToParcel step for step: ints and strings first, then buildingNumber as
	 * a tagged value, then the four nested Parcelables.
	 */
	public Residence(Parcel parcel){
		this.id= parcel.readInt();
		this.idUser= parcel.readInt();
		this.residenceType= parcel.readString();
		this.societyId= parcel.readInt();
		this.flat= parcel.readString();
		this.block= parcel.readString();
		// readValue uses the type tag that writeValue stored, so a String, a boxed number or null
		// comes back with the same type.
		this.buildingNumber= parcel.readValue(Residence.class.getClassLoader());
		this.ownership= parcel.readString();
		this.landline= parcel.readString();
		this.addressId= parcel.readInt();
		this.livesHere= parcel.readString();
		this.intercom= parcel.readString();
		this.address= parcel.readParcelable(ContactAddress.class.getClassLoader());
		// readParcelable reads a class name, uses the given loader to find that class's CREATOR,
		// and returns null when a null object was written. Here it reaches Building.CREATOR.
		this.society= parcel.readParcelable(Building.class.getClassLoader());
		this.userSociety= parcel.readParcelable(SocietyLink.class.getClassLoader());
		this.societyFlat= parcel.readParcelable(Flat.class.getClassLoader());
	}
	
	
	
	/**
	 * @return the address
	 */
	public ContactAddress getAddress() {
		return address;
	}



	/**
	 * @return the block
	 */
	public String getBlock() {
		return block;
	}



	/**
	 * @return the flat
	 */
	public String getFlat() {
		return flat;
	}



	/**
	 * @return the intercom
	 */
	public String getIntercom() {
		return intercom;
	}



	@Override
	public int describeContents() {
		return 0;
	}
	



	/**
	 * @return the landline
	 */
	public String getLandline() {
		return landline;
	}



	/**
	 * @return the livesHere
	 */
	public String getLivesHere() {
		return livesHere;
	}



	/**
	 * @return the ownership
	 */
	public String getOwnership() {
		return ownership;
	}



	/**
	 * @return the residenceType
	 */
	public String getResidenceType() {
		return residenceType;
	}



	/**
	 * @return the society
	 */
	public Building getSociety() {
		return society;
	}



	/**
	 * @return the societyId
	 */
	public int getSocietyId() {
		return societyId;
	}



	/**
	 * @return the userSociety
	 */
	public SocietyLink getUserSociety() {
		return userSociety;
	}



	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeInt(this.idUser);
		dest.writeString(this.residenceType);
		dest.writeInt(this.societyId);
		dest.writeString(this.flat);
		dest.writeString(this.block);
		dest.writeValue(this.buildingNumber);
		dest.writeString(this.ownership);
		dest.writeString(this.landline);
		dest.writeInt(this.addressId);
		dest.writeString(this.livesHere);
		dest.writeString(this.intercom);
		// writeParcelable writes each nested object's class name followed by its own writeToParcel
		// output, or a null marker when the field is null.
		dest.writeParcelable(this.address, flags);
		dest.writeParcelable(this.society, flags);
		dest.writeParcelable(this.userSociety, flags);
		dest.writeParcelable(this.societyFlat, flags);
	}
	
	/**
	 * Android looks up this static CREATOR by name to rebuild a Residence, or an array of them,
	 * from a Parcel.
	 */
	public static final Parcelable.Creator<Residence> CREATOR = new Parcelable.Creator() {
        public Residence createFromParcel(Parcel in) {
            return new Residence(in);			
        }

        public Residence[] newArray(int size) {
            return new Residence[size];
        }
    };
}
