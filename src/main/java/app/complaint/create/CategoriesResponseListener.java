/*
 * Fills the fragment's category spinner from a JSON response and keeps a parallel list of category
 * ids whose indexes match the spinner positions. The progress dialog is hidden first, whether or
 * not the response holds categories.
 */
package app.complaint.create;

import android.widget.ArrayAdapter;

import com.lorvarel.marathon.R;

import com.android.volley.Response;
import app.ui.helper.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoriesResponseListener implements Response.Listener<JSONObject> {

	public final CreateComplaintFragment fragment;

	public CategoriesResponseListener(CreateComplaintFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject o) {
		JSONObject response = o;
		String responseText = response.toString();
		if (fragment.mProgressDialog.isShowing()) {
			fragment.mProgressDialog.dismiss();
		}
		if (response.has("helpdesk_categories")) {
			try {

				// Clearing first keeps the id list aligned with the new adapter when categories
				// are loaded again.
				fragment.list.clear();
				fragment.categoriesArray = response.getJSONArray("helpdesk_categories");

				fragment.arrayAdapter = new ArrayAdapter<>(fragment.getContext(),
						R.layout.support_simple_spinner_dropdown_item);

				// Position 0 is a prompt paired with id 0, so the real category at spinner
				// position n has its id at list index n; with two categories the list becomes [0,
				// id1, id2].
				fragment.arrayAdapter.add("Select Category");
				fragment.list.add(0, 0);

				for (int i = 0; i < fragment.categoriesArray.length(); i++) {
					fragment.arrayAdapter.add(fragment.categoriesArray.getJSONObject(i)
							.getString("name"));
					fragment.list.add(fragment.categoriesArray.getJSONObject(i).getInt("id"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			fragment.category_spinner.setAdapter(fragment.arrayAdapter);
		} else {
			AppUtils.showToast(fragment.getActivity(), "Categories Are Not Available");
		}
	}
}
