/*
 * Reads the same JSON keys as Poll but with firmer types: subject, start and end are Strings, and
 * publish is an Object rather than an int. The nested author and options use PollUserDto and
 * PollOptionDto, so a response parsed into this class keeps its whole tree within the dto package.
 */
package app.poll.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PollDto {

    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("society_id")
    @Expose
    public int societyId;
    @SerializedName("subject")
    @Expose
    public String subject;
    @SerializedName("user_id")
    @Expose
    public int userId;
    /**
     * As a String field, start takes a JSON string as it is. A JSON number here is read as its
     * text by Gson's string adapter.
     */
    @SerializedName("start")
    @Expose
    public String start;
    @SerializedName("end")
    @Expose
    public String end;
    @SerializedName("active")
    @Expose
    public Object active;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("publish")
    @Expose
    public Object publish;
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
    public PollUserDto user;
    /**
     * The default constructor runs this initializer, so the list is empty when poll_options is
     * absent. An explicit JSON null replaces it with null.
     */
    @SerializedName("poll_options")
    @Expose
    public ArrayList<PollOptionDto> pollOptions = new ArrayList<>();

    public String getCreatedAt() {
        return createdAt;
    }

    public String getEnd() {
        return end;
    }

    public String getFlat() {
        return flat;
    }

    public PollUserDto getUser() {
        return user;
    }

    public int getId() {
        return id;
    }

    public String getStart() {
        return start;
    }

    public String getSubject() {
        return subject;
    }

    public ArrayList<PollOptionDto> getPollOptions() {
        return pollOptions;
    }
}
