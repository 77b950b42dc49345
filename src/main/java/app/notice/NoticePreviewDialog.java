/*
 * Shows a notice's subject, description and end date in a modal dialog, taken from the fragment
 * arguments "subject", "description" and "enddate". onCreateDialog builds and fills the view and
 * sizes the window. onStart later dims what lies behind the dialog. The mEdit button only
 * dismisses the dialog.
 */
package app.notice;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.lorvarel.marathon.R;

public class NoticePreviewDialog extends DialogFragment implements View.OnClickListener {
    public TextView subjectText;
    public TextView descriptionText;
    public TextView endDateText;
    public TextView editButton;
    public View contentView;
    public Window dialogWindow;

    @Override
    public void onStart() {
        super.onStart();
        // Runs after onCreateDialog each time the dialog starts: the content behind it is dimmed
        // at 0.75 and the window is painted white.
        dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.dimAmount = 0.75f;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialogWindow.setAttributes(layoutParams);
        dialogWindow.setBackgroundDrawableResource(android.R.color.white);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments() must be non-null here, because the three strings are read from it without
        // a check.
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_notice_preview, new LinearLayout(getActivity()), false);
        contentView = rootView;
        subjectText = contentView.findViewById(R.id.mSubject);
        descriptionText = contentView.findViewById(R.id.mDescription);
        // ScrollingMovementMethod lets a long description scroll inside its own TextView.
        descriptionText.setMovementMethod(new ScrollingMovementMethod());
        endDateText = contentView.findViewById(R.id.mEndDate);
        editButton = contentView.findViewById(R.id.mEdit);

        subjectText.setText(getArguments().getString("subject"));
        descriptionText.setText(getArguments().getString("description"));
        endDateText.setText(getArguments().getString("enddate"));
        editButton.setOnClickListener(this);

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // The params start as a copy of the window's current attributes, so only the width (700
        // pixels) and the content-wrapping height differ. They are applied after show().
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = 700;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();

        dialog.getWindow().setAttributes(layoutParams);
        dialog.setContentView(contentView);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // The edit button only closes the preview; nothing is edited in this class.
        if (v.getId() == R.id.mEdit) {
            dismiss();
        }
    }
}
