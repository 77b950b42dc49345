/*
 * Holds one event record that Gson fills from JSON by each field's @SerializedName key, and
 * carries it between Android components through Parcel. The Parcel constructor reads values in
 * exactly the sequence writeToParcel writes them, so the two methods form one binary layout that
 * must change together. CREATOR hands that constructor to the framework. The getters return the
 * public fields directly, including the list objects themselves.
 */
package app.events;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Fields without a getter, such as idSociety, status or rsvpActionInt, are reached only through
 * the public field.
 */
public class Event implements Parcelable {
    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("id_society")
    @Expose
    public int idSociety;
    @SerializedName("user_society_id")
    @Expose
    public int userSocietyId;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("user_id")
    @Expose
    public int userId;
    @SerializedName("event_name")
    @Expose
    public String eventName;
    @SerializedName("event_at")
    @Expose
    public String eventAt;
    @SerializedName("from_time")
    @Expose
    public String fromTime;
    @SerializedName("to_time")
    @Expose
    public String toTime;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("shared")
    @Expose
    public int shared;
    @SerializedName("status")
    @Expose
    public String status;
    /**
     * The Object-typed fields from here through isDelete receive whatever Gson builds for the JSON
     * value, such as a String, a Double, a map or a list. They are not part of the parcel layout,
     * so an Event rebuilt from a Parcel has them all null.
     */
    @SerializedName("event_type")
    @Expose
    public Object eventType;
    @SerializedName("action")
    @Expose
    public Object action;
    @SerializedName("canceled_by")
    @Expose
    public Object canceledBy;
    @SerializedName("canceler_id")
    @Expose
    public Object cancelerId;
    @SerializedName("comment")
    @Expose
    public Object comment;
    @SerializedName("IsDelete")
    @Expose
    public Object isDelete;
    @SerializedName("is_expired")
    @Expose
    public int isExpired;
    /**
     * Boxed rather than boolean so that a missing or null JSON value stays null, a third state
     * that the parcel byte encoding keeps.
     */
    @SerializedName("is_liked")
    @Expose
    public Boolean isLiked;
    @SerializedName("total_likes")
    @Expose
    public int totalLikes;
    @SerializedName("going")
    @Expose
    public int going;
    @SerializedName("not_going")
    @Expose
    public int notGoing;
    @SerializedName("maybe")
    @Expose
    public int maybe;
    @SerializedName("did_rsvpd")
    @Expose
    public Boolean didRsvpd;
    @SerializedName("rsvp_action")
    @Expose
    public String rsvpAction;
    @SerializedName("rsvp_action_int")
    @Expose
    public int rsvpActionInt;
    @SerializedName("documents")
    @Expose
    public ArrayList<DocumentRelation> documents;
    @SerializedName("sharedwith")
    @Expose
    public ArrayList<EventShare> sharedWith;
    @SerializedName("liked_users")
    @Expose
    public ArrayList<RsvpAttendee> likedUsers;
    @SerializedName("going_list")
    @Expose
    public ArrayList<RsvpAttendee> goingList;
    @SerializedName("not_going_list")
    @Expose
    public ArrayList<NotGoingRsvp> notGoingList;
    @SerializedName("maybe_list")
    @Expose
    public ArrayList<MaybeRsvp> maybeList;
    @SerializedName("feedbacks")
    @Expose
    public ArrayList<EventFeedback> feedbacks;

