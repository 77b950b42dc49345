/*
 * Lists three admin zone options (Facilities, Members Directory and Quick Call) through
 * IconListAdapter, and opens AdminMyZoneTabActivity for the tapped one.
 */
package app.admin.facility.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.lorvarel.marathon.Admin.Facility.activity.AdminMyZoneTabActivity;
import com.lorvarel.marathon.R;
import app.document.viewer.IconListAdapter;

public class AdminMyZoneFragment extends Fragment implements AdapterView.OnItemClickListener {

    // Declaration
    public String boardOptions[] = {
            "Facilities", "Members Directory", "Quick Call"
    };
    // Listview
    public ListView boardList;

    // Adapter for listview
    public IconListAdapter boardAdapter;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_myzone_admin, container, false);
        RelativeLayout relativeMain = (RelativeLayout) rootView.findViewById(R.id.relativeMain);
        boardList = (ListView) rootView.findViewById(R.id.boardList);
        boardAdapter = new IconListAdapter(getActivity(), boardOptions);
        boardList.setAdapter(boardAdapter);

        // Item Click listener
        boardList.setOnItemClickListener(this);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position, 0 to 2 in the order of boardOptions, is sent as the AdminMyZone
        // extra, so the array order sets the value the tab activity receives.
        Intent iBoard = new Intent(getActivity(), AdminMyZoneTabActivity.class);
        iBoard.putExtra("AdminMyZone", position);
        // setFlags replaces any flags already on the intent. If the tab activity is already in the
        // task, the activities above it are cleared.
        iBoard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(iBoard);
    }

}
