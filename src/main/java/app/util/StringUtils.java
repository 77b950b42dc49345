/*
 * Static helpers for small steps the screens repeat: starting a StringBuilder, appending the
 * session token or society ID, finishing with a page number or suffix, encoding a query value,
 * showing a progress dialog or toast, copying dialog window attributes, adding a tab, and
 * labelling a poll choice. Many methods have the same body under different names, so changing one
 * name's behaviour leaves its twins as they were. No state is shared except the log tag.
 */
package app.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.tabs.TabLayout;

import admin.poll.adapter.AdminPollAdapter;
import admin.poll.adapter.PollAdminAdapter;
import app.poll.dto.PollOptionDto;
import app.prefs.SessionPrefs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

/** Small fragments shared by the screens: URL building with the session values, dialog and toast set-up, text lengths. */
public class StringUtils {

    /**
     * This tag is used for every Log.d call below, so log lines from all callers appear under one
     * tag.
     */
    private static final String TAG = "StringUtils";

    // Builders

    public static StringBuilder newBuilder(String start) {
        // Copies start into a fresh StringBuilder that appendToken, appendPage and the like can
        // then extend; the five single-argument versions are identical.
        return new StringBuilder(start);
    }

    public static StringBuilder startBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder builderOf(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder startWith(String start) {
        return new StringBuilder(start);
    }

    /**
     * For example, startBuilder("room/", 12, "/details") holds room/12/details; a null value is
     * appended as the text null.
     */
    public static StringBuilder startBuilder(String start, Object value, String end) {
        return new StringBuilder(start).append(value).append(end);
    }

    public static StringBuilder startBuilderWith(String start, Object value, String end) {
        return new StringBuilder(start).append(value).append(end);
    }

    public static StringBuilder buildUrl(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static StringBuilder startUrl(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static StringBuilder joinToBuilder(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    /**
     * The parts are appended in argument order with no separator, so any slash or ? must already
     * be in them.
     */
    public static StringBuilder buildUrl(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    /**
     * Sets the progress bar's visibility, for instance View.VISIBLE, before the builder is made,
     * so one call switches the spinner and starts the URL. The other three ProgressBar versions do
     * the same.
     */
    public static StringBuilder buildUrl(ProgressBar progressBar, int visibility, String url) {
        progressBar.setVisibility(visibility);
        return new StringBuilder(url);
    }

    public static StringBuilder startUrl(ProgressBar progressBar, int visibility, String url) {
        progressBar.setVisibility(visibility);
        return new StringBuilder(url);
    }

    public static StringBuilder createBuilder(ProgressBar progressBar, int visibility, String url) {
        progressBar.setVisibility(visibility);
        return new StringBuilder(url);
    }

    public static StringBuilder setVisibilityAndCreateBuilder(ProgressBar progressBar, int visibility, String url) {
        progressBar.setVisibility(visibility);
        return new StringBuilder(url);
    }

    // Session values: the token ends the URL

    public static String appendToken(SessionPrefs session, StringBuilder url) {
        // The token goes last and the builder becomes the final String. For example, a builder
        // holding list?token= with the token abc gives list?token=abc. The builder itself is
        // changed too, so reusing it would append a second token.
        return url.append(session.getToken()).toString();
    }

    public static String appendTokenAndBuild(SessionPrefs session, StringBuilder url) {
        return url.append(session.getToken()).toString();
    }

    public static String finishUrl(SessionPrefs session, StringBuilder url) {
        return url.append(session.getToken()).toString();
    }

    public static String append(SessionPrefs session, StringBuilder url) {
        return url.append(session.getToken()).toString();
    }

    public static String buildUrl(SessionPrefs session, StringBuilder url) {
        return url.append(session.getToken()).toString();
    }

    public static String finishSessionUrl(SessionPrefs session, StringBuilder url) {
        return url.append(session.getToken()).toString();
    }

    // Session values followed by the next part of the URL

    public static void appendToken(SessionPrefs session, StringBuilder url, String next) {
        // Unlike the String-returning overloads, these leave the builder open: the token is
        // appended and then next, for example &page=, ready for appendPage.
        url.append(session.getToken()).append(next);
    }

    public static void appendTokenAnd(SessionPrefs session, StringBuilder url, String next) {
        url.append(session.getToken()).append(next);
    }

    public static void appendTokenParam(SessionPrefs session, StringBuilder url, String next) {
        url.append(session.getToken()).append(next);
    }

    public static void appendParam(SessionPrefs session, StringBuilder url, String next) {
        url.append(session.getToken()).append(next);
    }

    /**
     * Same pattern with the society ID in place of the token; appendSessionValue has the same
     * body.
     */
    public static void appendSocietyId(SessionPrefs session, StringBuilder url, String next) {
        url.append(session.getSocietyId()).append(next);
    }

    public static void appendSessionValue(SessionPrefs session, StringBuilder url, String next) {
        url.append(session.getSocietyId()).append(next);
    }

    // Other parts

    public static String appendAndBuild(StringBuilder url, Object value, String end) {
        return url.append(value).append(end).toString();
    }

    /**
     * For example, a builder holding ...page= with page 3 and end &size=10 gives
     * ...page=3&size=10.
     */
    public static String appendPage(StringBuilder url, int page, String end) {
        return url.append(page).append(end).toString();
    }

    /** A query value in URL form, so that a "+" or "&" in it reaches the server as it was typed. */
    public static String encodeParam(Object value) {
        // URLEncoder uses form encoding: a space becomes +, + becomes %2B and & becomes %26, so
        // a+b & c is sent as a%2Bb+%26+c. A null value is encoded as the word null.
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this fallback returns the unencoded text
            // only if that lookup fails.
            return String.valueOf(value);
        }
    }

    public static String joinText(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static String concat(String first, Object value, String end) {
        // Plain concatenation, so a null value or end becomes the text null; concat("id=", null,
        // "&") gives id=null&.
        return first + value + end;
    }

    public static String concat(String first, Object value) {
        return first + value;
    }

    public static String concatInt(String first, int value) {
        return first + value;
    }

    public static String concatObject(String first, Object value) {
        return first + value;
    }

    public static String concatString(String first, String second) {
        return first + second;
    }

    public static String join(String first, Object value) {
        return first + value;
    }

    public static String join(Object first, String separator, Object second) {
        return first + separator + second;
    }

    public static String appendAll(ArrayList<?> list, StringBuilder builder) {
        // The list goes in through its toString, so an ArrayList of 1 and 2 adds [1, 2] with
        // brackets and a comma and space between items.
        return builder.append(list).toString();
    }

    public static String appendList(ArrayList<?> list, StringBuilder builder) {
        return builder.append(list).toString();
    }

    // Logs

    public static void log(String prefix, Object value) {
        Log.d(TAG, prefix + value);
    }

    public static void logJson(String prefix, JSONObject json) {
        Log.d(TAG, prefix + json);
    }

    public static void logResponse(String prefix, JSONObject response) {
        Log.d(TAG, prefix + response);
    }

    // Text fields

    public static int getTextLength(EditText editText) {
        // Counts the UTF-16 chars of the current text, so spaces count and an emoji made of a
        // surrogate pair counts as 2; 0 means the field is empty.
        return editText.getText().toString().length();
    }

    public static int textLength(EditText editText) {
        return editText.getText().toString().length();
    }

    // Requests and dialogs

    public static JSONObject createParams(ProgressDialog progressDialog) {
        // Shows the dialog before returning a new empty JSONObject for the request body. Nothing
        // here dismisses it, so the response and error paths have to.
        progressDialog.show();
        return new JSONObject();
    }

    public static JSONObject createJsonBody(ProgressDialog progressDialog) {
        progressDialog.show();
        return new JSONObject();
    }

    public static JSONObject createJsonObject(ProgressDialog progressDialog) {
        progressDialog.show();
        return new JSONObject();
    }

    public static JSONObject newJsonObject(ProgressDialog progressDialog) {
        progressDialog.show();
        return new JSONObject();
    }

    public static JSONObject prepareRequest(ProgressDialog progressDialog) {
        progressDialog.show();
        return new JSONObject();
    }

    public static void copyWindowAttributes(Dialog dialog, WindowManager.LayoutParams params) {
        // copyFrom only fills params from the dialog window's current attributes; the window stays
        // as it was until params is set back on it. The four dialog helpers are identical.
        params.copyFrom(dialog.getWindow().getAttributes());
    }

    public static void setDialogLayoutParams(Dialog dialog, WindowManager.LayoutParams params) {
        params.copyFrom(dialog.getWindow().getAttributes());
    }

    public static void applyParams(Dialog dialog, WindowManager.LayoutParams params) {
        params.copyFrom(dialog.getWindow().getAttributes());
    }

    public static void setupDialog(Dialog dialog, WindowManager.LayoutParams params) {
        params.copyFrom(dialog.getWindow().getAttributes());
    }

    public static void showToast(Context context, int resId, Context resources) {
        // The text is looked up through the third argument's resources, while the toast is made
        // with the first context; all three versions use the short duration.
        Toast.makeText(context, resources.getResources().getString(resId), Toast.LENGTH_SHORT).show();
    }

    public static void showErrorToast(Context context, int resId, Context resources) {
        Toast.makeText(context, resources.getResources().getString(resId), Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, int resId, Context resources) {
        Toast.makeText(context, resources.getResources().getString(resId), Toast.LENGTH_SHORT).show();
    }

    public static int addTab(TabLayout tabLayout, String title, int index, int step) {
        // The tab is always appended at the end of the strip; index is only advanced by step and
        // returned for the caller's counter, so index 2 with step 1 gives 3.
        tabLayout.addTab(tabLayout.newTab().setText(title));
        return index + step;
    }

    // Poll choices

    public static void bindOption(PollOptionDto option, PollAdminAdapter adapter, Context context, int number, TextView choiceView) {
        // The two overloads differ only in the adapter type and the label method they call; number
        // and the option's name pass through unchanged.
        choiceView.setText(adapter.numberedLabel(context, number, option.getName()));
    }

    public static void bindOption(PollOptionDto option, AdminPollAdapter adapter, Context context, int number, TextView choiceView) {
        choiceView.setText(adapter.getOptionLabel(context, number, option.getName()));
    }
}
