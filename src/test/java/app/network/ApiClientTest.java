/*
 * Tests ApiClient against a local HTTP server. The lorvarel.backend system property points the
 * client at it, and send queues one JSON POST, then pumps the main looper until a listener fires.
 * The server echoes the body back, or answers 401 for any path containing "refuse".
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's one request path: ApiClient sends to the server that the lorvarel.backend setting names. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private HttpServer server;
    private String lastPath;
    private String lastBody;
    private JSONObject reply;
    private VolleyError error;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when setting
        // lorvarel.backend.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            lastPath = exchange.getRequestURI().toString();
            lastBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            boolean refused = lastPath.contains("refuse");
            // Successful replies wrap the request body as {"echo": body}, so the test can read
            // back exactly what was sent.
            byte[] out = (refused ? "{\"error\":\"Invalid email or password\"}" : "{\"echo\":" + lastBody + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(refused ? 401 : 200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        System.setProperty("lorvarel.backend", "http://127.0.0.1:" + server.getAddress().getPort());
        // Clearing the singleton keeps the next getInstance from reusing a client built during an
        // earlier test.
        ApiClient.instance = null;
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("lorvarel.backend");
    }

    private void send(String url, JSONObject body) {
        ApiClient.getInstance(RuntimeEnvironment.getApplication()).addJsonRequest("test", Request.Method.POST, url, body,
                response -> reply = response, e -> error = e);
        // Waits at most 30 seconds. Each pass idles the main looper by 50 ms, so the reply, which
        // Volley delivers on that looper, can reach the listener.
        long end = System.currentTimeMillis() + 30000;
        while (reply == null && error == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.yield();
        }
    }

    @Test
    public void replyReachesTheListenerFromTheLocalServer() throws Exception {
        send("https://www.society-portal.example/api/users/sign_in?token=abc", new JSONObject().put("email", "a@b.c"));
        assertNull(error);
        // Only the path and query of the given URL reach the local server; its scheme and host
        // give way to the backend setting.
        assertEquals("/api/users/sign_in?token=abc", lastPath);
        assertEquals("a@b.c", reply.getJSONObject("echo").getString("email"));
    }

    @Test
    public void failingReplyReachesTheErrorListener() throws Exception {
        send("https://www.society-portal.example/refuse.json", new JSONObject());
        assertNull(reply);
        assertNotNull(error);
        // The 401 status is kept in networkResponse, so an error listener can tell a refusal from
        // a failure to connect.
        assertEquals(401, error.networkResponse.statusCode);
    }
}
