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

import d.a.b.q;
import d.a.b.u;
import callbacks.Refreshable;
import app.ui.helper.AppUtils;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.network.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OsrFeedbackDialog extends b.m.a.c_2 implements View.OnClickListener,
        SmileRating.f_2, SmileRating.e_2, q.a_2,
        q.b_2 {
    public ImageView closeButton;
    public LinearLayout submitLayout;
    public EditText feedbackText;
    public Window window;
    public ApiClient apiClient;
    public ProgressDialog progressDialog;
    public int rating, feedbackId;
    public SmileRating ratingBar;
    public String ticketNumber = "", fromSource;
    public Refreshable loader;
    public TextView ticketLabel;
    public SessionPrefs prefs;

    @Override
    public void H() {
        super.H();
        window = f0_2.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.75f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.white);
    }

    @Override
    public void a(Object obj) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            f0_2.dismiss();
            loader.refresh();
        }
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
    }

    @Override
    public Dialog f(Bundle savedInstanceState) {

        View view = i().getLayoutInflater()
                .inflate(R.layout.fragment_osr_feedback,
                        new LinearLayout(i()), false);
        prefs = new SessionPrefs(i());
        closeButton = (ImageView) view.findViewById(R.id.imageClose);
        submitLayout = (LinearLayout) view.findViewById(R.id.linearSubmit);
        feedbackText = view.findViewById(R.id.mNewCategoryDescription);
        ticketLabel = view.findViewById(R.id.tickitTXT);
        ratingBar = (SmileRating) view.findViewById(R.id.smile_ratings);

        ratingBar.setOnSmileySelectionListener(this);
        ratingBar.setOnRatingSelectedListener(this);

        submitLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        Bundle bundle = g;
        if (bundle != null) {
            fromSource = bundle.getString("from");
            feedbackId = bundle.getInt("id");
            if (fromSource.equals("helpdesk")) {
                ticketNumber = bundle.getString("tickit");
                ticketLabel.setVisibility(View.VISIBLE);
                ticketLabel.setText(new StringBuilder("#").append(ticketNumber).toString());
            } else {
                ticketLabel.setVisibility(View.GONE);
            }

        }

        Dialog dialog = new Dialog(i());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());

        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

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
                f0_2.dismiss();
                break;
            case R.id.linearSubmit:
                if (fromSource.equals("osr")) {
                    String ratingText = feedbackText.getText().toString();
                    JSONObject ratingContent = new JSONObject();
                    JSONObject ratingObject = new JSONObject();
                    try {
                        ratingContent.put("rating", rating);
                        ratingContent.put("rating_text", ratingText);
                        ratingObject.put("osr_appointment", ratingContent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (NetworkUtils.isNetworkAvailable(i())) {
                        progressDialog = ProgressDialog.show(i(), "",
                                "Please Wait...", false);
                        StringBuilder url = new StringBuilder("https://www.osr-portal.example/crm/osr_bookings/")
                                .append(feedbackId).append(".json?token=");
                        url.append(prefs.getAuthToken());
                        apiClient = ApiClient.getInstance(i());
                        apiClient.request("PUT", 2, url.toString(),
                                ratingObject, this, this);
                    } else {
                        AppUtils.showToast(i(),
                                i().getResources().getString(R.string.internet_connection_error));
                    }
                } else if (fromSource.equals("helpdesk")) {
                    String ratingText = feedbackText.getText().toString();
                    if (rating <= 0) {
                        Toast.makeText(i(),
                                "Please Select Valuable Review", Toast.LENGTH_LONG).show();
                    } else {

                        JSONObject ratingContent = new JSONObject();
                        JSONObject ratingObject = new JSONObject();
                        try {
                            ratingContent.put("about", "ComplaintFeedback");
                            ratingContent.put("about_id", feedbackId);
                            ratingContent.put("rating", rating);
                            ratingContent.put("comment", ratingText);
                            ratingContent.put("user_society_id", prefs.getUserSocietyId());
                            ratingContent.put("user_id", prefs.preferences.getString(prefs.userIdKey, ""));
                            ratingObject.put("osr_log", ratingContent);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (NetworkUtils.isNetworkAvailable(i())) {
                            progressDialog = ProgressDialog.show(i(), "",
                                    "Please Wait...", false);
                            String url = "https://www.osr-portal.example/crm/create_osr_log.json?token="
                                    + prefs.getAuthToken();
                            apiClient = ApiClient.getInstance(i());
                            apiClient.request("POST", 1, url,
                                    ratingObject, this, this);
                        } else {
                            AppUtils.showToast(i(),
                                    t().getString(R.string.internet_connection_error));
                        }
                    }

                }
                break;
        }
    }

    @Override
    public void a(int level, boolean reselected) {

    }

    @Override
    public void a(u error) {
        NetworkUtils.handleError(i(), error);
    }
}
