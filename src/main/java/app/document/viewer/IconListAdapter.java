/*
 * List adapter that shows one row per string in labels, with the string as text and an icon that
 * AppUtils.getDrawableForLetter picks from the same string. Rows are recycled through a ViewHolder
 * kept in the row's tag, so the lookups by id happen only when a row is first inflated.
 */
package app.document.viewer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvarel.marathon.R;

import app.ui.helper.AppUtils;

public class IconListAdapter extends BaseAdapter {
    // Declare Variables
    public String[] labels;
    public LayoutInflater inflater;

    public IconListAdapter(Context context,
                             String[] labels) {
        this.labels = labels;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the label, so callers that want the text must
        // index labels.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A null view means no recycled row is available, so a new row is inflated and its holder
        // is attached. Otherwise the holder stored earlier is reused.
        if (view == null) {
            view = inflater.inflate(R.layout.comman_listview_adapter, viewGroup,false);
            holder = new ViewHolder();
            // Locate the ImageView in the row layout
            holder.icon = (ImageView) view.findViewById(R.id.imageName);
            // Locate the TextView in the row layout
            holder.label = (TextView) view.findViewById(R.id.textItem);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();

        }
        // Set the icon for this item
        holder.icon.setImageResource(AppUtils.getDrawableForLetter(labels[i]));

        holder.label.setText(labels[i]);

        return view;
    }

    public class ViewHolder {
        public TextView label;
        public ImageView icon;
    }
}
