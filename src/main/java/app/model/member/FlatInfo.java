/*
 * Carries a flat's id, flat label and block as Gson reads them from JSON; the getters return the
 * strings unchanged, or null when a key was absent.
 */
package app.model.member;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlatInfo {

    @SerializedName("id")
    @Expose
    public int id;

    @SerializedName("flat")
    @Expose
    public String flat;

    @SerializedName("block")
    @Expose
    public String block;

    public String getBlock() {
        return block;
    }

    public String getFlat() {
        return flat;
    }
}
