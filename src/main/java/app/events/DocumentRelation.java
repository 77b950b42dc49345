/*
 * Carries a document attached to a related record, together with its like count and the viewer's
 * like flag. Gson parses it, and Android components pass it between each other as a Parcelable.
 * writeToParcel and the Parcel constructor share a fixed field order: id, relation, relationId,
 * document, doctype, isLiked, totalLikes. Each Integer is preceded by a presence byte so that null
 * survives the trip, while strings use Parcel's own string encoding.
 */
package app.events;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DocumentRelation implements Parcelable
{

    @Expose
    @SerializedName("id")
    public Integer id;
    @Expose
    @SerializedName("relation")
    public String relation;
    @Expose
    @SerializedName("relation_id")
    public Integer relationId;
    @Expose
    @SerializedName("document")
    public String document;
    @Expose
    @SerializedName("doctype")
    public String doctype;
    @Expose
    @SerializedName("is_liked")
    public Integer isLiked;
    @Expose
    @SerializedName("total_likes")
    public Integer totalLikes;
    /**
     * Android uses this to rebuild instances from a Parcel. newArray only allocates an empty array
     * of the given size.
     */
    public final static Parcelable.Creator<DocumentRelation> CREATOR = new Creator<DocumentRelation>() {


        @SuppressWarnings({
                "unchecked"
        })
        public DocumentRelation createFromParcel(Parcel in) {
            return new DocumentRelation(in);
        }

        public DocumentRelation[] newArray(int size) {
            return (new DocumentRelation[size]);
        }

    }
            ;

    /**
     * Must read in exactly the order writeToParcel uses. A flag byte of 0 yields null and no int
     * is read, so an id of 7 is stored as 0x01 then 7, while a null id is stored as 0x00 alone.
     */
    public DocumentRelation(Parcel in) {
        if (in.readByte() == 0x00) {
            this.id = null;
        } else {
            this.id = in.readInt();
        }
        this.relation = in.readString();
        if (in.readByte() == 0x00) {
            this.relationId = null;
        } else {
            this.relationId = in.readInt();
        }
        this.document = in.readString();
        this.doctype = in.readString();
        if (in.readByte() == 0x00) {
            this.isLiked = null;
        } else {
            this.isLiked = in.readInt();
        }
        if (in.readByte() == 0x00) {
            this.totalLikes = null;
        } else {
            this.totalLikes = in.readInt();
        }
    }

    /**
     *
     * @return
     *     The document
     */
    public String getDocument() {
        return document;
    }

    /**
     *
     * @return
     *     The doctype
     */
    public String getDoctype() {
        return doctype;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Changing the order or adding a field here needs the same change in the Parcel constructor.
     * Otherwise every later field is read from the wrong position.
     */
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte(((byte) 0x00));
        } else {
            dest.writeByte(((byte) 0x01));
            dest.writeInt(id);
        }
        dest.writeString(relation);
        if (relationId == null) {
            dest.writeByte(((byte) 0x00));
        } else {
            dest.writeByte(((byte) 0x01));
            dest.writeInt(relationId);
        }
        dest.writeString(document);
        dest.writeString(doctype);
        if (isLiked == null) {
            dest.writeByte(((byte) 0x00));
        } else {
            dest.writeByte(((byte) 0x01));
            dest.writeInt(isLiked);
        }
        if (totalLikes == null) {
            dest.writeByte(((byte) 0x00));
        } else {
            dest.writeByte(((byte) 0x01));
            dest.writeInt(totalLikes);
        }
    }

}
