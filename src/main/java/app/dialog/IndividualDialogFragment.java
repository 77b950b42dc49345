/*
 * Dialog for ticking individuals from the list passed under "user_society", searching that list,
 * and sending the ticked ids back. onCreate reads the list. onCreateDialog builds the view with an
 * IndividualCheckAdapter, which reports ticks to onItemChecked, and adds a SearchWatcher on the
 * search field that feeds filterContacts. Ticked ids build up in selectedIds. The add button hands
 * them to listener, which must be a CreateNoticeFragment, while the close button calls
 * presenter.refresh instead. Neither listener nor presenter is assigned in this class, so the
 * caller must set both before the buttons are used.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.marathon.R;

import callbacks.Refreshable;
import callbacks.listeners.ActionListener;
import callbacks.listeners.EmptyCallback;

import app.notice.CreateNoticeFragment;
import selection.adapter.IndividualCheckAdapter;
import selection.model.Individual;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class IndividualDialogFragment extends androidx.fragment.app.DialogFragment implements ActionListener, View.OnClickListener {

    public EmptyCallback listener;

    public RecyclerView recyclerView;
    public TextView closeButton;
    public LinearLayoutManager layoutManager;
    public IndividualCheckAdapter adapter;
    public JSONArray selectedIds;
    public TextView addButton;
    public AutoCompleteTextView searchField;

    public ArrayList<Individual> individuals;

    public Window window;

    public Refreshable presenter;


    /**
     * Static wrapper that lets code holding only the fragment run filterContacts.
     */
    public static void search(IndividualDialogFragment fragment, String text) {
        fragment.filterContacts(text);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        if (bundle != null) {
            // individuals is only set when the arguments bundle is present, and onCreateDialog later passes it to the
            // adapter.
            individuals = bundle.getParcelableArrayList("user_society");
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LinearLayout linearLayout = new LinearLayout(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.fragment_individual_dialog, linearLayout, false);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AlerrtDialogTheme);

        // selectedIds starts empty each time onCreateDialog builds the dialog, so ticks from an earlier dialog
        // are not carried over.
        selectedIds = new JSONArray();

        closeButton = (TextView) dialogView.findViewById(R.id.mIndividualClose);
        recyclerView = (RecyclerView) dialogView.findViewById(R.id.mIndividualRecycle);
        addButton = (TextView) dialogView.findViewById(R.id.mAddIndividual);
        searchField = (AutoCompleteTextView) dialogView.findViewById(R.id.mSearch);

        searchField.addTextChangedListener(new SearchWatcher(this));

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new IndividualCheckAdapter(getActivity(), individuals, this);
        recyclerView.setAdapter(adapter);

        addButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // The dialog is shown first. Its current window attributes are then copied, set to wrap
        // content and applied, and the content view is attached last.
        Dialog newDialog = new Dialog(getActivity());
        newDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        newDialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(android.graphics.Color.WHITE));
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(newDialog.getWindow().getAttributes());
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        newDialog.setCanceledOnTouchOutside(false);
        newDialog.show();
        newDialog.getWindow().setAttributes(wlp);
        newDialog.setContentView(dialogView);
        return newDialog;
    }

    /**
     * Always filters the full individuals list, not the previous result, so deleting characters
     * widens the results again. The lowercased text is matched against toString, flat, block,
     * first and last name, skipping null fields. For example, "a-1" keeps someone whose flat is
     * "A-101". Empty text keeps everyone, since every string contains "".
     */
    public final void filterContacts(String query) {
        ArrayList<Individual> updateArray = new ArrayList<>();
        String newText = query.toLowerCase();
        for (Individual individual : individuals) {
            if (individual.toString().toLowerCase().contains(newText) ||
                    (individual.getFlat() != null && individual.getFlat().toLowerCase().contains(newText)) ||
                    (individual.getBlock() != null && individual.getBlock().toLowerCase().contains(newText)) ||
                    (individual.getFirstName() != null && individual.getFirstName().toLowerCase().contains(newText)) ||
                    (individual.getLastName() != null && individual.getLastName().toLowerCase().contains(newText))) {
                updateArray.add(individual);
            }
        }
        adapter.updateIndividuals(updateArray);
    }

    @Override
    public void onItemChecked(int id, int position, boolean checked) {
        if (checked) {
            // Ticking an id appends it, so ticking the same id twice stores it twice.
            selectedIds.put(id);
            selectedIds.toString();
        } else {
            if (selectedIds.length() > 0) {
                for (int i = 0; i < selectedIds.length(); i++) {
                    try {
                        // getInt throws JSONException for an entry that is not an int. The
                        // exception is printed and the loop continues.
                        if (selectedIds.getInt(i) == id) {
                            selectedIds.remove(i);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
            selectedIds.toString();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIndividualClose:
                // Closing does not pass selectedIds on; only the add button does.
                presenter.refresh();
                getDialog().dismiss();
                break;
            case R.id.mAddIndividual:
                ((CreateNoticeFragment) listener).setSelectedSocieties(selectedIds);
                getDialog().dismiss();
                break;
        }
    }

    @Override
    public void onStart() {
        // Dims what lies behind getDialog()'s window to 0.75 and sets that window's background to white.
        super.onStart();
        window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.75f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.white);
    }
}