    /**
     * Reads each value in the order writeToParcel wrote it. A read taken out of step shifts every
     * later field, so a new field must be added at the same position in both methods.
     */
    public Event(Parcel in) {
        id = in.readInt();
        idSociety = in.readInt();
        userSocietyId = in.readInt();
        description = in.readString();
        userId = in.readInt();
        eventName = in.readString();
        eventAt = in.readString();
        fromTime = in.readString();
        toTime = in.readString();
        createdAt = in.readString();
        shared = in.readInt();
        status = in.readString();
        isExpired = in.readInt();
        byte tmpIsLiked = in.readByte();
        // Byte 0 restores null, and only 1 gives true, so the 2 written for false, or any other
        // nonzero byte, gives false.
        isLiked = tmpIsLiked == 0 ? null : tmpIsLiked == 1;
        totalLikes = in.readInt();
        going = in.readInt();
        notGoing = in.readInt();
        maybe = in.readInt();
        byte tmpDidRsvpd = in.readByte();
        didRsvpd = tmpDidRsvpd == 0 ? null : tmpDidRsvpd == 1;
        rsvpAction = in.readString();
        rsvpActionInt = in.readInt();
        // createTypedArrayList gives null back when writeTypedList was handed a null list, so
        // lists missing from the JSON stay null after a round trip instead of turning empty.
        documents = in.createTypedArrayList(DocumentRelation.CREATOR);
        sharedWith = in.createTypedArrayList(EventShare.CREATOR);
        likedUsers = in.createTypedArrayList(RsvpAttendee.CREATOR);
        // likedUsers and goingList share RsvpAttendee.CREATOR, so only their position in the
        // parcel tells them apart.
        goingList = in.createTypedArrayList(RsvpAttendee.CREATOR);
        notGoingList = in.createTypedArrayList(NotGoingRsvp.CREATOR);
        maybeList = in.createTypedArrayList(MaybeRsvp.CREATOR);
        feedbacks = in.createTypedArrayList(EventFeedback.CREATOR);
    }

    public String getDescription() {
        return description;
    }

    public String getEventAt() {
        return eventAt;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * Event.
     */
    public ArrayList<DocumentRelation> getDocuments() {
        return documents;
    }

    public String getEventName() {
        return eventName;
    }

    /**
     * Zero tells the framework that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList<EventFeedback> getFeedbacks() {
        return feedbacks;
    }

    public String getFromTime() {
        return fromTime;
    }

    public int getGoing() {
        return going;
    }

    public ArrayList<RsvpAttendee> getGoingList() {
        return goingList;
    }

    public int getEventId() {
        return id;
    }

    public Boolean getIsLiked() {
        return isLiked;
    }

    public int getMaybe() {
        return maybe;
    }

    public ArrayList<MaybeRsvp> getMaybeList() {
        return maybeList;
    }

    public int getNotGoing() {
        return notGoing;
    }

    public ArrayList<NotGoingRsvp> getNotGoingList() {
        return notGoingList;
    }

    public String getRsvpAction() {
        return rsvpAction;
    }

    public int getShared() {
        return shared;
    }

    public String getToTime() {
        return toTime;
    }

    public int getTotalLikes() {
        return totalLikes;
    }

    /**
     * Writes the exact layout the Parcel constructor reads. For example, id, idSociety and
     * userSocietyId must stay the first three ints on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(idSociety);
        dest.writeInt(userSocietyId);
        dest.writeString(description);
        dest.writeInt(userId);
        dest.writeString(eventName);
        dest.writeString(eventAt);
        dest.writeString(fromTime);
        dest.writeString(toTime);
        dest.writeString(createdAt);
        dest.writeInt(shared);
        dest.writeString(status);
        dest.writeInt(isExpired);
        // Nullable booleans are written as 0 = null, 1 = true, 2 = false
        dest.writeByte((byte) (isLiked == null ? 0 : isLiked ? 1 : 2));
        dest.writeInt(totalLikes);
        dest.writeInt(going);
        dest.writeInt(notGoing);
        dest.writeInt(maybe);
        dest.writeByte((byte) (didRsvpd == null ? 0 : didRsvpd ? 1 : 2));
        dest.writeString(rsvpAction);
        dest.writeInt(rsvpActionInt);
        // The seven lists come last, each written as a count followed by its items, in the order
        // the constructor creates them.
        dest.writeTypedList(documents);
        dest.writeTypedList(sharedWith);
        dest.writeTypedList(likedUsers);
        dest.writeTypedList(goingList);
        dest.writeTypedList(notGoingList);
        dest.writeTypedList(maybeList);
        dest.writeTypedList(feedbacks);
    }

    /**
     * The framework looks up this public static CREATOR field to rebuild an Event, and newArray
     * sizes arrays of them for bulk unparceling.
     */
    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };
}
