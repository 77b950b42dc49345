/*
 * Lists the individuals already chosen, labelled with their block, flat and name in the same
 * format as the check list. Each row has a remove icon, and a tap on it passes the row's current
 * position to the ItemClickListener. This adapter never removes entries itself; the listener must
 * change the list and notify the adapter.
 */
package selection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.marathon.R;

import java.util.ArrayList;

import callbacks.listeners.ItemClickListener;
import selection.model.Individual;

public class SelectedAdapter extends RecyclerView.Adapter {

    public Context context;

    public ArrayList<Individual> individuals;
    public ItemClickListener listener;

    /**
     * Keeps a reference to the caller's list, so changes the caller makes show up after a notify
     * call.
     */
    public SelectedAdapter(Context context,ArrayList<Individual> individuals, ItemClickListener listener) {

        this.context = context;
        this.individuals = individuals;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.selected_individual_list, parent, false);

        return new SelectedHolder(view,listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // With an empty list the row keeps whatever text it already had.
        if(individuals.size() > 0) {
            String fullName = individuals.get(position).getFirstName() + " " + individuals.get(position).getLastName();
            String flatNo = individuals.get(position).getFlat();
            String blockName = individuals.get(position).getBlock();
            String label = fullName;

            // For example, block "B" and flat "4" with name "Raj Das" give "B/4-Raj Das". A
            // missing part drops that part and its separator.
            if(individuals.get(position).getBlock()!=null&&individuals.get(position).getFlat()!=null) {
                label = blockName +"/"+flatNo+ "-" + fullName;
            } else if(individuals.get(position).getBlock()==null&&individuals.get(position).getFlat()!=null) {
                label = flatNo + "-" + fullName;
            } else if(individuals.get(position).getBlock()!=null&&individuals.get(position).getFlat()==null) {
                label = blockName + "-" + fullName;
            }
            ((SelectedHolder) holder).nameText.setText(label);
        }
    }

    @Override
    public int getItemCount() {
        return individuals.size();
    }


    /**
     * Holds a row's name label and remove icon.
     */
    public class SelectedHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public ImageView removeIcon;

        public SelectedHolder(View itemView, final ItemClickListener listener) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.mIndividualName);
            removeIcon = (ImageView) itemView.findViewById(R.id.mRemoveDetail);

            removeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Sends the position at tap time, so removing earlier rows does not make the
                    // listener act on the wrong entry.
                    listener.onItemClick(view,getAdapterPosition());
                }
            });
        }
    }
}
