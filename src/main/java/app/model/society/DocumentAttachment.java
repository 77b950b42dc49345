/*
 * Describes one document attachment with its document string and doctype, plus relation,
 * relationId and like counters, as Gson reads it and as a Parcel carries it. The Parcel
 * constructor reads back all seven fields in exactly the order writeToParcel writes them. Notice
 * holds a list of these and rebuilds that list through CREATOR.
 */
package app.model.society;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DocumentAttachment implements Parcelable {

    @SerializedName("id")
    @Expose
    public int id;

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
     * Kept as an int, not a boolean, and parcelled with writeInt next to totalLikes.
     */
    @SerializedName("is_liked")
    @Expose
    public int isLiked;
    
    @SerializedName("total_likes")
    @Expose
    public int totalLikes;

    public String getDoctype() {
        return doctype;
    }

    public String getDocument() {
        return document;
    }

    /**
     * Mirrors writeToParcel slot for slot: an int, a string, an int, two strings, then the two
     * like counters.
     */
    public DocumentAttachment(Parcel in) {
        this.id = in.readInt();
        this.relation = in.readString();
        this.relationId = in.readInt();
        this.document = in.readString();
        this.doctype = in.readString();
        this.isLiked = in.readInt();
        this.totalLikes = in.readInt();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(relation);
        dest.writeInt(relationId);
        dest.writeString(document);
        dest.writeString(doctype);
        dest.writeInt(isLiked);
        dest.writeInt(totalLikes);
    }

    public static final Creator<DocumentAttachment> CREATOR = new Creator<DocumentAttachment>() {
        @Override
        public DocumentAttachment createFromParcel(Parcel in) {
            return new DocumentAttachment(in);
        }

        @Override
        public DocumentAttachment[] newArray(int size) {
            return new DocumentAttachment[size];
        }
    };
}
