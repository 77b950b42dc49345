/*
 * Holds one document attached to another record. Gson fills it from JSON, and it can move between
 * components as a Parcel. writeToParcel and the Parcel constructor must handle the same seven
 * fields in the same order. CREATOR is how Android rebuilds instances, including the ones inside
 * the lists that Notice parcels.
 */
package app.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Attachment implements Parcelable {

    @SerializedName("relation")
    @Expose
    public String relation;
    @SerializedName("relation_id")
    @Expose
    public int relationId;
    @SerializedName("is_liked")
    @Expose
    public int isLiked;
    @SerializedName("total_likes")
    @Expose
    public int totalLikes;
    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("document")
    @Expose
    public String document;
    @SerializedName("doctype")
    @Expose
    public String doctype;

    /**
     * Reads in exactly the order writeToParcel writes: id, relation, relationId, document,
     * doctype, isLiked, totalLikes. A field added to one side alone shifts every later read.
     */
    public Attachment(Parcel in) {
        id = in.readInt();
        relation = in.readString();
        relationId = in.readInt();
        document = in.readString();
        doctype = in.readString();
        isLiked = in.readInt();
        totalLikes = in.readInt();
    }

    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };

    public String getDoctype() {
        return doctype;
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
        dest.writeString(doctype);
        dest.writeInt(isLiked);
        dest.writeInt(totalLikes);
    }
}
