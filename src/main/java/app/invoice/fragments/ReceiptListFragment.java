/*
 * Lists the session user's payment receipts and downloads a receipt's PDF when its row is tapped.
 * onCreateView checks the saved session and, for a primary owner with a network connection, queues
 * a GET for receipts through ApiClient. onResponse turns the "receipts" array into Receipt objects
 * with Gson and shows them through an InvoiceReceiptAdapter that reports taps back to onItemClick.
 * A tap checks write-storage permission, then queues the PDF with the system DownloadManager into
 * the public Downloads folder.
 */
package app.invoice.fragments;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lorvarel.marathon.R;

import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.ui.helper.AppUtils;
import app.ui.helper.PermissionHelper;
import app.network.NetworkUtils;
import callbacks.listeners.ItemClickListener;
import receipt.Receipt;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptListFragment extends Fragment implements Response.Listener, Response.ErrorListener, ItemClickListener {
    /**
     * Set on each tap that passes the permission check, to the receipt at the tapped position.
     */
    public Receipt selectedReceipt;
    public TextView errorText;
    public RecyclerView recyclerView;
    public SessionPrefs session;
    public ApiClient apiClient;
    public ArrayList<Receipt> receipts;
    public InvoiceReceiptAdapter adapter;
    public ProgressBar progressBar;
    public PermissionHelper permissions;

    @Override
    public void onResponse(Object response) {
        JSONObject object = (JSONObject) response;
        new StringBuilder("").append(object).toString();
        try {
            this.progressBar.setVisibility(View.GONE);
            // A missing "receipts" key throws JSONException and is handled in the catch the same
            // way as an empty array.
            if (object.getJSONArray("receipts").length() > 0) {
                JSONArray jsonArray = object.getJSONArray("receipts");
                Gson gson = new Gson();
                // The list is cleared before refilling so repeated responses do not stack
                // duplicates. The adapter and onItemClick share this same list, so tap positions
                // index into it.
                this.receipts.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    Receipt receipt = gson.fromJson(jsonArray.getJSONObject(i).toString(), Receipt.class);
                    this.receipts.add(receipt);
                }
                // Passing this fragment as the item listener is what routes row taps to
                // onItemClick.
                this.adapter = new InvoiceReceiptAdapter(this.receipts, getActivity(), this);
                this.recyclerView.setAdapter(this.adapter);
                this.adapter.notifyDataSetChanged();
                return;
            }
            this.recyclerView.setVisibility(View.GONE);
            this.errorText.setVisibility(View.VISIBLE);
            this.errorText.setText(R.string.no_data_error);
        } catch (JSONException e1) {
            e1.printStackTrace();
            this.recyclerView.setVisibility(View.GONE);
            this.errorText.setVisibility(View.VISIBLE);
            this.errorText.setText(R.string.no_data_error);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invoice_fragment_reciept, container, false);
        this.errorText = (TextView) view.findViewById(R.id.mTxtError);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        this.progressBar = (ProgressBar) view.findViewById(R.id.mProgressBarView);
        this.permissions = new PermissionHelper(getActivity());
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        this.session = new SessionPrefs(getActivity());
        this.receipts = new ArrayList<>();
        // Only an ownership of exactly "owner" passes. Null, "blank" and any other value show the
        // error text with no request.
        if (this.session.getOwnership() == null || this.session.getOwnership().equals("blank") || !this.session.getOwnership().equals("owner")) {
            this.errorText.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
        } else if (this.session.getPrimary() != 1) {
            this.errorText.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
        } else if (NetworkUtils.isNetworkAvailable(getActivity())) {
            this.progressBar.setVisibility(View.VISIBLE);
            // The session token travels as a query parameter of the receipts endpoint.
            String url = "https://www.portal.example/api/receipts?token=" + this.session.getToken();
            StringBuilder key = new StringBuilder("");
            key.append(url);
            key.toString();
            this.apiClient = ApiClient.getInstance(getActivity());
            this.apiClient.addJsonRequest("InvoiceFragmentReciept", Request.Method.GET, url, null, this, this);
        } else {
            AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
        }
        return view;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.getMessage();
        this.progressBar.setVisibility(View.GONE);
        NetworkUtils.handleVolleyError(getActivity(), error);
    }

    @Override
    public void onItemClick(View view, int position) {
        // This first toast shows on every tap, including one that only asks for permission.
        Toast.makeText(getActivity(), "File is Downloading...", Toast.LENGTH_SHORT).show();
        // Without write-storage permission, the tap only requests it and returns, so the user taps
        // again once it is granted.
        if (!this.permissions.hasWriteStoragePermission()) {
            this.permissions.requestWriteStoragePermission();
            return;
        }
        this.selectedReceipt = this.receipts.get(position);
        // A receipt with no PDF path is skipped after the toast, with nothing downloaded.
        if (this.selectedReceipt.getReceiptPdf() != null) {
            StringBuilder key = new StringBuilder("");
            key.append(this.selectedReceipt.getReceiptPdf());
            key.toString();
            AppUtils.showToast(getActivity(), "File is Downloading...");
            String url = "https://" + this.selectedReceipt.getReceiptPdf();
            String fileName = URLUtil.guessFileName(url, null, null);
            // Makes sure the public Downloads folder exists before the download is aimed at it.
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
            DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(url);
            // The file is saved in Downloads under the guessed name and titled with it, and its
            // notification stays visible after completion.
            DownloadManager.Request request = new DownloadManager.Request(uri).setTitle(fileName).setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName).setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            String.valueOf(request);
            // enqueue hands the transfer to the system download service, so the download continues
            // independently of this fragment.
            downloadManager.enqueue(request);
        }
    }
}
