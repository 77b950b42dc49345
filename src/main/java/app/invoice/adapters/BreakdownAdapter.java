/*
 * Lists invoice documents in a RecyclerView, one row per document, showing a file name guessed
 * from its address and a download icon. Each bind attaches a BreakdownDownloadListener. When
 * tapped, that listener reads this adapter's context, item list and permission helper.
 */
package app.invoice.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.marathon.R;

import app.invoice.InvoiceDocument;
import app.ui.helper.PermissionHelper;

import java.util.ArrayList;

public class BreakdownAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public PermissionHelper permissionHelper;
    public ArrayList<InvoiceDocument> items;

    public BreakdownAdapter(Context context, ArrayList<InvoiceDocument> items) {
        this.context = context;
        this.items = items;
        // The context is cast to Activity for the permission helper, so the adapter must be built
        // with an Activity, as the breakdown dialog does with getActivity().
        permissionHelper = new PermissionHelper((Activity) context);
    }

    public class BreakdownViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView downloadButton;

        public BreakdownViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.mTxtBreakDownName);
            downloadButton = (ImageView) view.findViewById(R.id.imgDownload);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BreakdownViewHolder breakdownViewHolder = (BreakdownViewHolder) holder;
        String document = this.items.get(position).getDocument();
        // With no content disposition or MIME type, the name comes from the last path segment,
        // e.g. ".../docs/bill_04.pdf" gives "bill_04.pdf".
        String fileName = URLUtil.guessFileName(document, null, null);
        breakdownViewHolder.nameText.setText("" + fileName);
        // A new listener is made on every bind, so it carries the position this row now shows.
        breakdownViewHolder.downloadButton.setOnClickListener(new BreakdownDownloadListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.breakdown_child, parent, false);
        return new BreakdownViewHolder(view);
    }
}
