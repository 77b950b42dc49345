/*
 * Shows terms text from the "term" argument in a dialog with no title, which a tap outside does
 * not close and the close image dismisses. onCreateDialog builds the dialog and its content.
 * onStart then dims what lies behind it to 0.75 and makes the window background transparent, which
 * replaces the white background set at creation.
 */
package app.facility.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.lorvarel.marathon.R;

public class TermsDialogFragment extends DialogFragment implements View.OnClickListener {

    public TextView termsTextView;
    public ImageView closeImage;
    /**
     * This default shows when there are no arguments. If arguments exist but lack "term",
     * getString returns null and the text view shows nothing.
     */
    public String termsContent = "No Terms";
    public Window window;

    @Override
    public void onStart() {
        super.onStart();
        // The dialog exists by onStart because onCreateDialog has already returned it.
        window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.dimAmount = 0.75f;
        // OR-ing adds the dim flag and keeps the flags already set on the window.
        wlp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        window.setBackgroundDrawableResource(android.R.color.transparent);

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View view = inflater.inflate(R.layout.fragment_terms_and_condition, new LinearLayout(getActivity()), false);
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("LORVAREL_PREFS", Context.MODE_PRIVATE).edit();
        closeImage = (ImageView) view.findViewById(R.id.imageClose);
        termsTextView = (TextView) view.findViewById(R.id.txtTerms);
        closeImage.setOnClickListener(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            termsContent = bundle.getString("term");
        }

        termsTextView.setText(termsContent);

        Dialog termsDialog = new Dialog(getActivity());
        termsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        termsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.WHITE));

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = termsDialog.getWindow();

        // Copying the current attributes first keeps every setting except the size, which is then
        // set to wrap the content.
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Taps outside the dialog are ignored, so the close image is the on-screen way to close
        // it.
        termsDialog.setCanceledOnTouchOutside(false);
        termsDialog.show();
        termsDialog.getWindow().setAttributes(layoutParams);
        termsDialog.setContentView(view);

        return termsDialog;
    }

    @Override
    public void onClick(View v) {
        // The id check means only the close image dismisses the dialog.
        if (v.getId() == R.id.imageClose) {
            getDialog().dismiss();
        }
    }
}
