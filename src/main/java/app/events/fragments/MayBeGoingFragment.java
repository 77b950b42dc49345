/*
 * Shows the RSVPs marked as maybe in a vertical RecyclerView with dividers and a fall-down
 * animation, or an empty message when there are none. onCreate reads the list from the argument
 * bundle under the key "mayBelist". onCreateView runs after onCreate and builds the list from it.
 * There is no factory here, so whatever creates the fragment must put the list into its arguments
 * under that exact key, matching its casing.
 */
package app.events.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.marathon.R;

import java.util.ArrayList;

import app.event.feedback.adapters.MaybeUsersAdapter;
import app.events.MaybeRsvp;
import app.ui.helper.DividerItemDecoration;

public class MayBeGoingFragment extends Fragment {

    public RecyclerView recyclerView;
    public MaybeUsersAdapter adapter;
    public TextView emptyText;
    public LinearLayoutManager layoutManager;
    public DividerItemDecoration itemDecoration;

    /**
     * Set only from the arguments in onCreate; it stays null when none were given.
     */
    public ArrayList<MaybeRsvp> mayBeList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_may_be_going, container, false);
        recyclerView = view.findViewById(R.id.mEventFeedbackRecycler);
        emptyText = view.findViewById(R.id.mEventNoList);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        itemDecoration = new DividerItemDecoration(getActivity(),layoutManager.getOrientation());
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutAnimation(animation);
        recyclerView.scheduleLayoutAnimation();
        // Relies on onCreate having run first and found the list. An empty list takes the else
        // branch.
        if (mayBeList.size() != 0) {
            emptyText.setVisibility(View.GONE);
            adapter = new MaybeUsersAdapter(getActivity(),mayBeList);
            recyclerView.setAdapter(adapter);
        }else {
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle keys are case-sensitive, so this must match the key used by the code that
            // builds the arguments.
            this.mayBeList  =  getArguments().getParcelableArrayList("mayBelist");

            String str = "";
            str+=mayBeList;
        }
    }
}
