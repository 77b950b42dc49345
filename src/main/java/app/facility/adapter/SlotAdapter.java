/*
 * Shows a single-selection list of time slots taken from one of two lists: the appointment slots
 * when that list is non-null, otherwise the schedule slots. A tap reports the position to the
 * ItemClickListener, records it as selectedPosition and rebinds every row. After the rebind, only
 * the tapped row's layout is in the selected state.
 */
package app.facility.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.marathon.R;

import callbacks.listeners.ItemClickListener;

import app.timeslot.TimeSlot;

import java.util.ArrayList;

public class SlotAdapter extends
        RecyclerView.Adapter<SlotAdapter.SlotViewHolder> {
    public ArrayList<app.timeslot2.TimeSlot> appointmentSlots;
    public ArrayList<TimeSlot> scheduleSlots;
    public ItemClickListener listener;
    /**
     * Adapter position of the highlighted row. It starts at RecyclerView.NO_POSITION, so nothing
     * is highlighted before the first tap.
     */
    public int selectedPosition;

    @Override
    public int getItemCount() {
        // appointmentSlots takes priority whenever it is non-null, even if it is empty.
        // scheduleSlots is read only when appointmentSlots is null, so at least one of the two
        // lists must be non-null.
        return appointmentSlots != null ? appointmentSlots.size() : scheduleSlots.size();
    }

    @Override
    public void onBindViewHolder(SlotViewHolder holder, int position) {
        if (appointmentSlots != null)
            holder.bind(appointmentSlots.get(position), null, position);
        else
            holder.bind(null, scheduleSlots.get(position), position);
        // Selection is set on every bind, not only on the tapped row, which clears the highlight
        // from recycled rows that no longer match selectedPosition.
        holder.slotLayout.setSelected(position == selectedPosition);
    }

    @Override
    public SlotViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.osr_appointment_slot_child, viewGroup, false);
        return new SlotViewHolder(itemView);
    }

    public class SlotViewHolder extends RecyclerView.ViewHolder {
        public TextView timeText;
        public LinearLayout slotLayout;

        public SlotViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.txtSlotTime);
            slotLayout = itemView.findViewById(R.id.linearLayoutSlot);
        }

        /**
         * Exactly one slot argument is expected to be non-null; if both are given, the appointment
         * slot wins.
         */
        public void bind(app.timeslot2.TimeSlot appointmentSlot, TimeSlot scheduleSlot, int position) {
            if (appointmentSlot != null)
                timeText.setText(appointmentSlot.getAmPmLabel());
            else
                timeText.setText(scheduleSlot.getAmpm());

            slotLayout.setTag(position);
            slotLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener must be non-null and is called with the position captured at
                    // bind time, before the selection changes. Example: tapping the third row
                    // calls onItemClick(view, 2), sets selectedPosition to 2, and the full rebind
                    // leaves only that row selected.
                    listener.onItemClick(view, position);
                    selectedPosition = getAdapterPosition();
                    notifyDataSetChanged();
                }
            });
        }
    }

    public SlotAdapter(ArrayList<app.timeslot2.TimeSlot> appointmentSlots, ArrayList<TimeSlot> scheduleSlots, ItemClickListener listener, Context context) {

        this.appointmentSlots = appointmentSlots;
        this.scheduleSlots = scheduleSlots;
        this.listener = listener;
        new SparseBooleanArray();
        // NO_POSITION is -1, which never equals a bound position.
        this.selectedPosition = RecyclerView.NO_POSITION;

    }
}
