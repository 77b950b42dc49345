/*
 * Gson target for the OSR setup reply. Both lists map by their @SerializedName keys and start
 * empty, so a reply lacking a key leaves an empty list rather than null.
 */
package app.model.osr;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Reply of crm/admin/osr_setup.json: the society's OSR statuses and categories. */
public class OsrResponse {

    @Expose
    @SerializedName("osr_statuses")
    public ArrayList<OsrOption> osrStatuses = new ArrayList<>();

    @Expose
    @SerializedName("osr_categories")
    public ArrayList<OsrOption> categories = new ArrayList<>();

    public ArrayList<OsrOption> getOsrStatuses() {
        return osrStatuses;
    }

    public ArrayList<OsrOption> getCategories() {
        return categories;
    }
}
