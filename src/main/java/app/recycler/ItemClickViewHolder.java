/*
 * Row holder that forwards clicks and long clicks on its item view to an ItemClickListener,
 * together with the value of getAdapterPosition(). A long click goes to the same callback as a click and returns
 * true to consume the event, so no ordinary click follows it.
 */
package app.recycler;

import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import callbacks.listeners.ItemClickListener;

public class ItemClickViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener,
        CompoundButton.OnCheckedChangeListener {

    public ItemClickListener listener;

    public ItemClickViewHolder(View itemView, ItemClickListener listener) {
        super(itemView);
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onItemClick(v, getAdapterPosition());
    }

    @Override
    public boolean onLongClick(View v) {
        listener.onItemClick(v, getAdapterPosition());
        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        getAdapterPosition();
        throw null;
    }
}
