/*
 * Builds a taxonomy from JSON: id and name come from the top level, and one Taxon is created for
 * each entry of root.taxons, in array order.
 */
package app.taxonomy;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Taxonomy {
    public int treeId;
    public String name;
    public ArrayList<Taxon> taxons = new ArrayList<Taxon>();

    public Taxonomy(JSONObject json) {
        try {
            treeId = json.optInt("id");
            name = json.optString("name");
            // These getters throw when root, its taxonomy_id or its taxons array is missing. The
            // exception is caught and printed, and taxons keeps whatever entries were added before
            // the failure.
            JSONObject rootNode = json.getJSONObject("root");
            rootNode.getString("taxonomy_id");
            JSONArray taxonsJsonArray = rootNode.getJSONArray("taxons");

            for(int i = 0; i < taxonsJsonArray.length(); i++) {
                JSONObject taxonJson = taxonsJsonArray.getJSONObject(i);
                Taxon taxon = new Taxon(taxonJson);
                taxons.add(taxon);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
