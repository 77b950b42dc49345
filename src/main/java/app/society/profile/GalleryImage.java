/*
 * Describes one image linked to another record through relationName and relationId, with the
 * document string. Gson parses it from JSON, and it passes as a Parcelable, including inside
 * CompanyProfile's gallery list.
 */
package app.society.profile;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GalleryImage implements Parcelable{
    @SerializedName("id")
    @Expose
    public int imageId;
    @SerializedName("relation")
    @Expose
    public String relationName;
    @SerializedName("relation_id")
    @Expose
    public int relationId;
    @SerializedName("document")
    @Expose
    public String document;

    /**
     * CompanyProfile's createTypedArrayList calls this to rebuild each gallery element, so this
     * class's read order defines the nested layout.
     */
    public final static Parcelable.Creator<GalleryImage> CREATOR
            = new Parcelable.Creator<GalleryImage>() {

        @Override
        public GalleryImage createFromParcel(Parcel parcel) {
            return new GalleryImage(parcel);
        }

        @Override
        public GalleryImage[] newArray(int size) {
            return new GalleryImage[size];
        }
    };

    /**
     * Reads an int, a string, an int and a string, matching writeToParcel. Changing one side
     * without the other corrupts every field after it, including later gallery elements in a
     * CompanyProfile parcel.
     */
    public GalleryImage(Parcel parcel) {
        imageId = parcel.readInt();
        relationName = parcel.readString();
        relationId = parcel.readInt();
        document = parcel.readString();
    }

    public String getDocument() {
        return document;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(imageId);
        parcel.writeString(relationName);
        parcel.writeInt(relationId);
        parcel.writeString(document);
    }
}
