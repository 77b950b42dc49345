/*
 * Shows booking members as a numbered list, one row per member with name, type, contact and
 * charge. The constructor stores the list reference it is given. Rows are inflated with the parent
 * view's context and bound straight from that list, with no click handling attached here.
 */
package app.facility.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.marathon.R;

import app.facility.model.BookingMember;

import java.util.ArrayList;

public class MemberAdapter extends
        RecyclerView.Adapter<MemberAdapter.MemberViewHolder> {
    public ArrayList<BookingMember> members;

    public MemberAdapter(Context context, ArrayList<BookingMember> list) {
        this.members = list;

    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        BookingMember member = members.get(position);
        // Numbering is 1-based: the member at position 0 shows "1".
        holder.number.setText("" + (position + 1));
        holder.name.setText(member.getName());
        // memberType, contact and charge are read directly as fields, while the name goes through
        // getName().
        holder.type.setText(member.memberType);
        holder.contact.setText(member.contact);
        // The charge follows the escaped currency character and a space. The concatenation turns
        // any charge type into its string form.
        holder.charge.setText("\u20b9 " + member.charge);

    }

    @Override
    public MemberViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_facility_member, parent, false);
        return new MemberViewHolder(v);
    }


    public class MemberViewHolder extends RecyclerView.ViewHolder {
        public TextView number;
        public TextView name;
        public TextView type;
        public TextView contact;
        public TextView charge;
        /**
         * Looked up by the view_foreground id and exposed to other code; binding in this adapter
         * does not touch it.
         */
        public RelativeLayout foreground;


        public MemberViewHolder(View itemView) {
            super(itemView);
            this.number = itemView.findViewById(R.id.txtMemberNumber);
            this.name = itemView.findViewById(R.id.txtMemberName);
            this.type = itemView.findViewById(R.id.txtMemberType);
            this.contact = itemView.findViewById(R.id.txtMemberContact);
            this.charge = itemView.findViewById(R.id.txtMemberCharge);
            foreground = (RelativeLayout) itemView.findViewById(R.id.view_foreground);
        }
    }
}
