/*
 * Lists amenity names from a JSON array, one row per array element, and shows each element's
 * "name" string in the amenitiesName text view of the society_amenities layout. The row count is
 * the array length, so every element needs to be a JSON object with a "name" key for its row to
 * get text.
 */
package app.society.amenities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.marathon.R;

import java.util.ArrayList;

import app.model2.UserProfile;
import app.state.SharedState;

import org.json.JSONArray;
import org.json.JSONException;

public class AmenityAdapter extends RecyclerView.Adapter {

	public SharedState cache;
	public JSONArray amenities;
	public Context context;

	public AmenityAdapter(Context context, JSONArray amenities) {

		this.context = context;
		this.amenities = amenities;
		cache = SharedState.getInstance();
		ArrayList<UserProfile> profileItems = cache.items;
	}

	public void onAttachedToRecyclerView(RecyclerView recyclerView) {

	}

	public class NameHolder extends RecyclerView.ViewHolder {

		public TextView nameView;

		public NameHolder(View itemView) {

			super(itemView);

			// Unlike the string-list adapters, this one leaves all-caps unchanged, so the layout's
			// own setting applies.
			nameView = (TextView) itemView.findViewById(R.id.amenitiesName);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(context).inflate(R.layout.society_amenities, parent, false);
		NameHolder nameHolder = new NameHolder(view);
		return nameHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		NameHolder nameHolder = (NameHolder) holder;

		try {
			// If the element is not an object or lacks "name", the exception is only logged and
			// the row keeps any text left from the view it was recycled from.
			nameHolder.nameView.setText(amenities.getJSONObject(position).getString("name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getItemCount() {

		return amenities.length();
	}

}
