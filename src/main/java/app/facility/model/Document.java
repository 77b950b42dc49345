/*
 * Models one attached file record with the same JSON keys and Parcel layout as CoverImage, used by
 * Facility for its documents list. Gson fills the fields, and the getters expose the id, file,
 * type and like data. The Parcel constructor reads the seven values in the order writeToParcel
 * writes them.
 */
package app.facility.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Document implements Parcelable {

    public static final Creator<Document> CREATOR = new Creator<Document>() {
        @Override
        public Document createFromParcel(Parcel in) {
            return new Document(in);
        }

        @Override
        public Document[] newArray(int size) {
            return new Document[size];
        }
    };

    /**
     * Gson maps the JSON id key here; getId returns it.
     */
    @SerializedName("id")
    @Expose
    public int documentId;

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
     * Stored as the raw int from is_liked. getIsLiked passes it on unchanged, so callers decide
     * which values mean liked.
     */
    @SerializedName("is_liked")
    @Expose
    public int isLiked;
    @SerializedName("total_likes")
    @Expose
    public int totalLikes;

    /**
     * The typed order int, string, int, string, string, int, int must stay identical to
     * writeToParcel, or later fields read misaligned bytes.
     */
    public Document(Parcel in) {
        documentId = in.readInt();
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

    public int getId() {
        return documentId;
    }

    public String getDoctype() {
        return doctype;
    }

    public int getIsLiked() {
        return isLiked;
    }

    public int getTotalLikes() {
        return totalLikes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(documentId);
        dest.writeString(relation);
        dest.writeInt(relationId);
        dest.writeString(document);
        dest.writeString(doctype);
        dest.writeInt(isLiked);
        dest.writeInt(totalLikes);
    }
}
