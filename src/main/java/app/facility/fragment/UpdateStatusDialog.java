/*
 * Lets a user pick a new status for one facility booking and records it on the server as a log
 * entry. The caller passes the booking id under "id" and must set refreshable. Submit requires a
 * spinner choice other than the first entry. It wraps the chosen status, about "FacilityBooking"
 * and the booking id in an "osr_log" object, then POSTs it to the create-log endpoint. Success
 * dismisses the progress dialog, calls refreshable.refresh and closes this dialog; failure
 * dismisses the progress dialog and shows a toast so the user can retry.
 */
package app.facility.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import app.network.ApiClient;
import app.network.NetworkUtils;
import app.prefs.SessionPrefs;
import callbacks.Refreshable;
import app.ui.helper.AppUtils;
import app.util.StringUtils;
import com.lorvarel.marathon.R;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateStatusDialog extends DialogFragment implements View.OnClickListener, Response.ErrorListener, Response.Listener, AdapterView.OnItemSelectedListener {

    public Window window;
    public Refreshable refreshable;
    public ImageView closeButton;
    /**
     * Entry 0 acts as a placeholder, and submit rejects it.
     */
    public Spinner statusSpinner;
    public LinearLayout submitButton;
    /**
     * Stays 0 when no arguments are given, which is the int default.
     */
    public int bookingId;
    public SessionPrefs sessionManager;
    public ApiClient apiClient;
    public ProgressDialog progressDialog;
    @Override
    public void onStart() {
        super.onStart();
        window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Dims the screen behind to 0.75. onStart runs after onCreateDialog, so the transparent
        // background set below replaces the white one set there.
        wlp.dimAmount = 0.75f;
        wlp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        StringUtils.logResponse("", jsonObject);
        // progressDialog is non-null only after a submit, so a response is acted on only once this
        // dialog has sent a request.
        if (progressDialog != null) {
            progressDialog.dismiss();
            // The caller is refreshed before this dialog is dismissed.
            refreshable.refresh();
            getDialog().dismiss();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (getActivity() != null) {
            AppUtils.showToast(getActivity(), "Unable to update status. Please try again.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated against a throwaway LinearLayout with attach set to false, so XML layout params
        // are resolved without attaching the view.
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_update_facility_status, new LinearLayout(getActivity()), false);

        sessionManager=new SessionPrefs(getActivity());
        closeButton = (ImageView) view.findViewById(R.id.imageClose);
        submitButton = (LinearLayout) view.findViewById(R.id.linearSubmit);
        statusSpinner=(Spinner)view.findViewById(R.id.mSpinnerStatus);

        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Selection changes do nothing by themselves; submit reads the spinner's current selection
        // directly.
        statusSpinner.setOnItemSelectedListener(this);

        Bundle bundle = getArguments();
        if (bundle!=null)
            bookingId=bundle.getInt("id");

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        WindowManager.LayoutParams lp =new WindowManager.LayoutParams();
        StringUtils.setDialogLayoutParams(dialog,lp);
        // Full width, where the cancel dialog uses WRAP_CONTENT.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Tapping outside does not close the dialog; the close icon or a successful response do.
        dialog.setCanceledOnTouchOutside(false);

        // Attributes and content view are applied after show() on this same instance, which is
        // then returned to the DialogFragment.
        dialog.show();
        Window window = dialog.getWindow();
        window.setAttributes(lp);
        dialog.setContentView(view);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case  R.id.imageClose: {
                getDialog().dismiss();
                break;
            }
            case R.id.linearSubmit:
                // For example, leaving the spinner on its first entry shows "Please Select Status"
                // and sends nothing.
                if (statusSpinner.getSelectedItemPosition()==0){
                    AppUtils.showToast(getActivity(),"Please Select Status");
                }
                else {
                    JSONObject object=new JSONObject();
                    JSONObject requestBody=new JSONObject();
                    try {
                        object.put("about","FacilityBooking");
                        // The selected item object is stored as it is; with a String adapter it is
                        // sent as that entry's text.
                        object.put("current_status",statusSpinner.getSelectedItem());
                        object.put("about_id",bookingId);
                        requestBody.put("osr_log",object);

                    } catch (JSONException e) {
                        // If a put fails, the exception is printed and the request still goes out
                        // with the fields added so far.
                        e.printStackTrace();
                    }
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);
                        // The booking is not in the path here; it is identified by about_id in the
                        // body.
                        StringBuilder builder = StringUtils.newBuilder("https://www.api-host.example/crm/create_osr_log.json?token=");
                        String url = StringUtils.finishUrl(sessionManager,builder);
                        apiClient = ApiClient.getInstance(getActivity());
                        // The request is tagged "POST", with this dialog as both listeners.
                        apiClient.addJsonRequest("POST", Request.Method.POST, url, requestBody, this, this);
                    } else {
                        AppUtils.showToast(getActivity(),getActivity().getResources().getString(R.string.internet_connection_error));
                    }
                }

                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
