/*
 * Shows, full screen, either a list of event feedback entries or a list of users who liked the
 * event. The "TAG" argument decides which: onCreate copies the matching parcelable list, and
 * onCreateDialog builds a vertical RecyclerView with dividers and a fall-down animation. It then
 * attaches a FeedbackListAdapter set to show every entry, or a LikedUsersAdapter. Only the close
 * button is handled.
 */
package app.event.feedback.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.marathon.R;

import app.event.feedback.adapters.FeedbackListAdapter;
import app.event.feedback.adapters.LikedUsersAdapter;
import app.events.RsvpAttendee;
import app.events.EventFeedback;
import app.ui.helper.DividerItemDecoration;
import app.network.ApiClient;
import app.util.StringUtils;

import java.util.ArrayList;

public class FeedbackListDialog extends DialogFragment implements View.OnClickListener {
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public DividerItemDecoration dividerDecoration;
    public Dialog dialog;
    public ArrayList<EventFeedback> feedbackList;
    public FeedbackListAdapter feedbackAdapter;
    public TextView titleText;
    public ArrayList<RsvpAttendee> likedList;
    /**
     * Either "FeedBackList" or "LikedList"; any other TAG leaves it null.
     */
    public String listType;
    public ImageView closeButton;
    public LikedUsersAdapter likedUsersAdapter;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Arguments must carry "TAG". The list keys differ in case, "FeedbackList" versus
            // "Likedlist", and must match what the caller put.
            if (bundle.getString("TAG").equals("FeedBackList")) {
                this.listType = this.getArguments().getString("TAG");
                this.feedbackList = this.getArguments().getParcelableArrayList("FeedbackList");
            } else if (bundle.getString("TAG").equals("LikedList")) {
                this.listType = this.getArguments().getString("TAG");
                this.likedList = this.getArguments().getParcelableArrayList("Likedlist");
            }

        }
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        @SuppressLint("InflateParams") View view = (getActivity().getLayoutInflater()).inflate(R.layout.fragment_feed_back_show_dilog, new ConstraintLayout(getActivity()), false);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AlerrtDialogTheme);
        getActivity().getSharedPreferences("LORVAREL_PREFS", Context.MODE_PRIVATE).edit();
        ApiClient.getInstance(this.getActivity());
        this.closeButton = view.findViewById(R.id.mEventFeedBackClose);
        this.recyclerView = view.findViewById(R.id.mEventFeedbackRecycler);
        this.titleText = view.findViewById(R.id.mDialogTitle);
        this.layoutManager = new LinearLayoutManager(this.getActivity());
        final LayoutAnimationController
                controller;
        this.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.dividerDecoration = new DividerItemDecoration(this.getActivity(), this.layoutManager.getOrientation());
        // scheduleLayoutAnimation below makes this animation play on the first layout pass.
        controller = AnimationUtils.loadLayoutAnimation(this.getActivity(), R.anim.layout_animation_fall_down);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.addItemDecoration(dividerDecoration);
        this.recyclerView.setLayoutAnimation(controller);
        this.recyclerView.scheduleLayoutAnimation();
        this.closeButton.setOnClickListener(this);
        // Any type other than "FeedBackList" takes the liked branch, which needs likedList to be
        // non-null.
        if (listType.equals("FeedBackList")) {
            // With an empty list no adapter is set, so the recycler stays blank and the title
            // keeps its layout text.
            if (this.feedbackList.size() != 0) {
                // showRating true lists every entry instead of the two-row cap.
                this.feedbackAdapter = new FeedbackListAdapter(this.getActivity(), feedbackList,true);
                recyclerView.setAdapter(this.feedbackAdapter);
                this.feedbackAdapter.notifyDataSetChanged();
            }
        } else {
            if (this.likedList.size() != 0) {
                // The title is changed only for the liked list.
                this.titleText.setText("People Who Liked");
                this.likedUsersAdapter = new LikedUsersAdapter(this.getActivity(), likedList);
                recyclerView.setAdapter(this.likedUsersAdapter);
                this.likedUsersAdapter.notifyDataSetChanged();
            }
        }
        this.dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        (dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        StringUtils.copyWindowAttributes(dialog, layoutParams);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Full height, unlike FeedbackDialog, which fits to content.
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Outside taps are ignored; the close button dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        this.dialog.show();
        (dialog.getWindow()).setAttributes(layoutParams);
        dialog.setContentView(view);
        return dialog;
    }

    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.mEventFeedBackClose:
                this.getDialog().dismiss();
        }
    }
}
