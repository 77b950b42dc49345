/*
 * Describes one document attached to some relation, decoded by Gson and carried through a Parcel.
 * Because id and relationId are nullable Integers, each is preceded in the parcel by a presence
 * byte. The constructor reads that byte before deciding whether an int follows.
 */
package app.society.document;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Document implements Parcelable {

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
    @SerializedName("doctype")
    public String doctype;

    @Expose
    @SerializedName("document")
    public String document;


    public Document(Parcel in) {
        // A 0 byte means the id was null and no int was written, so the next value in the parcel
        // is the relation string.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        relation = in.readString();
        if (in.readByte() == 0) {
            relationId = null;
        } else {
            relationId = in.readInt();
        }
        doctype = in.readString();
        document = in.readString();
    }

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
        // For example, id=5 and relationId=null writes 1, 5, relation, 0, doctype, document.
        // Unboxing a null Integer for writeInt would throw, and the flag byte avoids that.
        if (id == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(id);
        }
        dest.writeString(relation);
        if (relationId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(relationId);
        }
        dest.writeString(doctype);
        dest.writeString(document);
    }
}
