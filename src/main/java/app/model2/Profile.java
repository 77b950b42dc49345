package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Profile  implements Parcelable
{

	@SerializedName("id")
	@Expose
	public int id;
	@SerializedName("id_user")
	@Expose
	public int idUser;
	@SerializedName("gender")
	@Expose
	public String gender;
	@SerializedName("name")
	@Expose
	public String name;
	@SerializedName("mobile")
	@Expose
	public String mobile;
	@SerializedName("dob")
	@Expose
	public String dob;
	@SerializedName("married")
	@Expose
	public String married;
	
	
	public Profile(Parcel parcel){
		this.id= parcel.readInt();
		this.idUser= parcel.readInt();
		this.gender= parcel.readString();
		this.name= parcel.readString();
		this.mobile= parcel.readString();
		this.dob= parcel.readString();
		this.married= parcel.readString();
	}
	
	
	
	/**
	 * @return the dob
	 */
	public String getDob() {
		return dob;
	}



	/**
	 * @return the gender
	 */
	public String getGender() {
		return gender;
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
	 * @return the married
	 */
	public String getMarried() {
		return married;
	}



	/**
	 * @return the mobile
	 */
	public String getMobile() {
		return mobile;
	}



	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeInt(this.idUser);
		dest.writeString(this.gender);
		dest.writeString(this.name);
		dest.writeString(this.mobile);
		dest.writeString(this.dob);
		dest.writeString(this.married);
	}
	
	public static final Parcelable.Creator<Profile> CREATOR = new Parcelable.Creator() {
        public Profile createFromParcel(Parcel in) {
            return new Profile(in);			
        }

        public Profile[] newArray(int size) {
            return new Profile[size];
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
	 * @param married the married to set
	 */
	public void setMarried(String married) {
		this.married = married;
	}


	/**
	 * @param mobile the mobile to set
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}


	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}


	/**
	 * @param dob the dob to set
	 */
	public void setDob(String dob) {
		this.dob = dob;
	}


	/**
	 * @param gender the gender to set
	 */
	public void setGender(String gender) {
		this.gender = gender;
	}
	
	
	
	
}
