/*
 * Collects a star rating and an optional comment for an event and posts them to the server as
 * JSON. onCreate reads the event id from the arguments, and onCreateDialog builds a custom Dialog
 * and wires the close button, submit button and rating bar to this fragment. onRatingChanged
 * stores the chosen value, which onClick checks before building the request. The fragment is both
 * the success and the error listener of the request: a success forwards the JSON to the caller's
 * PairCallback and closes the dialog, while a failure only shows a toast. The callback field must
 * be set by the caller before submitting, since onResponse calls it on any non-null response.
 */
package app.event.feedback.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvarel.marathon.R;

import androidx.fragment.app.DialogFragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.util.StringUtils;
import app.network.NetworkUtils;
import app.ui.helper.AppUtils;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import callbacks.listeners.PairCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackDialog extends DialogFragment implements View.OnClickListener, RatingBar.OnRatingBarChangeListener,
        Response.ErrorListener, Response.Listener {
    /**
     * Last value picked on the rating bar; 0 means no star chosen yet, which blocks submission.
     */
    public float rating;
    /**
     * Event the feedback is about; stays 0 when the argument is absent.
     */
    public int aboutId;
    public ImageView closeButton;
    public TextView submitButton;
    public RatingBar ratingBar;
    public EditText feedbackEdit;
    public Dialog dialog;
    public Window window;
    public SessionPrefs sessionPrefs;
    public PairCallback callback;
    public ApiClient apiClient;

    @Override
    public void onStart() {
        super.onStart();
        this.window = this.getDialog().getWindow();
        final WindowManager.LayoutParams layoutParams = this.window.getAttributes();
        layoutParams.dimAmount = 0.75f;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        this.window.setAttributes(layoutParams);
        this.window.setBackgroundDrawableResource(android.R.color.transparent);
    }
    @Override
    public void onResponse(Object response) {
        // The listener is raw-typed, so the response arrives as Object and is cast to the JSON
        // reply.
        JSONObject jsonObject = (JSONObject) response;
        StringUtils.concat("", jsonObject);
        if (jsonObject != null) {
            // The "Rating" tag tells the caller which kind of result the string carries.
            this.callback.onResult(jsonObject.toString(), "Rating");
        }
        // The toast and dismiss run even when the response is null.
        AppUtils.showToast(getActivity(), "Feedback submitted successfully.");
        getDialog().dismiss();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The dialog stays open with its input intact, so the user can submit again.
        AppUtils.showToast(getActivity(), "Feedback could not be submitted. Please try again.");
    }



    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = this.getArguments();
        if (bundle != null) {
            // getInt returns 0 when "event_id" is missing.
            this.aboutId = bundle.getInt("event_id");
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Inflating against a throwaway ConstraintLayout with attach false gives the root layout
        // params without adding it to any parent.
        @SuppressLint("InflateParams") View view = (getActivity().getLayoutInflater()).inflate(R.layout.fragment_event_feedback, new ConstraintLayout(getActivity()), false);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AlerrtDialogTheme);
        this.sessionPrefs = new SessionPrefs(getActivity());
        this.apiClient = ApiClient.getInstance(getActivity());
        this.ratingBar = view.findViewById(R.id.mEventRatingBar);
        this.feedbackEdit = view.findViewById(R.id.mEventFeedBackText);
        this.closeButton = view.findViewById(R.id.mEventFeedBackClose);
        this.submitButton = view.findViewById(R.id.mEventAddFeedback);
        this.closeButton.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        this.ratingBar.setOnRatingBarChangeListener(this);
        // A fresh Dialog is built and returned instead of the default one; the listeners set above
        // are the only wiring.
        this.dialog = new Dialog(getActivity());
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        (dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        StringUtils.copyWindowAttributes(dialog, layoutParams);
        // Full width, height fitted to content; FeedbackListDialog uses full height instead.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Taps outside do not close it, so typed feedback is not lost by accident.
        dialog.setCanceledOnTouchOutside(false);
        this.dialog.show();
        (dialog.getWindow()).setAttributes(layoutParams);
        dialog.setContentView(view);
        return dialog;
    }

    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.mEventAddFeedback:
                // A 0.0 rating means no star was chosen; the request is not built and the dialog
                // stays open.
                if (this.rating == 0.0) {
                    Toast.makeText(getActivity(), "Please Give Valuable Ratings ", Toast.LENGTH_LONG).show();
                    return;
                }
                String comment = this.feedbackEdit.getText().toString();
                JSONObject body = new JSONObject();
                JSONObject bodyToPass = new JSONObject();
                // Produces
                // {"osr_log":{"about":"Event","comment":"Great","rating":4.5,"about_id":42}} for a
                // 4.5-star rating of event 42.
                try {
                    body.put("about", "Event");
                    body.put("comment", comment);
                    body.put("rating", this.rating);
                    body.put("about_id", this.aboutId);
                    bodyToPass.put("osr_log", body);
                } catch (JSONException e) {
                    // A JSONException is only logged, so the request still goes out with whatever
                    // fields were set.
                    e.printStackTrace();

                }
                // When offline, nothing is sent and the dialog stays open after the toast.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    String url;
                    StringBuilder sb = new StringBuilder();
                    sb.append("https://api.example/crm/create_osr_log.json?token=");
                    url = StringUtils.appendToken(this.sessionPrefs, sb);
                    url += "";
                    final String bodyText = "" + bodyToPass;

                    this.apiClient = ApiClient.getInstance(getActivity());
                    // "EVENT_FEEDBAK" tags the request; this fragment handles both the response
                    // and the error.
                    this.apiClient.addJsonRequest("EVENT_FEEDBAK", Request.Method.POST,url, bodyToPass, this, this);

                } else {
                    AppUtils.showToast(getActivity(), this.getActivity().getResources().getString(R.string.internet_connection_error));

                }
                break;
            // Last case, so the missing break has no effect.
            case R.id.mEventFeedBackClose:
                this.getDialog().dismiss();
        }
    }

    public void onRatingChanged(final RatingBar ratingBar, final float rating, final boolean fromUser) {
        // onClick reads this stored value later; no submission happens here.
        this.rating = rating;
        final String string = String.valueOf(this.rating);

    }

}
