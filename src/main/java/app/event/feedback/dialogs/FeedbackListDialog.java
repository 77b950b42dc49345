package app.event.feedback.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.marathon.R;

import app.event.feedback.adapters.FeedbackListAdapter;
import app.event.feedback.adapters.LikedUsersAdapter;
import app.events.RsvpAttendee;
import app.events.Ticket;
import app.ui.helper.DividerItemDecoration;
import app.network.ApiClient;
import app.util.StringUtils;

import java.util.ArrayList;

public class FeedbackListDialog extends b.m.a.c_2 implements View.OnClickListener {
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public DividerItemDecoration dividerDecoration;
    public Dialog dialog;
    public ArrayList<Ticket> feedbackList;
    public FeedbackListAdapter feedbackAdapter;
    public TextView titleText;
    public ArrayList<RsvpAttendee> likedList;
    public String listType;
    public ImageView closeButton;
    public LikedUsersAdapter likedUsersAdapter;

    @Override
    public void b(final Bundle outState) {
        super.b(outState);
        final Bundle bundle = this.g;
        if (bundle != null) {
            if (bundle.getString("TAG").equals("FeedBackList")) {
                this.listType = this.g.getString("TAG");
                this.feedbackList = this.g.getParcelableArrayList("FeedbackList");
            } else if (bundle.getString("TAG").equals("LikedList")) {
                this.listType = this.g.getString("TAG");
                this.likedList = this.g.getParcelableArrayList("Likedlist");
            }

        }
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public Dialog f(final Bundle savedInstanceState) {
        @SuppressLint("InflateParams") View view = (i().getLayoutInflater()).inflate(R.layout.fragment_feed_back_show_dilog, new ConstraintLayout(i()), false);
        a(0, R.style.AlerrtDialogTheme);
        i().getSharedPreferences("LORVAREL_PREFS", Context.MODE_PRIVATE).edit();
        ApiClient.getInstance(this.i());
        this.closeButton = view.findViewById(R.id.mEventFeedBackClose);
        this.recyclerView = view.findViewById(R.id.mEventFeedbackRecycler);
        this.titleText = view.findViewById(R.id.mDialogTitle);
        this.layoutManager = new LinearLayoutManager(this.i());
        final LayoutAnimationController
                controller;
        this.layoutManager.m(1);
        this.dividerDecoration = new DividerItemDecoration(this.i(), this.layoutManager.V());
        controller = AnimationUtils.loadLayoutAnimation(this.i(), R.anim.layout_animation_fall_down);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.a(dividerDecoration);
        this.recyclerView.setLayoutAnimation(controller);
        this.recyclerView.scheduleLayoutAnimation();
        this.closeButton.setOnClickListener(this);
        if (listType.equals("FeedBackList")) {
            if (this.feedbackList.size() != 0) {
                this.feedbackAdapter = new FeedbackListAdapter(this.i(), feedbackList,true);
                recyclerView.setAdapter(this.feedbackAdapter);
                this.feedbackAdapter.b_4.a();
            }
        } else {
            if (this.likedList.size() != 0) {
                this.titleText.setText("People Who Liked");
                this.likedUsersAdapter = new LikedUsersAdapter(this.i(), likedList);
                recyclerView.setAdapter(this.likedUsersAdapter);
                this.likedUsersAdapter.b_4.a();
            }
        }
        this.dialog = new Dialog(i());
        dialog.requestWindowFeature(1);
        (dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(-1));
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        StringUtils.copyWindowAttributes(dialog, layoutParams);
        layoutParams.width = -1;
        layoutParams.height = -1;
        dialog.setCanceledOnTouchOutside(false);
        this.dialog.show();
        (dialog.getWindow()).setAttributes(layoutParams);
        dialog.setContentView(view);
        return dialog;
    }

    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.mEventFeedBackClose:
                this.f0_2.dismiss();
        }
    }
}
