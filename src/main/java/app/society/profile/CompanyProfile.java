/*
 * Holds a company listing that Gson parses from JSON and carries it between Android components as
 * a Parcelable. The listing covers contact numbers, emails, website, category and sub-category ids
 * and names, description, address, an image and a list of GalleryImage entries. A Parcel stores no
 * field names, so the Parcel constructor and writeToParcel must handle the same fields in the same
 * order with the same types. The nested gallery list comes last and goes through GalleryImage's
 * own Parcelable code. The getters return the stored references directly.
 */
package app.society.profile;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CompanyProfile implements Parcelable {
    @SerializedName("id")
    @Expose
    public int profileId;
    @SerializedName("society_id")
    @Expose
    public int societyId;
    @SerializedName("company_name")
    @Expose
    public String companyName;
    @SerializedName("contact_name")
    @Expose
    public String contactName;
    @SerializedName("mobile")
    @Expose
    public String mobile;
    @SerializedName("landline_1")
    @Expose
    public String landline1;
    @SerializedName("landline_2")
    @Expose
    public String landline2;
    @SerializedName("extension")
    @Expose
    public String extension;
    @SerializedName("primary_email")
    @Expose
    public String primaryEmail;
    @SerializedName("secondary_email")
    @Expose
    public String secondaryEmail;
    @SerializedName("website")
    @Expose
    public String website;
    @SerializedName("category_id")
    @Expose
    public int categoryId;
    @SerializedName("sub_category_id")
    @Expose
    public int subCategoryId;
    @SerializedName("key_offering")
    @Expose
    public String keyOffering;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("profile")
    @Expose
    public String profile;
    @SerializedName("active")
    @Expose
    public boolean active;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;
    @SerializedName("address")
    @Expose
    public String address;
    @SerializedName("created_by")
    @Expose
    public int createdBy;
    @SerializedName("category")
    @Expose
    public String category;
    @SerializedName("sub_category")
    @Expose
    public String subCategory;
    @SerializedName("image")
    @Expose
    public String image;
    /**
     * Stays null when the JSON has no gallery_images key; otherwise Gson fills it with
     * GalleryImage objects.
     */
    @SerializedName("gallery_images")
    @Expose
    public ArrayList<GalleryImage> galleryImages = null;

    /**
     * Android finds this static CREATOR field by name to rebuild profiles from a Parcel; newArray
     * only allocates an empty array.
     */
    public final static Parcelable.Creator<CompanyProfile> CREATOR
            = new Parcelable.Creator<CompanyProfile>() {

        @Override
        public CompanyProfile createFromParcel(Parcel parcel) {
            return new CompanyProfile(parcel);
        }

        @Override
        public CompanyProfile[] newArray(int size) {
            return new CompanyProfile[size];
        }
    };

    /**
     * Reads the fields back in write order: two ints, nine strings, two ints, three strings, the
     * active byte, three strings, one int, three strings, then the gallery list. A new field needs
     * a read and a write at the same position in both methods.
     */
    public CompanyProfile(Parcel parcel) {
        profileId = parcel.readInt();
        societyId = parcel.readInt();
        companyName = parcel.readString();
        contactName = parcel.readString();
        mobile = parcel.readString();
        landline1 = parcel.readString();
        landline2 = parcel.readString();
        extension = parcel.readString();
        primaryEmail = parcel.readString();
        secondaryEmail = parcel.readString();
        website = parcel.readString();
        categoryId = parcel.readInt();
        subCategoryId = parcel.readInt();
        keyOffering = parcel.readString();
        description = parcel.readString();
        profile = parcel.readString();
        // The boolean travels as a single byte, 1 for true and 0 for false, so any non-zero byte
        // reads as true.
        active = parcel.readByte() != 0;
        createdAt = parcel.readString();
        updatedAt = parcel.readString();
        address = parcel.readString();
        createdBy = parcel.readInt();
        category = parcel.readString();
        subCategory = parcel.readString();
        image = parcel.readString();
        // Uses GalleryImage.CREATOR to rebuild each element. A list that writeTypedList wrote as
        // null comes back as null, not as an empty list.
        galleryImages = parcel.createTypedArrayList(GalleryImage.CREATOR);
    }

    public String getAddress() {
        return address;
    }

    public String getCategory() {
        return category;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getContactName() {
        return contactName;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getDescription() {
        return description;
    }

    public String getExtension() {
        return extension;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller alter this profile. The
     * result may be null.
     */
    public ArrayList<GalleryImage> getGalleryImages() {
        return galleryImages;
    }

    public String getImage() {
        return image;
    }

    public String getKeyOffering() {
        return keyOffering;
    }

    public String getLandline1() {
        return landline1;
    }

    public String getLandline2() {
        return landline2;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPrimaryEmail() {
        return primaryEmail;
    }

    public String getProfile() {
        return profile;
    }

    public String getSecondaryEmail() {
        return secondaryEmail;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public String getWebsite() {
        return website;
    }

    /**
     * The flags argument is unused, and every field is written without condition, in the order the
     * Parcel constructor reads it.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(profileId);
        parcel.writeInt(societyId);
        parcel.writeString(companyName);
        parcel.writeString(contactName);
        parcel.writeString(mobile);
        parcel.writeString(landline1);
        parcel.writeString(landline2);
        parcel.writeString(extension);
        parcel.writeString(primaryEmail);
        parcel.writeString(secondaryEmail);
        parcel.writeString(website);
        parcel.writeInt(categoryId);
        parcel.writeInt(subCategoryId);
        parcel.writeString(keyOffering);
        parcel.writeString(description);
        parcel.writeString(profile);
        // Encodes active as byte 1 or 0 to match the readByte check in the Parcel constructor.
        parcel.writeByte((byte) (active ? 1 : 0));
        parcel.writeString(createdAt);
        parcel.writeString(updatedAt);
        parcel.writeString(address);
        parcel.writeInt(createdBy);
        parcel.writeString(category);
        parcel.writeString(subCategory);
        parcel.writeString(image);
        // Writes the element count, then each GalleryImage through its own writeToParcel, keeping
        // the list order.
        parcel.writeTypedList(galleryImages);
    }
}
