/*
 * Shows an invoice's document breakdown in a dialog. onCreateDialog builds a list of documents
 * from the "data" argument and wires a close icon. onStart runs afterwards and restyles the window
 * with a transparent background and dims what is behind it. Rows come from BreakdownAdapter, so
 * tapping a row's icon starts that document's download.
 */
package app.invoice.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.marathon.R;

import app.invoice.InvoiceDocument;
import app.invoice.adapters.BreakdownAdapter;

import java.util.ArrayList;

public class BreakdownDialogFragment extends DialogFragment implements View.OnClickListener {
    public ArrayList<InvoiceDocument> breakdowns;
    public ImageView closeButton;
    public RecyclerView breakupList;
    public Window window;

    @Override
    public void onStart() {
        super.onStart();
        this.window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = this.window.getAttributes();
        // dim what lies behind the dialog
        windowParams.dimAmount = 0.75f;
        // Setting this flag is what makes the dim amount take effect; the amount alone darkens
        // nothing.
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        this.window.setAttributes(windowParams);
        // This runs after onCreateDialog, so it replaces the white background set there with a
        // transparent one.
        this.window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The throwaway LinearLayout serves as parent only so the root's layout parameters are
        // resolved; with false, the view is not attached to it.
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragement_breakupdowns, new LinearLayout(getActivity()), false);
        getActivity().getSharedPreferences("LORVAREL_PREFS", Context.MODE_PRIVATE).edit();
        this.closeButton = (ImageView) view.findViewById(R.id.imageClose);
        this.breakupList = (RecyclerView) view.findViewById(R.id.breakup);
        this.breakupList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        this.closeButton.setOnClickListener(this);
        // Without arguments, the list gets no adapter and the dialog opens with no rows.
        if (getArguments() != null) {
            this.breakdowns = getArguments().getParcelableArrayList("data");
            RecyclerView.Adapter adapter = new BreakdownAdapter(getActivity(), this.breakdowns);
            this.breakupList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Touches outside the dialog do not close it, leaving the close icon to dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setContentView(view);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imageClose) {
            getDialog().dismiss();
        }
    }
}
