/*
 * Lists notices as cards showing heading, text, poster, share status, expiry and submission dates,
 * and opens AdminNoticeDetailActivity for a card when it is tapped. The notice list is held by
 * reference, so items the owning fragment appends appear once it notifies the adapter. Each card
 * carries its position as a tag for the click handler.
 */
package app.notice.pending.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentManager;

import com.lorvarel.marathon.Admin.Notice.activity.AdminNoticeDetailActivity;
import com.lorvarel.marathon.R;

import app.ui.helper.AppUtils;
import app.model.society.Notice;

import java.util.ArrayList;

public class PendingNoticeAdapter extends RecyclerView.Adapter implements View.OnClickListener {


    /**
     * Shared with the fragment that fills it; positions stored as card tags index into this list.
     */
    public final ArrayList<Notice> notices;

    public Context context;


    public class PendingNoticeHolder extends RecyclerView.ViewHolder {

        public CardView cardView;
        public TextView subjectText, noticeText, submissionDate,
                postedBy, shareStatus, expireDate;


        public PendingNoticeHolder(View view) {

            super(view);
            cardView = (CardView) view.findViewById(R.id.cardView);

            subjectText = (TextView) view.findViewById(R.id.subjectName1);
            shareStatus = (TextView) view.findViewById(R.id.mShareStatus);
            expireDate = (TextView) view.findViewById(R.id.expireDate);
            noticeText = (TextView) view.findViewById(R.id.postedName1);
            submissionDate = (TextView) view.findViewById(R.id.submissionDate);
            postedBy = (TextView) view.findViewById(R.id.postedBy);

        }
    }


    public PendingNoticeAdapter(Context context, ArrayList<Notice> notices, FragmentManager fragmentManager) {


        this.context = context;

        this.notices = notices;


    }

    @Override
    public int getItemCount() {


        return notices.size();
    }


    /**
     * Dates use two formats through AppUtils: the expiry by month name and the submission as a
     * long date.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        PendingNoticeHolder mHolder = (PendingNoticeHolder) holder;

        Notice notice = notices.get(position);

        mHolder.subjectText.setText(notice.getNoticeHeading());
        mHolder.expireDate.setText(AppUtils.formatDateMonthName(notice.getExpireTime()));
        mHolder.noticeText.setText(notice.getNoticeText());
        mHolder.submissionDate.setText(AppUtils.formatLongDate(notice.getCreatedAt()));

        String firstName = notice.getUser().getFirstName();
        String lastName = notice.getUser().getLastName();


        // A shared value of 0 marks a general notice; any other value, such as 1 or 2, is shown as
        // Shared.
        if (notice.getShared() == 0) {
            mHolder.shareStatus.setText("General");

        } else {

            mHolder.shareStatus.setText("Shared");

        }


        mHolder.postedBy.setText(firstName + " " + lastName);
        // The position tag lets onClick find which notice this card shows.
        mHolder.cardView.setTag(position);
        mHolder.cardView.setOnClickListener(this);

    }

    /**
     * Rebinds the tapped row with notifyItemChanged, then starts the detail screen with the Notice
     * under the key data. Any exception while doing so is caught and printed rather than crashing.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.cardView:

                int position = (int) v.getTag();
                notifyItemChanged(position);
                try {
                    Intent intent = new Intent(context, AdminNoticeDetailActivity.class);
                    // Passing a Notice as an extra requires Notice to be Serializable or
                    // Parcelable.
                    intent.putExtra("data", notices.get(position));
                    context.startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.admin_pending_notice, parent, false);

        return new PendingNoticeHolder(view);
    }

}
