/*
 * Takes a banner record from org.json and keeps only the values the object stores.
 */
package app.banner.model;

import org.json.JSONObject;

public class Banner {

    public String originalUrl;
    public int bannerTypeId;
    public int taxonId;

    /**
     * Every key of the record is read into a local, but only the "original" URL, "btype_id" and
     * "taxon_id" are kept as fields. An absent int key leaves its field at 0.
     */
    public Banner(JSONObject json) {

        int id = json.optInt("id");
        String bimage = json.optString("bimage");
        String btype = json.optString("btype");
        bannerTypeId = json.optInt("btype_id");
        int active = json.optInt("active");
        Object expiry = json.opt("expiry");
        taxonId = json.optInt("taxon_id");
        String redirUrl = json.optString("rediurl");
        String title = json.optString("title");
        String description = json.optString("description");
        String url = json.optString("url");
        String medium = json.optString("medium");
        String thumb = json.optString("thumb");
        String original = json.optString("original");
        originalUrl = original;
    }
}
