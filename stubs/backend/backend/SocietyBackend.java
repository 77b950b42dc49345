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
        /** The account of the token's user, or null. */
        public JSONObject user;
        public int status = 200;

        public String param(String name) {
            return query.get(name);
        }
    }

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

    public SocietyBackend() {
        route("POST", "/user_devices\\.json", this::registerDevice);
        route("POST", "/api/users/sign_in", this::signIn);
        route("GET", "/admin/get_role\\.json", c -> requireUser(c) == null ? c.user : role(c.user.getInt("id")));
        route("GET", "/api/users/account", c -> requireUser(c) == null ? c.user : account(c.user));
    }

    public void route(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, pathRegex, handler));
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
        user.put("society", new JSONObject(society.toString())).put("is_approve", true).put("is_primary", 1)
                .put("selected_user_society", membershipId)
                .put("user_flat", new JSONObject().put("id", residence.getInt("id")).put("id_user", user.getInt("id"))
                        .put("society_id", society.getInt("id")).put("flat", flat).put("block", block));
        return residence;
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

    // ---- endpoints ----

    private JSONObject requireUser(Call c) throws JSONException {
        if (c.user == null) {
            c.status = 401;
            return new JSONObject().put("error", "You need to sign in or sign up before continuing.");
        }
        return null;
    }

    private synchronized JSONObject account(JSONObject user) throws JSONException {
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
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) call.body = new JSONObject(body);
            call.user = userByToken(call.param("token"));
            String path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
            Object result = null;
            boolean found = false;
            for (Route route : routes) {
                Matcher m = route.path.matcher(path);
                if (route.method.equals(call.method) && m.matches()) {
                    call.path = m;
                    result = route.handler.handle(call);
                    found = true;
                    break;
                }
            }
            if (!found) {
                call.status = 404;
                result = new JSONObject().put("error", "No route for " + call.method + " " + path);
            }
            status = call.status;
            reply = String.valueOf(result);
        } catch (Exception e) {
            status = 422;
            reply = "{\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
