/*
 * Groups a titled set of documents for a society, with creation metadata, as decoded by Gson and
 * passed through a Parcel. The parcel holds id and societyId behind presence bytes, then the
 * strings, and last the document list. The list's elements are written and read with the imported
 * Document type's own Parcelable code. Getters expose the title, creation time and list for
 * display.
 */
package app.society.document;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.facility.model.Document;

import java.util.ArrayList;

public class DocumentBundle implements Parcelable{

    /**
     * Starts as an empty list. The Parcel constructor replaces it with the list it reads, and Gson
     * replaces it when the JSON has a documents key.
     */
    @Expose
    @SerializedName("documents")
    public ArrayList<Document> documents = new ArrayList<>();

    @Expose
    @SerializedName("id")
    public Integer id;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("society_id")
    public Integer societyId;

    @Expose
    @SerializedName("created_at")
    public String createdAt;

    @Expose
    @SerializedName("updated_at")
    public String updatedAt;

    @Expose
    @SerializedName("tower")
    public String tower;

    @Expose
    @SerializedName("society_flat")
    public String societyFlat;

    @Expose
    @SerializedName("created_by")
    public String createdBy;



    public DocumentBundle(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        title = in.readString();
        if (in.readByte() == 0) {
            societyId = null;
        } else {
            societyId = in.readInt();
        }
        createdAt = in.readString();
        updatedAt = in.readString();
        tower = in.readString();
        societyFlat = in.readString();
        createdBy = in.readString();
        // Read last because writeToParcel writes the list last; a list written as null comes back
        // null rather than empty.
        documents = in.createTypedArrayList(Document.CREATOR);
    }

    public static final Creator<DocumentBundle> CREATOR = new Creator<DocumentBundle>() {
        @Override
        public DocumentBundle createFromParcel(Parcel in) {
            return new DocumentBundle(in);
        }

        @Override
        public DocumentBundle[] newArray(int size) {
            return new DocumentBundle[size];
        }
    };

    public String getCreatedAt() {
        return createdAt;
    }

    public ArrayList<Document> getDocuments() {
        return documents;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 0 alone for a null id, or 1 followed by the value; for example, id=12 writes 1
        // then 12. The constructor checks this byte first.
        if (id == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(id);
        }
        dest.writeString(title);
        if (societyId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(societyId);
        }
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeString(tower);
        dest.writeString(societyFlat);
        dest.writeString(createdBy);
        dest.writeTypedList(documents);
    }
}
