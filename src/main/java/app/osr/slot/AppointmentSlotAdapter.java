/*
 * Lists schedule slots as "start To end" time rows and tracks a single selected row. Each row is
 * bound with its position, and a tap on it passes that position to the click listener. The tap
 * also stores the row as selectedPosition, and then every row is rebound so that only that row's
 * layout is marked selected.
 */
package app.osr.slot;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.marathon.R;

import app.osr.schedule.OsrSchedule;
import callbacks.listeners.ItemClickListener;

import java.util.ArrayList;

public class AppointmentSlotAdapter extends RecyclerView.Adapter {

    public ArrayList<OsrSchedule> slots;
    public ItemClickListener slotClickListener;
    /**
     * NO_POSITION (-1) matches no row, so no slot starts out selected.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;

    public AppointmentSlotAdapter(ArrayList<OsrSchedule> slots, ItemClickListener slotClickListener, Context context) {
        this.slots = slots;
        this.slotClickListener = slotClickListener;
        new SparseBooleanArray();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.osr_appointment_slot_child,parent,false);
        return new SlotViewHolder(view);
    }

    /**
     * Binding sets the selected state on every row, which clears it on recycled rows that were
     * previously selected.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((SlotViewHolder)holder).bind(slots.get(position), position);
        ((SlotViewHolder)holder).slotLayout.setSelected(position==selectedPosition);
    }

    @Override
    public int getItemCount() {
        return slots.size();
    }

    public class SlotViewHolder extends RecyclerView.ViewHolder {

        public TextView slotTime;
        public LinearLayout slotLayout;

        public SlotViewHolder(@NonNull View itemView) {
            super(itemView);

            slotTime = itemView.findViewById(R.id.txtSlotTime);
            slotLayout = itemView.findViewById(R.id.linearLayoutSlot);
        }

        /**
         * Pads a single-character value with a leading zero, so 5 becomes "05" while 30 stays
         * "30".
         */
        private String twoDigits(Object value) {
            String s = String.valueOf(value);
            return s.length() == 1 ? "0" + s : s;
        }

        public void bind(OsrSchedule schedule, int i) {


            String startTime, endTime;
            // Only the minutes are padded, so a start of hour 9 and minute 5 shows as "9:05".
            startTime = schedule.getStartHour() +":"+ twoDigits(schedule.getStartMinute());
            endTime = schedule.getEndHour() + ":" +twoDigits(schedule.getEndMinute());
            slotTime.setText(startTime + " To "+ endTime);
            slotLayout.setTag(i);

            slotLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The listener gets the position captured when the row was bound, while
                    // selectedPosition uses the holder's current adapter position.
                    slotClickListener.onItemClick(view, i);
                    // Remember the tapped slot and redraw so only it shows as selected
                    selectedPosition = getAdapterPosition();
                    notifyDataSetChanged();
                }
            });
        }
    }
}
