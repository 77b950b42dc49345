/*
 * Holds the helpdesk option lists parsed by Gson. Each list stays null when its JSON key is
 * absent, so callers of getStatuses must handle null.
 */
package app.helpdesk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HelpdeskConfig {

    @SerializedName("helpdesk_categories")
    @Expose
    public ArrayList<Object> helpdeskCategories = null;
    @SerializedName("issue_types")
    @Expose
    public ArrayList<Object> issueTypes = null;
    @SerializedName("statuses")
    @Expose
    public ArrayList<HelpdeskStatus> statuses = null;

    public ArrayList<HelpdeskStatus> getStatuses() {
        return statuses;
    }

}
