/*
 * Stand-in for the society's backend server, which can't be had: a small HTTP server on 127.0.0.1 that keeps its data
 * in memory and does the real work of each endpoint the app calls (store what the app posts, list and filter by the
 * token's user and society, update by id), answering in the JSON shapes the app's parsing code reads. The app reaches
 * it through the lorvarel.backend setting (app.network.ApiClient.rewriteUrl). Data that only the product's admin portal
 * creates (societies, flats, users' roles, ...) is put in through the seeding methods, from tests and the start command.
 * Request bodies are read as JSON whatever their Content-Type says; the token comes as the "token" query parameter.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocietyBackend {

    /** One request as the handlers see it. */
    public static class Call {
        public String method;
        public Matcher path;
        public Map<String, String> query = new LinkedHashMap<>();
        public JSONObject body = new JSONObject();
        /** Files of a multipart request: part name to the URLs where the backend now serves them. */
        public Map<String, List<String>> files = new LinkedHashMap<>();
        /** The account of the token's user, or null. */
        public JSONObject user;
        public int status = 200;

        public String param(String name) {
            return query.get(name);
        }
    }

    /** Answers a call; null passes it on to the next route for the same path (a path that several areas share). */
    public interface Handler {
        Object handle(Call call) throws JSONException;
    }

    private static class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;
    private int nextId = 1;

    /** Accounts by id, each in the shape of GET /api/users/account, plus "password". */
    public final Map<Integer, JSONObject> users = new LinkedHashMap<>();
    public final Map<Integer, JSONObject> societies = new LinkedHashMap<>();
    /** get_role replies by user id. */
    public final Map<Integer, JSONObject> roles = new LinkedHashMap<>();
    public final List<JSONObject> devices = new ArrayList<>();
    /** Module rules (lock_fees entries) by society id. */
    public final Map<Integer, JSONArray> modules = new LinkedHashMap<>();
    /** The active payment gateway ("paytm" or "ccavenue") by society id. */
    public final Map<Integer, String> gateways = new LinkedHashMap<>();
    public final Map<Integer, JSONArray> banners = new LinkedHashMap<>();
    /** Uploaded files by id: name and bytes. */
    public final Map<Integer, Object[]> uploads = new LinkedHashMap<>();

    /** The endpoints of each area, with their data and seeding calls. */
    public final StartApi home = new StartApi(this);
    public final ProfileApi profile = new ProfileApi(this);
    public final HelpdeskApi helpdesk = new HelpdeskApi(this);
    public final NoticeApi notices = new NoticeApi(this);
    public final EventApi events = new EventApi(this);
    public final ConstructionApi construction = new ConstructionApi(this);
    public final AdminApi admin = new AdminApi(this);
    public final FacilityApi facilities = new FacilityApi(this);
    public final OsrApi osr = new OsrApi(this);
    public final VisitorApi visitors = new VisitorApi(this);
    public final InvoiceApi invoices = new InvoiceApi(this);

    public SocietyBackend() {
        route("POST", "/user_devices\\.json", this::registerDevice);
        route("POST", "/api/users/sign_in", this::signIn);
        api("GET", "/admin/get_role\\.json", c -> role(c.user.getInt("id")));
        api("GET", "/api/users/account", c -> account(c.user));
        api("GET", "/active_society_modules\\.json", c -> new JSONObject().put("code", 200)
                .put("lock_fees", modules.getOrDefault(societyId(c), new JSONArray())));
        api("GET", "/active_pg\\.json", c -> new JSONObject().put("pg", gateways.getOrDefault(societyId(c), "")));
        api("GET", "/society_banners\\.json", c -> new JSONObject()
                .put("society_banners", banners.getOrDefault(societyId(c), new JSONArray())));
        api("GET", "/user_approved_societies\\.json", this::memberships);
        api("GET", "/change_user_society\\.json", this::changeSociety);
        route("GET", "/uploads/(\\d+)/.*", c -> c);
    }

    public void route(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, pathRegex, handler));
    }

    /** A route for signed-in users only: without a valid token the reply is 401 and the handler is not called. */
    public void api(String method, String pathRegex, Handler handler) {
        route(method, pathRegex, c -> c.user == null ? requireUser(c) : handler.handle(c));
    }

    /** Starts on 127.0.0.1 (port 0 = any free one) and returns the base URL for the lorvarel.backend setting. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // ---- seeding: what only the product's admin portal creates ----

    public synchronized int newId() {
        return nextId++;
    }

    public synchronized JSONObject addSociety(String name) throws JSONException {
        JSONObject society = new JSONObject().put("id", newId()).put("building_name", name).put("name", name);
        societies.put(society.getInt("id"), society);
        return society;
    }

    /** A registered user whose mobile number is verified, with no residence yet. */
    public synchronized JSONObject addUser(String email, String password, String firstname, String lastname, String mobile)
            throws JSONException {
        int id = newId();
        JSONObject user = new JSONObject().put("id", id).put("email", email).put("password", password)
                .put("firstname", firstname).put("lastname", lastname).put("mobile", mobile)
                .put("spree_api_key", UUID.randomUUID().toString().replace("-", ""))
                .put("number_verified", 1).put("country_code", "91").put("country_code_name", "in")
                .put("is_approve", false).put("is_primary", 0).put("display_view", "Post Sales")
                .put("residences", new JSONArray()).put("family", new JSONArray()).put("servants", new JSONArray())
                .put("general_details", new JSONArray()).put("addresses", new JSONArray()).put("orders", new JSONArray());
        users.put(id, user);
        roles.put(id, new JSONObject().put("name", "user").put("permissions", new JSONArray()));
        return user;
    }

    /** The user lives in flat block/flat of the society and is an approved member there. */
    public synchronized JSONObject addResidence(JSONObject user, JSONObject society, String block, String flat)
            throws JSONException {
        int membershipId = newId();
        JSONObject residence = new JSONObject().put("id", newId()).put("id_user", user.getInt("id"))
                .put("residence_type", "society").put("society_id", society.getInt("id")).put("flat", flat)
                .put("block", block).put("ownership", "owner").put("lives_here", "yes")
                .put("society", new JSONObject(society.toString()))
                .put("user_society", new JSONObject().put("id", membershipId).put("id_society", "" + society.getInt("id"))
                        .put("approve", true).put("is_primary", 1).put("status", "approved"));
        user.getJSONArray("residences").put(residence);
        selectResidence(user, residence);
        return residence;
    }

    /** Makes the residence the user's current society and flat, as the account reply gives them. */
    synchronized void selectResidence(JSONObject user, JSONObject residence) throws JSONException {
        JSONObject membership = residence.getJSONObject("user_society");
        user.put("society", new JSONObject(residence.getJSONObject("society").toString()))
                .put("is_approve", membership.getBoolean("approve")).put("is_primary", membership.getInt("is_primary"))
                .put("is_resident", true).put("user_type", residence.getString("ownership"))
                .put("ownership", residence.getString("ownership")).put("selected_user_society", membership.getInt("id"))
                .put("user_flat", new JSONObject().put("id", residence.getInt("id")).put("id_user", user.getInt("id"))
                        .put("society_id", residence.getInt("society_id")).put("flat", residence.getString("flat"))
                        .put("block", residence.getString("block")));
    }

    /** Gives the user a role with full permissions in each of the given sections (e.g. "spree_complaints"). */
    public synchronized void setRole(JSONObject user, String name, String... sections) throws JSONException {
        JSONArray permissions = new JSONArray();
        for (String section : sections) {
            JSONObject permission = new JSONObject();
            for (String key : new String[]{"index", "create", "update", "edit", "show", "destroy", "delete", "admin", "admin_create"}) {
                permission.put(key, true);
            }
            permissions.put(new JSONObject().put("section", section).put("permission", permission));
        }
        roles.put(user.getInt("id"), new JSONObject().put("name", name).put("permissions", permissions));
    }

    /** A module rule (lock_fees entry), active and visible; module names upper-case as FeatureFlags compares them. */
    public synchronized JSONObject addModule(JSONObject society, String module, double rate, String feeType)
            throws JSONException {
        JSONObject rule = new JSONObject().put("id", newId()).put("module", module).put("fee_for", module)
                .put("fee_for_id", society.getInt("id")).put("rate", rate).put("fee_type", feeType)
                .put("active", true).put("visible", true).put("start_date", "2026-01-01").put("end_date", "2030-12-31");
        modules.computeIfAbsent(society.getInt("id"), k -> new JSONArray()).put(rule);
        return rule;
    }

    public synchronized JSONObject addBanner(JSONObject society, String name) throws JSONException {
        JSONObject banner = new JSONObject().put("id", newId()).put("active", 1)
                .put("url", store(name, new byte[]{(byte) 0x89, 'P', 'N', 'G'}));
        banners.computeIfAbsent(society.getInt("id"), k -> new JSONArray()).put(banner);
        return banner;
    }

    /** Keeps a file and returns the URL where the backend serves it. */
    public synchronized String store(String name, byte[] bytes) {
        int id = newId();
        uploads.put(id, new Object[]{name, bytes});
        return url() + "/uploads/" + id + "/" + name;
    }

    // ---- endpoints ----

    /** The society the request is about: the society_id parameter, else the user's current society (0 if none). */
    synchronized int societyId(Call c) throws JSONException {
        String id = c.param("society_id");
        if (id != null && id.matches("\\d+")) return Integer.parseInt(id);
        JSONObject society = c.user == null ? null : c.user.optJSONObject("society");
        return society == null ? 0 : society.getInt("id");
    }

    private synchronized Object memberships(Call c) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray residences = c.user.getJSONArray("residences");
        for (int i = 0; i < residences.length(); i++) {
            JSONObject residence = residences.getJSONObject(i);
            JSONObject membership = new JSONObject(residence.getJSONObject("user_society").toString());
            JSONObject society = residence.getJSONObject("society");
            membership.put("created_at", "2026-01-01T00:00:00.000Z").put("updated_at", "2026-01-01T00:00:00.000Z")
                    .put("user", new JSONObject().put("id", c.user.getInt("id")).put("email", c.user.getString("email")))
                    .put("user_flat", new JSONObject().put("prefix", residence.getString("block")).put("name", residence.getString("flat")))
                    .put("society", new JSONObject().put("id", society.getInt("id")).put("name", society.getString("name")));
            if (membership.getBoolean("approve")) list.put(membership);
        }
        return new JSONObject().put("user_societies", list);
    }

    private synchronized Object changeSociety(Call c) throws JSONException {
        JSONArray residences = c.user.getJSONArray("residences");
        for (int i = 0; i < residences.length(); i++) {
            JSONObject residence = residences.getJSONObject(i);
            if (String.valueOf(residence.getJSONObject("user_society").getInt("id")).equals(c.param("user_society_id"))) {
                selectResidence(c.user, residence);
                return new JSONObject().put("id", residence.getJSONObject("user_society").getInt("id"));
            }
        }
        c.status = 404;
        return new JSONObject().put("error", "No such society membership");
    }

    JSONObject requireUser(Call c) throws JSONException {
        if (c.user == null) {
            c.status = 401;
            return new JSONObject().put("error", "You need to sign in or sign up before continuing.");
        }
        return null;
    }

    synchronized JSONObject account(JSONObject user) throws JSONException {
        JSONObject account = new JSONObject(user.toString());
        account.remove("password");
        return account;
    }

    private synchronized JSONObject role(int userId) {
        return roles.get(userId);
    }

    private synchronized Object registerDevice(Call c) throws JSONException {
        JSONObject device = c.body.getJSONObject("user_device");
        device.put("id", newId()).put("user_id", c.user == null ? JSONObject.NULL : c.user.get("id"));
        devices.add(device);
        return device;
    }

    private synchronized Object signIn(Call c) throws JSONException {
        JSONObject credentials = c.body.getJSONObject("user");
        for (JSONObject user : users.values()) {
            if (user.getString("email").equalsIgnoreCase(credentials.optString("email"))
                    && user.getString("password").equals(credentials.optString("password"))) {
                return new JSONObject().put("code", 200).put("id", user.getInt("id"))
                        .put("spree_api_key", user.getString("spree_api_key"));
            }
        }
        return new JSONObject().put("code", 401).put("error", "Invalid email or password.");
    }

    // ---- plumbing ----

    private synchronized JSONObject userByToken(String token) throws JSONException {
        if (token == null || token.isEmpty()) return null;
        for (JSONObject user : users.values()) {
            if (token.equals(user.getString("spree_api_key"))) return user;
        }
        return null;
    }

    /** Text parts go into the body (a repeated name becomes an array), file parts are stored. */
    private void readMultipart(Call call, byte[] raw, String boundary) throws JSONException {
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            if (file.find()) {
                call.files.computeIfAbsent(name.group(1), k -> new ArrayList<>())
                        .add(store(file.group(1), content.getBytes(StandardCharsets.ISO_8859_1)));
            } else {
                String value = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                if (call.body.has(name.group(1))) call.body.accumulate(name.group(1), value);
                else call.body.put(name.group(1), value);
            }
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status;
        String reply;
        try {
            Call call = new Call();
            call.method = exchange.getRequestMethod();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                    call.query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            byte[] raw = exchange.getRequestBody().readAllBytes();
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            String body = new String(raw, StandardCharsets.UTF_8).trim();
            if (type.startsWith("multipart/form-data")) {
                readMultipart(call, raw, type.substring(type.indexOf("boundary=") + 9));
            } else if (body.startsWith("{")) {
                call.body = new JSONObject(body);
            }
            call.user = userByToken(call.param("token"));
            String path = exchange.getRequestURI().toString().replaceAll("[?#].*", "").replaceAll("/{2,}", "/");
            Object result = null;
            boolean found = false;
            for (Route route : routes) {
                Matcher m = route.path.matcher(path);
                if (route.method.equals(call.method) && m.matches()) {
                    call.path = m;
                    synchronized (this) {
                        result = route.handler.handle(call);
                    }
                    found = result != null;
                    if (found) break;
                }
            }
            if (!found) {
                call.status = 404;
                result = new JSONObject().put("error", "No route for " + call.method + " " + path);
            }
            if (result == call && path.startsWith("/uploads/")) {
                Object[] file = uploads.get(Integer.parseInt(call.path.group(1)));
                exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : ((byte[]) file[1]).length);
                try (OutputStream os = exchange.getResponseBody()) {
                    if (file != null) os.write((byte[]) file[1]);
                }
                return;
            }
            status = call.status;
            reply = String.valueOf(result);
        } catch (Exception e) {
            status = 422;
            reply = "{\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (reply.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
