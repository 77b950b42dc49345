/*
 * Holds one breakup document entry: an id, a doctype string and a document string. Gson reads it,
 * and the constructor and writeToParcel parcel it in the order int, string, string.
 */
package app.invoice;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvoiceDocument implements Parcelable {
    @SerializedName("id")
    @Expose
    public int id;
    /**
     * Filled from the JSON key doctype.
     */
    @SerializedName("doctype")
    @Expose
    public String docType;
    @SerializedName("document")
    @Expose
    public String document;

    public InvoiceDocument(Parcel in) {
        id = in.readInt();
        docType = in.readString();
        document = in.readString();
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
        dest.writeString(docType);
        dest.writeString(document);
    }

    /**
     * Used by Invoice through createTypedArrayList to rebuild the breakupDocuments list.
     */
    public static final Creator<InvoiceDocument> CREATOR = new Creator<InvoiceDocument>() {
        @Override
        public InvoiceDocument createFromParcel(Parcel in) {
            return new InvoiceDocument(in);
        }

        @Override
        public InvoiceDocument[] newArray(int size) {
            return new InvoiceDocument[size];
        }
    };
}
