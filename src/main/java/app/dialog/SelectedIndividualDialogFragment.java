/*
 * Bottom-anchored dialog that lists the individuals passed under "IndividualList", lets each one
 * be removed, and reports the ids of those still listed when it is dismissed. onAttach keeps the Context
 * as an Activity for the adapter, onCreate reads the list, and onCreateDialog builds a full-width view with a
 * SelectedAdapter whose remove clicks arrive in onItemClick. onDismiss collects the remaining ids
 * into selectedIds and passes them to listener, which must be a CreateNoticeFragment.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.lorvarel.marathon.R;

import callbacks.listeners.EmptyCallback;
import callbacks.listeners.ItemClickListener;

import app.notice.CreateNoticeFragment;
import selection.adapter.SelectedAdapter;
import selection.model.Individual;

import java.util.ArrayList;

import org.json.JSONArray;

public class SelectedIndividualDialogFragment extends androidx.fragment.app.DialogFragment implements ItemClickListener {

    public EmptyCallback listener;

    public RecyclerView recyclerView;
    public Dialog dialog;
    public Activity activity;
    public View view;
    public LinearLayoutManager layoutManager;
    public SelectedAdapter adapter;
    public JSONArray selectedIds;
    public ArrayList<Individual> individuals;

    public Window window;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        if (bundle != null) {
            if (bundle != null) {
                // individuals is only set when the arguments bundle is present, and onCreateDialog reads its size.
                individuals = bundle.getParcelableArrayList("IndividualList");
                StringBuilder builder = new StringBuilder("");
                builder.append(individuals);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout linearLayout = new LinearLayout(getActivity());
        view = getActivity().getLayoutInflater().inflate(R.layout.fragment_slected_individual_dialog, linearLayout, false);

        setStyle(DialogFragment.STYLE_NORMAL, R.style.AlerrtDialogTheme);

        recyclerView = (RecyclerView) view.findViewById(R.id.mAttachmentRecycler);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        selectedIds = new JSONArray();

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // With an empty list no adapter is attached, so there are no rows and no remove clicks.
        if (individuals.size() > 0) {
            adapter = new SelectedAdapter(activity, individuals, this);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(dialog.getWindow().getAttributes());
        // Full width, content height and bottom gravity make the dialog sit along the bottom edge
        // over a dimmed background.
        wlp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        dialog.getWindow().setAttributes(wlp);
        dialog.setContentView(view);

        return dialog;
    }

    @Override
    public void onItemClick(View view, int pos) {
        switch (view.getId()) {
            case R.id.mRemoveDetail:
                // Remove item from the list
                dialog.setCanceledOnTouchOutside(false);
                individuals.remove(pos);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Ids are appended in the current list order, after the removals made in this dialog.
        for (int i = 0; i < individuals.size(); i++) {
            selectedIds.put(individuals.get(i).getId());
        }

        selectedIds.toString();
        ((CreateNoticeFragment) listener).setSelectedSocieties(selectedIds);
        dialog.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Returns early when getDialog() is null, before any window is touched.
        if (getDialog() == null)
            return;
        window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Dims behind the window to 0.75, keeps the background transparent so the bottom layout
        // shows, and applies the DialogAnimation style.
        params.dimAmount = 0.75f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setWindowAnimations(R.style.DialogAnimation);
    }
}
