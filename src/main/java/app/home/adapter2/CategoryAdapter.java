/*
 * Shows a fixed array of category names as rows, each with an icon picked by row position. Each
 * row's click area is handed to an ItemClickViewHolder built with the caller's ItemClickListener,
 * which receives the clicks.
 */
package app.home.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.ItemClickViewHolder;
import callbacks.listeners.ItemClickListener;

import com.lorvarel.marathon.R;

public class CategoryAdapter extends RecyclerView.Adapter<ItemClickViewHolder> {
    public String[] categories;
    public ItemClickListener listener;

    public CategoryAdapter(String dataSetItems[], Context context, ItemClickListener listener) {
        this.categories = dataSetItems;
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they stay stable only while the array is unchanged.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder is reused only for
        // the same position.
        return position;
    }

    @Override
    public ItemClickViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ItemClickViewHolder viewHolder;

        View itemLayoutView = LayoutInflater.from(viewGroup.getContext())
                .inflate((R.layout.fragment_home_row), viewGroup, false);

        viewHolder = new ItemClickViewHolder(itemLayoutView, listener);


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ItemClickViewHolder viewHolder, int position) {
        String model = categories[position];
        ImageView img = (ImageView) viewHolder.itemView.findViewById(R.id.mImageViewCategory);
        TextView typeTextView = (TextView) viewHolder.itemView.findViewById(R.id.mTextViewCategoryName);
        RelativeLayout linearLayoutHomeItem = (RelativeLayout) viewHolder.itemView.findViewById(R.id.mLinearLayoutHomeItem);
        typeTextView.setText(model);
        // Icons follow position, not name: 0 is food, 1 recharge, 2 services, and 3 or higher
        // grocery. Reordering the categories therefore changes which icon each name gets.
        switch (position) {
            case 0:
                img.setImageResource(R.drawable.ic_food);
                break;
            case 1:
                img.setImageResource(R.drawable.ic_recharge);
                break;
            case 2:
                img.setImageResource(R.drawable.ic_services);
                break;
            case 3:
                img.setImageResource(R.drawable.ic_grocery);
                break;
            default:
                img.setImageResource(R.drawable.ic_grocery);
                break;
        }
        // The holder itself is the click listener, forwarding taps on the row layout to the
        // listener given at construction.
        linearLayoutHomeItem.setOnClickListener(viewHolder);
    }

    @Override
    public int getItemCount() {
        return categories.length;
    }

}
