/*
 * Part of the stand-in for the society's backend server (see SocietyBackend): the event endpoints, and the likes
 * (like_things.json) of events, builder projects and their gallery images.
 */
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventApi {
    private final SocietyBackend backend;
    /** Events as created, by id; "status" is "Approved" or "Rejected". */
    public final Map<Integer, JSONObject> events = new LinkedHashMap<>();
    /** RSVPs by event id, then by user_society id. */
    public final Map<Integer, Map<Integer, JSONObject>> rsvps = new LinkedHashMap<>();
    /** Feedback logs by event id. */
    public final Map<Integer, List<JSONObject>> feedbacks = new LinkedHashMap<>();
    /** Likes by thing ("Event:3", "BuilderProject:5", "Attachfile:7"): the ids of the users who like it. */
    public final Map<String, Set<Integer>> likes = new LinkedHashMap<>();

    EventApi(SocietyBackend backend) {
        this.backend = backend;
        backend.api("GET", "/upcoming_events_new\\.json", c -> list(c, "upcoming", true));
        backend.api("GET", "/past_events_new\\.json", c -> list(c, "past", false));
        backend.api("GET", "/new_admin_upcoming_events\\.json", c -> list(c, "upcoming", true));
        backend.api("GET", "/new_admin_events\\.json", c -> list(c, "past", false));
        backend.api("GET", "/new_event/(\\d+)\\.json", this::show);
        backend.api("POST", "/events\\.json", c -> view(create(c.user, c.body.getJSONObject("event")), c.user, true));
        backend.api("POST", "/event_rsvps\\.json", this::rsvp);
        backend.api("POST", "/like_things\\.json", this::like);
        backend.api("POST", "/crm/create_osr_log\\.json", this::feedback);
        backend.api("GET", "/deny_events\\.json", this::deny);
    }

    /** An event the society's admin has published earlier (from and to as the app sends them, yyyy-M-dTH:mm). */
    public synchronized JSONObject addEvent(JSONObject admin, String name, String venue, String from, String to,
            byte[]... photos) throws JSONException {
        JSONArray documents = new JSONArray();
        for (byte[] photo : photos) documents.put(java.util.Base64.getEncoder().encodeToString(photo));
        return create(admin, new JSONObject().put("documents", documents).put("event_name", name).put("event_at", venue).put("from_time", from)
                .put("to_time", to).put("description", name + " at " + venue).put("event_type", "Function And Event")
                .put("rsvp_action", 1).put("shared", "0").put("group_id", "0")
                .put("id_society", admin.getJSONObject("society").getInt("id"))
                .put("user_society_id", admin.getInt("selected_user_society")));
    }

    private JSONObject create(JSONObject user, JSONObject posted) throws JSONException {
        JSONObject event = new JSONObject(posted.toString());
        int id = backend.newId();
        JSONArray documents = new JSONArray();
        JSONArray images = posted.optJSONArray("documents");
        for (int i = 0; images != null && i < images.length(); i++) {
            String url = backend.store("event" + id + "_" + i + ".jpg",
                    java.util.Base64.getMimeDecoder().decode(images.getString(i)));
            documents.put(new JSONObject().put("id", backend.newId()).put("relation", "Event").put("relation_id", id)
                    .put("document", url).put("doctype", "image/jpeg").put("is_liked", 0).put("total_likes", 0));
        }
        event.put("id", id).put("id_society", Integer.parseInt(posted.get("id_society").toString()))
                .put("user_society_id", Integer.parseInt(posted.get("user_society_id").toString()))
                .put("user_id", user.getInt("id")).put("from_time", iso(posted.getString("from_time")))
                .put("to_time", iso(posted.getString("to_time"))).put("created_at", iso(null))
                .put("shared", Integer.parseInt(posted.optString("shared", "0"))).put("status", "Approved")
                .put("rsvp_action", posted.opt("rsvp_action") == null ? JSONObject.NULL : posted.get("rsvp_action").toString())
                .put("documents", documents);
        events.put(id, event);
        return event;
    }

    /** yyyy-M-dTH:mm (the app's pickers) to the ISO form the app parses; null gives now. */
    static String iso(String appTime) {
        SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        if (appTime == null) return out.format(new Date());
        try {
            return out.format(new SimpleDateFormat("yyyy-M-d'T'H:mm").parse(appTime));
        } catch (ParseException e) {
            throw new IllegalArgumentException("Invalid time " + appTime);
        }
    }

    private static Date time(String iso) throws JSONException {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(iso);
        } catch (ParseException e) {
            throw new JSONException("Invalid time " + iso);
        }
    }

    /** Whether the user may see the event: one of the society, shared with all or with the user's membership. */
    private boolean visible(JSONObject event, JSONObject user, int societyId) throws JSONException {
        if (event.getInt("id_society") != societyId || "Rejected".equals(event.getString("status"))) return false;
        if (event.getInt("shared") == 0 || event.getInt("user_id") == user.getInt("id")) return true;
        JSONArray members = event.optJSONArray("swusersoc");
        for (int i = 0; members != null && i < members.length(); i++) {
            if (members.get(i).toString().equals(String.valueOf(user.optInt("selected_user_society")))) return true;
        }
        return false;
    }

    private Object list(SocietyBackend.Call c, String key, boolean upcoming) throws JSONException {
        int societyId = backend.societyId(c);
        Date now = new Date();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject event : events.values()) {
            if (visible(event, c.user, societyId) && time(event.getString("to_time")).after(now) == upcoming) {
                found.add(event);
            }
        }
        int perPage = c.param("per_page") == null ? found.size() + 1 : Integer.parseInt(c.param("per_page"));
        int page = c.param("page") == null ? 1 : Integer.parseInt(c.param("page"));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * perPage; i < Math.min(found.size(), page * perPage); i++) {
            list.put(view(found.get(i), c.user, false));
        }
        return new JSONObject().put(key, list).put("pages", Math.max(1, (found.size() + perPage - 1) / perPage));
    }

    private Object show(SocietyBackend.Call c) throws JSONException {
        JSONObject event = events.get(Integer.parseInt(c.path.group(1)));
        if (event == null || event.getInt("id_society") != backend.societyId(c)) {
            c.status = 404;
            return new JSONObject().put("error", "Event not found");
        }
        return view(event, c.user, "admin".equals(c.param("side")));
    }

    /**
     * The event as the user sees it: counts, the user's like; the admin side gets everyone's RSVPs and feedback, a
     * resident only their own (the app reads its RSVP from the first entry of the lists).
     */
    private JSONObject view(JSONObject event, JSONObject user, boolean admin) throws JSONException {
        int id = event.getInt("id");
        JSONObject out = new JSONObject(event.toString());
        JSONArray[] lists = {new JSONArray(), new JSONArray(), new JSONArray()};
        int[] counts = new int[3];
        for (JSONObject rsvp : rsvps.getOrDefault(id, new LinkedHashMap<>()).values()) {
            int choice = rsvp.getInt("rsvp");
            counts[choice - 1]++;
            if (admin || rsvp.getInt("user_society_id") == user.optInt("selected_user_society")) lists[choice - 1].put(rsvp);
        }
        JSONArray feedback = new JSONArray();
        for (JSONObject log : feedbacks.getOrDefault(id, new ArrayList<>())) {
            if (admin || log.getInt("user_id") == user.getInt("id")) feedback.put(log);
        }
        JSONArray likedUsers = new JSONArray();
        for (int userId : likes.getOrDefault("Event:" + id, new LinkedHashSet<>())) {
            likedUsers.put(person(backend.users.get(userId)));
        }
        return out.put("going", counts[0]).put("not_going", counts[1]).put("maybe", counts[2])
                .put("going_list", lists[0]).put("not_going_list", lists[1]).put("maybe_list", lists[2])
                .put("did_rsvpd", lists[0].length() + lists[1].length() + lists[2].length() > 0)
                .put("feedbacks", feedback).put("liked_users", likedUsers)
                .put("is_liked", liked("Event", id, user)).put("total_likes", likeCount("Event", id));
    }

    /** A member as the event lists show one: name, flat and picture. */
    private JSONObject person(JSONObject user) throws JSONException {
        JSONObject flat = user.optJSONObject("user_flat");
        return new JSONObject().put("id", backend.newId()).put("user_society_id", user.optInt("selected_user_society"))
                .put("r_name", user.getString("firstname") + " " + user.getString("lastname"))
                .put("r_flat", flat == null ? "" : flat.getString("block") + "/" + flat.getString("flat"))
                .put("r_img", user.has("url") ? user.getString("url") : avatar());
    }

    private String avatar;

    /** The picture the server gives members who have none (the app loads r_img as given). */
    private String avatar() {
        if (avatar == null) avatar = backend.store("avatar.png", new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        return avatar;
    }

    private Object rsvp(SocietyBackend.Call c) throws JSONException {
        int eventId = Integer.parseInt(c.body.get("event_id").toString());
        if (!events.containsKey(eventId)) {
            c.status = 404;
            return new JSONObject().put("error", "Event not found");
        }
        JSONObject rsvp = person(c.user).put("rsvp", c.body.getInt("rsvp")).put("event_id", eventId);
        rsvps.computeIfAbsent(eventId, k -> new LinkedHashMap<>()).put(rsvp.getInt("user_society_id"), rsvp);
        return rsvp;
    }

    public synchronized boolean liked(String thing, int id, JSONObject user) throws JSONException {
        return likes.getOrDefault(thing + ":" + id, new LinkedHashSet<>()).contains(user.getInt("id"));
    }

    public synchronized int likeCount(String thing, int id) {
        return likes.getOrDefault(thing + ":" + id, new LinkedHashSet<>()).size();
    }

    /** Likes (is_liked 1), unlikes (0) or, without is_liked, toggles the user's like of the thing. */
    private Object like(SocietyBackend.Call c) throws JSONException {
        JSONObject posted = c.body.getJSONObject("like_thing");
        String thing = posted.getString("thing");
        int id = Integer.parseInt(posted.get("thing_id").toString());
        Set<Integer> users = likes.computeIfAbsent(thing + ":" + id, k -> new LinkedHashSet<>());
        int userId = c.user.getInt("id");
        boolean like = posted.has("is_liked") ? posted.getInt("is_liked") == 1 : !users.contains(userId);
        if (like) users.add(userId);
        else users.remove(userId);
        return new JSONObject().put("thing", thing).put("thing_id", id).put("is_liked", like ? 1 : 0)
                .put("total_likes", users.size());
    }

    /** An event feedback (osr_log about "Event"): rating and comment, answered as the app shows it; other subjects pass on. */
    private Object feedback(SocietyBackend.Call c) throws JSONException {
        JSONObject posted = c.body.getJSONObject("osr_log");
        int eventId = posted.optInt("about_id");
        if (!"Event".equals(posted.optString("about"))) return null;
        if (!events.containsKey(eventId)) {
            c.status = 404;
            return new JSONObject().put("error", "Event not found");
        }
        JSONObject person = person(c.user);
        JSONObject log = new JSONObject().put("id", backend.newId()).put("about", "Event").put("about_id", eventId)
                .put("user_id", c.user.getInt("id")).put("comment", posted.optString("comment"))
                .put("rating", (int) posted.getDouble("rating")).put("created_at", iso(null))
                .put("log_by", person.getString("r_name")).put("r_flat", person.getString("r_flat"))
                .put("r_image", person.getString("r_img")).put("status", "Feedback").put("current_status", "Feedback");
        feedbacks.computeIfAbsent(eventId, k -> new ArrayList<>()).add(log);
        return log;
    }

    private Object deny(SocietyBackend.Call c) throws JSONException {
        JSONObject event = events.get(Integer.parseInt(c.param("id")));
        if (event == null || event.getInt("id_society") != backend.societyId(c)) {
            c.status = 404;
            return new JSONObject().put("error", "Event not found");
        }
        event.put("status", "Rejected").put("canceled_by", c.user.getInt("id"));
        return new JSONObject().put("id", event.getInt("id")).put("status", "Rejected");
    }
}
