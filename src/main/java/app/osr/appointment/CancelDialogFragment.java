/*
 * Shows a dialog that asks for a reason for cancelling the booking passed in the arguments under
 * "data", and on confirm sends a PUT to that booking's URL with a token appended. onClick builds
 * the JSON body and starts the request, and onResponse or onErrorResponse then closes the progress
 * dialog, calls the listener's refresh and dismisses this dialog. The progress dialog created in
 * onClick is shared with both callbacks. setListener must be called before any reply arrives,
 * because both callbacks call refresh without a null check.
 */
package app.osr.appointment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorvarel.marathon.R;

import app.util.StringUtils;
import app.network.NetworkUtils;
import app.state.SharedState;
import callbacks.Refreshable;
import app.prefs.SessionPrefs;
import app.network.ApiClient;
import app.ui.helper.AppUtils;
import app.osr.booking.Booking;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelDialogFragment extends DialogFragment implements View.OnClickListener, Response.Listener, Response.ErrorListener
{
    public Refreshable listener;
    public ProgressDialog progressDialog;
    public ApiClient requester;
    public LinearLayout okButton;
    public ImageView closeButton;
    public EditText reasonInput;
    public SharedState sharedState;
    public Booking appointment;
    public SessionPrefs appPreferences;

    public Window window;


    @Override
    public void onStart()
    {
        super.onStart();

        // onStart runs after onCreateDialog, so getDialog() returns the dialog built there and its
        // window can be restyled with a 0.75 dim behind it.
        window = getDialog().getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0.75f;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        window.setAttributes(layoutParams);

        window.setBackgroundDrawableResource(android.R.color.white);
    }

    @Override
    public void onResponse(Object o)
    {
        JSONObject response = (JSONObject) o;
        StringUtils.logJson("", response);
        // progressDialog is only assigned just before the request is sent, so this check skips the
        // refresh and dismissal if no request was started from this instance.
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            listener.refresh();
            getDialog().dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        final View layout = getActivity().getLayoutInflater().inflate(R.layout.alert_osr_cancel_layout, new LinearLayout(getActivity()), false);
        sharedState=SharedState.getInstance();

        // This requires the fragment to have arguments holding a Parcelable Booking under "data";
        // without arguments getArguments() returns null and this throws.
        appointment = getArguments().getParcelable("data");

        String id= String.valueOf(appointment.getBookingId());


        appPreferences = new SessionPrefs(getActivity());

        okButton = layout.findViewById(R.id.linearOk);
        closeButton = layout.findViewById(R.id.imageClose);

        reasonInput = layout.findViewById(R.id.edtOsrCancelReason);

        closeButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        // The dialog is built by hand with no title bar and a white background instead of using
        // the inflated layout's own window.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        StringUtils.setupDialog(dialog, layoutParams);

        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.setCanceledOnTouchOutside(false);

        // The dialog is shown first, then sized to wrap its content and given the inflated layout.
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setContentView(layout);

        return dialog;
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        switch (id)
        {
            case R.id.linearOk:
                Calendar calendar = Calendar.getInstance();
                // Pattern yyyy/MM/dd gives a four-digit year and zero-padded month and day,
                // separated by slashes.
                SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd");
                String date = sdf.format(calendar.getTime());

                JSONObject requestBody = new JSONObject();
                JSONObject jsonObject = new JSONObject();

                try
                {

                    // The canceller id comes from the first entry of the shared items list, so
                    // that list must hold at least one entry when OK is tapped.
                    jsonObject.put("cancelled_by", ""+sharedState.items.get(0).getId());
                    jsonObject.put("cancelled_on", date);
                    jsonObject.put("cancellation_reason",reasonInput.getText().toString());

                    requestBody.put("osr_appointment",jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // When offline, only a toast is shown and the dialog stays open so the user can
                // retry.
                if (NetworkUtils.isConnected(getActivity())) {
                    progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);
                    // The booking id is placed in the path, and the session token is appended
                    // after "token=".
                    String url= StringUtils.appendToken(appPreferences, StringUtils.startBuilder("https://www.crm-host.example/crm/osr_bookings/" + appointment.getBookingId() + ".json?token="));

                    requester = ApiClient.getInstance(getActivity());
                    // This fragment serves as both the success and the error listener, so the
                    // reply reaches onResponse or onErrorResponse.
                    requester.addJsonRequest("PUT_REQUEST", Request.Method.PUT, url, requestBody, this, this);
                }else{
                    AppUtils.showToast(getActivity(),getActivity().getResources().getString(R.string.internet_connection_error));
                }
                break;

            case R.id.imageClose:
               dismiss();
                break;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        StringUtils.startBuilder("").append(error.getMessage()).toString();

        // A failed request is handled like a success: the screen is refreshed and the dialog
        // closed, with no message shown.
        progressDialog.dismiss();
        listener.refresh();
        getDialog().dismiss();

    }


    public void setListener(Refreshable listener) {
        this.listener = listener;
    }
}
