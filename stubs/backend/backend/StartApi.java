/*
 * Part of the stand-in for the society's backend server (see SocietyBackend): the sign-up, OTP, passwords, the landing page, policies and the other start and dashboard endpoints.
 * The landing banners are the invoice area's (InvoiceApi.addBanner with btype "landing").
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartApi {
    private final SocietyBackend backend;
    private final Random random = new Random();

    /** The one-time codes sent by SMS, by mobile number (what the user would read on the phone). */
    public final Map<String, String> otps = new LinkedHashMap<>();
    /** Spree taxonomies of the landing page. */
    public final JSONArray taxonomies = new JSONArray();
    /** The last cab ride by user id, as the cab partner reports it. */
    public final Map<Integer, JSONObject> cabRides = new LinkedHashMap<>();
    /** Video calls from the gate by id: recipient membership id and status (1 = ringing). */
    public final Map<Integer, JSONObject> videoCalls = new LinkedHashMap<>();

    StartApi(SocietyBackend backend) {
        this.backend = backend;
        backend.route("POST", "/api/users/sign_up", this::signUp);
        backend.route("POST", "/generate_code", this::generateCode);
        backend.route("POST", "/verify_code", this::verifyCode);
        backend.route("POST", "/api/users/forgot_password_otp", this::forgotPassword);
        backend.api("GET", "/api/taxonomies", c -> new JSONObject().put("taxonomies", taxonomies));
        backend.api("GET", "/get_last_ola_transaction\\.json", c -> cabRides.getOrDefault(c.user.getInt("id"), new JSONObject()));
        backend.api("GET", "/videocalls/(\\d+)\\.json", this::videoCall);
    }

    // ---- seeding: what only the product's admin portal (or a partner service) creates ----

    public synchronized JSONObject addTaxonomy(int id, String name) throws JSONException {
        JSONObject taxonomy = new JSONObject().put("id", id).put("name", name).put("root", new JSONObject()
                .put("id", backend.newId()).put("name", name).put("pretty_name", name).put("permalink", name.toLowerCase())
                .put("parent_id", JSONObject.NULL).put("taxonomy_id", id).put("taxons", new JSONArray()));
        taxonomies.put(taxonomy);
        return taxonomy;
    }

    /** The cab partner's last ride of the user: deliverylabel "Booked", "COMPLETED" or "BOOKING_CANCELLED". */
    public synchronized void setCabRide(JSONObject user, String label, String cabType) throws JSONException {
        cabRides.put(user.getInt("id"), new JSONObject().put("deliverylabel", label)
                .put("tpdetails", new JSONObject().put("cab_type", cabType)));
    }

    /** The society's video-call settings (vendor token, key) on the user's membership in that residence. */
    public synchronized void enableVideoCalls(JSONObject residence, String vendorToken, String vendorKey) throws JSONException {
        residence.getJSONObject("user_society").put("video_call_settings", new JSONArray().put(new JSONObject()
                .put("vcall_enabled", 1).put("vcall_token", vendorToken).put("vcall_vendor_key", vendorKey)));
    }

    /** The gate rings the member of the residence: returns the call (conv) id. */
    public synchronized int callFromGate(JSONObject residence) throws JSONException {
        int id = backend.newId();
        videoCalls.put(id, new JSONObject().put("id", id).put("status", 1)
                .put("user_society_id", residence.getJSONObject("user_society").getInt("id")));
        return id;
    }

    // ---- endpoints ----

    private JSONObject userByToken(String token) throws JSONException {
        for (JSONObject user : backend.users.values()) {
            if (user.getString("spree_api_key").equals(token)) return user;
        }
        return null;
    }

    private JSONObject userByMobile(String mobile) throws JSONException {
        for (JSONObject user : backend.users.values()) {
            if (user.getString("mobile").equals(mobile)) return user;
        }
        return null;
    }

    /** Mobile numbers as the number picker formats them ("98000 00001") are kept as digits. */
    private static String digits(String mobile) {
        return mobile.replaceAll("\\D", "");
    }

    String sendOtp(String mobile) {
        String otp = String.valueOf(1000 + random.nextInt(9000));
        otps.put(mobile, otp);
        return otp;
    }

    private synchronized Object signUp(SocietyBackend.Call c) throws JSONException {
        JSONObject form = c.body.getJSONObject("user");
        for (JSONObject user : backend.users.values()) {
            if (user.getString("email").equalsIgnoreCase(form.optString("email"))) {
                return new JSONObject().put("code", 422).put("error", "Email has already been taken");
            }
        }
        JSONObject user = backend.addUser(form.getString("email"), form.getString("password"), form.getString("firstname"),
                form.getString("lastname"), digits(form.getString("mobile")));
        user.put("number_verified", 0).put("country_code", form.optString("country_code", "91"))
                .put("country_code_name", form.optString("country_code_name", "in"));
        return new JSONObject().put("code", 200).put("id", user.getInt("id"))
                .put("spree_api_key", user.getString("spree_api_key")).put("mobile", user.getString("mobile"));
    }

    private synchronized Object generateCode(SocietyBackend.Call c) throws JSONException {
        JSONObject user = userByToken(c.body.optString("token"));
        String mobile = digits(c.body.optString("mobile"));
        if (user == null) return new JSONObject().put("error", "You need to sign in or sign up before continuing.");
        if (mobile.isEmpty()) return new JSONObject().put("error", "Mobile number is required");
        sendOtp(mobile);
        return new JSONObject().put("message", "OTP sent to " + mobile);
    }

    private synchronized Object verifyCode(SocietyBackend.Call c) throws JSONException {
        JSONObject user = userByToken(c.body.optString("token"));
        String mobile = digits(c.body.optString("mobile"));
        boolean verified = user != null && c.body.optString("otp").equals(otps.get(mobile));
        if (verified) {
            otps.remove(mobile);
            user.put("mobile", mobile).put("number_verified", 1)
                    .put("country_code", c.body.optString("country_code", user.optString("country_code")))
                    .put("country_code_name", c.body.optString("country_code_name", user.optString("country_code_name")));
        }
        return new JSONObject().put("verified", verified);
    }

    /** request_otp: sends a code to the account with that mobile; verify_otp: sets the new password if the code is right. */
    private synchronized Object forgotPassword(SocietyBackend.Call c) throws JSONException {
        String mobile = digits(c.body.optString("mobile"));
        JSONObject user = userByMobile(mobile);
        if (user == null) return new JSONObject().put("code", 404).put("message", "No account with mobile " + mobile);
        if ("1".equals(c.body.optString("request_otp"))) {
            return new JSONObject().put("code", 200).put("message", "OTP sent to " + mobile).put("otp", sendOtp(mobile));
        }
        if (!c.body.optString("otp").equals(otps.get(mobile))) {
            return new JSONObject().put("code", 422).put("message", "Invalid OTP");
        }
        otps.remove(mobile);
        user.put("password", c.body.getString("newpassword"));
        return new JSONObject().put("code", 200).put("message", "Password changed successfully");
    }

    /** The call is valid (status 1) for the member it rings; others get status 0. */
    private synchronized Object videoCall(SocietyBackend.Call c) throws JSONException {
        JSONObject call = videoCalls.get(Integer.parseInt(c.path.group(1)));
        if (call == null) {
            c.status = 404;
            return new JSONObject().put("error", "No such call");
        }
        JSONArray residences = c.user.getJSONArray("residences");
        for (int i = 0; i < residences.length(); i++) {
            if (residences.getJSONObject(i).getJSONObject("user_society").getInt("id") == call.getInt("user_society_id")) {
                return new JSONObject().put("id", call.getInt("id")).put("status", call.getInt("status"));
            }
        }
        return new JSONObject().put("id", call.getInt("id")).put("status", 0);
    }
}
