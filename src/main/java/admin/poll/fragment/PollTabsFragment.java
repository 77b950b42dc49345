/*
 * Shows a two-row menu of poll categories and opens the admin polls screen for the tapped row. The
 * row index, 0 for the first title and 1 for the second, is sent as the AdminPollsActivity extra.
 * CLEAR_TOP removes activities stacked above an existing instance of that screen.
 */
package admin.poll.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.lorvarel.marathon.Admin.Poll.activity.AdminPollsActivity;
import com.lorvarel.marathon.R;

import app.document.viewer.IconListAdapter;

public class PollTabsFragment extends Fragment implements AdapterView.OnItemClickListener {
	public IconListAdapter adapter;
	/**
	 * Order matters here: a title's index is the value sent to AdminPollsActivity.
	 */
	public String[] tabTitles = { "Pending Polls", "Approved Polls" };
	public ListView listView;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_admin_poll_list, container, false);

		listView = (ListView) view.findViewById(R.id.noticeList);

		adapter = new IconListAdapter(getActivity(), tabTitles);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		return view;
	}

	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		Intent i = new Intent(getActivity(), AdminPollsActivity.class);
		i.putExtra("AdminPollsActivity", position);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
}
