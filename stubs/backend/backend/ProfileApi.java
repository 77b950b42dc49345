/*
 * Part of the stand-in for the society's backend server (see SocietyBackend): the profile, residences and society onboarding, family, domestic help, general details and society information endpoints.
 * The user's residences, family, servants and general details live in the user's account JSON, so the account reply shows every change.
 */
package backend;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileApi {
    private final SocietyBackend backend;

    /** Towers (society_blocks entries) by society id, and flats (society_flats entries) by tower id. */
    public final Map<Integer, JSONArray> towers = new LinkedHashMap<>();
    public final Map<Integer, JSONArray> flats = new LinkedHashMap<>();
    /** Contacts each user referred: {"ref_name", "ref_phone", "id_user"}. */
    public final List<JSONObject> referrals = new ArrayList<>();

    ProfileApi(SocietyBackend backend) {
        this.backend = backend;
        backend.api("GET", "/api/users/personal_info", c -> personalInfo(c.user));
        backend.api("PUT", "/api/users", this::updateUser);
        backend.route("GET", "/api/societies/search", c -> searchSocieties());
        backend.api("GET", "/get_society_blocks\\.json", c -> new JSONObject().put("code", 200)
                .put("society_blocks", towers.getOrDefault(backend.societyId(c), new JSONArray())));
        backend.api("GET", "/get_society_flats\\.json", c -> new JSONObject().put("code", 200)
                .put("society_flats", flats.getOrDefault(Integer.parseInt(c.param("society_block_id")), new JSONArray())));
        backend.api("POST", "/user_flats\\.json", this::addFlat);
        backend.api("POST", "/user_families\\.json", c -> new JSONObject()
                .put("user_family", add(c.user, "family", c.body.getJSONArray("user_family"))));
        backend.api("PUT", "/user_families/(\\d+)\\.json", c -> update(c, "family", c.body.getJSONObject("user_family")));
        backend.api("DELETE", "/user_families/(\\d+)\\.json", c -> new JSONObject().put("user_family", remove(c, "family")));
        backend.api("POST", "/user_servants\\.json", c -> new JSONObject()
                .put("user_servants", add(c.user, "servants", c.body.getJSONArray("user_servants"))));
        backend.api("PUT", "/user_servants/(\\d+)\\.json", c -> update(c, "servants", c.body.getJSONObject("user_servant")));
        backend.api("DELETE", "/user_servants/(\\d+)\\.json", c -> new JSONObject().put("user_servants", remove(c, "servants")));
        backend.route("POST", "/user_general_details\\.json", c -> generalDetails(c, null));
        backend.route("PUT", "/user_general_details/(\\d+)\\.json", c -> generalDetails(c, c.path.group(1)));
        backend.api("GET", "/societies/(\\d+)\\.json", c -> aboutSociety(c.path.group(1)));
        backend.api("PUT", "/societies/(\\d+)\\.json", this::editSociety);
        backend.api("POST", "/referrals\\.json", this::refer);
    }

    // ---- seeding: what only the product's admin portal creates ----

    /** A tower (block) of the society. */
    public synchronized JSONObject addTower(JSONObject society, String name) throws JSONException {
        JSONObject tower = new JSONObject().put("id", backend.newId()).put("name", name).put("description", name)
                .put("status", "active").put("active", 1).put("created_by", 1);
        towers.computeIfAbsent(society.getInt("id"), k -> new JSONArray()).put(tower);
        return tower;
    }

    /** A flat in a tower of the society. */
    public synchronized JSONObject addFlat(JSONObject society, JSONObject tower, String flatNo) throws JSONException {
        JSONObject flat = new JSONObject().put("id", backend.newId()).put("flat_no", flatNo)
                .put("society_id", society.getInt("id")).put("block_no", tower.getString("name"))
                .put("is_enable", true).put("approve", true).put("approve_by", 1);
        flats.computeIfAbsent(tower.getInt("id"), k -> new JSONArray()).put(flat);
        return flat;
    }

    /** The society's address and the facts its "About Complex" page shows. */
    public synchronized void describeSociety(JSONObject society, String address1, String address2, String city,
            String postcode, String registration, String residents, String established, String description,
            String... amenities) throws JSONException {
        JSONArray list = new JSONArray();
        for (String amenity : amenities) list.put(new JSONObject().put("name", amenity));
        society.put("address1", address1).put("address2", address2).put("city", city).put("postcode", postcode)
                .put("registration", registration).put("residents", residents).put("established", established)
                .put("description", description).put("amenities", list);
    }

    /** A family member the user entered earlier (unmarried, no dates). */
    public synchronized JSONObject addFamilyMember(JSONObject user, String name, String relationship, String mobile)
            throws JSONException {
        return add(user, "family", new JSONArray().put(new JSONObject().put("name", name).put("relationship", relationship)
                .put("mobile", mobile).put("gender", "F").put("dob", "null").put("married", "N").put("anniversary", "null")))
                .getJSONObject(user.getJSONArray("family").length() - 1);
    }

    /** Domestic help the user entered earlier (unmarried, no date of birth). */
    public synchronized JSONObject addServant(JSONObject user, String name, String mobile) throws JSONException {
        return add(user, "servants", new JSONArray().put(new JSONObject().put("name", name).put("mobile", mobile)
                .put("gender", "F").put("dob", "null").put("married", "N")))
                .getJSONObject(user.getJSONArray("servants").length() - 1);
    }

    // ---- endpoints ----

    private synchronized JSONObject personalInfo(JSONObject user) throws JSONException {
        JSONObject info = new JSONObject().put("id", user.getInt("id")).put("firstname", user.getString("firstname"))
                .put("lastname", user.getString("lastname")).put("email", user.getString("email"))
                .put("mobile", user.getString("mobile"));
        if (user.has("avatar")) info.put("avatar", user.getJSONObject("avatar"));
        return info;
    }

    /** The avatar (Base64 JPEG) or the personal details; a new mobile number waits for its code. */
    private synchronized Object updateUser(SocietyBackend.Call c) throws JSONException {
        JSONObject fields = c.body.getJSONObject("user");
        if (fields.has("avatar")) {
            String url = backend.store("avatar.jpg", Base64.getMimeDecoder().decode(fields.getString("avatar")));
            c.user.put("avatar", new JSONObject().put("url", url).put("medium", url).put("thumb", url));
            return personalInfo(c.user);
        }
        if (fields.optString("email").isEmpty()) {
            return new JSONObject().put("code", 422).put("error", "Email can't be blank");
        }
        for (String key : new String[]{"email", "firstname", "lastname", "country_code", "country_code_name"}) {
            if (fields.has(key)) c.user.put(key, fields.getString(key));
        }
        String mobile = digits(fields.optString("mobile"));
        if (!mobile.isEmpty() && !mobile.equals(c.user.getString("mobile"))) {
            backend.home.sendOtp(mobile);
            return new JSONObject().put("code", 200).put("message", "A code was sent to " + mobile).put("otp", "sent");
        }
        return personalInfo(c.user);
    }

    /** A mobile number as the server keeps it: its digits (the app may send it formatted, "98000 00009"). */
    private static String digits(String mobile) {
        return mobile.replaceAll("\\D", "");
    }

    private JSONObject userOf(SocietyBackend.Call c) throws JSONException {
        if (c.user != null) return c.user;
        for (JSONObject user : backend.users.values()) {
            if (user.getString("spree_api_key").equals(c.body.optString("token"))) return user;
        }
        return null;
    }
    private synchronized Object searchSocieties() throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject society : backend.societies.values()) {
            list.put(new JSONObject().put("id", society.getInt("id")).put("building_name", society.getString("building_name"))
                    .put("address1", society.optString("address1")).put("address2", society.optString("address2"))
                    .put("city", society.optString("city")).put("postcode", society.optString("postcode"))
                    .put("area", "").put("state", "").put("country", "India"));
        }
        return new JSONObject().put("societies", list);
    }

    /** A residence of the user (pending the society's approval); the first one becomes the current society. */
    private synchronized Object addFlat(SocietyBackend.Call c) throws JSONException {
        JSONObject body = c.body;
        JSONObject society = backend.societies.get(body.getInt("society_id"));
        if (society == null) {
            c.status = 404;
            return new JSONObject().put("error", "No such society");
        }
        JSONObject residence = new JSONObject().put("id", backend.newId()).put("id_user", c.user.getInt("id"))
                .put("residence_type", body.getString("residence_type")).put("society_id", society.getInt("id"))
                .put("flat", body.getString("flat")).put("block", body.getString("block"))
                .put("ownership", body.getString("ownership")).put("lives_here", body.getString("lives_here"))
                .put("intercom", body.optString("intercom")).put("landline", body.optString("landline"))
                .put("address", new JSONObject().put("id", backend.newId()).put("firstname", c.user.getString("firstname"))
                        .put("lastname", c.user.getString("lastname")).put("address1", body.getString("address1"))
                        .put("address2", body.getString("address2")).put("city", body.getString("city"))
                        .put("zipcode", body.getString("zipcode")).put("phone", body.optString("landline"))
                        .put("state", new JSONObject().put("id", body.getInt("state_id")).put("name", "")))
                .put("society", new JSONObject(society.toString()).put("state_id", body.getInt("state_id")))
                .put("user_society", new JSONObject().put("id", backend.newId()).put("id_society", "" + society.getInt("id"))
                        .put("approve", false).put("is_primary", body.getInt("is_primary")).put("status", "pending"))
                .put("society_flat", new JSONObject().put("id", body.getInt("society_flat_id")).put("flat_no", body.getString("flat"))
                        .put("society_id", society.getInt("id")).put("block_no", body.getString("block")));
        residence.getJSONObject("society").remove("amenities");
        c.user.getJSONArray("residences").put(residence);
        if (!c.user.has("society")) backend.selectResidence(c.user, residence);
        return residence;
    }

    private JSONArray add(JSONObject user, String list, JSONArray entries) throws JSONException {
        for (int i = 0; i < entries.length(); i++) {
            user.getJSONArray(list).put(entries.getJSONObject(i).put("id", backend.newId()).put("id_user", user.getInt("id")));
        }
        return user.getJSONArray(list);
    }

    private Object update(SocietyBackend.Call c, String list, JSONObject fields) throws JSONException {
        JSONArray entries = c.user.getJSONArray(list);
        for (int i = 0; i < entries.length(); i++) {
            if (String.valueOf(entries.getJSONObject(i).getInt("id")).equals(c.path.group(1))) {
                JSONObject entry = entries.getJSONObject(i);
                for (java.util.Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    entry.put(key, fields.get(key));
                }
                return entry;
            }
        }
        c.status = 404;
        return new JSONObject().put("error", "Not found");
    }

    private JSONArray remove(SocietyBackend.Call c, String list) throws JSONException {
        JSONArray entries = c.user.getJSONArray(list);
        for (int i = 0; i < entries.length(); i++) {
            if (String.valueOf(entries.getJSONObject(i).getInt("id")).equals(c.path.group(1))) entries.remove(i--);
        }
        return entries;
    }

    /** Adds (id null) or updates the household's general details; the token comes in the body. */
    private synchronized Object generalDetails(SocietyBackend.Call c, String id) throws JSONException {
        JSONObject user = userOf(c);
        if (user == null) return backend.requireUser(c);
        JSONObject details = null;
        JSONArray list = user.getJSONArray("general_details");
        for (int i = 0; i < list.length(); i++) {
            if (String.valueOf(list.getJSONObject(i).getInt("id")).equals(id)) details = list.getJSONObject(i);
        }
        if (details == null && id != null) {
            c.status = 404;
            return new JSONObject().put("error", "Not found");
        }
        if (details == null) {
            details = new JSONObject().put("id", backend.newId()).put("id_user", user.getInt("id"));
            list.put(details);
        }
        for (String key : new String[]{"doc_name", "doc_phone", "emergency_contact_person", "ecp_phone", "veh_reg_number"}) {
            details.put(key, c.body.optString(key));
        }
        return details.put("pets", Integer.parseInt(c.body.optString("pets", "0")))
                .put("vehicle", Integer.parseInt(c.body.optString("vehicle", "0")));
    }

    private synchronized Object aboutSociety(String id) throws JSONException {
        JSONObject society = backend.societies.get(Integer.parseInt(id));
        if (society == null) return new JSONObject().put("error", "No such society");
        JSONObject about = new JSONObject().put("id", society.getInt("id"));
        for (String key : new String[]{"building_name", "address1", "address2", "registration", "residents", "established", "description"}) {
            about.put(key, society.optString(key));
        }
        return new JSONObject().put("society", about.put("amenities", society.optJSONArray("amenities") == null
                ? new JSONArray() : society.getJSONArray("amenities")));
    }

    /** A society admin edits the society's description, registration, residents and date of establishment. */
    private synchronized Object editSociety(SocietyBackend.Call c) throws JSONException {
        JSONObject society = backend.societies.get(Integer.parseInt(c.path.group(1)));
        if (society == null || !backend.roles.get(c.user.getInt("id")).toString().contains("\"spree_society_admin\"")) {
            c.status = 403;
            return new JSONObject().put("error", "You are not authorized to edit this society.");
        }
        JSONObject fields = c.body.getJSONObject("society");
        for (String key : new String[]{"description", "registration", "residents", "established"}) {
            if (fields.has(key)) society.put(key, fields.getString(key));
        }
        return aboutSociety(c.path.group(1));
    }

    private synchronized Object refer(SocietyBackend.Call c) throws JSONException {
        JSONArray list = c.body.getJSONArray("referrals");
        for (int i = 0; i < list.length(); i++) {
            referrals.add(list.getJSONObject(i).put("id_user", c.user.getInt("id")));
        }
        return new JSONObject().put("message", "Thank you! We will get in touch with the " + list.length()
                + (list.length() == 1 ? " contact" : " contacts") + " you referred.");
    }
}
