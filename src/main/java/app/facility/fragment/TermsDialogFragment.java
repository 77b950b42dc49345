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
    public String termsContent = "No Terms";
    public Window window;

    @Override
    public void onStart() {
        super.onStart();
        window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.dimAmount = 0.75f;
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

        Dialog alertDialogPayUTerms = new Dialog(getActivity());
        alertDialogPayUTerms.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialogPayUTerms.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.WHITE));

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = alertDialogPayUTerms.getWindow();

        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        alertDialogPayUTerms.setCanceledOnTouchOutside(false);
        alertDialogPayUTerms.show();
        alertDialogPayUTerms.getWindow().setAttributes(layoutParams);
        alertDialogPayUTerms.setContentView(view);

        return alertDialogPayUTerms;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageClose) {
            getDialog().dismiss();
        }
    }
}
