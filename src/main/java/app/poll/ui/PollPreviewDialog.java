package app.poll.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvarel.marathon.R;

import app.util.StringUtils;
import app.ui.helper.AppUtils;

public class PollPreviewDialog extends b.m.a.c_2 implements View.OnClickListener {
    public TextView mSubject;
    public TextView mStartDate;
    public TextView mEndDate;
    public TextView mPollingOptions;
    public TextView mOption1;
    public TextView mOption2;
    public TextView mOption3;
    public TextView mOption4;
    public TextView mEdit;
    public Window window;
    public View dialogView;


    public PollPreviewDialog() {
        // Required empty public constructor
    }

    @Override
    public void H() {
        super.H();
        window = f0_2.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.75f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes((android.view.WindowManager.LayoutParams) params);
        window.setBackgroundDrawableResource(android.R.color.white);
    }

    @Override
    public Dialog f(final Bundle savedInstanceState) {

        dialogView = i().getLayoutInflater().inflate(R.layout.fragment_polls_notice_preview, new LinearLayout(i()), false);

        View view = dialogView;
        SharedPreferences sharedPreferences = i().getSharedPreferences(
                "LORVAREL_PREFS", 0);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        ////initialize progress bar
        ProgressBar mProgressBarSmallView = (ProgressBar) view.findViewById(R.id.mProgressBarSmallView);

        //initiate views
        mSubject = (TextView) view.findViewById(R.id.mSubject);
        mOption1 = (TextView) view.findViewById(R.id.mOption1);
        mOption2 = (TextView) view.findViewById(R.id.mOption2);
        mOption3 = (TextView) view.findViewById(R.id.mOption3);
        mOption4 = (TextView) view.findViewById(R.id.mOption4);
        mPollingOptions = (TextView) view.findViewById(R.id.mPollingOptions);
        mStartDate = (TextView) view.findViewById(R.id.mStartDate);
        mEndDate = (TextView) view.findViewById(R.id.mEndDate);
        mEdit = (TextView) view.findViewById(R.id.mEdit);
        if (g != null) {
            //set visibility respectively
            if (g.getString("duration") != null && g.getString("duration").equals("0")) {

                mPollingOptions.setText("No");
            } else {
                mPollingOptions.setText("Yes");
            }
            mSubject.setText(g.getString("subject"));

            mOption1.setText(StringUtils.newBuilder("1.").append(g.getString("option1")).toString());
            mOption2.setText(StringUtils.newBuilder("2.").append(g.getString("option2")).toString());
            if (g.getString("option3").equals("blank") && g.getString("option4").equals("blank")) {
                mOption4.setVisibility(View.GONE);
                mOption3.setVisibility(View.GONE);
            } else if (!g.getString("option3").equals("blank") && !g.getString("option4").equals("blank")) {
                mOption3.setText(StringUtils.newBuilder("3.").append(g.getString("option3")).toString());
                mOption4.setText(StringUtils.newBuilder("4.").append(g.getString("option4")).toString());
            } else if (!g.getString("option3").equals("blank") && g.getString("option4").equals("blank")) {
                mOption3.setText(StringUtils.newBuilder("3.").append(g.getString("option3")).toString());
                mOption4.setVisibility(View.GONE);
            } else if (g.getString("option3").equals("blank") && !g.getString("option4").equals("blank")) {
                mOption4.setText(StringUtils.newBuilder("3.").append(g.getString("option4")).toString());
                mOption3.setVisibility(View.GONE);
            }

            mStartDate.setText(AppUtils.formatDateAndTime(g.getString("startdate")));
            mEndDate.setText(AppUtils.formatDateAndTime(g.getString("enddate")));


        }
        mEdit.setOnClickListener(this);
        Dialog previewDialog = new Dialog(i());
        previewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        previewDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.WHITE));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        StringUtils.applyParams(previewDialog, lp);
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        previewDialog.show();
        previewDialog.getWindow().setAttributes(lp);
        previewDialog.setContentView(dialogView);
        return previewDialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mEdit) {
            a(false, false);
        }
    }
}
