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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.network.ApiClient;
import app.network.NetworkUtils;
import app.prefs.SessionPrefs;
import app.state.SharedState;
import callbacks.Refreshable;
import app.ui.helper.AppUtils;
import app.util.StringUtils;
import com.lorvarel.marathon.R;
import d.a.b.q;
import d.a.b.u;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelBookingDialog extends b.m.a.c_2 implements View.OnClickListener, q.a_2, q.b_2, AdapterView.OnItemSelectedListener {
    public SharedState userRepository;
    public Window window;
    public Refreshable apiHelper;
    public ImageView closeButton;
    public EditText reasonInput;
    public LinearLayout submitButton;
    public int bookingId;
    public SessionPrefs sessionManager;
    public ApiClient apiClient;
    public ProgressDialog progressDialog;
    @Override
    public void H() {
        super.H();
        window = f0_2.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.dimAmount = 0.75f;
        wlp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }


    @Override
    public void a(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        StringUtils.logResponse("", jsonObject);
        if (progressDialog != null) {
            progressDialog.dismiss();
            apiHelper.refresh();
            f0_2.dismiss();
        }
    }

    @Override
    public void a(u error) {
        String errorText = "" + error;
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
    }
    @Override
    public Dialog f(Bundle savedInstanceState) {
        View view = i().getLayoutInflater().inflate(R.layout.fragment_cancel_facility_booking, new LinearLayout(i()), false);

        this.userRepository = SharedState.getInstance();
        sessionManager=new SessionPrefs(i());
        closeButton = (ImageView) view.findViewById(R.id.imageClose);
        submitButton = (LinearLayout) view.findViewById(R.id.linearSubmit);
        reasonInput=(EditText)view.findViewById(R.id.edtCancelReason);

        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        Bundle bundle=g;
        if (bundle!=null)
            bookingId=bundle.getInt("id");

        Dialog dialog = new Dialog(i());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        WindowManager.LayoutParams lp =new WindowManager.LayoutParams();
        StringUtils.setDialogLayoutParams(dialog,lp);
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
        Window window = dialog.getWindow();
        window.setAttributes(lp);
        dialog.setContentView(view);
        return dialog;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case  R.id.imageClose: {
                f0_2.dismiss();
                break;
            }
            case R.id.linearSubmit:
                JSONObject object=new JSONObject();
                JSONObject object2=new JSONObject();
                try {
                    object.put("canceler_id",userRepository.items.get(0).getId());
                    object.put("comment",reasonInput.getText().toString());
                    object.put("current_status","Cancelled");
                    object.put("canceled_by","Admin");
                    object2.put("facility_booking",object);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (NetworkUtils.isNetworkAvailable(i())) {
                    progressDialog = ProgressDialog.show(i(), "", "Please Wait...", false);
                    StringBuilder builder = StringUtils.newBuilder("https://api-host.example/crm/admin/facility_bookings/")
                            .append(bookingId).append(".json?token=");
                    String url = StringUtils.finishUrl(sessionManager,builder);
                    String logUrl = "" + url;
                    String logBody = "" + object2;
                    apiClient = ApiClient.getInstance(i());
                    apiClient.send("PUT", 2, url, object2, this, this);
                } else {
                    AppUtils.showToast(i(),i().getResources().getString(R.string.internet_connection_error));
                }
                break;
        }
    }
}
