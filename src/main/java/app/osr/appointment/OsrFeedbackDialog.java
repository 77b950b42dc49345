/*
 * Shows a modal feedback form where the user picks a smiley rating and types an optional comment,
 * then sends it to one of two server endpoints chosen by the "from" argument. onCreateDialog
 * inflates the layout and wires the rating bar and both buttons to this fragment. It reads "from"
 * and "id" from the arguments, and also "tickit" when "from" is "helpdesk". The rating listener
 * stores the chosen level in a field that onClick reads later when it builds the request. A
 * success response closes the spinner and the dialog, then calls refresh on the Refreshable held
 * in loader; an error closes only the spinner and passes the error to NetworkUtils, so the form
 * stays open for another try.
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
import android.widget.TextView;
import android.widget.Toast;

import com.hsalf.smilerating.SmileRating;
import com.lorvarel.marathon.R;

import androidx.fragment.app.DialogFragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import callbacks.Refreshable;
import app.ui.helper.AppUtils;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.network.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OsrFeedbackDialog extends DialogFragment implements View.OnClickListener,
        SmileRating.OnSmileySelectionListener, SmileRating.OnRatingSelectedListener, Response.ErrorListener,
        Response.Listener {
    public ImageView closeButton;
    public LinearLayout submitLayout;
    public EditText feedbackText;
    public Window window;
    public ApiClient apiClient;
    public ProgressDialog progressDialog;
    /**
     * rating holds the last level the rating bar reported and stays 0 until the user picks one;
     * feedbackId comes from the "id" argument and names the record the feedback belongs to.
     */
    public int rating, feedbackId;
    public SmileRating ratingBar;
    /**
     * ticketNumber stays empty except on the "helpdesk" path; fromSource decides which request
     * submit builds and is compared with equals, so it has to be set before submit is pressed.
     */
    public String ticketNumber = "", fromSource;
    /**
     * Not assigned in this class; whoever shows the dialog must set it before a success response
     * arrives, because onResponse calls refresh on it.
     */
    public Refreshable loader;
    public TextView ticketLabel;
    public SessionPrefs prefs;

    @Override
    public void onStart() {
        super.onStart();
        window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.75f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.white);
    }

    @Override
    public void onResponse(Object obj) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            getDialog().dismiss();
            loader.refresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Inflating against a throwaway LinearLayout with attachToRoot false gives the root view
        // LinearLayout layout params without adding it to any parent; setContentView attaches it
        // later.
        View view = getActivity().getLayoutInflater()
                .inflate(R.layout.fragment_osr_feedback,
                        new LinearLayout(getActivity()), false);
        prefs = new SessionPrefs(getActivity());
        closeButton = (ImageView) view.findViewById(R.id.imageClose);
        submitLayout = (LinearLayout) view.findViewById(R.id.linearSubmit);
        feedbackText = view.findViewById(R.id.mNewCategoryDescription);
        ticketLabel = view.findViewById(R.id.tickitTXT);
        ratingBar = (SmileRating) view.findViewById(R.id.smile_ratings);

        // Both listeners are registered, but only onRatingSelected keeps a value; the smiley
        // callback is empty.
        ratingBar.setOnSmileySelectionListener(this);
        ratingBar.setOnRatingSelectedListener(this);

        submitLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        Bundle bundle = getArguments();
        // With no arguments bundle the fields keep their defaults: fromSource null and feedbackId
        // 0.
        if (bundle != null) {
            fromSource = bundle.getString("from");
            feedbackId = bundle.getInt("id");
            // For "helpdesk" the ticket is shown as a label, so a "tickit" value of 1042 displays
            // as "#1042"; any other source hides the label.
            if (fromSource.equals("helpdesk")) {
                ticketNumber = bundle.getString("tickit");
                ticketLabel.setVisibility(View.VISIBLE);
                ticketLabel.setText(new StringBuilder("#").append(ticketNumber).toString());
            } else {
                ticketLabel.setVisibility(View.GONE);
            }

        }

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());

        // WRAP_CONTENT in both directions makes the window size itself to the inflated form.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // A tap outside does not dismiss the dialog, so a half-filled form is not lost by
        // accident; the close icon dismisses it explicitly.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setAttributes(params);
        dialog.setContentView(view);


        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageClose:
                getDialog().dismiss();
                break;
            case R.id.linearSubmit:
                // Unlike the helpdesk branch, this one does not check the rating, so an untouched
                // bar sends 0.
                if (fromSource.equals("osr")) {
                    String ratingText = feedbackText.getText().toString();
                    JSONObject ratingContent = new JSONObject();
                    JSONObject ratingObject = new JSONObject();
                    try {
                        ratingContent.put("rating", rating);
                        ratingContent.put("rating_text", ratingText);
                        // Body shape: {"osr_appointment": {"rating": 4, "rating_text": "..."}},
                        // sent as a PUT to the booking named by feedbackId, with the auth token in
                        // the query string.
                        ratingObject.put("osr_appointment", ratingContent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The network check runs before the spinner is created, so when offline the
                    // user sees a toast and no spinner is left open.
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        progressDialog = ProgressDialog.show(getActivity(), "",
                                "Please Wait...", false);
                        StringBuilder url = new StringBuilder("https://www.osr-portal.example/crm/osr_bookings/")
                                .append(feedbackId).append(".json?token=");
                        url.append(prefs.getAuthToken());
                        apiClient = ApiClient.getInstance(getActivity());
                        apiClient.addJsonRequest("PUT", Request.Method.PUT, url.toString(),
                                ratingObject, this, this);
                    } else {
                        AppUtils.showToast(getActivity(),
                                getActivity().getResources().getString(R.string.internet_connection_error));
                    }
                } else if (fromSource.equals("helpdesk")) {
                    String ratingText = feedbackText.getText().toString();
                    // Helpdesk feedback needs a rating above zero; rating stays 0 until the bar
                    // reports a level.
                    if (rating <= 0) {
                        Toast.makeText(getActivity(),
                                "Please Select Valuable Review", Toast.LENGTH_LONG).show();
                    } else {

                        JSONObject ratingContent = new JSONObject();
                        JSONObject ratingObject = new JSONObject();
                        try {
                            // Body shape: {"osr_log": {"about": "ComplaintFeedback", "about_id":
                            // feedbackId, "rating", "comment", "user_society_id", "user_id"}},
                            // POSTed to create a log entry.
                            ratingContent.put("about", "ComplaintFeedback");
                            ratingContent.put("about_id", feedbackId);
                            ratingContent.put("rating", rating);
                            ratingContent.put("comment", ratingText);
                            ratingContent.put("user_society_id", prefs.getUserSocietyId());
                            // Reads the user id straight from the preferences and falls back to an
                            // empty string when none is saved.
                            ratingContent.put("user_id", prefs.preferences.getString(prefs.userIdKey, ""));
                            ratingObject.put("osr_log", ratingContent);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (NetworkUtils.isNetworkAvailable(getActivity())) {
                            progressDialog = ProgressDialog.show(getActivity(), "",
                                    "Please Wait...", false);
                            String url = "https://www.osr-portal.example/crm/create_osr_log.json?token="
                                    + prefs.getAuthToken();
                            apiClient = ApiClient.getInstance(getActivity());
                            apiClient.addJsonRequest("POST", Request.Method.POST, url,
                                    ratingObject, this, this);
                        } else {
                            AppUtils.showToast(getActivity(),
                                    getResources().getString(R.string.internet_connection_error));
                        }
                    }

                }
                break;
        }
    }

    @Override
    public void onSmileySelected(int smiley, boolean reselected) {

    }

    @Override
    public void onRatingSelected(int level, boolean reselected) {
        // Keeps the level for onClick to send; choosing the same level again simply writes it
        // again.
        rating = level;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only the spinner is closed; the dialog stays open with the user's input, so submit can
        // be pressed again.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        NetworkUtils.handleError(getActivity(), error);
    }
}
