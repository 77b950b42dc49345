/*
 * Lists the society's published polls for an admin and reloads them each time the fragment
 * resumes. onCreateView only builds the views and creates an AdminPollAdapter on the polls list.
 * onResume then empties that list, notifies the adapter and sends a GET when
 * MenuPermissions.pollsView is true and the network is available; onResponse parses the reply into
 * PollDto objects and appends them. onResume uses polls, adapter, sessionManager and the views, so
 * it depends on onCreateView having run first, which the fragment lifecycle provides. The floating
 * button opens CreatePollsActivity.
 */
package admin.poll.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.lorvarel.marathon.Home.activity.LorvarelApplication;
import com.lorvarel.marathon.R;
import com.lorvarel.marathon.ResidentUser.Notice.activity.CreatePollsActivity;

import admin.poll.adapter.AdminPollAdapter;
import app.ui.helper.AppUtils;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.state.SharedState;
import app.dashboard2.MenuPermissions;
import app.poll.dto.PollDto;
import app.model2.UserProfile;

import app.util.StringUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.network.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishedPollsFragment extends Fragment implements View.OnClickListener, Response.ErrorListener, Response.Listener {
	public AdminPollAdapter adapter;
	public RecyclerView recyclerView;
	public ProgressBar progressBar;
	public FloatingActionButton fab;
	public LinearLayoutManager layoutManager;
	public TextView errorText;
	public SharedState dataStore;
	public String societyId;
	public SessionPrefs sessionManager;
	public ApiClient requestQueue;
	public ArrayList<PollDto> polls;

	@Override
	public void onResume() {
		super.onResume();

		LorvarelApplication.getInstance().trackScreen(getString(R.string.publishedPolls));
		AppUtils.logEvent(getString(R.string.publishedPolls), getString(R.string.visited), getString(R.string.publishedPolls));
		// onResponse appends to the list, so clearing it before each refetch keeps a return to
		// this screen from doubling the rows. Notifying at once empties the visible list while the
		// new request is pending.
		polls.clear();
		adapter.notifyDataSetChanged();

		// Without poll view permission the request is skipped, and the emptied list stays hidden
		// behind the permission message.
		if (MenuPermissions.pollsView) {

			dataStore = SharedState.getInstance();
			ArrayList<UserProfile> userProfile = dataStore.items;
			societyId = sessionManager.getSocietyId();

			if (NetworkUtils.isNetworkAvailable(getActivity())) {

				// startUrl receives the progress bar and View.VISIBLE with the endpoint and
				// returns the builder. The session's society id and an empty token parameter are
				// appended before appendToken returns the final URL.
				StringBuilder publishedPollsUrlBuilder = StringUtils.startUrl(progressBar, View.VISIBLE, "https://www.residents.example/admin_polls.json?society_id=")
						.append(societyId)
						.append("&token=");
				String publishedPollsUrl = StringUtils.appendToken(sessionManager, publishedPollsUrlBuilder);

				requestQueue = ApiClient.getInstance(getActivity());

				requestQueue.addJsonRequest(
						"AdminPublishedPollsFragment",
						Request.Method.GET,
						publishedPollsUrl,
						null,
						this,
						this);
			} else {

				AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
			}
		} else {

			recyclerView.setVisibility(View.GONE);
			errorText.setVisibility(View.VISIBLE);
			errorText.setText(R.string.no_permission_error);
		}
	}

	// Called when the published polls request succeeds
	@Override
	public void onResponse(Object response) {

		JSONObject jsonObject = (JSONObject) response;

		// A null activity means the fragment was detached before the reply came, so the shared
		// list is left unfilled.
		if (getActivity() != null) {
			progressBar.setVisibility(View.GONE);

			try {
				// A null reply, a missing polls key or an empty array shows the no-data message
				// instead of the list.
				if (jsonObject != null && jsonObject.has("polls") && jsonObject.getJSONArray("polls").length() > 0) {

					JSONArray jsonArray = jsonObject.getJSONArray("polls");
					PollDto poll;
					Gson gson = new Gson();

					for (int index = 0; index < jsonArray.length(); index++) {

						// Each element is turned back into text and mapped onto PollDto by Gson,
						// then appended after any rows already in the list.
						poll = gson.fromJson(jsonArray.getJSONObject(index).toString(), PollDto.class);
						polls.add(poll);
					}

					recyclerView.setVisibility(View.VISIBLE);
					errorText.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();

				} else {
					recyclerView.setVisibility(View.GONE);
					errorText.setVisibility(View.VISIBLE);
					errorText.setText(R.string.no_data_error);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			recyclerView.setVisibility(View.GONE);
			errorText.setVisibility(View.VISIBLE);
			errorText.setText(R.string.no_data_error);
		}
	}

	// Called when the published polls request fails
	@Override
	public void onErrorResponse(VolleyError error) {
		if (getActivity() != null) {
			progressBar.setVisibility(View.GONE);
			NetworkUtils.handleError(getActivity(), error);
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

			case R.id.fab:
				Intent intent = new Intent(getActivity(), CreatePollsActivity.class);
				startActivity(intent);
				break;
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_admin_published_polls, container, false);

		polls = new ArrayList<>();
		sessionManager = new SessionPrefs(getActivity());
		recyclerView = (RecyclerView) view.findViewById(R.id.noticeList);
		layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		errorText = (TextView) view.findViewById(R.id.mTxtError);
		progressBar = (ProgressBar) view.findViewById(R.id.mProgressBarView);

		fab = (FloatingActionButton) view.findViewById(R.id.fab);

		// The adapter keeps this exact list, so the clear in onResume and the appends in
		// onResponse reach it directly.
		adapter = new AdminPollAdapter(getActivity(), polls, getChildFragmentManager());
		recyclerView.setAdapter(adapter);

		fab.setOnClickListener(this);

		return view;
	}

}
