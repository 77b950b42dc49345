/*
 * Describes one document attached to a gatekeeper entry (id, relation, relation id, document
 * string and type) as read from JSON. GatekeeperMimo parcels its list of these with writeTypedList
 * and rebuilds it with this CREATOR.
 */
package app.society.gate;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VisitorDocument implements Parcelable {

    public static final Parcelable.Creator<VisitorDocument> CREATOR = new Parcelable.Creator<VisitorDocument>() {

        public VisitorDocument createFromParcel(Parcel in) {
            return new VisitorDocument(in);
        }

        public VisitorDocument[] newArray(int size) {
            return (new VisitorDocument[size]);
        }

    };
    @Expose
    @SerializedName("doctype")
    public String doctype;
    @Expose
    @SerializedName("document")
    public String document;
    @Expose
    @SerializedName("relation_id")
    public int relationId;
    @Expose
    @SerializedName("relation")
    public String relation;
    @Expose
    @SerializedName("id")
    public int documentId;

    /**
     * Private, so outside this class a parceled instance is rebuilt only through CREATOR. Reads
     * id, relation, relation id, document and type in the order writeToParcel writes them.
     */
    private VisitorDocument(Parcel in) {
        this.documentId = in.readInt();
        this.relation = in.readString();
        this.relationId = in.readInt();
        this.document = in.readString();
        this.doctype = in.readString();
    }

    public String getDocument() {
        return document;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(documentId);
        dest.writeString(relation);
        dest.writeInt(relationId);
        dest.writeString(document);
        dest.writeString(doctype);
    }
}
