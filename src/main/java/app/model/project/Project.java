/*
 * Gson fills these fields by their serialized keys from a project JSON, and the Parcelable code
 * copies all of them, including the nested Document list, between Android components. A Parcel
 * carries no field names, so the Parcel constructor must read values in exactly the order
 * writeToParcel writes them.
 */
package app.model.project;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import app.facility.model.Document;

/**
 * One item of the builder's other projects (`builder_projects[]` of estate_builders/{id}.json). Its gallery
 * `documents[]` has the attachment shape of {@link Document}.
 */
public class Project implements Parcelable {

    /**
     * Used by Parcel and by typed-list readers such as createTypedArrayList to rebuild Project
     * objects.
     */
    public static final Creator<Project> CREATOR = new Creator<Project>() {
        @Override
        public Project createFromParcel(Parcel in) {
            return new Project(in);
        }

        @Override
        public Project[] newArray(int size) {
            return new Project[size];
        }
    };

    @SerializedName("id")
    @Expose
    public int id;

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("location")
    @Expose
    public String location;

    @SerializedName("description")
    @Expose
    public String description;

    @SerializedName("total_likes")
    @Expose
    public int totalLikes;

    /**
     * Integer rather than int, so an absent is_liked stays null instead of becoming 0. The parcel
     * code keeps that difference.
     */
    @SerializedName("is_liked")
    @Expose
    public Integer isLiked;

    @SerializedName("image_url")
    @Expose
    public String imageUrl;

    @SerializedName("project_image_main")
    @Expose
    public String projectImageMain;

    @SerializedName("project_logo_main")
    @Expose
    public String projectLogoMain;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("about")
    @Expose
    public String about;

    @SerializedName("address")
    @Expose
    public String address;

    /**
     * Parceled as a typed list through Document.CREATOR, so Document must remain Parcelable.
     */
    @SerializedName("documents")
    @Expose
    public ArrayList<Document> documents;

    public Project(Parcel in) {
        id = in.readInt();
        title = in.readString();
        location = in.readString();
        description = in.readString();
        totalLikes = in.readInt();
        // A presence byte precedes the value: 0 means null with no int following, and 1 means an
        // int follows. isLiked = 1 is stored as byte 1 then int 1, while null is stored as byte 0
        // alone.
        isLiked = in.readByte() == 0 ? null : in.readInt();
        imageUrl = in.readString();
        projectImageMain = in.readString();
        projectLogoMain = in.readString();
        name = in.readString();
        about = in.readString();
        address = in.readString();
        // If documents was null when written, createTypedArrayList returns null here, so callers
        // of getDocuments may see null after a round trip.
        documents = in.createTypedArrayList(Document.CREATOR);
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLocation() {
        return location;
    }

    public String getDescription() {
        return description;
    }

    public int getTotalLikes() {
        return totalLikes;
    }

    public Integer getIsLiked() {
        return isLiked;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getProjectImageMain() {
        return projectImageMain;
    }

    public String getProjectLogoMain() {
        return projectLogoMain;
    }

    public String getName() {
        return name;
    }

    public String getAbout() {
        return about;
    }

    public String getAddress() {
        return address;
    }

    public ArrayList<Document> getDocuments() {
        return documents;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(location);
        dest.writeString(description);
        dest.writeInt(totalLikes);
        // Writes the same presence byte the constructor checks before reading isLiked.
        if (isLiked == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(isLiked);
        }
        dest.writeString(imageUrl);
        dest.writeString(projectImageMain);
        dest.writeString(projectLogoMain);
        dest.writeString(name);
        dest.writeString(about);
        dest.writeString(address);
        // Stays last to match the read order. writeTypedList calls each Document's own
        // writeToParcel.
        dest.writeTypedList(documents);
    }
}
