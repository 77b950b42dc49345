/*
 * Holds one banner image record with its full, medium and thumbnail URLs. It is filled either by
 * Gson from the annotated JSON keys or by hand from an org.json object through the constructor.
 */
package app.banner.image;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public  class BannerImage {

    /**
     * Missing keys fall back to the org.json defaults, such as 0 for the ints. createdAt and
     * updatedAt are not read here, so they stay null.
     */
    public BannerImage(JSONObject json) {
        id = json.optInt("id");
        active = json.optInt("active");
        url = json.optString("url");
        medium = json.optString("medium");
        thumb = json.optString("thumb");
    }

    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("active")
    @Expose
    public int active;
    @SerializedName("url")
    @Expose
    public String url;
    @SerializedName("medium")
    @Expose

    public String medium;
    @SerializedName("thumb")
    @Expose

    public String thumb;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;

    public String getUrl() {
        return url;
    }
}
