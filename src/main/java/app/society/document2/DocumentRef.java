/*
 * Pairs a document string with its doctype for JSON exchange through Gson under the keys document
 * and doctype. Both fields are set once, in the constructor.
 */
package app.society.document2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DocumentRef {

    @SerializedName("document")
    @Expose
    public String document;
    @SerializedName("doctype")
    @Expose
    public String doctype;

    public DocumentRef(String document, String doctype) {
        this.document = document;
        this.doctype  = doctype;
    }

    public String getDoctype() {
        return doctype;
    }

    public String getDocument() {
        return document;
    }
}
