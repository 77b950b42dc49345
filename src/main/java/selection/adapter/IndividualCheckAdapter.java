/*
 * Shows a checkable list of individuals, each labelled with its block, flat and name, and keeps
 * each Individual's selected flag in step with its checkbox. A tap changes the model and reports
 * the id, position and new state to the ActionListener. During binding, the holder's binding flag
 * stops the listener from firing when the adapter itself sets the checkbox.
 */
package selection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.marathon.R;

import java.util.ArrayList;

import callbacks.listeners.ActionListener;
import selection.model.Individual;

public class IndividualCheckAdapter extends RecyclerView.Adapter {

    public Context context;

    public ArrayList<Individual> individuals;
    public ActionListener listener;

    /**
     * Stores the caller's list as given, so checkbox taps change the selected flag on the caller's
     * own Individual objects until updateIndividuals swaps in a copy.
     */
    public IndividualCheckAdapter(Context mContext,ArrayList<Individual> mIndividual, ActionListener listener) {
        this.context = mContext;
        this.individuals = mIndividual;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The row is inflated against the parent for layout params but not attached, which
        // RecyclerView requires because it attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.individual_search_list, parent, false);

        return new CheckHolder(view,listener);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Builds the row label from whichever address parts are present. For example, block "A",
        // flat "12" and name "Ann Lee" give "A/12-Ann Lee", flat only gives "12-Ann Lee", block
        // only gives "A-Ann Lee", and neither gives "Ann Lee".
        String fullName = individuals.get(position).getFirstName()+" "+individuals.get(position).getLastName();
        String flatNo = individuals.get(position).getFlat();
        String blockName = individuals.get(position).getBlock();
        String label = fullName;

        if(individuals.get(position).getBlock()!=null&&individuals.get(position).getFlat()!=null) {
            label = blockName +"/"+flatNo+ "-" + fullName;
        } else if(individuals.get(position).getBlock()==null&&individuals.get(position).getFlat()!=null) {
            label = flatNo + "-" + fullName;
        } else if(individuals.get(position).getBlock()!=null&&individuals.get(position).getFlat()==null) {
            label = blockName + "-" + fullName;
        }

        ((CheckHolder) holder).binding = true;
        if(individuals.get(position).isSelected()) {

            ((CheckHolder) holder).getCheckBox().setChecked(true);
        } else {

            ((CheckHolder) holder).getCheckBox().setChecked(false);
        }

        ((CheckHolder) holder).binding = false;
        ((CheckHolder) holder).societyText.setText(label);
    }

    /**
     * Copies the given items into a new list, so later edits to the caller's list do not reach the
     * adapter, then redraws every row.
     */
    public void updateIndividuals(ArrayList<Individual> individuals) {

        this.individuals = new ArrayList<>();
        this.individuals.addAll(individuals);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Without stable ids, RecyclerView tracks rows only by position.
        return RecyclerView.NO_ID;
    }

    // every row gets its own view type, so holders are not shared between rows
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return individuals.size();
    }

    /**
     * Holds one row's checkbox and label, and turns user checkbox changes into model updates plus
     * listener calls.
     */
    public class CheckHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;
        public TextView societyText;
        /**
         * True only while onBindViewHolder is setting the checkbox. Any change seen while it is
         * set is treated as programmatic and ignored.
         */
        public boolean binding;

        public CheckHolder(View itemView,final ActionListener listener) {
            super(itemView);

            checkBox = itemView.findViewById(R.id.selectIndividual);
            societyText = (TextView) itemView.findViewById(R.id.mIndividualSociety);

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if(binding) {
                        return;
                    }
                    // getAdapterPosition gives the row's position at tap time, not the position it
                    // had when it was bound, so the right Individual is updated after the list
                    // shifts.
                    if(isChecked) {
                        int individualId = individuals.get(getAdapterPosition()).getId();

                        // Only writes the flag when it differs. The listener below is still told
                        // on every user change.
                        if(!individuals.get(getAdapterPosition()).isSelected()) {
                            individuals.get(getAdapterPosition()).setSelected(isChecked);
                        }
                        listener.onItemChecked(individualId,getAdapterPosition(),isChecked);
                    } else {
                        // The unchecked path mirrors the checked one: it clears the flag if set
                        // and reports false for the row's id.
                        int individualId = individuals.get(getAdapterPosition()).getId();

                        if(individuals.get(getAdapterPosition()).isSelected()) {
                            individuals.get(getAdapterPosition()).setSelected(isChecked);
                        }
                        listener.onItemChecked(individualId,getAdapterPosition(),isChecked);
                    }
                }
            });
        }

        public CheckBox getCheckBox() {
            return checkBox;
        }
    }
}
