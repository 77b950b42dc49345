/*
 * Wraps the society_flats list and an integer code from one JSON reply, as parsed by Gson.
 */
package app.society.flat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FlatResponse {

    /**
     * Stays null when society_flats is absent from the JSON.
     */
    @SerializedName("society_flats")
    @Expose
    public ArrayList<SocietyFlat> societyFlats = null;
    @SerializedName("code")
    @Expose
    public int code;

    public ArrayList<SocietyFlat> getSocietyFlats() {
        return societyFlats;
    }

}
