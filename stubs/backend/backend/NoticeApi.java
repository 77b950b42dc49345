/*
 * Part of the stand-in for the society's backend server (see SocietyBackend): the notice board and poll endpoints.
 * Notices are published when posted and reach all members (shared 0), one group or chosen members; an admin can deny
 * (take down) one. Polls wait for an admin to publish or deny them; members vote once per poll and see each option's
 * share of the votes. User groups (made in the admin portal) come from addGroup; the approved members list is the
 * society's members as the residences say.
 */
package backend;

import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeApi {
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    private final SocietyBackend backend;
    public final List<JSONObject> notices = new ArrayList<>();
    public final List<JSONObject> groups = new ArrayList<>();
    public final List<JSONObject> polls = new ArrayList<>();
    /** Votes: poll_id, poll_option_id, user_id. */
    public final List<JSONObject> votes = new ArrayList<>();

    NoticeApi(SocietyBackend backend) {
        this.backend = backend;
        backend.api("GET", "/(post_sale_)?user_all_notices\\.json", this::userNotices);
        backend.api("GET", "/(post_sale_)?admin_published_notices\\.json", this::publishedNotices);
        backend.api("GET", "/noticeboards/(\\d+)\\.json", c -> reply(c, find(notices, c.path.group(1))));
        backend.api("POST", "/noticeboards\\.json", this::postNotice);
        backend.api("GET", "/deny_noticeboards\\.json", c -> reply(c, setStatus(find(notices, c.param("id")), "denied")));
        backend.api("GET", "/usergroups\\.json", c -> new JSONObject().put("usergroups", inSociety(groups, "society_id", backend.societyId(c))));
        backend.api("GET", "/polls\\.json", this::userPolls);
        backend.api("POST", "/polls\\.json", this::postPoll);
        backend.api("POST", "/poll_votes\\.json", this::vote);
        backend.api("GET", "/pending_polls\\.json", c -> pollList(c, "pending"));
        backend.api("GET", "/admin_polls\\.json", c -> pollList(c, "published"));
        backend.api("GET", "/publish_polls\\.json", c -> reply(c, setStatus(find(polls, c.param("id")), "published")));
        backend.api("GET", "/deny_polls\\.json", c -> reply(c, setStatus(find(polls, c.param("id")), "denied")));
    }

    // ---- seeding: what the admin portal creates ----

    /** A user group of the society with the given members (users who live there). */
    public synchronized JSONObject addGroup(JSONObject society, String name, JSONObject... members) throws JSONException {
        int societyId = society.getInt("id");
        JSONArray list = new JSONArray();
        for (JSONObject member : members) {
            JSONObject residence = residence(member, societyId);
            list.put(new JSONObject().put("id", backend.newId()).put("user_id", member.getInt("id"))
                    .put("user_society_id", residence.getJSONObject("user_society").getInt("id")));
        }
        JSONObject group = new JSONObject().put("id", backend.newId()).put("name", name).put("society_id", societyId)
                .put("is_shared", 0).put("active", true).put("groupmembers", list);
        groups.add(group);
        return group;
    }

    /** A notice to all members, posted by the user (as the admin portal posts one). */
    public synchronized JSONObject addNotice(JSONObject user, JSONObject society, String heading, String text, String expiry)
            throws JSONException {
        JSONObject notice = newNotice(user, society.getInt("id"), heading, text, expiry, 0, 0);
        notices.add(notice);
        return notice;
    }

    /** A notice to one group, posted by the user. */
    public synchronized JSONObject addGroupNotice(JSONObject user, JSONObject group, String heading, String text, String expiry)
            throws JSONException {
        JSONObject notice = newNotice(user, group.getInt("society_id"), heading, text, expiry, 1, group.getInt("id"));
        notices.add(notice);
        return notice;
    }

    /** A file attached to the notice, served by the backend. */
    public synchronized JSONObject attach(JSONObject notice, String name, byte[] bytes) throws JSONException {
        String url = backend.store(name, bytes);
        JSONObject document = new JSONObject().put("id", backend.newId()).put("relation", "Noticeboard")
                .put("relation_id", notice.getInt("id")).put("document", url).put("doctype", doctype(url));
        notice.getJSONArray("documents").put(document);
        return document;
    }

    /** A poll to all members posted by the user, published or still waiting for an admin. */
    public synchronized JSONObject addPoll(JSONObject user, JSONObject society, boolean published, String subject,
                                           String start, String end, String... options) throws JSONException {
        JSONObject poll = newPoll(user, society.getInt("id"), subject, start, end, 0);
        for (String option : options) addOption(poll, option);
        polls.add(poll);
        return published ? setStatus(poll, "published") : poll;
    }

    /** Another member's vote for the option with the given index. */
    public synchronized JSONObject addVote(JSONObject user, JSONObject poll, int option) throws JSONException {
        JSONObject vote = new JSONObject().put("id", backend.newId()).put("poll_id", poll.getInt("id"))
                .put("poll_option_id", poll.getJSONArray("poll_options").getJSONObject(option).getInt("id"))
                .put("user_id", user.getInt("id"));
        votes.add(vote);
        poll.put("total_votes", poll.getInt("total_votes") + 1);
        return vote;
    }

    // ---- notices ----

    private synchronized Object userNotices(SocietyBackend.Call c) throws JSONException {
        int societyId = societyParam(c);
        JSONArray list = new JSONArray();
        for (int i = notices.size() - 1; i >= 0; i--) {
            JSONObject notice = notices.get(i);
            if (notice.getInt("id_society") == societyId && !"denied".equals(notice.getString("status"))
                    && reaches(notice, c.user, societyId)) list.put(notice);
        }
        return page(c, list);
    }

    private synchronized Object publishedNotices(SocietyBackend.Call c) throws JSONException {
        int societyId = societyParam(c);
        JSONArray list = new JSONArray();
        for (int i = notices.size() - 1; i >= 0; i--) {
            JSONObject notice = notices.get(i);
            if (notice.getInt("id_society") == societyId && !"denied".equals(notice.getString("status"))) list.put(notice);
        }
        return page(c, list);
    }

    private synchronized Object postNotice(SocietyBackend.Call c) throws JSONException {
        JSONObject b = c.body;
        int shared = Integer.parseInt(b.optString("shared", "0"));
        int groupId = Integer.parseInt(b.optString("group_id", "0"));
        JSONObject notice = newNotice(c.user, Integer.parseInt(b.getString("id_society")), b.getString("notice_heading"),
                b.getString("notice_text"), b.getString("expire_time"), shared, groupId);
        JSONArray sharedWith = notice.getJSONArray("sharedwith");
        for (java.util.Iterator<String> keys = b.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.startsWith("swusersoc_android")) continue;
            int membershipId = Integer.parseInt(b.getString(key));
            JSONObject member = member(membershipId);
            sharedWith.put(new JSONObject().put("id", backend.newId()).put("notice_id", notice.getInt("id"))
                    .put("user_society_id", membershipId).put("user_id", member == null ? JSONObject.NULL : member.get("id"))
                    .put("active", 1));
        }
        for (String url : c.files.getOrDefault("attachments[]", new ArrayList<>())) {
            notice.getJSONArray("documents").put(new JSONObject().put("id", backend.newId()).put("relation", "Noticeboard")
                    .put("relation_id", notice.getInt("id")).put("document", url).put("doctype", doctype(url)));
        }
        notices.add(notice);
        return notice;
    }

    private JSONObject newNotice(JSONObject user, int societyId, String heading, String text, String expiry, int shared,
                                 int groupId) throws JSONException {
        JSONObject residence = residence(user, societyId);
        String now = now();
        return new JSONObject().put("id", backend.newId()).put("id_society", societyId).put("notice_heading", heading)
                .put("notice_text", text).put("expire_time", iso(expiry)).put("created_at", now).put("updated_at", now)
                .put("status", "approved").put("active", true).put("IsDelete", false).put("is_expired", 0)
                .put("shared", shared).put("group_id", groupId)
                .put("user_society_id", residence.getJSONObject("user_society").getInt("id"))
                .put("user", person(user)).put("user_flat", flat(residence))
                .put("documents", new JSONArray()).put("sharedwith", new JSONArray());
    }

    /** Whether the notice (or poll) is meant for the user: all members, the poster, its group or its chosen members. */
    private boolean reaches(JSONObject item, JSONObject user, int societyId) throws JSONException {
        if (item.getInt("shared") == 0 || item.getJSONObject("user").getInt("id") == user.getInt("id")) return true;
        int membershipId = residence(user, societyId).getJSONObject("user_society").getInt("id");
        for (JSONObject group : groups) {
            if (group.getInt("id") != item.getInt("group_id")) continue;
            JSONArray members = group.getJSONArray("groupmembers");
            for (int i = 0; i < members.length(); i++) {
                if (members.getJSONObject(i).getInt("user_society_id") == membershipId) return true;
            }
        }
        JSONArray sharedWith = item.optJSONArray("sharedwith");
        for (int i = 0; sharedWith != null && i < sharedWith.length(); i++) {
            if (sharedWith.getJSONObject(i).getInt("user_society_id") == membershipId) return true;
        }
        return false;
    }

    private JSONObject page(SocietyBackend.Call c, JSONArray all) throws JSONException {
        int perPage = Integer.parseInt(c.query.getOrDefault("per_page", "20"));
        int page = Integer.parseInt(c.query.getOrDefault("page", "1"));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * perPage; i < Math.min(all.length(), page * perPage); i++) list.put(all.get(i));
        return new JSONObject().put("noticeboards", list).put("pages", (all.length() + perPage - 1) / perPage);
    }

    // ---- polls ----

    private synchronized Object userPolls(SocietyBackend.Call c) throws JSONException {
        int societyId = backend.societyId(c);
        JSONArray list = new JSONArray();
        for (int i = polls.size() - 1; i >= 0; i--) {
            JSONObject poll = polls.get(i);
            if (poll.getInt("society_id") == societyId && "published".equals(poll.getString("status"))
                    && reaches(poll, c.user, societyId)) list.put(withVotes(poll, c.user));
        }
        return new JSONObject().put("polls", list);
    }

    private synchronized Object pollList(SocietyBackend.Call c, String status) throws JSONException {
        int societyId = backend.societyId(c);
        JSONArray list = new JSONArray();
        for (int i = polls.size() - 1; i >= 0; i--) {
            JSONObject poll = polls.get(i);
            if (poll.getInt("society_id") == societyId && status.equals(poll.getString("status"))) {
                list.put(withVotes(poll, c.user));
            }
        }
        return new JSONObject().put("polls", list);
    }

    private synchronized Object postPoll(SocietyBackend.Call c) throws JSONException {
        JSONArray options = c.body.getJSONArray("options");
        JSONObject first = options.getJSONObject(0);
        JSONObject poll = newPoll(c.user, Integer.parseInt(c.body.getString("society_id")), c.body.getString("subject"),
                c.body.getString("start"), c.body.getString("end"), Integer.parseInt(first.optString("group_id", "0")));
        for (int i = 0; i < options.length(); i++) {
            JSONObject option = options.optJSONObject(i);
            if (option != null) addOption(poll, option.getString("name"));
        }
        polls.add(poll);
        return poll;
    }

    private JSONObject newPoll(JSONObject user, int societyId, String subject, String start, String end, int groupId)
            throws JSONException {
        JSONObject residence = residence(user, societyId);
        return new JSONObject().put("id", backend.newId()).put("society_id", societyId).put("subject", subject)
                .put("user_id", user.getInt("id")).put("start", iso(start)).put("end", iso(end)).put("created_at", now())
                .put("publish", 0).put("status", "pending").put("total_votes", 0).put("active", true)
                .put("shared", groupId == 0 ? 0 : 1).put("group_id", groupId)
                .put("user_society_id", residence.getJSONObject("user_society").getInt("id"))
                .put("flat", residence.getString("block") + "-" + residence.getString("flat"))
                .put("user", person(user)).put("poll_options", new JSONArray());
    }

    private void addOption(JSONObject poll, String name) throws JSONException {
        String now = now();
        poll.getJSONArray("poll_options").put(new JSONObject().put("id", backend.newId()).put("poll_id", poll.getInt("id"))
                .put("name", name).put("active", true).put("is_deleted", false).put("created_at", now).put("updated_at", now));
    }

    private synchronized Object vote(SocietyBackend.Call c) throws JSONException {
        JSONObject poll = find(polls, c.body.optString("poll_id"));
        if (poll == null || !"published".equals(poll.getString("status"))) {
            c.status = 422;
            return new JSONObject().put("error", "The poll is not open for votes");
        }
        for (JSONObject vote : votes) {
            if (vote.getInt("poll_id") == poll.getInt("id") && vote.getInt("user_id") == c.user.getInt("id")) {
                c.status = 422;
                return new JSONObject().put("error", "You have already voted in this poll");
            }
        }
        JSONObject vote = new JSONObject().put("id", backend.newId()).put("poll_id", poll.getInt("id"))
                .put("poll_option_id", c.body.getInt("poll_option_id")).put("user_id", c.user.getInt("id"));
        votes.add(vote);
        poll.put("total_votes", poll.getInt("total_votes") + 1);
        return vote;
    }

    /** The poll as the user sees it: each option with its share of the votes and whether the user chose it. */
    private JSONObject withVotes(JSONObject poll, JSONObject user) throws JSONException {
        JSONObject copy = new JSONObject(poll.toString());
        JSONArray options = copy.getJSONArray("poll_options");
        int total = poll.getInt("total_votes");
        boolean voted = false;
        for (int i = 0; i < options.length(); i++) {
            JSONObject option = options.getJSONObject(i);
            int count = 0;
            boolean mine = false;
            for (JSONObject vote : votes) {
                if (vote.getInt("poll_option_id") != option.getInt("id")) continue;
                count++;
                mine |= vote.getInt("user_id") == user.getInt("id");
            }
            voted |= mine;
            option.put("vote_share", total == 0 ? 0 : Math.round(100f * count / total)).put("has_voted", String.valueOf(mine));
        }
        for (int i = 0; i < options.length(); i++) options.getJSONObject(i).put("can_vote", String.valueOf(!voted));
        return copy;
    }

    // ---- shared ----

    private JSONObject setStatus(JSONObject item, String status) throws JSONException {
        if (item == null) return null;
        item.put("status", status).put("updated_at", now());
        if (item.has("publish")) item.put("publish", "published".equals(status) ? 1 : 0);
        return item;
    }

    private JSONObject reply(SocietyBackend.Call c, JSONObject item) throws JSONException {
        if (item != null) return item;
        c.status = 404;
        return new JSONObject().put("error", "Not found");
    }

    private static JSONObject find(List<JSONObject> items, String id) throws JSONException {
        for (JSONObject item : items) {
            if (String.valueOf(item.getInt("id")).equals(id)) return item;
        }
        return null;
    }

    private static JSONArray inSociety(List<JSONObject> items, String key, int societyId) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject item : items) {
            if (item.getInt(key) == societyId) list.put(item);
        }
        return list;
    }

    /** The society a notice call is about: the id_society parameter, else the user's current society. */
    private int societyParam(SocietyBackend.Call c) throws JSONException {
        String id = c.param("id_society");
        return id != null && id.matches("\\d+") ? Integer.parseInt(id) : backend.societyId(c);
    }
    /** The user whose residence has the given membership id, or null. */
    private JSONObject member(int membershipId) throws JSONException {
        for (JSONObject user : backend.users.values()) {
            JSONArray residences = user.getJSONArray("residences");
            for (int i = 0; i < residences.length(); i++) {
                if (residences.getJSONObject(i).getJSONObject("user_society").getInt("id") == membershipId) return user;
            }
        }
        return null;
    }

    private static JSONObject residence(JSONObject user, int societyId) throws JSONException {
        JSONArray residences = user.getJSONArray("residences");
        for (int i = 0; i < residences.length(); i++) {
            if (residences.getJSONObject(i).getInt("society_id") == societyId) return residences.getJSONObject(i);
        }
        return null;
    }

    private static JSONObject person(JSONObject user) throws JSONException {
        return new JSONObject().put("id", user.getInt("id")).put("firstname", user.getString("firstname"))
                .put("lastname", user.getString("lastname")).put("mobile", user.getString("mobile"))
                .put("email", user.getString("email"));
    }

    private static JSONObject flat(JSONObject residence) throws JSONException {
        return new JSONObject().put("id", residence.getInt("id")).put("flat", residence.getString("flat"))
                .put("block", residence.getString("block"));
    }

    private static String doctype(String url) {
        String name = url.toLowerCase();
        return name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image" : "file";
    }

    private static String now() {
        return OffsetDateTime.now(ZoneOffset.UTC).format(ISO);
    }

    /** A date the app sends as yyyy-M-d, with or without T and H:mm, in the ISO form the app reads back. */
    static String iso(String value) {
        String[] parts = value.split("T");
        String[] date = parts[0].split("-");
        String[] time = parts.length > 1 ? parts[1].split(":") : new String[]{"0", "0"};
        return LocalDateTime.of(Integer.parseInt(date[0]), Integer.parseInt(date[1]), Integer.parseInt(date[2].trim()),
                Integer.parseInt(time[0].trim()), Integer.parseInt(time[1].replaceAll("^\\s*(\\d+).*", "$1"))).format(ISO);
    }
}
