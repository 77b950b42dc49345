package app.complaint.create;

import android.widget.ArrayAdapter;

import com.lorvarel.marathon.R;

import d.a.b.q;
import app.ui.helper.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoriesResponseListener implements q.b_2 {

	public final CreateComplaintFragment fragment;

	public CategoriesResponseListener(CreateComplaintFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(Object o) {
		JSONObject response = (JSONObject) o;
		String responseText = response.toString();
		if (fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}
		if (response.has("helpdesk_categories")) {
			try {

				fragment.categoryIds.clear();
				fragment.issueTypesJson = response.getJSONArray("helpdesk_categories");

				fragment.categoryAdapter = new ArrayAdapter<>(fragment.m(),
						R.layout.support_simple_spinner_dropdown_item);

				fragment.categoryAdapter.add("Select Category");
				fragment.categoryIds.add(0, 0);

				for (int i = 0; i < fragment.issueTypesJson.length(); i++) {
					fragment.categoryAdapter.add(fragment.issueTypesJson.getJSONObject(i)
							.getString("name"));
					fragment.categoryIds.add(fragment.issueTypesJson.getJSONObject(i).getInt("id"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			fragment.categorySpinner.setAdapter(fragment.categoryAdapter);
		} else {
			AppUtils.showToast(fragment.i(), "Categories Are Not Available");
		}
	}
}
