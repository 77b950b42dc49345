/*
 * Part of the stand-in for the society's backend server (see SocietyBackend): the user management and directory endpoints.
 * A membership's state lives in the user's "residences" entry (user_society "approve" and "status": pending, approved or
 * rejected), so the rest of the backend sees the same state; the SOS / quick-call contacts are kept here by id.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminApi {
    private final SocietyBackend backend;
    /** Quick-call (public directory) contacts by id. */
    public final Map<Integer, JSONObject> contacts = new LinkedHashMap<>();

    AdminApi(SocietyBackend backend) {
        this.backend = backend;
        backend.api("GET", "/user_societies\\.json", c -> members(c, "pending"));
        backend.api("GET", "/approved_user_societies\\.json", c -> members(c, "approved"));
        backend.api("GET", "/rejected_user_societies\\.json", c -> members(c, "rejected"));
        backend.api("PUT", "/user_societies/(\\d+)\\.json", this::decide);
        backend.api("GET", "/public_directories\\.json", this::directory);
        backend.api("POST", "/public_directories\\.json", c -> saveContact(c, new JSONObject().put("id", backend.newId())
                .put("society_id", Integer.parseInt(c.body.getString("society_id"))).put("active", 1).put("url", "")));
        backend.api("PUT", "/public_directories/(\\d+)\\.json", c -> contacts.containsKey(Integer.parseInt(c.path.group(1)))
                ? saveContact(c, contacts.get(Integer.parseInt(c.path.group(1)))) : missing(c));
        backend.api("DELETE", "/public_directories/(\\d+)\\.json", c -> contacts.remove(Integer.parseInt(c.path.group(1))) == null
                ? missing(c) : new JSONObject().put("code", 200).put("message", "Contact deleted"));
    }

    // ---- seeding ----

    /** The user's membership of the society in flat block/flat, in the given state: pending, approved or rejected. */
    public synchronized JSONObject addMembership(JSONObject user, JSONObject society, String block, String flat, String status)
            throws JSONException {
        JSONObject residence = backend.addResidence(user, society, block, flat);
        residence.getJSONObject("user_society").put("approve", status.equals("approved")).put("status", status)
                .put("created_at", "2026-12-01T09:30:00.000Z");
        backend.selectResidence(user, residence);
        return residence;
    }

    /** A quick-call contact of the society, as its admin would have entered it. */
    public synchronized JSONObject addContact(JSONObject society, String firstname, String lastname, String nature,
                                              String mobile, String email) throws JSONException {
        JSONObject contact = new JSONObject().put("id", backend.newId()).put("society_id", society.getInt("id"))
                .put("firstname", firstname).put("lastname", lastname).put("nature", nature).put("mobile", mobile)
                .put("email", email).put("active", 1).put("url", "");
        contacts.put(contact.getInt("id"), contact);
        return contact;
    }

    // ---- endpoints ----

    /** The society's memberships in the given state (E53 pending, E22 approved, E54 rejected). */
    private Object members(SocietyBackend.Call c, String status) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject user : backend.users.values()) {
            JSONArray residences = user.getJSONArray("residences");
            for (int i = 0; i < residences.length(); i++) {
                JSONObject residence = residences.getJSONObject(i);
                JSONObject membership = residence.getJSONObject("user_society");
                if (residence.getInt("society_id") == backend.societyId(c) && status.equals(membership.getString("status"))) {
                    list.put(new JSONObject().put("id", membership.getInt("id")).put("id_society", membership.get("id_society"))
                            .put("approve", membership.getBoolean("approve"))
                            .put("created_at", membership.optString("created_at", "2026-01-01T00:00:00.000Z"))
                            .put("updated_at", membership.optString("updated_at", "2026-01-01T00:00:00.000Z"))
                            .put("user", new JSONObject().put("id", user.getInt("id")).put("firstname", user.getString("firstname"))
                                    .put("lastname", user.getString("lastname")).put("mobile", user.getString("mobile"))
                                    .put("email", user.getString("email")))
                            .put("user_flat", new JSONObject().put("id", residence.getInt("id"))
                                    .put("flat", residence.getString("flat")).put("block", residence.getString("block"))));
                }
            }
        }
        return new JSONObject().put("user_societies", list);
    }

    /** E55: approve "1" approves the membership; approve "0" or 0 rejects a pending one or disables an approved one. */
    private Object decide(SocietyBackend.Call c) throws JSONException {
        boolean approve = "1".equals(String.valueOf(c.body.getJSONObject("user_society").get("approve")));
        for (JSONObject user : backend.users.values()) {
            JSONArray residences = user.getJSONArray("residences");
            for (int i = 0; i < residences.length(); i++) {
                JSONObject membership = residences.getJSONObject(i).getJSONObject("user_society");
                if (String.valueOf(membership.getInt("id")).equals(c.path.group(1))) {
                    membership.put("approve", approve).put("status", approve ? "approved" : "rejected")
                            .put("updated_at", java.time.Instant.now().toString());
                    if (user.optInt("selected_user_society") == membership.getInt("id")) {
                        backend.selectResidence(user, residences.getJSONObject(i));
                    }
                    return new JSONObject(membership.toString());
                }
            }
        }
        return missing(c);
    }

    /** E48: the society's quick-call contacts. */
    private Object directory(SocietyBackend.Call c) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject contact : contacts.values()) {
            if (contact.getInt("society_id") == backend.societyId(c)) list.put(contact);
        }
        return new JSONObject().put("code", 200).put("public_directories", list);
    }

    /** E49 / E50: the contact's fields as the dialog sends them. */
    private Object saveContact(SocietyBackend.Call c, JSONObject contact) throws JSONException {
        for (String key : new String[]{"firstname", "lastname", "nature", "mobile", "email"}) {
            contact.put(key, c.body.optString(key, ""));
        }
        contacts.put(contact.getInt("id"), contact);
        return contact;
    }

    private Object missing(SocietyBackend.Call c) throws JSONException {
        c.status = 404;
        return new JSONObject().put("error", "Not found");
    }
}
