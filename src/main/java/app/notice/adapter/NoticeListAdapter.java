/*
 * Binds notices to card rows and tracks which notices have been opened, using NoticeBoardRead
 * records in the local database. Read records are loaded once in the constructor and drive the
 * unread marker in onBindViewHolder. Tapping a card looks up that notice's record again, inserts
 * one when none is marked read, and opens NoticeDetailActivity with the notice id. Records
 * inserted by a click appear in readStates only once a new adapter is built.
 */
package app.notice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.marathon.CommonFiles.LocalData.LorvarelDatabase;
import com.lorvarel.marathon.R;
import com.lorvarel.marathon.ResidentUser.Notice.activity.NoticeDetailActivity;

import app.model.society.Notice;
import data.noticeboard.NoticeBoardRead;
import app.ui.helper.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class NoticeListAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    public ArrayList<Notice> notices;
    public Context context;
    public LorvarelDatabase database;
    /**
     * Snapshot of all read records, taken once at construction.
     */
    public List<NoticeBoardRead> readStates;
    /**
     * A single instance reused for every insert in onClick; its fields are overwritten before each
     * insert.
     */
    public NoticeBoardRead selectedState;

    public NoticeListAdapter(Context context, ArrayList<Notice> notices, LorvarelDatabase lorvarelDatabase) {
        this.context = context;
        this.notices = notices;
        this.database = lorvarelDatabase;
        selectedState = new NoticeBoardRead();
        readStates = database.getNoticeBoardReadDao().getAllReads();
    }

    @Override
    public int getItemCount() {
        new StringBuilder().append("").append(String.valueOf(notices.size())).toString();
        return notices.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        NoticeViewHolder mainHolder = (NoticeViewHolder) holder;
        // With no read records at all, readImage keeps whatever visibility the layout or a
        // recycled row left. Otherwise it is shown, then hidden if any record with this notice's
        // id has isRead set.
        if (readStates.size() != 0) {
            mainHolder.readImage.setVisibility(View.VISIBLE);
            for (NoticeBoardRead read : readStates) {
                if (read.noticeBoardId == notices.get(position).getId()) {
                    if (read.isRead) {
                        mainHolder.readImage.setVisibility(View.GONE);
                    }
                }
            }
        }
        try {
            mainHolder.card.setCardBackgroundColor(context.getResources().getColor(R.color.white));

            if (notices.get(position).getExpireTime() != null) {
                mainHolder.expiresOnText.setText(AppUtils.formatDateMonthName(notices.get(position).getExpireTime()));
            }
            // A heading equal to the string "null" is shown as "No Subject"; the description is
            // set in both branches.
            if (!notices.get(position).getNoticeHeading().equals("null")) {
                mainHolder.descriptionText.setText(notices.get(position).getNoticeText());
                mainHolder.subjectText.setText(notices.get(position).getNoticeHeading());
            } else {
                mainHolder.subjectText.setText("No Subject");
                mainHolder.descriptionText.setText(notices.get(position).getNoticeText());
            }
            if (notices.get(position).getCreatedAt() != null) {
                mainHolder.dateText.setText(AppUtils.formatLongDate(notices.get(position).getCreatedAt()));
            } else {
                mainHolder.dateText.setText("");
            }

            // A shared value of 0 shows "General"; any other value shows "Shared".
            if (notices.get(position).getShared() == 0) {
                mainHolder.shareStatusText.setText("General");
            } else {
                mainHolder.shareStatusText.setText("Shared");
            }
            // onClick reads this position back from the tag to find the notice.
            mainHolder.card.setTag(Integer.valueOf(position));
            mainHolder.card.setOnClickListener(this);
            // postedByText is set only in this case, so otherwise it keeps its layout text or the
            // text from a recycled row.
            if (notices.get(position).getNoticeText().equals("null")) {
                mainHolder.postedByText.setText("No Post Available");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A saved record with isRead set only opens the detail screen. With no record, or with isRead
     * false, a record for this id is inserted with isRead false and the detail screen is then
     * opened.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cardView) {
            int position = (int) v.getTag();
            NoticeBoardRead saved = database.getNoticeBoardReadDao().getReadByBoardId(notices.get(position).getId());
            if (saved != null && saved.isRead) {
                if (saved.isRead) {
                    openNoticeDetail(context, position);
                }
            } else {
                selectedState.noticeBoardId = notices.get(position).getId();
                selectedState.isRead = false;
                database.getNoticeBoardReadDao().insertAll(selectedState);
                openNoticeDetail(context, position);
            }
        }
    }

    /**
     * Passes the id as a string under "notice_id" and marks the source as "userlist".
     */
    public void openNoticeDetail(Context context, int pos) {
        Intent noticeDetailIntent = new Intent(context, NoticeDetailActivity.class);
        String demoId = new StringBuilder().append("").append(notices.get(pos).getId()).toString();

        noticeDetailIntent.putExtra("notice_id", String.valueOf(notices.get(pos).getId()));
        noticeDetailIntent.putExtra("from", "userlist");
        context.startActivity(noticeDetailIntent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_child_view, parent, false);
        return new NoticeViewHolder(v);
    }


    /**
     * Looks up the row's views once per inflated layout, so later bindings reuse them.
     */
    public class NoticeViewHolder extends RecyclerView.ViewHolder {
        public CardView card;
        public TextView dateText;
        public TextView expiresOnText;
        public TextView subjectText;
        public TextView descriptionText;
        public TextView shareStatusText;
        public TextView postedByText;
        public ImageView readImage;


        public NoticeViewHolder(View v) {
            super(v);
            //initializing all the views
            readImage = v.findViewById(R.id.readImageView);
            card = v.findViewById(R.id.cardView);
            expiresOnText = v.findViewById(R.id.mTxtExpiresOn);
            dateText = v.findViewById(R.id.dateText);
            subjectText = (TextView) v.findViewById(R.id.subjectName1);
            shareStatusText = v.findViewById(R.id.mShareStatus);
            postedByText = (TextView) v.findViewById(R.id.postedName1);
            TextView mDetailsView = (TextView) v.findViewById(R.id.mDetailsView);
            descriptionText = v.findViewById(R.id.descriptionText);
        }
    }
}
