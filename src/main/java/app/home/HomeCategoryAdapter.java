/*
 * RecyclerView adapter that shows each string in items as a home-screen tile, with the string as
 * its label and an icon chosen by an exact match on that string. Rows are inflated from
 * fragment_home_row and wrapped in ItemClickViewHolder, which carries the supplied
 * ItemClickListener. The same holder then serves as the click listener of the row container. For
 * several categories the icon variant depends on the "diplay_view" int stored in the
 * LORVAREL_PREFS shared preferences.
 */
package app.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.marathon.R;

import app.recycler.ItemClickViewHolder;
import callbacks.listeners.ItemClickListener;

public class HomeCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing array whose length is the item count; each index also serves as the item id and the
     * view type.
     */
    public String[] items;
    public final Context context;
    public ItemClickListener listener;

    public HomeCategoryAdapter(String[] items,  ItemClickListener listener, Context context) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_home_row, viewGroup, false);
        // The holder receives listener here, so row clicks wired up in onBindViewHolder reach it.
        return new ItemClickViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ItemClickViewHolder holder = (ItemClickViewHolder) viewHolder;
        // Matching below is exact and case-sensitive. A name with no case, or with a case that
        // sets no image such as "F&B" or "Gallery", leaves the ImageView showing whatever the
        // layout gives it.
        String name = items[i];
        Context context = this.context;
        ImageView _image = (ImageView) holder.itemView.findViewById(R.id.mImageViewCategory);
        TextView _text = (TextView) holder.itemView.findViewById(R.id.mTextViewCategoryName);
        RelativeLayout _linearLayout = (RelativeLayout) holder.itemView.findViewById(R.id.mLinearLayoutHomeItem);
        SharedPreferences preferences = context.getSharedPreferences("LORVAREL_PREFS", Context.MODE_PRIVATE);
        preferences.edit();


        _text.setText(name);
        switch (name) {
            case "Marathon Projects":
                // A value of 0, which is also the default when the key is missing, selects the
                // ic_pre_ drawable; any other stored value, for example 1, selects the plain one,
                // here ic_other_projects.
                if (preferences.getInt("diplay_view", 0) == 0)
                    _image.setImageResource(R.drawable.ic_pre_other_projects);
                else
                    _image.setImageResource(R.drawable.ic_other_projects);
                break;
            case "Help Desk":
                if (preferences.getInt("diplay_view", 0) == 0)
                    _image.setImageResource(R.drawable.ic_pre_helpdesk);
                else
                    _image.setImageResource(R.drawable.ic_helpdesk);
                break;
            case "About Marathon":
                _image.setImageResource(R.drawable.ic_about_us);
                break;
            case "Notice Board":
                if (preferences.getInt("diplay_view", 0) == 0)
                    _image.setImageResource(R.drawable.ic_pre_noticeboard);
                else
                    _image.setImageResource(R.drawable.ic_noticeboard);
                break;
            // Both names fall through to share the same icon choice.
            case "About RDII":
            case "About Complex":
                if (preferences.getInt("diplay_view", 0) == 0)
                    _image.setImageResource(R.drawable.ic_pre_about_complex);
                else
                    _image.setImageResource(R.drawable.ic_about_complex);
                break;
            case "Stay Updated":
                _image.setImageResource(R.drawable.ic_pre_stayupdated);
                break;
            // No image is set for this category, so the inflated layout's own image stays.
            case "F&B":
                break;
            case "Ease Of Business Cell":
            case "Osr":
                _image.setImageResource(R.drawable.ic_services);
                break;
            case "My Account":
                _image.setImageResource(R.drawable.ic_pre_account_ledger);
                break;
            case "Retail":
                break;
            case "My Club":
            case "Down Town":
                _image.setImageResource(R.drawable.ic_my_club);
                break;
            case "Bills & Payment":
                _image.setImageResource(R.drawable.ic_bills_payments);
                break;
            case "Admin":
                _image.setImageResource(R.drawable.ic_admin);
                break;
            case "Convenience":
                _image.setImageResource(R.drawable.ic_convenience_store);
                break;
            case "Resident Manual":
                _image.setImageResource(R.drawable.ic_resident_manual);
                break;
            case "Demand & Receipt":
                _image.setImageResource(R.drawable.ic_pre_demand_receipt);
                break;
            case "Business Directory":
                break;
            case "Events":
                if (preferences.getInt("diplay_view", 0) == 0)
                    _image.setImageResource(R.drawable.ic_pre_events);
                else
                    _image.setImageResource(R.drawable.ic_events);
                break;
            case "My Flat":
                break;
            case "Construction Updates":
                _image.setImageResource(R.drawable.ic_construction_update);
                break;
            case "Gallery":
                break;
            case "Polls":
                _image.setImageResource(R.drawable.ic_polls);
                break;
            case "SOS":
            _image.setImageResource(R.drawable.ic_quick_call);
            break;
            case "Visitors" :
                _image.setImageResource(R.drawable.ic_visitors);
            break;
            default:
                break;
        }
        // Clicks anywhere on the row container go to the holder, which acts as the
        // OnClickListener.
        _linearLayout.setOnClickListener(holder);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public long getItemId(int i) {
        // Ids and view types both equal the position. Every position therefore gets its own view
        // type, and RecyclerView reuses a holder only for that same position.
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        return i;
    }
}
