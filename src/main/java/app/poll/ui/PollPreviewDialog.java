/*
 * Shows a read-only summary of a poll draft from the Bundle built by CreatePollsFragment's Preview
 * action. onCreateDialog inflates the layout and fills in the subject, the numbered options, the
 * formatted start and end, and a Yes/No duration row from the arguments. It returns a white Dialog
 * with no title, and onStart then dims the screen behind it. The Edit text only dismisses the
 * dialog, leaving the form untouched.
 */
package app.poll.ui;

import android.app.Dialog;
import android.content.Context;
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

public class PollPreviewDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener {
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
    public void onStart() {
        // Runs after onCreateDialog, once the dialog window exists. It dims whatever is behind to
        // 0.75 and keeps a white background.
        super.onStart();
        window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.75f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.white);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        // A throwaway LinearLayout is passed only so the root's layout params resolve;
        // attachToRoot is false, so the view is not added to it.
        dialogView = getActivity().getLayoutInflater().inflate(R.layout.fragment_polls_notice_preview, new LinearLayout(getActivity()), false);

        View view = dialogView;
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
                "LORVAREL_PREFS", Context.MODE_PRIVATE);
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
        if (getArguments() != null) {
            //set visibility respectively
            if (getArguments().getString("duration") != null && getArguments().getString("duration").equals("0")) {

                mPollingOptions.setText("No");
            } else {
                mPollingOptions.setText("Yes");
            }
            mSubject.setText(getArguments().getString("subject"));

            mOption1.setText(StringUtils.newBuilder("1.").append(getArguments().getString("option1")).toString());
            mOption2.setText(StringUtils.newBuilder("2.").append(getArguments().getString("option2")).toString());
            // Options 3 and 4 arrive as text or as the sentinel "blank", and the four branches
            // cover every combination. Both blank hides both rows, and both present shows 3 and 4.
            // A single present option always shows as number 3, so numbering stays contiguous.
            // Example: option3 "blank" and option4 "Maybe" hides row 3 and shows "3.Maybe" in row
            // 4.
            if (getArguments().getString("option3").equals("blank") && getArguments().getString("option4").equals("blank")) {
                mOption4.setVisibility(View.GONE);
                mOption3.setVisibility(View.GONE);
            } else if (!getArguments().getString("option3").equals("blank") && !getArguments().getString("option4").equals("blank")) {
                mOption3.setText(StringUtils.newBuilder("3.").append(getArguments().getString("option3")).toString());
                mOption4.setText(StringUtils.newBuilder("4.").append(getArguments().getString("option4")).toString());
            } else if (!getArguments().getString("option3").equals("blank") && getArguments().getString("option4").equals("blank")) {
                mOption3.setText(StringUtils.newBuilder("3.").append(getArguments().getString("option3")).toString());
                mOption4.setVisibility(View.GONE);
            } else if (getArguments().getString("option3").equals("blank") && !getArguments().getString("option4").equals("blank")) {
                mOption4.setText(StringUtils.newBuilder("3.").append(getArguments().getString("option4")).toString());
                mOption3.setVisibility(View.GONE);
            }

            // The start and end strings are the fragment's date + "T" + time + "5:30" composites,
            // which AppUtils.formatDateAndTime formats for display.
            mStartDate.setText(AppUtils.formatDateAndTime(getArguments().getString("startdate")));
            mEndDate.setText(AppUtils.formatDateAndTime(getArguments().getString("enddate")));


        }
        mEdit.setOnClickListener(this);
        // Builds its own Dialog instead of the DialogFragment default. The no-title feature has to
        // be requested before any content view is set.
        Dialog previewDialog = new Dialog(getActivity());
        previewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        previewDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.WHITE));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // StringUtils.applyParams receives the dialog and lp, after which width and height are
        // forced to WRAP_CONTENT. lp is applied after show(), and the content view is set last.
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
        // Edit only closes the preview; the form keeps everything the user entered.
        if (v.getId() == R.id.mEdit) {
            dismiss();
        }
    }
}
