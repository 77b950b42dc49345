/*
 * Wraps the society_blocks list that Gson reads from one JSON reply. The list stays null when that
 * key is missing.
 */
package app.society.flat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SocietyBlockResponse {
    @SerializedName("society_blocks")
    @Expose
    public ArrayList<SocietyBlock> societyBlocks = null;

    public ArrayList<SocietyBlock> getSocietyBlocks() {
        return societyBlocks;
    }

}
