/*
 * Models a poll with its author and options as Gson reads it from JSON; it has no Parcel support.
 * subject, start and end are typed Object, so Gson fills them with whatever JSON type arrives,
 * such as a String for text or a Double for a number. Their getters hand that Object to callers
 * unconverted.
 */
package app.poll;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Poll {

    @SerializedName("society_id")
    @Expose
    public int societyId;
    @SerializedName("subject")
    @Expose
    public Object subject;
    @SerializedName("user_id")
    @Expose
    public int userId;
    @SerializedName("start")
    @Expose
    public Object start;
    @SerializedName("end")
    @Expose
    public Object end;
    @SerializedName("active")
    @Expose
    public Object active;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("publish")
    @Expose
    public int publish;
    @SerializedName("canceled_by")
    @Expose
    public Object canceledBy;
    @SerializedName("canceler_id")
    @Expose
    public Object cancelerId;
    @SerializedName("comment")
    @Expose
    public Object comment;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("total_votes")
    @Expose
    public int totalVotes;
    @SerializedName("flat")
    @Expose
    public String flat;
    @SerializedName("user")
    @Expose
    public PollUser user;
    @SerializedName("id")
    @Expose
    public int id;
    /**
     * The initializer runs through the default constructor, so a missing poll_options key leaves
     * an empty list. An explicit JSON null still sets the field to null.
     */
    @SerializedName("poll_options")
    @Expose
    public ArrayList<PollOption> pollOptions = new ArrayList<>();

    public String getCreatedAt() {
        return createdAt;
    }

    public Object getEnd() {
        return end;
    }

    public String getFlat() {
        return flat;
    }

    public PollUser getUser() {
        return user;
    }

    public int getId() {
        return id;
    }

    public Object getStart() {
        return start;
    }

    public Object getSubject() {
        return subject;
    }

    public ArrayList<PollOption> getPollOptions() {
        return pollOptions;
    }
}
