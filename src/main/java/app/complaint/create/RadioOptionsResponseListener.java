/*
 * Parses a status response with Gson, stores it in the fragment's list of related types, and adds
 * one radio button to the fragment's radio group for each data entry.
 */
package app.complaint.create;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;

import com.android.volley.Response;

import app.society.document2.StatusResponse;

import org.json.JSONObject;

public class RadioOptionsResponseListener implements Response.Listener<JSONObject> {

	public final CreateComplaintFragment fragment;

	public RadioOptionsResponseListener(CreateComplaintFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject o) {
		JSONObject response = o;
		Gson gson = new Gson();
		StatusResponse categoriesResponse = gson.fromJson(response.toString(), StatusResponse.class);
		fragment.relatedTypesArray.add(categoriesResponse);
		// The response is stored above even when its data list is empty; in that case no buttons
		// are added.
		if(categoriesResponse.getData().size()>0) {
			for (int i = 0; i < categoriesResponse.getData().size(); i++) {
				RadioButton rdbtn = new RadioButton(fragment.getActivity());
				StringBuilder label=new StringBuilder("");
				rdbtn.setText(label.append(categoriesResponse.getData().get(i).getName()).toString());
				// Only the first button starts checked, so the group opens with a default choice.
				if(i==0){
					rdbtn.setChecked(true);
				}
				rdbtn.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#8b0304")));
				rdbtn.invalidate();
				// The button id is the entry's society id, so the group's checked id is that
				// society id.
				rdbtn.setId(categoriesResponse.getData().get(i).getSocietyId());
				// A zero size with weight 1.0 gives every button an equal share of the group's
				// space along its orientation; three entries would each get a third.
				RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f);
				fragment.relatedTypeGroup.addView(rdbtn, rprms);
			}
		}
	}
}
