/*
 * Lists company profiles in a directory, each row showing name, category path, key offering and
 * mobile number. A row's three tappable areas share one ItemClickViewHolder. That holder was
 * created with the caller's ItemClickListener and forwards their clicks, so the listener must tell
 * the actions apart by view.
 */
package app.home.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.ItemClickViewHolder;
import app.society.profile.CompanyProfile;
import callbacks.listeners.ItemClickListener;

import com.lorvarel.marathon.R;

import java.util.ArrayList;

public class IndustryListAdapter extends RecyclerView.Adapter<ItemClickViewHolder> {
    public ArrayList<CompanyProfile> industries;
    public Context context;
    public ItemClickListener listener;

    public IndustryListAdapter(ArrayList<CompanyProfile> dataSetItems, Context context, ItemClickListener listener) {
        this.industries = dataSetItems;
        this.context = context;
        this.listener = listener;
    }


    @Override
    public ItemClickViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ItemClickViewHolder viewHolder;

        View itemLayoutView;


        // Inflates with the stored context; attachToRoot is false because RecyclerView adds the
        // row view itself.
        itemLayoutView = LayoutInflater.from(context).
                inflate(R.layout.bd_child, viewGroup, false);

        viewHolder = new ItemClickViewHolder(itemLayoutView, listener);


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ItemClickViewHolder viewHolder, int position) {

        CompanyProfile model = industries.get(position);

        TextView industryName = (TextView) viewHolder.itemView.findViewById(R.id.mNameOfIndustry);
        TextView typeOfWork = (TextView) viewHolder.itemView.findViewById(R.id.categoryAndsubCategory);
        TextView keyOfferingText = (TextView) viewHolder.itemView.findViewById(R.id.mTypeofWork);
        TextView Mobile = (TextView) viewHolder.itemView.findViewById(R.id.mDirectoryContactNo);
        LinearLayout clickRetailLayout = (LinearLayout) viewHolder.itemView.findViewById(R.id.clickRetailDetails);
        LinearLayout callByRtail = (LinearLayout) viewHolder.itemView.findViewById(R.id.callByRtails);
        TextView keyOfferingHeding = (TextView) viewHolder.itemView.findViewById(R.id.keyOfferingHeding);
        LinearLayout mKnowMoreAboutHotels = (LinearLayout) viewHolder.itemView.findViewById(R.id.mKnowMoreAboutHotels);
        industryName.setText(model.getCompanyName());
        // Category and subcategory are joined by a slash, e.g. "Food" and "Bakery" give
        // "Food/Bakery".
        typeOfWork.setText(model.getCategory() + "/" + model.getSubCategory());
        // A null or empty offering hides the text with INVISIBLE, so the row keeps its height.
        // Visibility is set in both branches because holders are recycled and would otherwise keep
        // the previous row's state.
        if(model.getKeyOffering() != null && !model.getKeyOffering().equals("")){
            keyOfferingText.setText(model.getKeyOffering());
            keyOfferingText.setVisibility(View.VISIBLE);
        }else{
            keyOfferingText.setVisibility(View.INVISIBLE);
        }
        // The empty-string branch clears a number left over from a recycled row.
        if (model.getMobile() != null) {
            Mobile.setText(model.getMobile());
        } else {
            Mobile.setText("");
        }
            // The details area, the call area and the know-more area all route to the same holder.
            clickRetailLayout.setOnClickListener(viewHolder);
            callByRtail.setOnClickListener(viewHolder);
            mKnowMoreAboutHotels.setOnClickListener(viewHolder);

    }

    @Override
    public int getItemCount() {
        return industries.size();
    }

}
