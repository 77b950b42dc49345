/*
 * Shows construction updates as cards and opens a detail screen for the tapped one.
 * onCreateViewHolder inflates the card into an UpdateViewHolder, and onBindViewHolder fills its
 * texts from the ConstructionUpdate at that position and stores the position as the card's tag.
 * The adapter is also each card's click listener: onClick reads the tag back to find the update
 * and starts ConstructionDetailActivity with its id. The constructor's context serves both for
 * drawables and for starting that activity.
 */
package app.construction.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.marathon.R;
import com.lorvarel.marathon.ResidentUser.ConstructionUpdate.activity.ConstructionDetailActivity;

import app.ui.helper.AppUtils;
import app.society.construction.ConstructionUpdate;

import java.util.ArrayList;

public class ConstructionUpdateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

    public Context context;
    /**
     * The caller's list is kept by reference, and the row count is read from its current size.
     */
    public ArrayList<ConstructionUpdate> items;

    public ConstructionUpdateAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items=items;
    }


    @Override
    public int getItemCount() {
        StringBuilder builder = new StringBuilder();
        builder.append(items);
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.construction_child_view, parent, false);
        return new UpdateViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Title, description and date are reset on each bind because holders are recycled, so null
        // values get a fallback text instead of keeping an earlier row's content.
        UpdateViewHolder viewHolder=(UpdateViewHolder)holder;

        try {
                if (items.get(position).getTitle() != null) {
                    viewHolder.subjectText.setText(items.get(position).getTitle());
                } else {
                    viewHolder.subjectText.setText("No Title");
                }

                if (items.get(position).getDescription() != null) {
                    viewHolder.descriptionText.setText(items.get(position).getDescription());
                } else {
                    viewHolder.descriptionText.setText("No Description");
                }

                if (items.get(position).getCreatedAt() != null) {
                    viewHolder.dateText.setText(AppUtils.formatLongDate(items.get(position).getCreatedAt()));
                } else {
                    viewHolder.dateText.setText("");
                }


                // Any value other than 0 counts as shared, so 1 and 2 both show "Shared".
                if (items.get(position).getShared() == 0) {
                    viewHolder.shareStatusText.setText("General");
                } else {
                    viewHolder.shareStatusText.setText("Shared");
                }

                // A null status skips this block, so the label keeps the text and background from
                // the holder's previous row. "publish" and "draft" match exactly and
                // case-sensitively; anything else, such as "Publish", falls to "Disable".
                if(items.get(position).getStatus() != null) {
                    if (items.get(position).getStatus().equals("publish")) {
                        viewHolder.statusText.setText("Publish");
                        viewHolder.statusText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.full_rounded_green));
                    } else if (items.get(position).getStatus().equals("draft")) {
                        viewHolder.statusText.setText("Draft");
                        viewHolder.statusText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.full_rounded_yellow));
                    } else {
                        viewHolder.statusText.setText("Disable");
                        viewHolder.statusText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.full_rounded_uplod_button));
                    }
                }

            // The position is saved on the card so the shared onClick can tell which row was
            // tapped, and it is reset on every bind so a recycled card points at its new row.
            viewHolder.cardView.setTag(position);
            viewHolder.cardView.setOnClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.cardView){

            // Reads back the position stored during binding. The update id goes out as a string
            // extra under "construct_id", with "from" set to "userlist".
            int position = (int)v.getTag();
            notifyItemChanged(position);
            try {
                Intent intent = new Intent(context, ConstructionDetailActivity.class);
                intent.putExtra("construct_id", String.valueOf(items.get(position).getUpdateId()));
                intent.putExtra("from", "userlist");
                context.startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public class  UpdateViewHolder extends RecyclerView.ViewHolder{

        public CardView cardView;
        public TextView subjectText,dateText,descriptionText, statusText;
        public TextView shareStatusText;

        public UpdateViewHolder(View v) {
            super(v);


            cardView=(CardView)v.findViewById(R.id.cardView);
            dateText=(TextView)v.findViewById(R.id.dateText);
            subjectText=(TextView)v.findViewById(R.id.subjectName1);
            TextView expirationDateText = v.findViewById(R.id.mTxtExpiresOn);
            statusText=(TextView)v.findViewById(R.id.txtStatus);
            shareStatusText=(TextView)v.findViewById(R.id.mShareStatus);
            TextView postedBy=(TextView)v.findViewById(R.id.postedName1);
           TextView mDetailsView=(TextView)v.findViewById(R.id.mDetailsView);
            descriptionText=(TextView)v.findViewById(R.id.descriptionText);

            // The status label starts hidden; binding sets its text and background but not its
            // visibility.
            statusText.setVisibility(View.GONE);
        }

    }


}
