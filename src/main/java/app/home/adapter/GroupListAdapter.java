/*
 * Binds a JSON array of group objects to list rows, showing each group's name, an image picked
 * from that name, and the size of its "groupmembers" array. Rows are recycled through a holder
 * stored as the view tag. The holder's views are looked up again on every bind, so the holder
 * saves no lookups.
 */
package app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvarel.marathon.R;

import app.ui.helper.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class GroupListAdapter extends BaseAdapter {
    public Context context;
    public JSONArray groups;

    public GroupListAdapter(Context context, JSONArray groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups.length();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position rather than the JSON object; callers read the group straight from
        // the groups array.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        GroupViewHolder vh = null;
        if (view == null) {
            vh = new GroupViewHolder();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            view = layoutInflater.inflate(R.layout.group_list, parent, false);
            view.setTag(vh);
        } else {
            vh = (GroupViewHolder) view.getTag();
        }

        // These lookups run even for recycled rows, repeating the work the holder would normally
        // cache.
        vh.groupImage = (ImageView) view.findViewById(R.id.groupImage);
        vh.groupName = (TextView) view.findViewById(R.id.groupName);
        vh.groupMemberNumber = (TextView) view.findViewById(R.id.groupMemberNumber);
        vh.noGroups = (TextView) view.findViewById(R.id.noGroups);

        try {
            vh.groupName.setText(groups.getJSONObject(position).getString("name"));
            // The drawable comes from AppUtils.getDrawableForLetter, applied to the group's name.
            vh.groupImage.setImageResource(AppUtils.getDrawableForLetter(groups.getJSONObject(position).getString("name")));
            // The nested try keeps name and image in place when the member array is missing; for
            // example, a group with three members shows "3", and one without the key shows an
            // empty count.
            try {
                vh.groupMemberNumber.setText(groups.getJSONObject(position).getJSONArray("groupmembers").length() + "");
            } catch (Exception e) {
                vh.groupMemberNumber.setText("");
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return view;
    }

    public class GroupViewHolder {
        public ImageView groupImage;
        public TextView groupName;
        public TextView groupMemberNumber;
        public TextView noGroups;

    }
}
