/*
 * Gson target for one choice in a poll, with its vote share and the caller's voting state; like
 * PollAuthor, it travels inside a Poll parcel as part of a JSON string rather than implementing
 * Parcelable.
 */
package app.model.poll;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PollOption {
    @Expose
    @SerializedName(value = "id")
    public int id;

    @Expose
    @SerializedName(value = "poll_id")
    public int pollId;

    @Expose
    @SerializedName(value = "name")
    public String name;

    /**
     * Kept as a String, as is canVote, so callers compare the received text rather than testing a
     * boolean.
     */
    @Expose
    @SerializedName(value = "has_voted")
    public String hasVoted;

    @Expose
    @SerializedName(value = "vote_share")
    public int voteShare;

    /**
     * The Object type, also used for is_deleted, lets Gson take any JSON value here without a type
     * mismatch.
     */
    @Expose
    @SerializedName(value = "active")
    public Object active;

    @Expose
    @SerializedName(value = "is_deleted")
    public Object deleted;

    @Expose
    @SerializedName(value = "created_at")
    public String createdAt;

    @Expose
    @SerializedName(value = "updated_at")
    public String updatedAt;

    @Expose
    @SerializedName(value = "can_vote")
    public String canVote;

    public String getHasVoted(){
        return hasVoted;
    }

    public int getId(){
        return id;
    }

    public String getName(){
        return name;
    }

    public int getPollId(){
        return pollId;
    }

    public int getVoteShare(){
        return voteShare;
    }
}
