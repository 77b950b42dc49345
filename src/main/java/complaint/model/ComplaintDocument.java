/*
 * Holds one attached document mapped from JSON by Gson, and parcels all seven of its fields so it
 * can travel inside the document lists of Complaint and ComplaintLog.
 */
package complaint.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ComplaintDocument implements Parcelable {
    /**
     * Used by createTypedArrayList in Complaint and ComplaintLog to rebuild each list element.
     */
    public static final Parcelable.Creator<ComplaintDocument> CREATOR
            = new Parcelable.Creator<ComplaintDocument>() {
        public ComplaintDocument createFromParcel(Parcel in) {
            return new ComplaintDocument(in);
        }

        public ComplaintDocument[] newArray(int size) {
            return new ComplaintDocument[size];
        }
    };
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
    public String docType;
    /**
     * is_liked arrives as an int rather than a boolean and is parceled as an int.
     */
    @SerializedName("is_liked")
    @Expose
    public int isLiked;
    @SerializedName("total_likes")
    @Expose
    public int totalLikes;

    /**
     * Reads in the same order writeToParcel writes: id, relation, relationId, document, docType,
     * isLiked, totalLikes. Changing one side without the other shifts every later value.
     */
    public ComplaintDocument(Parcel in) {
        id = in.readInt();
        relation = in.readString();
        relationId = in.readInt();
        document = in.readString();
        docType = in.readString();
        isLiked = in.readInt();
        totalLikes = in.readInt();
    }

    public String getDocType() {
        return docType;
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
        dest.writeInt(id);
        dest.writeString(relation);
        dest.writeInt(relationId);
        dest.writeString(document);
        dest.writeString(docType);
        dest.writeInt(isLiked);
        dest.writeInt(totalLikes);
    }
}
