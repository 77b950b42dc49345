/*
 * Holds one document attachment that Gson parses from JSON, mapping the keys id, of_phase, url,
 * content_type and type onto fields, and lets it pass between Android components as a Parcelable.
 * The Parcel constructor reads the fields in exactly the order that writeToParcel writes them.
 */
package app.society.document2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DocumentFile implements Parcelable {
    @SerializedName("id")
    @Expose
    public int docId;
    @SerializedName("of_phase")
    @Expose
    public String phase;
    @SerializedName("url")
    @Expose
    public String url;
    @SerializedName("content_type")
    @Expose
    public String contentType;
    @SerializedName("type")
    @Expose
    public String type;

    /**
     * Android rebuilds instances from a Parcel through this static CREATOR field; newArray only
     * allocates an empty array of the requested length.
     */
    public final static Parcelable.Creator<DocumentFile> CREATOR
            = new Parcelable.Creator<DocumentFile>() {

        @Override
        public DocumentFile createFromParcel(Parcel parcel) {
            return new DocumentFile(parcel);
        }

        @Override
        public DocumentFile[] newArray(int size) {
            return new DocumentFile[size];
        }
    };

    /**
     * Reads one int and then four strings. This order must stay in step with writeToParcel, or
     * every later field shifts.
     */
    public DocumentFile(Parcel parcel) {
        docId = parcel.readInt();
        phase = parcel.readString();
        url = parcel.readString();
        contentType = parcel.readString();
        type = parcel.readString();
    }

    public String getContentType() {
        return contentType;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(docId);
        parcel.writeString(phase);
        parcel.writeString(url);
        parcel.writeString(contentType);
        parcel.writeString(type);
    }
}
