/*
 * Part of the stand-in for the society's backend server (see SocietyBackend): the visitor and gatekeeper endpoints.
 * Residents register the visitors they expect (with move-in/move-out items and photos); a gatekeeper (role section
 * spree_gatekeeper) sees every visit of the society, a resident only the visits to his own flat. The society's visit
 * purposes, the visitors who arrive at the gate unannounced and the sales team's site visits are set up by the
 * seeding methods below.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitorApi {
    private final SocietyBackend backend;
    /** Visits by id, in the shape of the app's GuestVisit, plus the creator's user id under "user_id". */
    public final Map<Integer, JSONObject> visits = new LinkedHashMap<>();
    /** Visit purposes by society id. */
    public final Map<Integer, JSONArray> purposes = new LinkedHashMap<>();

    VisitorApi(SocietyBackend backend) {
        this.backend = backend;
        backend.api("GET", "/gatekeepers\\.json", this::list);
        backend.api("POST", "/gatekeepers\\.json", this::create);
        backend.api("GET", "/gatekeepers/(\\d+)\\.json", c -> visit(c, c.path.group(1)));
        backend.api("PUT", "/gatekeepers/(\\d+)\\.json", this::update);
        backend.api("DELETE", "/gatekeepers/(\\d+)\\.json", this::delete);
        backend.api("PUT", "/update_customer_visit\\.json", this::updateCustomerVisit);
        backend.api("GET", "/purposes\\.json", c -> new JSONObject()
                .put("soc_visit_purposes", purposes.getOrDefault(backend.societyId(c), new JSONArray())));
    }

    // ---- seeding ----

    public synchronized void addPurposes(JSONObject society, String... names) throws JSONException {
        JSONArray list = purposes.computeIfAbsent(society.getInt("id"), k -> new JSONArray());
        for (String name : names) list.put(name);
    }

    /** A visitor the gate registered on arrival for the resident's flat, waiting for the resident's approval. */
    public synchronized JSONObject arriveAtGate(JSONObject resident, String name, String mobile, String purpose)
            throws JSONException {
        JSONObject visit = newVisit(resident, name, mobile, purpose, now(), 0);
        visit.put("created_by", "Gate").put("created_by_id", "0");
        return visit;
    }

    /** A site visit the sales team booked for the resident with one of its agents. */
    public synchronized JSONObject addCustomerVisit(JSONObject resident, String agent, String project, String onDate,
                                                    String slot) throws JSONException {
        JSONObject visit = newVisit(resident, agent, resident.getString("mobile"), "Site visit", onDate + "T10:00:00", 1);
        visit.put("is_agent", true).getJSONObject("customer_visit").put("id", backend.newId()).put("agent_name", agent)
                .put("project_name", project).put("slot_text", slot).put("status", "Scheduled").put("on_date", onDate);
        return visit;
    }

    // ---- endpoints ----

    private Object list(SocietyBackend.Call c) throws JSONException {
        int society = backend.societyId(c);
        boolean gatekeeper = isGatekeeper(c.user);
        JSONArray list = new JSONArray();
        for (JSONObject v : visits.values()) {
            if (v.getInt("id_society") == society && (gatekeeper || v.getInt("user_id") == c.user.getInt("id"))) {
                list.put(v);
            }
        }
        return new JSONObject().put("gatekeepers", list);
    }

    private Object create(SocietyBackend.Call c) throws JSONException {
        JSONObject posted = c.body.getJSONObject("gatekeeper");
        JSONObject visit = newVisit(c.user, posted.optString("guest_name"), posted.optString("guest_number"),
                posted.optString("visit_purpose"), isoDateTime(posted.optString("expected_at")), posted.optInt("approve"));
        visit.put("guest_vehicle_number", posted.optString("guest_vehicle_number"))
                .put("plus_person", posted.optString("plus_person").matches("\\d+") ? posted.getInt("plus_person") : 0)
                .put("notes", posted.optString("notes")).put("visit_to", posted.optString("visit_to"))
                .put("user_society_id", posted.optInt("user_society_id"))
                .put("image", photo(posted.optString("image"), "visitor-" + visit.getInt("id") + ".jpg"));
        JSONObject mimo = posted.optJSONObject("mimo");
        if (mimo != null) {
            int mimoId = backend.newId();
            JSONArray documents = new JSONArray();
            JSONArray sent = mimo.optJSONArray("documents");
            for (int i = 0; sent != null && i < sent.length(); i++) {
                documents.put(new JSONObject().put("id", backend.newId()).put("relation", "GatekeeperMimo")
                        .put("relation_id", mimoId).put("doctype", "image")
                        .put("document", photo(sent.getString(i), "item-" + mimoId + "-" + i + ".jpg")));
            }
            visit.put("include_mimo", "1").getJSONArray("gatekeeper_mimos").put(new JSONObject().put("id", mimoId)
                    .put("gatekeeper_id", visit.getInt("id")).put("mimo_type", mimo.optString("mimo_type"))
                    .put("item_number", mimo.optString("item_number").matches("\\d+") ? mimo.getInt("item_number") : 0)
                    .put("details", mimo.optString("details")).put("need_approval", 0).put("approve", 0)
                    .put("approved_by", JSONObject.NULL).put("active", 1).put("created_at", now())
                    .put("updated_at", now()).put("documents", documents));
        }
        return visit;
    }

    private Object visit(SocietyBackend.Call c, String id) throws JSONException {
        JSONObject v = visits.get(Integer.parseInt(id));
        if (v == null || !mayAccess(c.user, v)) {
            c.status = 404;
            return new JSONObject().put("code", 404).put("message", "No such visitor");
        }
        return v;
    }

    private Object update(SocietyBackend.Call c) throws JSONException {
        Object found = visit(c, c.path.group(1));
        if (c.status != 200) return found;
        JSONObject v = (JSONObject) found;
        JSONObject changes = c.body.getJSONObject("gatekeeper");
        for (String key : new String[]{"guest_name", "guest_number", "guest_vehicle_number", "notes", "accompany"}) {
            if (changes.has(key)) v.put(key, changes.getString(key));
        }
        if (changes.has("plus_person")) {
            v.put("plus_person", changes.getString("plus_person").matches("\\d+") ? changes.getInt("plus_person") : 0);
        }
        if (changes.has("expected_at")) v.put("expected_at", isoDateTime(changes.getString("expected_at")));
        if (changes.has("approve")) v.put("approve", changes.getInt("approve"));
        if (changes.has("guest_entry_time")) {
            v.put("guest_entry_time", changes.getString("guest_entry_time"))
                    .put("guest_entry_time_show", changes.getString("guest_entry_time"));
        }
        v.put("vstatus", status(v));
        return v;
    }

    private Object delete(SocietyBackend.Call c) throws JSONException {
        Object found = visit(c, c.path.group(1));
        if (c.status != 200) return found;
        visits.remove(((JSONObject) found).getInt("id"));
        return new JSONObject().put("code", 200).put("message", "Visitor deleted");
    }

    /** Updates the sales team's site visit whose customer_visit id is given (the app cancels it this way). */
    private Object updateCustomerVisit(SocietyBackend.Call c) throws JSONException {
        for (JSONObject v : visits.values()) {
            JSONObject customerVisit = v.getJSONObject("customer_visit");
            if (String.valueOf(customerVisit.getInt("id")).equals(c.param("id")) && customerVisit.getInt("id") != 0
                    && mayAccess(c.user, v)) {
                if (c.body.has("status")) customerVisit.put("status", c.body.getString("status"));
                v.put("vstatus", status(v));
                return v;
            }
        }
        c.status = 404;
        return new JSONObject().put("code", 404).put("message", "No such customer visit");
    }
    // ---- helpers ----

    private JSONObject newVisit(JSONObject user, String name, String mobile, String purpose, String expectedAt, int approve)
            throws JSONException {
        int id = backend.newId();
        JSONObject flat = user.optJSONObject("user_flat");
        JSONObject visit = new JSONObject().put("id", id).put("user_id", user.getInt("id"))
                .put("id_society", user.getJSONObject("society").getInt("id"))
                .put("user_society_id", user.optInt("selected_user_society")).put("guest_name", name)
                .put("guest_number", mobile).put("guest_vehicle_number", "").put("visit_purpose", purpose)
                .put("visit_to", "").put("notes", "").put("plus_person", 0).put("accompany", "0").put("is_agent", false)
                .put("image", "").put("expected_at", expectedAt).put("approve", approve).put("created_at", now())
                .put("created_by", user.getString("firstname") + " " + user.getString("lastname"))
                .put("created_by_id", "" + user.getInt("id"))
                .put("flat", flat == null ? "" : flat.getString("block") + "/" + flat.getString("flat"))
                .put("user_flat", flat == null ? JSONObject.NULL : flat).put("is_regular", "0").put("IsDelete", "0")
                .put("include_mimo", "0").put("society_gate_id", JSONObject.NULL).put("society_gate", JSONObject.NULL)
                .put("entry_gate", JSONObject.NULL).put("exit_gate", JSONObject.NULL).put("out_by", JSONObject.NULL)
                .put("guest_entry_time", JSONObject.NULL).put("guest_exit_time", JSONObject.NULL)
                .put("guest_entry_time_show", JSONObject.NULL).put("guest_exit_time_show", JSONObject.NULL)
                .put("customer_visit", new JSONObject().put("id", 0)).put("gatekeeper_mimos", new JSONArray());
        visit.put("vstatus", status(visit));
        visits.put(id, visit);
        return visit;
    }

    private static String status(JSONObject v) throws JSONException {
        JSONObject customerVisit = v.getJSONObject("customer_visit");
        if ("Cancelled".equals(customerVisit.optString("status"))) return "Cancelled";
        if (!v.isNull("guest_exit_time")) return "Left";
        if (!v.isNull("guest_entry_time")) return "Inside";
        switch (v.getInt("approve")) {
            case 0: return "Pending";
            case 2: return "Rejected";
            default: return "1".equals(v.optString("accompany")) ? "Accompany" : "Approved";
        }
    }

    private boolean isGatekeeper(JSONObject user) throws JSONException {
        JSONObject role = backend.roles.get(user.getInt("id"));
        JSONArray permissions = role == null ? new JSONArray() : role.getJSONArray("permissions");
        for (int i = 0; i < permissions.length(); i++) {
            JSONObject p = permissions.getJSONObject(i);
            if ("spree_gatekeeper".equals(p.optString("section")) && p.getJSONObject("permission").optBoolean("index")) {
                return true;
            }
        }
        return false;
    }

    private boolean mayAccess(JSONObject user, JSONObject visit) throws JSONException {
        JSONObject society = user.optJSONObject("society");
        return visit.getInt("user_id") == user.getInt("id")
                || (isGatekeeper(user) && society != null && society.getInt("id") == visit.getInt("id_society"));
    }

    /** A photo the app sent as Base64 JPEG (may be wrapped in lines), kept and served; "" when none was sent. */
    private String photo(String base64, String name) {
        if (base64 == null || base64.isEmpty()) return "";
        return backend.store(name, Base64.getMimeDecoder().decode(base64));
    }

    /** The app sends yyyy-M-dTH:mm; kept and answered as yyyy-MM-ddTHH:mm:ss. */
    private static String isoDateTime(String value) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                    .format(new SimpleDateFormat("yyyy-M-d'T'H:mm").parse(value));
        } catch (Exception e) {
            return value;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }
}
