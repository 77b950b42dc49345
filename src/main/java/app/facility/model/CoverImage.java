/*
 * Describes one image record that Gson parses, that Facility holds under cover_image, and that is
 * passed through a Parcel. writeToParcel and the Parcel constructor handle the seven fields in one
 * shared order, and only document has a getter.
 */
package app.facility.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CoverImage implements Parcelable {

    public static final Creator<CoverImage> CREATOR = new Creator<CoverImage>() {
        @Override
        public CoverImage createFromParcel(Parcel in) {
            return new CoverImage(in);
        }

        @Override
        public CoverImage[] newArray(int size) {
            return new CoverImage[size];
        }
    };

    @SerializedName("id")
    @Expose
    public int imageId;

    /**
     * relation and relationId are kept as received; no shown code reads them except to parcel
     * them.
     */
    @SerializedName("relation")
    @Expose
    public String relation;
    @SerializedName("relation_id")
    @Expose
    public int relationId;

    @SerializedName("document")
    @Expose
    public String document;

    @SerializedName("doctype")
    @Expose
    public String doctype;
    /**
     * isLiked is an int, not a boolean, so it is copied as whatever number the JSON holds.
     */
    @SerializedName("is_liked")
    @Expose
    public int isLiked;
    @SerializedName("total_likes")
    @Expose
    public int totalLikes;

    /**
     * Mirrors writeToParcel: int, string, int, string, string, int, int. readString gives back
     * null where a null string was written.
     */
    public CoverImage(Parcel in) {
        imageId = in.readInt();
        relation = in.readString();
        relationId = in.readInt();
        document = in.readString();
        doctype = in.readString();
        isLiked = in.readInt();
        totalLikes = in.readInt();
    }

    public String getDocument() {
        return document;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(imageId);
        dest.writeString(relation);
        dest.writeInt(relationId);
        dest.writeString(document);
        dest.writeString(doctype);
        dest.writeInt(isLiked);
        dest.writeInt(totalLikes);
    }
}
