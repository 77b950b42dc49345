/*
 * Shows a tabbed view of an event's RSVPs, with GOING, NOT-GOING and MAYBE pages in a ViewPager
 * fed by RsvpPagerAdapter. onCreate reads the three attendee lists from the arguments before
 * onCreateView builds the tabs and adapter, so the lists are in place when the pages are created.
 * Tab and page stay in sync both ways: TabLayoutOnPageChangeListener moves the tab when swiping,
 * and RsvpTabListener moves the pager when a tab is tapped.
 */
package app.event.feedback.dialogs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorvarel.marathon.R;

import app.event.feedback.RsvpPagerAdapter;
import app.events.RsvpAttendee;
import app.events.NotGoingRsvp;
import app.events.MaybeRsvp;
import app.util.StringUtils;

import java.util.ArrayList;

public class RsvpDialog extends DialogFragment implements View.OnClickListener {
    public TabLayout tabs;
    public ViewPager pager;
    /**
     * Page opened first; 0 (GOING) unless it is set before onCreateView runs.
     */
    public int initialTab;
    public String[] tabTitles;
    public ImageView closeButton;
    public ArrayList<RsvpAttendee> goingList;
    public ArrayList<NotGoingRsvp> notGoingList;
    public ArrayList<MaybeRsvp> mayBeList;


    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        @SuppressLint("InflateParams") final View view = inflater.inflate(R.layout.fragment_rsvpdialog, new ConstraintLayout(getActivity()), false);
        this.closeButton = view.findViewById(R.id.mEventFeedBackClose);
        tabTitles = new String[]{"GOING", "NOT-GOING", "MAYBE"};
        this.tabs = view.findViewById(R.id.mEventRsvptabs);
        this.pager = view.findViewById(R.id.mEventRsvpPager);
        final String[] titles = this.tabTitles;
        final int length = titles.length;
        String textToDisplay;
        // one helper call per title; it returns the next index
        for (int i = 0; i < length; i = StringUtils.addTab(this.tabs, textToDisplay, i, 1)) {
            // The body sets textToDisplay before the update clause hands it to addTab, so each
            // title is added in order until the returned index reaches length.
            textToDisplay = titles[i];
        }
        // ViewPager treats limits below 1 as 1, so the pages next to the current one are still
        // kept.
        this.pager.setOffscreenPageLimit(0);
        // Page count comes from the tabs just added, 3 here; the child fragment manager is used
        // because the pages live inside this fragment.
        final RsvpPagerAdapter myPagerAdapter = new RsvpPagerAdapter(getChildFragmentManager(), tabs.getTabCount(), this.tabTitles, this.goingList, this.notGoingList, this.mayBeList);
        this.pager.setAdapter(myPagerAdapter);
        // Must follow setAdapter, since the pager has no pages before it.
        this.pager.setCurrentItem(initialTab);
        this.pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabs));
        this.tabs.addOnTabSelectedListener(new RsvpTabListener(this));
        this.closeButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = this.getArguments();
        if (bundle != null) {
            // A missing key leaves that list null, and it is passed to the pager adapter as is.
            this.goingList = bundle.getParcelableArrayList("GoingList");
            final StringBuilder goingText = StringUtils.newBuilder("");
            StringUtils.appendList(this.goingList, goingText);
            this.notGoingList = this.getArguments().getParcelableArrayList("NotGoingList");
            final StringBuilder notGoingText = StringUtils.newBuilder("");
            StringUtils.appendList(this.notGoingList, notGoingText);
            this.mayBeList = this.getArguments().getParcelableArrayList("MayBeList");
            final StringBuilder mayBeText = StringUtils.newBuilder("");
            StringUtils.appendList(this.mayBeList, mayBeText);

        }
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        boolean visibilityFragment;
        // true while the fragment's view is attached and shown
        visibilityFragment = isVisible();
        // Only going from shown to hidden triggers onPause; a hint on an already hidden fragment
        // does nothing.
        if (visibilityFragment && !isVisibleToUser) {
            onPause();
        }
    }

    @Override
    public void onClick(final View view) {
        // Only the close button dismisses; clicks from other views fall to default and are
        // ignored.
        switch (view.getId()) {
            case R.id.mEventFeedBackClose:
                this.getDialog().dismiss();
                break;
            default:
                break;
        }
    }
}
