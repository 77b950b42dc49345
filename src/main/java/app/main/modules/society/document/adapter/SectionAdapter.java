package app.main.modules.society.document.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.marathon.R;

import org.json.JSONObject;

import java.util.ArrayList;

import callbacks.ItemActionListener;

/**
 * Lists the sections of a document folder: a title row per section, then one row per folder or file. A tap
 * on a row reports the section position, the position inside the section, the item's JSON, its name and its
 * "type" tag ("Folders" / "Files") to the listener.
 */
public class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<DocumentSection> sections;
    public ItemActionListener listener;

    public SectionAdapter(Context context, ArrayList<DocumentSection> sections, ItemActionListener listener) {
        this.context = context;
        this.sections = sections;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (DocumentSection section : sections) {
            count += 1 + section.items.size();
        }
        return count;
    }

    // returns {section position, item position inside the section (-1 for the section title)}
    public int[] locate(int position) {
        for (int s = 0; s < sections.size(); s++) {
            int size = sections.get(s).items.size();
            if (position == 0) return new int[]{s, -1};
            if (position <= size) return new int[]{s, position - 1};
            position -= 1 + size;
        }
        return new int[]{-1, -1};
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] == -1 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 0 ? R.layout.document_section_header : R.layout.document_section_item;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int[] place = locate(position);
        final DocumentSection section = sections.get(place[0]);
        if (place[1] == -1) {
            TextView titleText = holder.itemView.findViewById(R.id.mTextSectionTitle);
            titleText.setText(section.title);
            return;
        }
        final JSONObject item = section.items.get(place[1]);
        final String name = item.has("name") ? item.optString("name") : Uri.parse(item.optString("url")).getLastPathSegment();
        TextView nameText = holder.itemView.findViewById(R.id.mTextDocumentName);
        nameText.setText(name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemAction(view, place[0], place[1], item, name, item.optString("type", null));
            }
        });
    }
}
