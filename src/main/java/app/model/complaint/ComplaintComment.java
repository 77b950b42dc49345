/*
 * Holds one comment on a complaint as Gson reads it from JSON, with each field filled from the key
 * named in its SerializedName annotation.
 */
package app.model.complaint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ComplaintComment {

    @SerializedName("id")
    @Expose
    public int id;

    @SerializedName("complaint_id")
    @Expose
    public int complaintId;

    @SerializedName("comment")
    @Expose
    public String comment;

    @SerializedName("changed_by")
    @Expose
    public String changedBy;

    @SerializedName("comment_by")
    @Expose
    public String commentBy;

    /**
     * Typed as Object so any JSON value fits here: Gson yields a Double for a number, a Boolean, a
     * String, or null.
     */
    @SerializedName("active")
    @Expose
    public Object active;

    @SerializedName("created_at")
    @Expose
    public String createdAt;

    @SerializedName("updated_at")
    @Expose
    public String updatedAt;

    @SerializedName("image")
    @Expose
    public String image;
}
