/*
 * Tells whether the device has a connected network, and turns a failed Volley request into a short
 * toast. Each alias delegates to isNetworkAvailable or handleError, so the check and the messages
 * live in one place.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/** The network check that screens make before a request, and the message they show when one fails. */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when the connectivity service is unavailable or no network is active. A
        // network that exists but is still connecting also counts as unavailable.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }

    public static void handleError(Context context, VolleyError error) {
        // Picks the message from the error's class. Anything not matched gets the general message,
        // including a null error, since instanceof is false for null. Toast.makeText needs a
        // thread with a Looper, so call this from the main thread, as Volley's error callbacks
        // are.
        String message;
        if (error instanceof TimeoutError) message = "The server took too long to answer. Please try again.";
        else if (error instanceof NoConnectionError) message = "No internet connection.";
        else if (error instanceof AuthFailureError) message = "Your session has expired. Please sign in again.";
        else if (error instanceof ServerError) message = "Something went wrong on the server. Please try again later.";
        else if (error instanceof ParseError) message = "The server sent an unexpected answer.";
        else message = "Something went wrong. Please try again.";
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Another name for handleError, as are handleRequestError, showError and showVolleyError.
     */
    public static void handleVolleyError(Context context, VolleyError error) {
        handleError(context, error);
    }

    public static void handleRequestError(Context context, VolleyError error) {
        handleError(context, error);
    }

    public static void showError(Context context, VolleyError error) {
        handleError(context, error);
    }

    public static void showVolleyError(Context context, VolleyError error) {
        handleError(context, error);
    }
}
