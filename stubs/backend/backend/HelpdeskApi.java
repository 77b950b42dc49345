/*
 * Part of the stand-in for the society's backend server (see SocietyBackend): the help desk endpoints, resident and admin.
 * Tickets are raised by residents (multipart form), listed by their poster or by the society's help desk, worked through
 * logs (comment with a photo, status, priority, assignee), reopened and rated. Categories, issue ("related to") types,
 * statuses and staff are set up in the admin portal: here through the public add* seeding methods. A status carries a
 * fixed state ("open", "closed" or "reopen"): a closed ticket may be reopened when the society has a "reopen" status.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpdeskApi {
    private final SocietyBackend backend;
    public final List<JSONObject> categories = new ArrayList<>();
    public final List<JSONObject> issueTypes = new ArrayList<>();
    public final List<JSONObject> statuses = new ArrayList<>();
    public final List<JSONObject> staff = new ArrayList<>();
    /** Tickets by id, each in the shape of GET complaints/{id}.json plus the ids it was made from. */
    public final Map<Integer, JSONObject> complaints = new LinkedHashMap<>();

    HelpdeskApi(SocietyBackend backend) {
        this.backend = backend;
        backend.api("GET", "/(user/society_helpdesk|post_sale/admin/complaints)\\.json", c -> page(c, true));
        backend.api("GET", "/(admin/society_helpdesk|post_sale_admin_society_helpdesk)\\.json", c -> page(c, false));
        backend.api("GET", "/user/issue_type\\.json", c -> new JSONObject().put("status", 200)
                .put("data", select(issueTypes, backend.societyId(c))));
        backend.api("GET", "/(crm|post_sale)/admin/helpdesk_categories\\.json", c -> new JSONObject()
                .put("helpdesk_categories", select(categories, backend.societyId(c)))
                .put("issue_types", select(issueTypes, backend.societyId(c)))
                .put("statuses", select(statuses, backend.societyId(c))));
        backend.api("POST", "/complaints\\.json", this::raise);
        backend.api("GET", "/complaints/(\\d+)\\.json", c -> find(c, c.path.group(1)));
        backend.api("PUT", "/complaints/(\\d+)\\.json", this::setIssueType);
        backend.api("POST", "/complaint_logs\\.json", this::log);
        backend.api("POST", "/complaint_log/reopen\\.json", this::reopen);
        backend.api("GET", "/complaint_comments\\.json", this::comments);
        backend.api("GET", "/all_staff\\.json", c -> {
            JSONArray list = select(staff, backend.societyId(c));
            return new JSONObject().put("count", list.length()).put("current_page", 1).put("pages", 1)
                    .put("society_staffs", list);
        });
        backend.api("POST", "/crm/create_osr_log\\.json", this::feedback);
        backend.api("GET", "/api/helpdesk_reports", this::report);
    }

    // ---- seeding: what the admin portal sets up ----

    public synchronized JSONObject addCategory(JSONObject society, String name) throws JSONException {
        return add(categories, society, new JSONObject().put("name", name));
    }

    /** A "related to" type (E5), also the issue type the help desk can give a ticket. */
    public synchronized JSONObject addIssueType(JSONObject society, String name) throws JSONException {
        return add(issueTypes, society, new JSONObject().put("name", name).put("active", 1)
                .put("created_at", now()).put("updated_at", now()));
    }

    /** A ticket status; fixedState is "open", "closed" or "reopen". A new ticket takes the first "open" one. */
    public synchronized JSONObject addStatus(JSONObject society, String name, String colorCode, String fixedState)
            throws JSONException {
        return add(statuses, society, new JSONObject().put("name", name).put("active", true)
                .put("color_code", colorCode).put("fixed_state", fixedState));
    }

    /** A member of the society's staff, signing in as the given user. */
    public synchronized JSONObject addStaff(JSONObject society, JSONObject user, String staffType) throws JSONException {
        return add(staff, society, new JSONObject().put("staff_type", staffType)
                .put("first_name", user.getString("firstname")).put("last_name", user.getString("lastname"))
                .put("mobile", user.getString("mobile")).put("user_id", user.getInt("id")).put("active", 1)
                .put("asso_with_count", 0).put("staff_workings", new JSONArray()));
    }

    /**
     * A ticket logged at the help desk for a resident (the portal's form; issueType may be null there), with files
     * kept by backend.store: the same record the app's form makes.
     */
    public synchronized JSONObject addComplaint(JSONObject user, JSONObject category, JSONObject issueType,
                                                String complaintType, String heading, String text, String... files)
            throws JSONException {
        JSONObject form = new JSONObject().put("id_society", "" + category.getInt("society_id"))
                .put("category_type_id", "" + category.getInt("id")).put("heading", heading).put("text", text)
                .put("is_urgent", "0").put("complaint_type", complaintType).put("urgency", "3")
                .put("user_society_id", "" + user.getInt("selected_user_society"));
        if (issueType != null) form.put("issue_type_id", "" + issueType.getInt("id"));
        return create(user, form, Arrays.asList(files));
    }

    /** The help desk gives the ticket a new status with a remark (as the admin's status change and comment do). */
    public synchronized JSONObject changeStatus(JSONObject complaint, JSONObject status, JSONObject by, String comment)
            throws JSONException {
        return addLog(complaint, by, new JSONObject().put("complaint_status_id", "" + status.getInt("id"))
                .put("comment", comment), null);
    }

    // ---- endpoints ----

    /** E1/E2 (own tickets) and E3/E4 (the society's, with the staff filter): newest first, paged. */
    private Object page(SocietyBackend.Call c, boolean own) throws JSONException {
        int society = backend.societyId(c);
        String assigned = c.param("q[assigned_to_eq]");
        String member = c.param("q[user_society_id_eq]");
        List<JSONObject> list = new ArrayList<>();
        if (!own && !helpdesk(c.user)) {
            c.status = 403;
            return new JSONObject().put("error", "Not a help desk member");
        }
        for (JSONObject t : complaints.values()) {
            if (t.getInt("id_society") != society) continue;
            if (own && t.getInt("id_user") != c.user.getInt("id")) continue;
            if (assigned != null && !(assigned.equals(t.optString("assigned_to"))
                    || "or".equals(c.param("q[m]")) && member != null && member.equals(t.optString("user_society_id")))) continue;
            list.add(0, t);
        }
        int perPage = c.param("per_page") == null ? 20 : Integer.parseInt(c.param("per_page"));
        int page = c.param("page") == null ? 1 : Integer.parseInt(c.param("page"));
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * perPage; i < Math.min(list.size(), page * perPage); i++) items.put(list.get(i));
        return new JSONObject().put("count", list.size()).put("current_page", page)
                .put("pages", Math.max(1, (list.size() + perPage - 1) / perPage)).put("complaints", items);
    }

    /** E8: the resident's form, text parts and attachments[] files. */
    private Object raise(SocietyBackend.Call c) throws JSONException {
        List<String> files = c.files.getOrDefault("attachments[]", new ArrayList<>());
        return create(c.user, c.body, files);
    }

    private JSONObject create(JSONObject user, JSONObject form, List<String> files) throws JSONException {
        int society = Integer.parseInt(form.getString("id_society"));
        JSONObject category = byId(categories, form.optString("category_type_id"));
        if (category == null || category.getInt("society_id") != society || form.optString("heading").isEmpty()) {
            return new JSONObject().put("code", 422).put("message", "Category and heading are required");
        }
        int id = backend.newId();
        int count = 0;
        for (JSONObject t : complaints.values()) if (t.getInt("id_society") == society) count++;
        JSONObject flat = user.optJSONObject("user_flat");
        JSONObject t = new JSONObject().put("id", id).put("ticket_number", String.format("HD%04d", count + 1))
                .put("id_society", society).put("id_user", user.getInt("id"))
                .put("user_society_id", form.optString("user_society_id"))
                .put("heading", form.getString("heading")).put("text", form.optString("text")).put("action", false)
                .put("flat_number", flat == null ? "" : flat.getString("block") + "/" + flat.getString("flat"))
                .put("is_urgent", "1".equals(form.optString("is_urgent")))
                .put("urgency", Integer.parseInt(form.optString("urgency", "3")))
                .put("complaint_type", form.optString("complaint_type"))
                .put("category_type_id", category.getInt("id")).put("category_type", category.getString("name"))
                .put("posted_by", name(user)).put("updated_by", "").put("created_at", now()).put("updated_at", now())
                .put("url", backend.url() + "/complaints/" + id + ".json").put("reopen_status", false)
                .put("society_name", backend.societies.get(society).getString("name"))
                .put("documents", new JSONArray()).put("complaint_logs", new JSONArray()).put("feedbacks", new JSONArray());
        JSONObject issueType = byId(issueTypes, form.optString("issue_type_id"));
        if (issueType != null) t.put("issue_type_id", issueType.getInt("id")).put("issue_type", issueType.getString("name"));
        for (String url : files) t.getJSONArray("documents").put(document("Complaint", id, url));
        for (JSONObject status : statuses) {
            if (status.getInt("society_id") == society && "open".equals(status.getString("fixed_state"))) {
                setStatus(t, status);
                break;
            }
        }
        complaints.put(id, t);
        return t;
    }

    /** E9: the poster sees their own ticket, the society's members (help desk) the society's. */
    private Object find(SocietyBackend.Call c, String id) throws JSONException {
        JSONObject t = complaints.get(Integer.parseInt(id));
        if (t == null || !memberOf(c.user, t.getInt("id_society"))) {
            c.status = 404;
            return new JSONObject().put("error", "No such ticket");
        }
        return t;
    }

    /** E12: the help desk gives the ticket its issue type. */
    private Object setIssueType(SocietyBackend.Call c) throws JSONException {
        Object found = find(c, c.path.group(1));
        if (c.status != 200) return found;
        JSONObject t = (JSONObject) found;
        JSONObject type = byId(issueTypes, c.body.getJSONObject("complaint").optString("issue_type_id"));
        if (type == null) {
            c.status = 422;
            return new JSONObject().put("error", "No such issue type");
        }
        t.put("issue_type_id", type.getInt("id")).put("issue_type", type.getString("name"))
                .put("updated_at", now()).put("updated_by", name(c.user));
        return t;
    }

    /** E10: a comment (with at most one base64 photo) or the help desk's status/priority/assignee change. */
    private Object log(SocietyBackend.Call c) throws JSONException {
        JSONObject in = c.body.getJSONObject("complaint_log");
        Object found = find(c, in.optString("complaint_id"));
        if (c.status != 200) return found;
        String photo = null;
        JSONArray docs = c.body.has("complaint_comment") ? c.body.getJSONObject("complaint_comment").optJSONArray("docs") : null;
        if (docs != null && docs.length() > 0 && docs.get(0) instanceof String && !docs.getString(0).isEmpty()) {
            photo = backend.store("comment.jpg", Base64.getMimeDecoder().decode(docs.getString(0)));
        }
        return addLog((JSONObject) found, c.user, in, photo);
    }

    /** E11: the poster reopens a closed ticket with a reason. */
    private Object reopen(SocietyBackend.Call c) throws JSONException {
        Object found = find(c, c.body.optString("complaint_id"));
        if (c.status != 200) return found;
        JSONObject t = (JSONObject) found;
        if (!t.getBoolean("reopen_status") || !t.getString("reopen_status_id").equals(c.body.optString("complaint_status_id"))) {
            c.status = 422;
            return new JSONObject().put("error", "This ticket can't be reopened");
        }
        return addLog(t, c.user, new JSONObject().put("complaint_status_id", c.body.optString("complaint_status_id"))
                .put("comment", c.body.optString("comment")), null);
    }

    private JSONObject addLog(JSONObject t, JSONObject by, JSONObject in, String photo) throws JSONException {
        JSONObject entry = new JSONObject().put("id", backend.newId()).put("complaint_id", t.getInt("id"))
                .put("changed_by", by.getInt("id")).put("log_by", name(by)).put("created_at", now())
                .put("updated_at", now()).put("log_comment", in.optString("comment", "")).put("documents", new JSONArray());
        if (in.has("complaint_status_id")) {
            JSONObject status = byId(statuses, in.optString("complaint_status_id"));
            if (status == null) {
                return new JSONObject().put("code", 422).put("message", "No such status");
            }
            setStatus(t, status);
            entry.put("complaint_status_id", status.getInt("id")).put("log_status", status.getString("name"));
        }
        if (in.has("priority")) {
            t.put("priority", in.getString("priority"));
            entry.put("priority", in.getString("priority"));
        }
        if (in.has("assigned_to")) {
            JSONObject member = byId(staff, in.optString("assigned_to"));
            if (member == null) {
                return new JSONObject().put("code", 422).put("message", "No such staff member");
            }
            t.put("assigned_to", member.getInt("id"))
                    .put("assigned_staff", member.getString("first_name") + " " + member.getString("last_name"));
        }
        if (photo != null) entry.getJSONArray("documents").put(document("ComplaintLog", entry.getInt("id"), photo));
        t.getJSONArray("complaint_logs").put(entry);
        t.put("updated_at", now()).put("updated_by", name(by));
        return entry;
    }

    /** E14: the ticket's comments. */
    private Object comments(SocietyBackend.Call c) throws JSONException {
        Object found = find(c, c.param("complaint_id"));
        if (c.status != 200) return found;
        JSONArray list = new JSONArray();
        JSONArray logs = ((JSONObject) found).getJSONArray("complaint_logs");
        for (int i = 0; i < logs.length(); i++) {
            JSONObject log = logs.getJSONObject(i);
            if (log.getString("log_comment").isEmpty()) continue;
            JSONArray docs = log.getJSONArray("documents");
            list.put(new JSONObject().put("id", log.getInt("id")).put("complaint_id", log.getInt("complaint_id"))
                    .put("comment", log.getString("log_comment")).put("changed_by", log.getInt("changed_by"))
                    .put("comment_by", log.getString("log_by")).put("active", true)
                    .put("created_at", log.getString("created_at")).put("updated_at", log.getString("updated_at"))
                    .put("image", docs.length() > 0 ? docs.getJSONObject(0).getString("document") : JSONObject.NULL));
        }
        return new JSONObject().put("complaint_comments", list);
    }

    /** E15a: the poster rates a closed ticket (osr_log about ComplaintFeedback). */
    private Object feedback(SocietyBackend.Call c) throws JSONException {
        JSONObject in = c.body.getJSONObject("osr_log");
        JSONObject t = complaints.get(in.optInt("about_id"));
        if (!"ComplaintFeedback".equals(in.optString("about"))) return null;
        if (t == null || t.getInt("id_user") != c.user.getInt("id")) {
            c.status = 422;
            return new JSONObject().put("code", 422).put("message", "Unknown subject " + in.optString("about"));
        }
        if (!"closed".equals(t.optString("current_fixed_state")) || in.optInt("rating") < 1 || in.optInt("rating") > 5) {
            c.status = 422;
            return new JSONObject().put("code", 422).put("message", "Only a closed ticket can be rated, from 1 to 5");
        }
        JSONObject flat = c.user.optJSONObject("user_flat");
        JSONObject feedback = new JSONObject().put("id", backend.newId()).put("comment", in.optString("comment"))
                .put("rating", in.getInt("rating")).put("current_status", t.getString("issue_status"))
                .put("status", t.getString("issue_status")).put("created_at", now()).put("log_by", name(c.user))
                .put("staff", t.optString("assigned_staff", "")).put("r_image", "")
                .put("r_flat", flat == null ? "" : flat.getString("block") + "/" + flat.getString("flat"));
        t.getJSONArray("feedbacks").put(0, feedback);
        return feedback;
    }

    /** W1: the society's tickets counted by status and by category, as a page. */
    private Object report(SocietyBackend.Call c) throws JSONException {
        int society = backend.societyId(c);
        Map<String, Integer> byStatus = new LinkedHashMap<>();
        Map<String, Integer> byCategory = new LinkedHashMap<>();
        for (JSONObject t : complaints.values()) {
            if (t.getInt("id_society") != society) continue;
            byStatus.merge(t.optString("issue_status", "None"), 1, Integer::sum);
            byCategory.merge(t.getString("category_type"), 1, Integer::sum);
        }
        return "<html><body><h1>Help desk report</h1>" + table("Status", byStatus) + table("Category", byCategory)
                + "</body></html>";
    }

    // ---- helpers ----

    private static String table(String title, Map<String, Integer> counts) {
        StringBuilder html = new StringBuilder("<table><tr><th>").append(title).append("</th><th>Tickets</th></tr>");
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            html.append("<tr><td>").append(e.getKey()).append("</td><td>").append(e.getValue()).append("</td></tr>");
        }
        return html.append("</table>").toString();
    }

    private void setStatus(JSONObject t, JSONObject status) throws JSONException {
        t.put("complaint_status_id", status.getInt("id")).put("issue_status", status.getString("name"))
                .put("color_code", status.getString("color_code"))
                .put("current_fixed_state", status.getString("fixed_state"));
        JSONObject reopen = null;
        for (JSONObject s : statuses) {
            if (s.getInt("society_id") == t.getInt("id_society") && "reopen".equals(s.getString("fixed_state"))) reopen = s;
        }
        boolean closed = "closed".equals(status.getString("fixed_state"));
        t.put("reopen_status", closed && reopen != null)
                .put("reopen_status_id", closed && reopen != null ? "" + reopen.getInt("id") : JSONObject.NULL);
    }

    /** Whether the user's role lets them work the society's tickets (help desk admin, operator or engineer). */
    private boolean helpdesk(JSONObject user) throws JSONException {
        JSONArray permissions = backend.roles.get(user.getInt("id")).getJSONArray("permissions");
        for (int i = 0; i < permissions.length(); i++) {
            JSONObject p = permissions.getJSONObject(i);
            String section = p.getString("section");
            if (section.equals("spree_helpdesk_operator") || section.equals("spree_helpdesk_engineer")
                    || section.equals("spree_complaints") && p.getJSONObject("permission").optBoolean("admin")) return true;
        }
        return false;
    }

    private boolean memberOf(JSONObject user, int society) throws JSONException {
        JSONArray residences = user.getJSONArray("residences");
        for (int i = 0; i < residences.length(); i++) {
            if (residences.getJSONObject(i).getInt("society_id") == society) return true;
        }
        return false;
    }

    private JSONObject document(String relation, int relationId, String url) throws JSONException {
        String name = url.substring(url.lastIndexOf('/') + 1).toLowerCase();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : name.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
        return new JSONObject().put("id", backend.newId()).put("relation", relation).put("relation_id", relationId)
                .put("document", url).put("doctype", type).put("is_liked", 0).put("total_likes", 0);
    }

    private JSONObject add(List<JSONObject> list, JSONObject society, JSONObject item) throws JSONException {
        item.put("id", backend.newId()).put("society_id", society.getInt("id"));
        list.add(item);
        return item;
    }

    private static JSONArray select(List<JSONObject> list, int society) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject item : list) if (item.getInt("society_id") == society) out.put(item);
        return out;
    }

    private static JSONObject byId(List<JSONObject> list, String id) throws JSONException {
        for (JSONObject item : list) if (String.valueOf(item.getInt("id")).equals(id)) return item;
        return null;
    }

    private static String name(JSONObject user) throws JSONException {
        return user.getString("firstname") + " " + user.getString("lastname");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").format(new Date());
    }
}
