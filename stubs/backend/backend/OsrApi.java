/*
 * Part of the stand-in for the society's backend server (see SocietyBackend): the service appointment (OSR) endpoints.
 * Categories, sub-categories with their prices, time slots, statuses, staff and the society's OSR subscription date are
 * what the admin portal sets up: they come from the seeding methods below. Appointments are what residents book.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OsrApi {
    private static final String[] DAYS = {"sun", "mon", "tue", "wed", "thu", "fri", "sat"};

    private final SocietyBackend backend;
    public final List<JSONObject> categories = new ArrayList<>();
    public final List<JSONObject> subCategories = new ArrayList<>();
    public final List<JSONObject> schedules = new ArrayList<>();
    public final List<JSONObject> statuses = new ArrayList<>();
    /** The society's staff: one list with the help desk's. */
    public final List<JSONObject> staff;
    /** Appointments by id, in the shape of the app's OSR booking. */
    public final Map<Integer, JSONObject> appointments = new LinkedHashMap<>();
    /** The one-time code last sent to the resident, by appointment id. */
    public final Map<Integer, String> otps = new LinkedHashMap<>();
    private final Random random = new Random();

    OsrApi(SocietyBackend backend) {
        this.backend = backend;
        this.staff = backend.helpdesk.staff;
        backend.api("GET", "/crm/admin/osr_setup\\.json", this::setup);
        backend.api("GET", "/get_osr_sub_categories\\.json", c -> new JSONObject()
                .put("osr_sub_categories", select(subCategories, "osr_category_id", c.param("id"))));
        backend.api("GET", "/get_sub_cat\\.json", c -> new JSONObject()
                .put("osr_sub_category", find(subCategories, "id", c.param("id"))));
        backend.api("GET", "/get_schedules\\.json", this::slots);
        backend.api("POST", "/crm/osr_bookings\\.json", this::book);
        backend.api("GET", "/crm/osr_bookings\\.json", c -> list(c, "user_id", c.user.getInt("id")));
        backend.api("GET", "/crm/admin/osr_appointments\\.json", c -> list(c, null, 0));
        backend.api("GET", "/crm/admin/osr_staff_assignments\\.json", this::assignments);
        backend.api("GET", "/crm/osr_bookings/(\\d+)\\.json", c -> appointment(c, c.path.group(1)));
        backend.api("PUT", "/crm/osr_bookings/(\\d+)\\.json", this::update);
        backend.api("POST", "/crm/create_osr_log\\.json", this::log);
        backend.api("GET", "/osr_send_otp\\.json", this::sendOtp);
        backend.api("PUT", "/osr_staff_check_in\\.json", c -> check(c, "staff_check_in"));
        backend.api("PUT", "/osr_staff_check_out\\.json", c -> check(c, "staff_check_out"));
    }

    // ---- seeding: what only the admin portal sets up ----

    /** The society's OSR subscription runs until the given date (yyyy-MM-dd; null: none); the account replies carry it. */
    public synchronized void subscribe(JSONObject society, String until) throws JSONException {
        int id = society.getInt("id");
        society.put("osr_subscription", until);
        for (JSONObject user : backend.users.values()) {
            JSONObject current = user.optJSONObject("society");
            if (current != null && current.getInt("id") == id) current.put("osr_subscription", until);
            JSONArray residences = user.getJSONArray("residences");
            for (int i = 0; i < residences.length(); i++) {
                JSONObject s = residences.getJSONObject(i).getJSONObject("society");
                if (s.getInt("id") == id) s.put("osr_subscription", until);
            }
        }
    }

    public synchronized JSONObject addCategory(JSONObject society, String name) throws JSONException {
        JSONObject category = new JSONObject().put("id", backend.newId()).put("name", name)
                .put("society_id", society.getInt("id"));
        categories.add(category);
        return category;
    }

    public synchronized JSONObject addSubCategory(JSONObject category, String name, double price) throws JSONException {
        JSONObject sub = new JSONObject().put("id", backend.newId()).put("name", name).put("price", price)
                .put("osr_category_id", category.getInt("id"));
        subCategories.add(sub);
        return sub;
    }

    /** A slot of the category, open every day of the week. */
    public synchronized JSONObject addSchedule(JSONObject category, int startHour, int startMinute, int endHour, int endMinute)
            throws JSONException {
        JSONObject slot = new JSONObject().put("id", backend.newId()).put("society_id", category.getInt("society_id"))
                .put("osr_category_id", category.getInt("id")).put("start_hour", startHour).put("start_minute", startMinute)
                .put("end_hour", endHour).put("end_minute", endMinute).put("active", 1).put("created_by", 0)
                .put("created_at", now()).put("updated_at", now());
        for (String day : DAYS) slot.put(day, 1);
        schedules.add(slot);
        return slot;
    }

    /** An appointment status the admin can set; "closed" is the one after which the resident rates the visit. */
    public synchronized JSONObject addStatus(JSONObject society, String name, String colorCode) throws JSONException {
        JSONObject status = new JSONObject().put("id", backend.newId()).put("name", name).put("color_code", colorCode)
                .put("society_id", society.getInt("id"));
        statuses.add(status);
        return status;
    }

    /** A member of the society's staff, signing in as the given user. */
    public synchronized JSONObject addStaff(JSONObject society, JSONObject user, String staffType) throws JSONException {
        return backend.helpdesk.addStaff(society, user, staffType);
    }

    // ---- endpoints ----

    private Object setup(SocietyBackend.Call c) throws JSONException {
        int society = backend.societyId(c);
        return new JSONObject().put("osr_statuses", select(statuses, "society_id", "" + society))
                .put("osr_categories", select(categories, "society_id", "" + society));
    }

    private Object slots(SocietyBackend.Call c) throws JSONException {
        JSONArray list = new JSONArray();
        Date day = parseDate(c.param("q[on_date]"));
        Calendar calendar = Calendar.getInstance();
        if (day != null) calendar.setTime(day);
        for (JSONObject slot : listOf(select(schedules, "osr_category_id", c.param("q[osr_category_id]")))) {
            if (day != null && slot.getInt("active") == 1 && slot.getInt(DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1]) == 1) {
                list.put(slot);
            }
        }
        return new JSONObject().put("osr_schedules", list);
    }

    private Object book(SocietyBackend.Call c) throws JSONException {
        JSONObject posted = c.body.getJSONObject("osr_appointment");
        JSONObject slot = find(schedules, "id", posted.optString("osr_schedule_id"));
        JSONObject category = find(categories, "id", posted.optString("osr_category_id"));
        JSONObject sub = find(subCategories, "id", posted.optString("osr_sub_category_id"));
        if (slot == null || category == null || sub == null) {
            c.status = 400;
            return new JSONObject().put("code", 400).put("message", "Please choose a category, sub-category and slot");
        }
        JSONObject user = c.user;
        JSONObject flat = user.optJSONObject("user_flat");
        int id = backend.newId();
        JSONObject a = new JSONObject().put("id", id).put("society_id", backend.societyId(c)).put("user_id", user.getInt("id"))
                .put("osr_schedule_id", slot.getInt("id")).put("osr_category_id", category.getInt("id"))
                .put("osr_sub_category_id", sub.getInt("id")).put("on_date", isoDate(posted.getString("on_date")))
                .put("heading", posted.optString("heading")).put("description", JSONObject.NULL)
                .put("discount", JSONObject.NULL).put("priority", JSONObject.NULL)
                .put("amount_full", sub.getDouble("price")).put("amount_paid", 0).put("conv_charge", 0)
                .put("payment_method", JSONObject.NULL).put("pg_transaction_id", JSONObject.NULL)
                .put("cancelled_by", JSONObject.NULL).put("cancelled_on", JSONObject.NULL)
                .put("cancellation_reason", JSONObject.NULL).put("cancel_by", JSONObject.NULL).put("active", 1)
                .put("created_at", now()).put("updated_at", now())
                .put("staff_check_in", JSONObject.NULL).put("staff_check_out", JSONObject.NULL).put("ss_accepted", 0)
                .put("category_name", category.getString("name")).put("sub_category_name", sub.getString("name"))
                .put("assigned_to", JSONObject.NULL).put("osr_staff_id", JSONObject.NULL)
                .put("flat_number", flat == null ? "" : flat.getString("block") + "/" + flat.getString("flat"))
                .put("placed_by", user.getString("firstname") + " " + user.getString("lastname"))
                .put("current_status", "open").put("status_text", "Open").put("color_code", "#1E88E5")
                .put("rating", 0).put("rating_text", JSONObject.NULL)
                .put("schedule_date", isoDate(posted.getString("on_date"))).put("schedule_slot", label(slot))
                .put("second_visit_date", JSONObject.NULL).put("second_visit_schedule_id", JSONObject.NULL)
                .put("second_visit_reason", JSONObject.NULL).put("second_date", JSONObject.NULL)
                .put("second_slot", JSONObject.NULL).put("second_schedule_by_text", JSONObject.NULL)
                .put("trallowed", 0).put("last_updated_by", user.getString("firstname") + " " + user.getString("lastname"))
                .put("can_edit", true).put("can_close", false).put("osr_logs", new JSONArray());
        appointments.put(id, a);
        return view(a);
    }

    private Object list(SocietyBackend.Call c, String key, int value) throws JSONException {
        JSONArray list = new JSONArray();
        int society = backend.societyId(c);
        for (JSONObject a : appointments.values()) {
            if (a.getInt("society_id") == society && (key == null || a.optInt(key) == value)) list.put(view(a));
        }
        return new JSONObject().put("code", 200).put("osr_appointments", list);
    }

    private Object assignments(SocietyBackend.Call c) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject a : appointments.values()) {
            JSONObject member = find(staff, "id", a.optString("osr_staff_id"));
            if (member != null && member.getInt("user_id") == c.user.getInt("id")) list.put(view(a));
        }
        return new JSONObject().put("code", 200).put("osr_appointments", list);
    }

    private Object appointment(SocietyBackend.Call c, String id) throws JSONException {
        JSONObject a = appointments.get(Integer.parseInt(id));
        if (a == null) {
            c.status = 404;
            return new JSONObject().put("code", 404).put("message", "No such appointment");
        }
        return view(a);
    }

    private Object update(SocietyBackend.Call c) throws JSONException {
        JSONObject a = appointments.get(Integer.parseInt(c.path.group(1)));
        if (a == null) return appointment(c, c.path.group(1));
        JSONObject changes = c.body.has("osr_appointment") ? c.body.getJSONObject("osr_appointment") : c.body;
        boolean byAdmin = a.getInt("user_id") != c.user.getInt("id");
        if (changes.has("ss_accepted")) a.put("ss_accepted", changes.getInt("ss_accepted"));
        if (changes.has("second_visit_schedule_id")) {
            JSONObject slot = find(schedules, "id", changes.getString("second_visit_schedule_id"));
            a.put("second_visit_schedule_id", slot.getInt("id"))
                    .put("second_visit_date", isoDate(changes.getString("second_visit_date")))
                    .put("second_date", isoDate(changes.getString("second_visit_date"))).put("second_slot", label(slot))
                    .put("second_schedule_by", changes.opt("second_schedule_by"))
                    .put("second_schedule_by_text", byAdmin ? "admin" : "user");
            if (!changes.has("ss_accepted")) a.put("ss_accepted", byAdmin ? 0 : 1);
        }
        if (changes.has("cancellation_reason")) {
            a.put("cancelled_by", c.user.getInt("id")).put("cancelled_on", changes.optString("cancelled_on"))
                    .put("cancellation_reason", changes.getString("cancellation_reason"))
                    .put("cancel_by", byAdmin ? "admin" : "user").put("current_status", "cancelled")
                    .put("status_text", "Cancelled").put("color_code", "#E53935");
        }
        if (changes.has("rating")) {
            a.put("rating", changes.getInt("rating")).put("rating_text", changes.optString("rating_text"));
        }
        touch(a, c.user);
        return view(a);
    }

    private Object log(SocietyBackend.Call c) throws JSONException {
        JSONObject posted = c.body.getJSONObject("osr_log");
        JSONObject a = appointments.get(posted.optInt("about_id"));
        if (!"OsrAppointment".equals(posted.optString("about"))) return null;
        if (a == null) {
            c.status = 404;
            return new JSONObject().put("code", 404).put("message", "No such appointment");
        }
        JSONObject entry = new JSONObject().put("id", backend.newId()).put("rating", JSONObject.NULL)
                .put("comment", posted.has("comment") ? posted.getString("comment") : JSONObject.NULL)
                .put("log_by", c.user.getString("firstname") + " " + c.user.getString("lastname"))
                .put("priority", posted.has("priority") ? posted.getString("priority") : JSONObject.NULL)
                .put("status", JSONObject.NULL).put("staff", JSONObject.NULL);
        if (posted.has("priority")) a.put("priority", posted.getString("priority"));
        if (posted.has("osr_staff_id")) {
            JSONObject member = find(staff, "id", posted.getString("osr_staff_id"));
            String name = member.getString("first_name") + " " + member.getString("last_name");
            a.put("osr_staff_id", member.getInt("id")).put("assigned_to", name);
            entry.put("staff", name);
        }
        if (posted.has("osr_status_id")) {
            JSONObject status = find(statuses, "id", posted.getString("osr_status_id"));
            a.put("status_text", status.getString("name")).put("current_status", status.getString("name").toLowerCase())
                    .put("color_code", status.getString("color_code"));
            entry.put("status", status.getString("name"));
        }
        a.getJSONArray("osr_logs").put(entry);
        touch(a, c.user);
        return view(a);
    }

    /** Makes a new one-time code for the appointment; the resident receives it (kept in otps here). */
    private Object sendOtp(SocietyBackend.Call c) throws JSONException {
        JSONObject a = appointments.get(Integer.parseInt(c.param("id")));
        if (a == null) return appointment(c, c.param("id"));
        otps.put(a.getInt("id"), String.format("%04d", random.nextInt(10000)));
        return new JSONObject().put("code", 200).put("message", "OTP sent to " + a.getString("placed_by"));
    }

    private Object check(SocietyBackend.Call c, String field) throws JSONException {
        JSONObject a = appointments.get(Integer.parseInt(c.param("id")));
        if (a == null) return appointment(c, c.param("id"));
        if (c.param("otp") == null || !c.param("otp").equals(otps.get(a.getInt("id")))) {
            return new JSONObject().put("code", 401).put("message", "Invalid OTP");
        }
        otps.remove(a.getInt("id"));
        a.put(field, now());
        touch(a, c.user);
        return view(a);
    }
    // ---- helpers ----

    /** The appointment as the app reads it: what the resident may still do follows from its state. */
    private JSONObject view(JSONObject a) throws JSONException {
        boolean open = !"cancelled".equals(a.getString("current_status")) && !"closed".equals(a.getString("current_status"));
        return new JSONObject(a.toString()).put("can_cancel_bool", open).put("can_schedule_second", open)
                .put("can_cancel", new JSONObject().put("amount", (int) a.getDouble("amount_paid")).put("return_percentage", 100));
    }

    private void touch(JSONObject a, JSONObject user) throws JSONException {
        a.put("updated_at", now()).put("last_updated_by", user.getString("firstname") + " " + user.getString("lastname"));
    }

    private static String label(JSONObject slot) throws JSONException {
        return slot.getInt("start_hour") + ":" + slot.getInt("start_minute") + " To "
                + slot.getInt("end_hour") + ":" + slot.getInt("end_minute");
    }

    private static JSONArray select(List<JSONObject> items, String key, String value) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject item : items) if (String.valueOf(item.opt(key)).equals(value)) list.put(item);
        return list;
    }

    private static List<JSONObject> listOf(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) list.add(array.getJSONObject(i));
        return list;
    }

    private static JSONObject find(List<JSONObject> items, String key, String value) {
        for (JSONObject item : items) if (String.valueOf(item.opt(key)).equals(value)) return item;
        return null;
    }

    /** The app sends dates as yyyy-M-d; they are kept and answered as yyyy-MM-dd. */
    private static Date parseDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-M-d").parse(date);
        } catch (Exception e) {
            return null;
        }
    }

    private static String isoDate(String date) {
        Date parsed = parseDate(date);
        return parsed == null ? date : new SimpleDateFormat("yyyy-MM-dd").format(parsed);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").format(new Date());
    }
}
