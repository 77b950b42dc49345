/*
 * Describes one society as Gson parses it from JSON. The key id is kept as societyId and a
 * separate society_id as parentSocietyId. The active flag arrives as an int and the timestamps as
 * raw strings.
 */
package app.society.document2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Society {
    @SerializedName("id")
    @Expose
    public int societyId;
    @SerializedName("society_id")
    @Expose
    public int parentSocietyId;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("active")
    @Expose
    public int active;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;

    public int getSocietyId() {
        return societyId;
    }

    public String getName() {
        return name;
    }
}
