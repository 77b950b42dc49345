/*
 * Carries a contact address filled from JSON by Gson field mapping and passes it between Android
 * components as a Parcelable. The parcel constructor reads fields in exactly the order
 * writeToParcel writes them: the id, seven strings, then the nested state and country objects.
 * CREATOR lets the platform rebuild instances and arrays from a parcel.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Contact address mapped from JSON
 */
public class ContactAddress implements Parcelable {
    @Expose @SerializedName("id")
    public int id;
    @Expose @SerializedName("firstname") public String firstName;
    @Expose @SerializedName("lastname") public String lastName;
    @Expose @SerializedName("address1") public String address1;
    @Expose @SerializedName("address2") public String address2;
    @Expose @SerializedName("city") public String city;
    @Expose @SerializedName("zipcode") public String zipcode;
    @Expose @SerializedName("phone") public String phone;
    @Expose @SerializedName("state") public NamedValue state;
    @Expose @SerializedName("country") public CountryIso country;

    /**
     * The field order must match writeToParcel. Adding or moving a field in one without the other
     * shifts every later read.
     */
    public ContactAddress(Parcel in) {
        id = in.readInt();
        firstName = in.readString();
        lastName = in.readString();
        address1 = in.readString();
        address2 = in.readString();
        city = in.readString();
        zipcode = in.readString();
        phone = in.readString();
        // Each nested object is read with its own class's loader so its CREATOR can be found. A
        // null written by writeParcelable comes back as null.
        state = in.readParcelable(NamedValue.class.getClassLoader());
        country = in.readParcelable(CountryIso.class.getClassLoader());
    }

    /**
     * Parcelable requires a public static CREATOR. newArray only allocates the array and leaves
     * its slots null.
     */
    public static final Creator<ContactAddress> CREATOR = new Creator<ContactAddress>() {
        @Override
        public ContactAddress createFromParcel(Parcel in) {
            return new ContactAddress(in);
        }

        @Override
        public ContactAddress[] newArray(int size) {
            return new ContactAddress[size];
        }
    };

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getZipcode() {
        return zipcode;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(firstName);
        parcel.writeString(lastName);
        parcel.writeString(address1);
        parcel.writeString(address2);
        parcel.writeString(city);
        parcel.writeString(zipcode);
        parcel.writeString(phone);
        // The flags are passed unchanged to the nested objects.
        parcel.writeParcelable(state, i);
        parcel.writeParcelable(country, i);
    }
}
