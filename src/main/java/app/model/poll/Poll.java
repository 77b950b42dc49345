/*
 * Holds one poll as the server's JSON describes it, with Gson filling the public fields through
 * their serialized names, and lets it travel between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor form a pair: ints and strings go in a fixed order,
 * while the options list and the author are turned into JSON strings, so those nested types need
 * not be Parcelable themselves. CREATOR is how the platform rebuilds instances. The Object-typed
 * fields active, comment, canceledBy and cancelerId are not part of the parcel and come back null
 * after a round trip.
 */
package app.model.poll;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class Poll implements Parcelable{

    @Expose
    @SerializedName(value = "id")
    public int id;

    @Expose
    @SerializedName(value = "society_id")
    public int societyId;

    @Expose
    @SerializedName(value = "subject")
    public String subject;

    @Expose
    @SerializedName(value = "user_id")
    public int userId;

    @Expose
    @SerializedName(value = "start")
    public String start;

    @Expose
    @SerializedName(value = "end")
    public String end;

    @Expose
    @SerializedName(value = "created_at")
    public String createdAt;

    @Expose
    @SerializedName(value = "publish")
    public int publish;

    @Expose
    @SerializedName(value = "status")
    public String status;

    @Expose
    @SerializedName(value = "total_votes")
    public int totalVotes;

    @Expose
    @SerializedName(value = "flat")
    public String flat;

    @Expose
    @SerializedName(value = "poll_options")
    public ArrayList<PollOption> options = new ArrayList<PollOption>();

    /**
     * Typed as Object so Gson accepts whatever JSON value arrives here; the runtime class then
     * follows that JSON, for instance a number becomes a Double.
     */
    @Expose
    @SerializedName(value = "active")
    public Object active;

    @Expose
    @SerializedName(value = "comment")
    public Object comment;

    @Expose
    @SerializedName(value = "canceled_by")
    public Object canceledBy;

    @Expose
    @SerializedName(value = "canceler_id")
    public Object cancelerId;

    @Expose
    @SerializedName(value = "user")
    public PollAuthor user;

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added to one side must
     * be added at the same position in the other, or every later read gets shifted data.
     */
    public Poll (Parcel source){
        id = source.readInt();
        societyId = source.readInt();
        subject = source.readString();
        userId = source.readInt();
        start = source.readString();
        end = source.readString();
        createdAt = source.readString();
        publish = source.readInt();
        status = source.readString();
        totalVotes = source.readInt();
        flat = source.readString();
        // The TypeToken keeps the PollOption element type that erasure would drop, so each entry
        // comes back as a PollOption rather than a generic map; a null list, written as the JSON
        // text null, reads back as null.
        options = new Gson().fromJson(source.readString(), new TypeToken<ArrayList<PollOption>>(){}.getType());
        user = new Gson().fromJson(source.readString(), PollAuthor.class);

    }

    public ArrayList<PollOption> getOptions(){
        return options;
    }

    public PollAuthor getUser(){
        return user;
    }

    public String getCreatedAt(){ return createdAt; }

    public String getEnd(){ return end; }

    public String getFlat(){ return flat; }

    public String getStart(){ return start; }

    public String getSubject(){ return subject; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(societyId);
        dest.writeString(subject);
        dest.writeInt(userId);
        dest.writeString(start);
        dest.writeString(end);
        dest.writeString(createdAt);
        dest.writeInt(publish);
        dest.writeString(status);
        dest.writeInt(totalVotes);
        dest.writeString(flat);
        // The options list is stored as one JSON string instead of item by item, which is why
        // PollOption does not implement Parcelable.
        dest.writeString(new Gson().toJson(options));
        dest.writeString(new Gson().toJson(user));
    }

    public static final Creator<Poll> CREATOR = new Creator<Poll>() {
        public Poll createFromParcel(Parcel source) {
            return new Poll(source);
        }

        public Poll[] newArray(int size) {
            return new Poll[size];
        }
    };

}
