/*
 * Wraps a status code and the list of Society records that Gson reads from the data key.
 */
package app.society.document2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StatusResponse {
    /**
     * Stays null when the JSON has no data key, so callers must check before iterating.
     */
    @SerializedName("data")
    @Expose
    public ArrayList<Society> data = null;
    @SerializedName("status")
    @Expose
    public int status;

    public ArrayList<Society> getData() {
        return data;
    }
}
