/*
 * Posts a form with its attachments as one multipart/form-data request, off the main thread. Used by the
 * complaint form (CreateComplaintFragment) and the notice composer (CreateNoticeFragment). Each entry of params
 * becomes a text part; each entry of every map in files becomes a file part under the map's key (the callers
 * use "attachments[]" for every file). The URL goes through ApiClient.rewriteUrl, like every Volley request,
 * so the backend setting applies here too. The reply is parsed as a JSON object and handed to the callback
 * with the HTTP status code; when the request fails or the reply is not a JSON object the callback gets null.
 */
package app.ui.helper;

import android.content.Context;
import android.os.AsyncTask;

import app.network.ApiClient;
import callbacks.listeners.JsonCallback;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class ComplaintPostTask extends AsyncTask<Void, Void, JSONObject> {

    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";

    public Context context;
    public JsonCallback callback;
    public String url;
    public Map<String, String> params;
    public ArrayList<Map<String, File>> files;
    public int responseCode;

    public ComplaintPostTask(Context context, JsonCallback callback, String url, Map<String, String> params, ArrayList<Map<String, File>> files) {
        this.context = context;
        this.callback = callback;
        this.url = url;
        this.params = params;
        this.files = files;
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        String boundary = "*****" + System.currentTimeMillis() + "*****";
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ApiClient.rewriteUrl(url)).openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setConnectTimeout(120000);
            connection.setReadTimeout(120000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    out.writeBytes(TWO_HYPHENS + boundary + LINE_END);
                    out.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                    out.writeBytes("Content-Type: text/plain; charset=UTF-8" + LINE_END);
                    out.writeBytes(LINE_END);
                    out.write(String.valueOf(entry.getValue()).getBytes("UTF-8"));
                    out.writeBytes(LINE_END);
                }
            }
            if (files != null) {
                for (Map<String, File> fileMap : files) {
                    for (Map.Entry<String, File> entry : fileMap.entrySet()) {
                        File file = entry.getValue();
                        String mimeType = URLConnection.guessContentTypeFromName(file.getName());
                        if (mimeType == null) {
                            mimeType = "application/octet-stream";
                        }
                        out.writeBytes(TWO_HYPHENS + boundary + LINE_END);
                        out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + file.getName() + "\"" + LINE_END).getBytes("UTF-8"));
                        out.writeBytes("Content-Type: " + mimeType + LINE_END);
                        out.writeBytes(LINE_END);
                        InputStream in = new FileInputStream(file);
                        try {
                            byte[] buffer = new byte[8192];
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                        } finally {
                            in.close();
                        }
                        out.writeBytes(LINE_END);
                    }
                }
            }
            out.writeBytes(TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END);
            out.flush();
            out.close();

            responseCode = connection.getResponseCode();
            InputStream in = responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            in.close();
            return new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        callback.onResponse(result, responseCode);
    }
}
