/*
 * Holds one poll option for PollDto as Gson reads it from JSON, with the same keys and types as
 * PollOption. Only name has a getter.
 */
package app.poll.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PollOptionDto {

    @SerializedName("id")
    @Expose
    public int id;

    @SerializedName("poll_id")
    @Expose
    public int pollId;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("active")
    @Expose
    public Object active;
    @SerializedName("is_deleted")
    @Expose
    public Object isDeleted;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;
    @SerializedName("has_voted")
    @Expose
    public String hasVoted;
    /**
     * voteShare is an int, so Gson rejects a fractional vote_share such as 12.5 with a parse
     * error.
     */
    @SerializedName("vote_share")
    @Expose
    public int voteShare;
    @SerializedName("can_vote")
    @Expose
    public String canVote;

    public String getName() {
        return name;
    }

}
