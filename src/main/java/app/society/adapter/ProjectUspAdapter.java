/*
 * Shows a list of strings as RecyclerView rows, one per string, in list order. Each row reuses the
 * society_amenities layout and puts its string into the amenitiesName text view with all-caps
 * disabled. The list passed to the constructor is kept by reference, not copied, so the row count
 * is always that list's current size.
 */
package app.society.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.marathon.R;

import java.util.ArrayList;

public class ProjectUspAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<String> items;

    public ProjectUspAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

    }

    public class NameHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public NameHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.amenitiesName);
            // Disabled so the stored sentences are shown in their own case.
            nameView.setAllCaps(false);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.society_amenities, parent, false);
        NameHolder nameHolder = new NameHolder(view);
        return nameHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NameHolder nameHolder = (NameHolder) holder;
        nameHolder.nameView.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
