/*
 * Shows a menu of three user categories, but only when MenuPermissions.manageUsersView is true;
 * otherwise a no-permission message replaces the list. Tapping an entry opens
 * AdminUserManageActivity with the tapped position as its "AdminUserPosition" extra.
 */
package app.admin.users.manage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorvarel.marathon.Admin.ManageUser.activity.AdminUserManageActivity;
import com.lorvarel.marathon.R;

import app.dashboard2.MenuPermissions;
import app.document.viewer.IconListAdapter;

public class UserManageFragment extends Fragment implements AdapterView.OnItemClickListener {

    public ListView listView;
    public IconListAdapter adapter;
    public TextView noDataText;
    
    /**
     * The order is part of the contract with AdminUserManageActivity, since the row position is
     * what gets sent: tapping "Rejected User" sends 2.
     */
    public String[] userTypes = new String[]  {
            "Pending User",
            "Approved User",
            "Rejected User"
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_user_manage_admin,container,false);

        SharedPreferences preferences = getActivity().getSharedPreferences("LORVAREL_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        noDataText = (TextView) rootView.findViewById(R.id.noText);

        final RelativeLayout relativeMain = (RelativeLayout) rootView.findViewById(R.id.relativeMain);

        listView = (ListView) rootView.findViewById(R.id.boardList);

        // The flag is read only when the view is created, so a change in permission shows up only
        // after the view is rebuilt.
        if (MenuPermissions.manageUsersView) {
            listView.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
            adapter = new IconListAdapter(getActivity(), userTypes);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        } else {
            listView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
            noDataText.setText(R.string.no_permission_error);
        }

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        intent = new Intent(getActivity(), AdminUserManageActivity.class);
        intent.putExtra("AdminUserPosition", position);
        // With clear-top, an existing AdminUserManageActivity in the task is brought forward and
        // the activities above it are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
