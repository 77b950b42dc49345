/*
 * Reads six taxon fields from the JSON through opt getters, which return 0 or an empty string for
 * missing keys instead of throwing.
 */
package app.taxonomy;

import org.json.JSONObject;

public class Taxon {
    public Taxon(JSONObject json) {
        json.optInt("id");
        json.optString("name");
        json.optString("pretty_name");
        json.optString("permalink");
        json.optInt("parent_id");
        json.optInt("taxonomy_id");
    }
}
