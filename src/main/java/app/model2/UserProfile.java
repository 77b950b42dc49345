/*
 * Holds the user's profile as mapped from JSON, with nested lists and objects, and moves it
 * between Android components as a Parcelable. writeToParcel and the parcel constructor walk the
 * same sequence. First come the scalar fields, then avatar, residences, society, super society,
 * flat, the family, detail, servant and address lists, then cart, and last userType and resident.
 * Getters expose the parsed values, and two setters replace whole lists.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * User profile mapped from JSON
 */
public class UserProfile implements Parcelable {
    /**
     * The lists stay null when the JSON omits them. writeTypedList writes a null list as a marker
     * that createTypedArrayList turns back into null, while an empty list comes back empty.
     */
    @Expose @SerializedName("residences") public ArrayList<Residence> residences = null;
    @Expose @SerializedName("family") public ArrayList<FamilyMember> family = null;
    @Expose @SerializedName("general_details") public ArrayList<PersonalInfo> generalDetails = null;
    @Expose @SerializedName("servants") public ArrayList<Profile> servants = null;
    @Expose @SerializedName("addresses") public ArrayList<UserAddress> addresses = null;
    /**
     * orders is neither written to nor read from the parcel, so an instance rebuilt from a parcel
     * has orders null.
     */
    @Expose @SerializedName("orders") public ArrayList<Object> orders = null;

    @Expose @SerializedName("id") public int userId;
    @Expose @SerializedName("email") public String email;
    @Expose @SerializedName("firstname") public String firstName;
    @Expose @SerializedName("lastname") public String lastName;
    @Expose @SerializedName("mobile") public String mobile;
    @Expose @SerializedName("spree_api_key") public String apiKey;
    @Expose @SerializedName("number_verified") public int numberVerified;
    @Expose @SerializedName("latitude") public float latitude;
    @Expose @SerializedName("longitude") public float longitude;
    @Expose @SerializedName("zomatotoken") public String zomatoToken;
    @Expose @SerializedName("olatoken") public String olaToken;

    @Expose @SerializedName("country_code") public String countryCode;
    @Expose @SerializedName("country_code_name") public String countryCodeName;
    @Expose @SerializedName("code") public int code;

    /**
     * approved is parceled as byte 1 or 0, and any nonzero byte reads back as true.
     */
    @Expose @SerializedName("is_approve") public boolean approved;
    @Expose @SerializedName("is_primary") public int primary;
    @Expose @SerializedName("project_type") public String projectType;
    @Expose @SerializedName("ownership") public String ownership;
    @Expose @SerializedName("display_view") public String displayView;
    @Expose @SerializedName("selected_user_society") public int selectedSociety;
    @Expose @SerializedName("user_staff_id") public int staffId;
    @Expose @SerializedName("user_agent_status") public int agentStatus;
    @Expose @SerializedName("society_splash_screen") public String splashScreen;
    @Expose @SerializedName("active_gateway") public String activeGateway;

    @Expose @SerializedName("avatar") public UserAvatar avatar;
    @Expose @SerializedName("society") public ProfileSociety society;
    @Expose @SerializedName("super_society") public DescribedItem superSociety;
    @Expose @SerializedName("user_flat") public FlatDetails flat;
    @Expose @SerializedName("cart") public Order cart;

    /**
     * Every read must line up with the matching write in writeToParcel. If one field is out of
     * step, every later value is misread, for example a string read where an int was written.
     */
    public UserProfile(Parcel in) {
        userId = in.readInt();
        email = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        mobile = in.readString();
        apiKey = in.readString();
        numberVerified = in.readInt();
        latitude = in.readFloat();
        longitude = in.readFloat();
        zomatoToken = in.readString();
        olaToken = in.readString();
        countryCode = in.readString();
        countryCodeName = in.readString();
        code = in.readInt();
        approved = in.readByte() != 0;
        primary = in.readInt();
        projectType = in.readString();
        ownership = in.readString();
        displayView = in.readString();
        selectedSociety = in.readInt();
        staffId = in.readInt();
        agentStatus = in.readInt();
        splashScreen = in.readString();
        activeGateway = in.readString();
        avatar = in.readParcelable(UserAvatar.class.getClassLoader());
        // Typed lists are rebuilt with each element type's CREATOR, so every element class must be
        // a Parcelable with a CREATOR.
        residences = in.createTypedArrayList(Residence.CREATOR);
        society = in.readParcelable(ProfileSociety.class.getClassLoader());
        superSociety = in.readParcelable(DescribedItem.class.getClassLoader());
        flat = in.readParcelable(FlatDetails.class.getClassLoader());
        family = in.createTypedArrayList(FamilyMember.CREATOR);
        generalDetails = in.createTypedArrayList(PersonalInfo.CREATOR);
        servants = in.createTypedArrayList(Profile.CREATOR);
        addresses = in.createTypedArrayList(UserAddress.CREATOR);
        cart = in.readParcelable(Order.class.getClassLoader());
        // userType and resident are read last, matching their place at the end of writeToParcel,
        // although they are declared near the bottom of the class.
        userType = in.readString();
        resident = in.readByte() != 0;
    }

