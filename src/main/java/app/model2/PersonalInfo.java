package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PersonalInfo  implements Parcelable
{

	@SerializedName("id")
	@Expose
	public int id;
	@SerializedName("id_user")
	@Expose
	public int idUser;
	@SerializedName("pets")
	@Expose
	public int pets;
	@SerializedName("vehicle")
	@Expose
	public int vehicle;
	@SerializedName("doc_name")
	@Expose
	public String docName;
	@SerializedName("doc_phone")
	@Expose
	public String docPhone;
	@SerializedName("emergency_contact_person")
	@Expose
	public String emergencyContactPerson;
	@SerializedName("ecp_phone")
	@Expose
	public String ecpPhone;
	@SerializedName("veh_reg_number")
	@Expose
	public String vehRegNumber;
	
	
	public PersonalInfo(Parcel parcel){
		this.id= parcel.readInt();
		this.pets= parcel.readInt();
		this.idUser= parcel.readInt();
		this.docName= parcel.readString();
		this.docPhone= parcel.readString();
		this.emergencyContactPerson= parcel.readString();
		this.ecpPhone= parcel.readString();
		this.vehicle= parcel.readInt();
		this.vehRegNumber= parcel.readString();
	}
	

	
	/**
	 * @return the docName
	 */
	public String getDocName() {
		return docName;
	}



	/**
	 * @return the docPhone
	 */
	public String getDocPhone() {
		return docPhone;
	}



	/**
	 * @return the ecpPhone
	 */
	public String getEcpPhone() {
		return ecpPhone;
	}



	/**
	 * @return the emergencyContactPerson
	 */
	public String getEmergencyContactPerson() {
		return emergencyContactPerson;
	}

	@Override
	public int describeContents() {
		return 0;
	}



	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}



	/**
	 * @return the idUser
	 */
	public int getIdUser() {
		return idUser;
	}



	/**
	 * @return the pets
	 */
	public int getPets() {
		return pets;
	}



	/**
	 * @return the vehRegNumber
	 */
	public String getVehRegNumber() {
		return vehRegNumber;
	}



	/**
	 * @return the vehicle
	 */
	public int getVehicle() {
		return vehicle;
	}
	
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeInt(this.pets);
		dest.writeInt(this.idUser);
		dest.writeString(this.docName);
		dest.writeString(this.docPhone);
		dest.writeString(this.emergencyContactPerson);
		dest.writeString(this.ecpPhone);
		dest.writeInt(this.vehicle);
		dest.writeString(this.vehRegNumber);
	}
	
	public static final Parcelable.Creator<PersonalInfo> CREATOR = new Parcelable.Creator() {
        public PersonalInfo createFromParcel(Parcel in) {
            return new PersonalInfo(in);			
        }

        public PersonalInfo[] newArray(int size) {
            return new PersonalInfo[size];
        }
    };



	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}



	/**
	 * @param idUser the idUser to set
	 */
	public void setIdUser(int idUser) {
		this.idUser = idUser;
	}



	/**
	 * @param pets the pets to set
	 */
	public void setPets(int pets) {
		this.pets = pets;
	}



	/**
	 * @param vehicle the vehicle to set
	 */
	public void setVehicle(int vehicle) {
		this.vehicle = vehicle;
	}



	/**
	 * @param docName the docName to set
	 */
	public void setDocName(String docName) {
		this.docName = docName;
	}



	/**
	 * @param docPhone the docPhone to set
	 */
	public void setDocPhone(String docPhone) {
		this.docPhone = docPhone;
	}



	/**
	 * @param ecpPhone the ecpPhone to set
	 */
	public void setEcpPhone(String ecpPhone) {
		this.ecpPhone = ecpPhone;
	}



	/**
	 * @param emergencyContactPerson the emergencyContactPerson to set
	 */
	public void setEmergencyContactPerson(String emergencyContactPerson) {
		this.emergencyContactPerson = emergencyContactPerson;
	}



	/**
	 * @param vehRegNumber the vehRegNumber to set
	 */
	public void setVehRegNumber(String vehRegNumber) {
		this.vehRegNumber = vehRegNumber;
	}


	
}
