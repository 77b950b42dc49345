/*
 * Holds one attachment of a construction update as parsed from JSON, with each field bound to a
 * JSON key by SerializedName, and lets it travel between Android components as a Parcelable.
 * writeToParcel writes the seven fields in a fixed order, and the Parcel constructor reads them
 * back in that same order. ConstructionUpdate passes CREATOR to createTypedArrayList to rebuild
 * its attachment lists.
 */
package app.society.construction;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConstructionAttachment implements Parcelable {

    @SerializedName("id")
    @Expose
    public int attachmentId;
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
    @SerializedName("is_liked")
    @Expose
    public int liked;
    @SerializedName("total_likes")
    @Expose
    public int totalLikes;

    /**
     * Reads int, string, int, string, string, int, int. A Parcel stores only values, so a change
     * to this order or to the one in writeToParcel puts every value after the first mismatch into
     * the wrong field.
     */
    public ConstructionAttachment(final Parcel in) {
        this.attachmentId = in.readInt();
        this.relation = in.readString();
        this.relationId = in.readInt();
        this.document = in.readString();
        this.doctype = in.readString();
        this.liked = in.readInt();
        this.totalLikes = in.readInt();
    }

    public String getDoctype() {
        return doctype;
    }

    public String getDocument() {
        return document;
    }

    public static final Creator<ConstructionAttachment> CREATOR = new Creator<ConstructionAttachment>() {
        @Override
        public ConstructionAttachment createFromParcel(final Parcel in) {
            return new ConstructionAttachment(in);
        }

        @Override
        public ConstructionAttachment[] newArray(final int size) {
            return new ConstructionAttachment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int i) {
        parcel.writeInt(attachmentId);
        parcel.writeString(relation);
        parcel.writeInt(relationId);
        parcel.writeString(document);
        parcel.writeString(doctype);
        parcel.writeInt(liked);
        parcel.writeInt(totalLikes);
    }
}
