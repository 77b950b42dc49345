/*
 * Part of the stand-in for the society's backend server (see SocietyBackend): the facility booking (My Club) endpoints.
 * Facilities, their slots and their charges come from the seeding methods (the admin portal's part); bookings are made,
 * listed, cancelled and given a status by the app's calls. No payment is taken here: the billing stand-ins answer unpaid.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacilityApi {
    private static final String[] KINDS = {"member", "non_member", "guest", "tenant"};

    private final SocietyBackend backend;
    /** Facilities (facility_setups entries) by id, each with its "society_id". */
    public final Map<Integer, JSONObject> facilities = new LinkedHashMap<>();
    /** Bookable slots (get_facility_schedules) and requestable slots by facility id. */
    public final Map<Integer, JSONArray> slots = new LinkedHashMap<>();
    public final Map<Integer, JSONArray> requestableSlots = new LinkedHashMap<>();
    /** Bookings by id, in the shape the app's Booking models read, plus "society_id". */
    public final Map<Integer, JSONObject> bookings = new LinkedHashMap<>();

    FacilityApi(SocietyBackend backend) {
        this.backend = backend;
        backend.api("GET", "/crm/admin/facility_setups\\.json", c -> new JSONObject().put("code", 200)
                .put("facility_setups", facilitiesOf(backend.societyId(c))));
        backend.api("GET", "/get_facility_schedules\\.json", this::freeSlots);
        backend.api("GET", "/requestable_slots\\.json", c -> new JSONObject()
                .put("requestable_slots", requestableSlots.getOrDefault(facilityId(c.param("id")), new JSONArray())));
        backend.api("POST", "/crm/facility_bookings\\.json", this::book);
        backend.api("GET", "/crm/facility_bookings\\.json", c -> page(c, false));
        backend.api("GET", "/crm/admin/facility_bookings\\.json", c -> page(c, true));
        backend.api("GET", "/crm/facility_bookings/(\\d+)\\.json", c -> booking(c, false));
        backend.api("GET", "/crm/admin/facility_bookings/(\\d+)\\.json", c -> booking(c, true));
        backend.api("PUT", "/crm/admin/facility_bookings/(\\d+)\\.json", this::update);
        backend.api("POST", "/crm/create_osr_log\\.json", this::log);
        backend.api("POST", "/api/generate_checksum", this::checksum);
    }

    // ---- seeding: what only the product's admin portal creates ----

    /**
     * A facility of the society, "bookable" (slots and member counts) or "request" (slots and a number of persons),
     * with no charges, open to booking 30 days ahead and for up to 20 persons; the caller puts more keys as needed.
     */
    public synchronized JSONObject addFacility(JSONObject society, String name, String facType) throws JSONException {
        int id = backend.newId();
        JSONObject dhm = new JSONObject().put("d", 0).put("h", 0).put("m", 0);
        JSONObject facility = new JSONObject().put("id", id).put("society_id", society.getInt("id"))
                .put("fac_name", name).put("fac_type", facType).put("book_by", "slot").put("timings", "6:00 AM - 10:00 PM")
                .put("description", "The " + name + " of " + society.getString("name")).put("max_people", 20)
                .put("prepaid", 0).put("postpaid", 0).put("pay_on_facility", 0).put("deposit", 0)
                .put("cancellation_policy", "").put("terms", "").put("facility_charge", JSONObject.NULL)
                .put("bb_dhm", dhm).put("ab_dhm", new JSONObject(dhm.toString()).put("d", 30)).put("cb_dhm", dhm)
                .put("documents", new JSONArray()).put("cover_image", JSONObject.NULL);
        facilities.put(id, facility);
        return facility;
    }

    /** Opens the category ("member", "non_member", "guest", "tenant") to adults and children at these prices. */
    public synchronized JSONObject addCharge(JSONObject facility, String kind, double adultCharge, double childCharge)
            throws JSONException {
        JSONObject charge = facility.optJSONObject("facility_charge");
        if (charge == null) {
            charge = new JSONObject().put("id", backend.newId()).put("facility_id", facility.getInt("id"));
            for (String k : KINDS) {
                charge.put(k, false).put("adult_" + k, false).put("child_" + k, false)
                        .put("adult_" + k + "_charge", 0).put("child_" + k + "_charge", 0);
            }
            facility.put("facility_charge", charge);
        }
        charge.put(kind, true).put("adult_" + kind, true).put("child_" + kind, true)
                .put("adult_" + kind + "_charge", adultCharge).put("child_" + kind + "_charge", childCharge);
        return charge;
    }

    /** A picture of the facility, served by the backend. */
    public synchronized JSONObject addDocument(JSONObject facility, String name) throws JSONException {
        JSONObject document = new JSONObject().put("id", backend.newId()).put("relation", "FacilitySetup")
                .put("relation_id", facility.getInt("id")).put("doctype", "image")
                .put("document", backend.store(name, new byte[]{(byte) 0x89, 'P', 'N', 'G'}));
        facility.getJSONArray("documents").put(document);
        return document;
    }

    /** A daily slot of a bookable facility, from hour to hour. */
    public synchronized JSONObject addSlot(JSONObject facility, int startHour, int endHour) throws JSONException {
        JSONObject slot = new JSONObject().put("id", backend.newId()).put("start_hour", startHour).put("start_minute", 0)
                .put("end_hour", endHour).put("end_minute", 0).put("ampm", label(startHour) + " - " + label(endHour));
        slots.computeIfAbsent(facility.getInt("id"), k -> new JSONArray()).put(slot);
        return slot;
    }

    /** A slot that a request-type facility can be asked for, at a tentative price. */
    public synchronized JSONObject addRequestableSlot(JSONObject facility, String label, double tentativePrice)
            throws JSONException {
        JSONObject slot = new JSONObject().put("id", backend.newId()).put("tentative_price", tentativePrice)
                .put("ampm", label);
        requestableSlots.computeIfAbsent(facility.getInt("id"), k -> new JSONArray()).put(slot);
        return slot;
    }

    // ---- endpoints ----

    private JSONArray facilitiesOf(int societyId) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject facility : facilities.values()) {
            if (facility.getInt("society_id") == societyId) list.put(facility);
        }
        return list;
    }

    private static int facilityId(String id) {
        return id != null && id.matches("\\d+") ? Integer.parseInt(id) : 0;
    }

    /** The facility's slots that no live booking holds on the date. */
    private Object freeSlots(SocietyBackend.Call c) throws JSONException {
        int facilityId = facilityId(c.param("q[facility_id]"));
        String date = isoDate(c.param("q[on_date]"));
        JSONArray all = slots.getOrDefault(facilityId, new JSONArray());
        JSONArray free = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            boolean taken = false;
            for (JSONObject booking : bookings.values()) {
                taken |= booking.getInt("facility_id") == facilityId && booking.getString("startdate").equals(date)
                        && booking.getInt("book_by_id") == all.getJSONObject(i).getInt("id") && live(booking);
            }
            if (!taken) free.put(all.getJSONObject(i));
        }
        return new JSONObject().put("slots", free);
    }

    private static boolean live(JSONObject booking) {
        String status = booking.optString("current_status");
        return !status.equals("Cancelled") && !status.equals("Rejected");
    }

    /** Stores a booking; its members are charged at the facility's prices, online payment left pending. */
    private Object book(SocietyBackend.Call c) throws JSONException {
        JSONObject in = c.body.getJSONObject("facility_booking");
        JSONObject facility = facilities.get(in.optInt("facility_id"));
        if (facility == null || facility.getInt("society_id") != backend.societyId(c)) {
            c.status = 422;
            return new JSONObject().put("message", "No such facility").put("code", 422);
        }
        boolean request = "request".equals(facility.getString("fac_type"));
        int slotId = in.optInt("book_by_id");
        JSONArray slotList = (request ? requestableSlots : slots).getOrDefault(facility.getInt("id"), new JSONArray());
        JSONObject slot = null;
        for (int i = 0; i < slotList.length(); i++) {
            if (slotList.getJSONObject(i).getInt("id") == slotId) slot = slotList.getJSONObject(i);
        }
        if (slot == null) {
            c.status = 422;
            return new JSONObject().put("message", "No such slot").put("code", 422);
        }
        JSONArray members = new JSONArray();
        JSONArray asked = in.optJSONArray("booked_members_attributes");
        JSONObject charges = facility.optJSONObject("facility_charge");
        int count = 0;
        for (int i = 0; asked != null && i < asked.length(); i++) {
            JSONObject member = asked.getJSONObject(i);
            double charge = charges == null ? 0 : charges.optDouble(member.getString("oftype") + "_charge", 0);
            members.put(new JSONObject().put("id", backend.newId()).put("oftype", member.getString("oftype"))
                    .put("total", member.getInt("total")).put("charge", charge)
                    .put("total_charge", (int) Math.round(charge * member.getInt("total"))).put("name", JSONObject.NULL)
                    .put("mobile", JSONObject.NULL));
            count += member.getInt("total");
        }
        double amount = in.optDouble("amount_full", 0);
        Object method = in.has("payment_method") ? in.getString("payment_method") : JSONObject.NULL;
        boolean online = method == JSONObject.NULL && amount > 0;
        JSONObject user = c.user;
        JSONObject flat = user.optJSONObject("user_flat");
        int id = backend.newId();
        JSONObject booking = new JSONObject().put("id", id).put("society_id", facility.getInt("society_id"))
                .put("user_id", user.getInt("id")).put("user_society_id", in.opt("user_society_id"))
                .put("facility_id", facility.getInt("id")).put("facility_name", facility.getString("fac_name"))
                .put("fac_type", request ? "Request" : "Bookable").put("book_by", "slot").put("book_by_id", slotId)
                .put("startdate", isoDate(in.optString("startdate"))).put("enddate", isoDate(in.optString("startdate")))
                .put("start_hour", slot.opt("start_hour")).put("start_minute", slot.opt("start_minute"))
                .put("end_hour", slot.opt("end_hour")).put("end_minute", slot.opt("end_minute"))
                .put("show_schedule", slot.getString("ampm")).put("person_no", request ? in.optInt("person_no") : count)
                .put("member_count", request ? in.optInt("person_no") : count).put("booked_members", members)
                .put("tentative_price", (int) slot.optDouble("tentative_price", 0))
                .put("amount_full", amount).put("amount_paid", 0).put("discount", 0)
                .put("payment_method", method).put("payment_status", amount > 0 ? "Unpaid" : "NA")
                .put("pg_state", online ? "Pending" : "NA").put("pg_transaction_id", JSONObject.NULL)
                .put("pg_response_code", JSONObject.NULL)
                .put("current_status", request ? "Requested" : online ? "Pending" : "Confirmed")
                .put("book_purpose", in.optString("book_purpose")).put("is_complete", 0)
                .put("placed_by", user.getString("firstname") + " " + user.getString("lastname"))
                .put("flat_number", flat == null ? "" : flat.getString("block") + "-" + flat.getString("flat"))
                .put("can_cancel_bool", true).put("time_out", false)
                .put("comment", JSONObject.NULL).put("canceled_by", JSONObject.NULL).put("cancelled_on", JSONObject.NULL)
                .put("created_at", LocalDateTime.now().withNano(0) + ".000+05:30").put("osr_logs", new JSONArray());
        bookings.put(id, booking);
        return booking;
    }

    /** The user's own bookings, or (admin) all of the society's, newest first; a page of per_page when asked. */
    private Object page(SocietyBackend.Call c, boolean admin) throws JSONException {
        int societyId = backend.societyId(c);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject booking : bookings.values()) {
            if (booking.getInt("society_id") == societyId && (admin || booking.getInt("user_id") == c.user.getInt("id"))) {
                list.add(0, booking);
            }
        }
        int perPage = c.param("per_page") == null ? list.size() : Integer.parseInt(c.param("per_page"));
        int from = c.param("page") == null ? 0 : (Integer.parseInt(c.param("page")) - 1) * perPage;
        JSONArray page = new JSONArray();
        for (int i = from; i < Math.min(list.size(), from + perPage); i++) page.put(list.get(i));
        return new JSONObject().put("code", 200).put("facility_bookings", page);
    }

    private JSONObject find(SocietyBackend.Call c, int id, boolean admin) throws JSONException {
        JSONObject booking = bookings.get(id);
        if (booking == null || booking.getInt("society_id") != backend.societyId(c)
                || (!admin && booking.getInt("user_id") != c.user.getInt("id"))) {
            return null;
        }
        return booking;
    }

    private Object booking(SocietyBackend.Call c, boolean admin) throws JSONException {
        JSONObject booking = find(c, Integer.parseInt(c.path.group(1)), admin);
        if (booking == null) {
            c.status = 404;
            return new JSONObject().put("message", "No such booking").put("code", 404);
        }
        return booking;
    }

    /** Cancels a booking (with reason and canceller) or records a failed payment, as the body says. */
    private Object update(SocietyBackend.Call c) throws JSONException {
        JSONObject booking = find(c, Integer.parseInt(c.path.group(1)), true);
        if (booking == null) return booking(c, true);
        JSONObject in = c.body.getJSONObject("facility_booking");
        for (String key : new String[]{"canceler_id", "comment", "current_status", "canceled_by", "pg_state"}) {
            if (in.has(key)) booking.put(key, in.get(key));
        }
        if ("Cancelled".equals(in.optString("current_status"))) {
            booking.put("cancelled_on", LocalDateTime.now().withNano(0) + ".000+05:30").put("can_cancel_bool", false);
        }
        return booking;
    }

    /** A status given to a booking from the admin detail (about FacilityBooking), kept in its log. */
    private Object log(SocietyBackend.Call c) throws JSONException {
        JSONObject in = c.body.getJSONObject("osr_log");
        if (!"FacilityBooking".equals(in.optString("about"))) return null;
        JSONObject booking = find(c, in.optInt("about_id"), true);
        if (booking == null) {
            c.status = 404;
            return new JSONObject().put("message", "No such booking").put("code", 404);
        }
        JSONObject entry = new JSONObject().put("id", backend.newId()).put("comment", JSONObject.NULL)
                .put("current_status", in.getString("current_status")).put("status", in.getString("current_status"))
                .put("priority", JSONObject.NULL).put("rating", 0).put("staff", JSONObject.NULL)
                .put("log_by", c.user.getString("firstname") + " " + c.user.getString("lastname"));
        booking.put("current_status", in.getString("current_status"));
        booking.getJSONArray("osr_logs").put(entry);
        return entry;
    }

    /** The Paytm checksum over the order's parameters (all but the token), as the payment page would verify it. */
    private Object checksum(SocietyBackend.Call c) throws JSONException {
        Map<String, String> params = new TreeMap<>(c.query);
        params.remove("token");
        try {
            // This hash is an unkeyed SHA-256 of the sorted map's toString text, such as
            // {KEY=value, ORDER_ID=...}, written as lowercase hex; a real Paytm checksum is made
            // with the merchant's key and is not this bare digest.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(params.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) hex.append(String.format("%02x", b));
            return new JSONObject().put("CHECKSUMHASH", hex.toString()).put("ORDER_ID", params.get("ORDER_ID"));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- helpers ----

    /** The app sends dates as yyyy-M-d; they are kept and answered as yyyy-MM-dd. */
    static String isoDate(String date) {
        if (date == null || !date.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) return String.valueOf(date);
        String[] parts = date.split("-");
        return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]))
                .format(DateTimeFormatter.ISO_LOCAL_DATE);
    }

    private static String label(int hour) {
        return (hour % 12 == 0 ? 12 : hour % 12) + ":00 " + (hour < 12 ? "AM" : "PM");
    }
}
