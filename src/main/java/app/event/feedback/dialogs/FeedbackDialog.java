package app.event.feedback.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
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

import d.a.b.q;
import d.a.b.u;
import app.util.StringUtils;
import app.network.NetworkUtils;
import app.ui.helper.AppUtils;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import callbacks.listeners.PairCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackDialog extends b.m.a.c_2 implements View.OnClickListener, RatingBar.OnRatingBarChangeListener,
        q.a_2, q.b_2 {
    public float rating;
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
    public void H() {
        super.H();
        this.window = this.f0_2.getWindow();
        final WindowManager.LayoutParams layoutParams = this.window.getAttributes();
        layoutParams.dimAmount = 0.75f;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        this.window.setAttributes(layoutParams);
        this.window.setBackgroundDrawableResource(android.R.color.transparent);
    }
    @Override
    public void a(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        StringUtils.concat("", jsonObject);
        if (jsonObject != null) {
            this.callback.onResult(jsonObject.toString(), "Rating");
        }
        f0_2.dismiss();
    }

    @Override
    public void a(u error) {

    }



    @Override
    public void b(final Bundle outState) {
        super.b(outState);
        final Bundle bundle = this.g;
        if (bundle != null) {
            this.aboutId = bundle.getInt("id");
        }
    }

    @Override
    public Dialog f(final Bundle savedInstanceState) {
        @SuppressLint("InflateParams") View view = (i().getLayoutInflater()).inflate(R.layout.fragment_event_feedback, new ConstraintLayout(i()), false);
        a(0, R.style.AlerrtDialogTheme);
        this.sessionPrefs = new SessionPrefs(i());
        this.apiClient = ApiClient.getInstance(i());
        this.ratingBar = view.findViewById(R.id.mEventRatingBar);
        this.feedbackEdit = view.findViewById(R.id.mEventFeedBackText);
        this.closeButton = view.findViewById(R.id.mEventFeedBackClose);
        this.submitButton = view.findViewById(R.id.mEventAddFeedback);
        this.closeButton.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        this.ratingBar.setOnRatingBarChangeListener(this);
        this.dialog = new Dialog(i());
        this.dialog.requestWindowFeature(1);
        (dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(-1));
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        StringUtils.copyWindowAttributes(dialog, layoutParams);
        layoutParams.width = -1;
        layoutParams.height = -2;
        dialog.setCanceledOnTouchOutside(false);
        this.dialog.show();
        (dialog.getWindow()).setAttributes(layoutParams);
        dialog.setContentView(view);
        return dialog;
    }

    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.mEventAddFeedback:
                if (this.rating == 0.0) {
                    Toast.makeText(i(), "Please Give Valuable Ratings ", Toast.LENGTH_LONG).show();
                    return;
                }
                String comment = this.feedbackEdit.getText().toString();
                JSONObject body = new JSONObject();
                JSONObject bodyToPass = new JSONObject();
                try {
                    body.put("about", "Event");
                    body.put("comment", comment);
                    body.put("rating", this.rating);
                    body.put("about_id", this.aboutId);
                    bodyToPass.put("osr_log", body);
                } catch (JSONException e) {
                    e.printStackTrace();

                }
                if (NetworkUtils.isNetworkAvailable(i())) {
                    String url;
                    AppUtils.showToast(i(), "Feedback submitted successfully.");
                    StringBuilder sb = new StringBuilder();
                    sb.append("https://api.example/crm/create_osr_log.json?token=");
                    url = StringUtils.appendToken(this.sessionPrefs, sb);
                    url += "";
                    final String bodyText = "" + bodyToPass;

                    this.apiClient = ApiClient.getInstance(i());
                    this.apiClient.sendRequest("EVENT_FEEDBAK", 1,url, bodyToPass, this, this);

                } else {
                    AppUtils.showToast(i(), this.i().getResources().getString(R.string.internet_connection_error));

                }
                break;
            case R.id.mEventFeedBackClose:
                this.f0_2.dismiss();
        }
    }

    public void onRatingChanged(final RatingBar ratingBar, final float rating, final boolean fromUser) {
        this.rating = rating;
        final String string = String.valueOf(this.rating);

    }

}