    /**
     * CREATOR lets the platform rebuild profiles and profile arrays from a parcel. newArray leaves
     * the slots null.
     */
    public static final Creator<UserProfile> CREATOR = new Creator<UserProfile>() {
        @Override
        public UserProfile createFromParcel(Parcel in) {
            return new UserProfile(in);
        }

        @Override
        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryCodeName() {
        return countryCodeName;
    }

    public String getDisplayView() {
        return displayView;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this profile.
     */
    public ArrayList<FamilyMember> getFamily() {
        return family;
    }

    public String getFirstName() {
        return firstName;
    }

    public ArrayList<PersonalInfo> getGeneralDetails() {
        return generalDetails;
    }

    public int getId() {
        return userId;
    }

    public int getPrimary() {
        return primary;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobile() {
        return mobile;
    }

    public int getNumberVerified() {
        return numberVerified;
    }

    public String getOwnership() {
        return ownership;
    }

    public String getProjectType() {
        return projectType;
    }

    public ArrayList<Residence> getResidences() {
        return residences;
    }

    public int getSelectedSociety() {
        return selectedSociety;
    }

    public ArrayList<Profile> getServants() {
        return servants;
    }

    public ProfileSociety getSociety() {
        return society;
    }

    public String getSplashScreen() {
        return splashScreen;
    }

    public String getApiKey() {
        return apiKey;
    }

    public FlatDetails getFlat() {
        return flat;
    }

    public boolean isApproved() {
        return approved;
    }

    /**
     * Writes in the exact order the parcel constructor reads. The flags i are passed through to
     * each nested Parcelable.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(userId);
        parcel.writeString(email);
        parcel.writeString(firstName);
        parcel.writeString(lastName);
        parcel.writeString(mobile);
        parcel.writeString(apiKey);
        parcel.writeInt(numberVerified);
        parcel.writeFloat(latitude);
        parcel.writeFloat(longitude);
        parcel.writeString(zomatoToken);
        parcel.writeString(olaToken);
        parcel.writeString(countryCode);
        parcel.writeString(countryCodeName);
        parcel.writeInt(code);
        // The boolean goes out as a single byte, 1 for true and 0 for false.
        parcel.writeByte((byte) (approved ? 1 : 0));
        parcel.writeInt(primary);
        parcel.writeString(projectType);
        parcel.writeString(ownership);
        parcel.writeString(displayView);
        parcel.writeInt(selectedSociety);
        parcel.writeInt(staffId);
        parcel.writeInt(agentStatus);
        parcel.writeString(splashScreen);
        parcel.writeString(activeGateway);
        parcel.writeParcelable(avatar, i);
        // Residences sit between avatar and society, and the constructor reads them in that same
        // slot.
        parcel.writeTypedList(residences);
        parcel.writeParcelable(society, i);
        parcel.writeParcelable(superSociety, i);
        parcel.writeParcelable(flat, i);
        parcel.writeTypedList(family);
        parcel.writeTypedList(generalDetails);
        parcel.writeTypedList(servants);
        parcel.writeTypedList(addresses);
        parcel.writeParcelable(cart, i);
        // These are the trailing fields. Anything appended here must also be appended to the
        // parcel constructor, in the same order.
        parcel.writeString(userType);
        parcel.writeByte((byte) (resident ? 1 : 0));
    }

    /**
     * Stores the given list reference as is, replacing the parsed family list.
     */
    public void setFamily(ArrayList<FamilyMember> family) {
        this.family = family;
    }

    public void setServants(ArrayList<Profile> servants) {
        this.servants = servants;
    }

    public ArrayList<UserAddress> getAddresses() {
        return addresses;
    }

    // Read by CRMActivity from the account reply; the key names are inferred (not in the recovered sources).
    @Expose @SerializedName("user_type") public String userType;
    /**
     * resident is parceled as a byte, the same way as approved.
     */
    @Expose @SerializedName("is_resident") public boolean resident;

    public String getUserType() {
        return userType;
    }

    public boolean isResident() {
        return resident;
    }

    /**
     * Returns the full-size avatar URL, or null when the profile has no avatar object.
     */
    public String getProfileImage() {
        return avatar != null ? avatar.url : null;
    }
}
