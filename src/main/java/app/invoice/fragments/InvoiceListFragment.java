/*
 * Loads the session user's invoices and lists them. onCreateView checks the saved session and, for
 * a primary owner with a network connection, queues a GET through the shared ApiClient with this
 * fragment as both success and error listener. onResponse turns the "admin_invoices" array into
 * Invoice objects with Gson and shows them through a new InvoiceAdapter, or shows the no-data
 * message. onErrorResponse hides the progress bar and hands the error to NetworkUtils.
 */
package app.invoice.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lorvarel.marathon.R;

import app.invoice.Invoice;
import app.invoice.adapters.InvoiceAdapter;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.ui.helper.AppUtils;
import app.network.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceListFragment extends Fragment implements Response.Listener, Response.ErrorListener {
    public TextView errorText;
    public RecyclerView recyclerView;
    public SessionPrefs session;
    public ApiClient apiClient;
    public String url;
    /**
     * The same list object is cleared and refilled on each response, and each new adapter is given
     * this reference.
     */
    public ArrayList<Invoice> invoices;
    public InvoiceAdapter adapter;
    public ProgressBar progressBar;

    @Override
    public void onResponse(Object response) {
        JSONObject object = (JSONObject) response;
        new StringBuilder("").append(object).toString();
        try {
            this.progressBar.setVisibility(View.GONE);
            // A missing "admin_invoices" key throws JSONException, which lands in the catch and
            // shows the same no-data message as an empty array.
            if (object.getJSONArray("admin_invoices").length() > 0) {
                this.errorText.setVisibility(View.GONE);
                this.recyclerView.setVisibility(View.VISIBLE);
                JSONArray jsonArray = object.getJSONArray("admin_invoices");
                Gson gson = new Gson();
                // Clearing first keeps a repeated response from appending duplicates of earlier
                // invoices.
                this.invoices.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    Invoice invoice = gson.fromJson(jsonArray.getJSONObject(i).toString(), Invoice.class);
                    this.invoices.add(invoice);
                }
                this.adapter = new InvoiceAdapter(getActivity(), this.invoices);
                this.recyclerView.setAdapter(this.adapter);
                this.adapter.notifyDataSetChanged();
                return;
            }
            this.recyclerView.setVisibility(View.GONE);
            this.errorText.setVisibility(View.VISIBLE);
            this.errorText.setText(R.string.no_data_error);
        } catch (JSONException e) {
            e.printStackTrace();
            this.recyclerView.setVisibility(View.GONE);
            this.errorText.setVisibility(View.VISIBLE);
            this.errorText.setText(R.string.no_data_error);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invoice_fragment_list, container, false);
        this.errorText = (TextView) view.findViewById(R.id.mTxtError);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        this.progressBar = (ProgressBar) view.findViewById(R.id.mProgressBarView);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        this.session = new SessionPrefs(getActivity());
        this.invoices = new ArrayList<>();
        // Only an ownership of exactly "owner" passes. Null, "blank" or any other value shows the
        // error text and makes no request.
        if (this.session.getOwnership() == null || this.session.getOwnership().equals("blank") || !this.session.getOwnership().equals("owner")) {
            this.errorText.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
        } else if (this.session.getPrimary() == 1) {
            // Display view 0 selects the demand-note invoices endpoint, and any other value
            // selects the user invoices endpoint. Both send the session token as a query
            // parameter.
            if (this.session.getDisplayView() == 0) {
                this.url = "https://www.portal.example/api/demand_note_invoices?token=" + this.session.getToken();
            } else {
                this.url = "https://www.portal.example/api/user_invoices?token=" + this.session.getToken();
            }
            // A fragment detached from its activity skips both the request and the offline toast.
            if (getActivity() != null) {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    StringBuilder key = new StringBuilder("");
                    key.append(this.url);
                    key.toString();
                    // The bar shown here is hidden only in onResponse or onErrorResponse.
                    this.progressBar.setVisibility(View.VISIBLE);
                    this.apiClient = ApiClient.getInstance(getActivity());
                    this.apiClient.addJsonRequest("InvoiceFragment", Request.Method.GET, this.url, null, this, this);
                } else {
                    AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
                }
            }
        } else {
            this.errorText.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.getMessage();
        // The progress bar is hidden before the error is handled, so the screen does not keep
        // looking as if it is loading.
        this.progressBar.setVisibility(View.GONE);
        NetworkUtils.handleVolleyError(getActivity(), error);
    }
}
