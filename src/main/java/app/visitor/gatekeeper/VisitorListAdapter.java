/*
 * Binds a list of GuestVisit records to gatekeeper visitor cards in a RecyclerView and turns taps
 * on those cards into server calls or a detail view. onBindViewHolder fills each row and stores
 * the row position as a tag on every clickable view, and onClick reads that tag back to find the
 * visit. Approve, reject and accompany taps send a PUT with a small gatekeeper JSON body, and this
 * adapter's own onResponse and onErrorResponse handle the reply. Delete sends a DELETE handled by
 * separate listener objects. A tap on the card body packs the visit's fields into a Bundle and
 * opens VisitorExpectedDetailFragment.
 */
package app.visitor.gatekeeper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentManager;

import com.lorvarel.marathon.R;
import com.lorvarel.marathon.ResidentUser.Visitor.activity.VisitorActivity;

import app.util.StringUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.ui.helper.AppUtils;
import app.society.gate.GuestVisit;
import app.gatekeeper.visitor.VisitorExpectedDetailFragment;
import app.network.NetworkUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as the click listener for every row and as the Volley listener for the PUT
 * requests, so all taps and their results route through it.
 */
public class VisitorListAdapter extends RecyclerView.Adapter implements View.OnClickListener,
        Response.ErrorListener, Response.Listener {
    /**
     * Used to inflate rows, read the status strings, build SessionPrefs and ApiClient, and start
     * VisitorActivity; ErrorResponseListener also reads it when a delete fails.
     */
    public Context context;
    /**
     * Row data; a position indexes into this list both at bind time and when a tapped view's tag
     * is read back in onClick.
     */
    public ArrayList<GuestVisit> visitors;
    /**
     * Passed as the tag of every request queued through ApiClient.
     */
    public String requestTag;
    /**
     * Reassigned from ApiClient.getInstance on each network click.
     */
    public ApiClient apiClient;
    /**
     * Rebuilt from the context on each network click and handed to StringUtils.appendToken to
     * finish the request URL.
     */
    public SessionPrefs session;
    /**
     * Used only to show the detail fragment after a card tap.
     */
    public FragmentManager fragmentManager;

    /**
     * Only stores the three inputs; apiClient and session are set later, inside onClick.
     */
    public VisitorListAdapter(Context context, ArrayList<GuestVisit> visitors, FragmentManager fragmentManager) {
        this.context = context;
        this.visitors = visitors;
        this.fragmentManager = fragmentManager;
        LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout's params resolve against it.
        View view = LayoutInflater.from(context).inflate(R.layout.visitor_in_list_child, parent, false);
        VisitorViewHolder holder = new VisitorViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Every holder comes from onCreateViewHolder, so this cast sees a VisitorViewHolder.
        final VisitorViewHolder mHolder = (VisitorViewHolder) holder;

        mHolder.visitorNameText.setText(visitors.get(position).getGuestName());
        mHolder.mobileNumberText.setText(visitors.get(position).getGuestNumber());
        // Position tags let onClick map a tapped view back to its visit; they are rewritten on
        // each bind so they match the row's current position.
        mHolder.imageOut.setTag(Integer.valueOf(position));
        mHolder.imageIn.setTag(Integer.valueOf(position));

        // Concatenating with "" turns the approve value into text, so an int 1 and a string "1"
        // both select case "1". "0" is pending and shows the approve and reject controls, "1"
        // approved and "2" rejected hide them, and any other value, such as null giving "null",
        // matches no case and leaves visibility and status text as they were.
        switch ("" + visitors.get(position).getApprove()) {
            case "0":
                mHolder.statusLayout.setVisibility(View.VISIBLE);
                mHolder.approveText.setVisibility(View.VISIBLE);
                mHolder.rejectText.setVisibility(View.VISIBLE);
                mHolder.statusText.setText(context.getResources().getString(R.string.status_pending));
                break;

            case "1":
                mHolder.statusLayout.setVisibility(View.GONE);
                mHolder.approveText.setVisibility(View.GONE);
                mHolder.rejectText.setVisibility(View.GONE);
                // Accompany is compared as a string; the accompany PUT in onClick sends "1", so
                // such visits show status_accompany instead of status_approve.
                String textStatus = visitors.get(position).getAccompany();
                if (textStatus != null && textStatus.equals("1")) {
                    mHolder.statusText.setText(context.getResources().getString(R.string.status_accompany));
                } else {
                    mHolder.statusText.setText(context.getResources().getString(R.string.status_approve));
                }
                break;

            case "2":
                mHolder.statusLayout.setVisibility(View.GONE);
                mHolder.approveText.setVisibility(View.GONE);
                mHolder.rejectText.setVisibility(View.GONE);
                mHolder.statusText.setText(context.getResources().getString(R.string.status_reject));
                break;
        }


        String visitorImageUrl = visitors.get(position).getImage();
        // Picasso runs only for a non-null, non-empty URL; fit() scales the image to the
        // ImageView's measured size, and the null callback means there is no success or error
        // hook.
        if(visitors.get(position).getImage() != null && !visitors.get(position).getImage().equals("")) {
            RequestCreator request = Picasso.get().load(visitorImageUrl);
            request.fit();
            request.into(mHolder.visitorImage, null);
        }
        String createdAtformatted = null;

        // Created and expected times each fall back to "NA" when null or empty; otherwise
        // AppUtils.formatDateAndTime formats the raw string.
        if (visitors.get(position).getCreatedAt()!=null && !visitors.get(position).getCreatedAt().equals("")){
            createdAtformatted = AppUtils.formatDateAndTime(visitors.get(position).getCreatedAt());
            mHolder.createdOnText.setText(createdAtformatted);
        }else {
            mHolder.createdOnText.setText("NA");
        }

        String expectedAtformatted = null;
        if (visitors.get(position).getExpectedAt()!=null && !visitors.get(position).getExpectedAt().equals("")){
            expectedAtformatted = AppUtils.formatDateAndTime(visitors.get(position).getExpectedAt());
            mHolder.expectedOnText.setText(expectedAtformatted);
        }else {
            mHolder.expectedOnText.setText("NA");
        }


        // Entry and exit both set shows the out icon, entry only shows the in icon, and exit only
        // shows the out icon; with neither set this block changes no visibility.
        if (visitors.get(position).getGuestEntryTime() != null && visitors.get(position).getGuestExitTime() != null ){
            mHolder.imageOut.setVisibility(View.VISIBLE);
        }else if (visitors.get(position).getGuestEntryTime() != null && visitors.get(position).getGuestExitTime() == null ){
            mHolder.imageIn.setVisibility(View.VISIBLE);
        }else if (visitors.get(position).getGuestEntryTime() == null && visitors.get(position).getGuestExitTime() != null ){
            mHolder.imageOut.setVisibility(View.VISIBLE);
        }

        // Every clickable child routes to this adapter's onClick, which tells them apart by view
        // id.
        mHolder.deleteImage.setTag(Integer.valueOf(position));
        mHolder.deleteImage.setOnClickListener(this);
        mHolder.rejectText.setTag(Integer.valueOf(position));
        mHolder.rejectText.setOnClickListener(this);
        mHolder.approveText.setTag(Integer.valueOf(position));
        mHolder.approveText.setOnClickListener(this);
        mHolder.cardView.setTag(Integer.valueOf(position));
        mHolder.cardView.setOnClickListener(this);
        mHolder.accompanyText.setTag(Integer.valueOf(position));
        mHolder.accompanyText.setOnClickListener(this);

    }

    @Override
    public int getItemCount() {
        return visitors.size();
    }

    /**
     * Ids equal positions, so an id only identifies a row while the list order stays fixed.
     */
    @Override
    public long getItemId(int position) {
        // Return the position of the item
        return position;
    }

    /**
     * With a distinct type per position, RecyclerView pools holders per position;
     * onCreateViewHolder ignores viewType and inflates the same layout for every type.
     */
    @Override
    public int getItemViewType(int position) {
        // Return the position of the item
        return position;
    }

    @Override
    public void onClick(View v) {

        // Dispatches on the id of the tapped child; an id not listed here does nothing.
        switch (v.getId()){

            case R.id.mTextApprove:

                // The tag holds the boxed position set in onBindViewHolder; the cast unboxes it
                // for the list lookup.
                int visitorId = visitors.get((Integer) v.getTag()).getVisitId();
                session = new SessionPrefs(context);
                // The request body is {"gatekeeper":{"approve":"1"}}; a JSONException from put is
                // printed and the request still goes out with whatever was built.
                JSONObject postData = new JSONObject();
                try {
                    JSONObject guest = new JSONObject();
                    String approveForm = "1";
                    guest.put("approve",approveForm);
                    postData.put("gatekeeper", guest);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String url = "https://www.visitor-gate.example/gatekeepers/";
                // The base path, visit id and ".json?token=" suffix go to
                // StringUtils.startBuilderWith, and appendToken then completes the URL from the
                // session; the delete, reject and accompany cases repeat this pattern.
                StringBuilder completeUrl = StringUtils.startBuilderWith(url, visitorId, ".json?token=");
                String approveRequestUrl = StringUtils.appendToken(session, completeUrl);

                apiClient = ApiClient.getInstance(context);
                // This PUT names the adapter as both success and error listener, so the reply
                // reaches onResponse or onErrorResponse below.
                apiClient.addJsonRequest(requestTag, Request.Method.PUT, approveRequestUrl, postData, this, this);


                break;


            case R.id.textReject:

                // Same as approve except approve is "2", which later binds as the rejected status.
                int rejectId = visitors.get((Integer) v.getTag()).getVisitId();
                session = new SessionPrefs(context);
                JSONObject rejectData = new JSONObject();
                try {
                    JSONObject guest = new JSONObject();
                    String reject = "2";
                    guest.put("approve", reject);
                    rejectData.put("gatekeeper", guest);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String rejectUrl = "https://www.visitor-gate.example/gatekeepers/";
                StringBuilder rejectCompleteUrl = StringUtils.startBuilderWith(rejectUrl, rejectId, ".json?token=");
                String rejectRequestUrl = StringUtils.appendToken(session, rejectCompleteUrl);

                apiClient = ApiClient.getInstance(context);
                apiClient.addJsonRequest(requestTag, Request.Method.PUT, rejectRequestUrl, rejectData, this, this);

                break;

            case R.id.textAcompany:

                // Sends approve "1" together with accompany "1", so the row later binds under case
                // "1" with status_accompany.
                int acompanyId = visitors.get((Integer) v.getTag()).getVisitId();
                session = new SessionPrefs(context);
                JSONObject acompanyData = new JSONObject();
                try {
                    JSONObject guest = new JSONObject();
                    String approveForm = "1";
                    String acompany = "1";
                    guest.put("approve",approveForm);
                    guest.put("accompany", acompany);
                    acompanyData.put("gatekeeper", guest);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String acompanyUrl = "https://www.visitor-gate.example/gatekeepers/";
                StringBuilder acompanyCompleteUrl = StringUtils.startBuilderWith(acompanyUrl, acompanyId, ".json?token=");
                String accompanyRequestUrl = StringUtils.appendToken(session, acompanyCompleteUrl);

                apiClient = ApiClient.getInstance(context);
                apiClient.addJsonRequest(requestTag, Request.Method.PUT, accompanyRequestUrl, acompanyData, this, this);

                break;

            case R.id.mImageDelete :

                // No request body; success and failure go to DeleteResponseListener and
                // ErrorResponseListener built around this adapter, not to onResponse.
                int deleteId = visitors.get((Integer) v.getTag()).getVisitId();
                session = new SessionPrefs(context);
                String deleteUrl = "https://www.visitor-gate.example/gatekeepers/";
                StringBuilder deleteCompleteUrl = StringUtils.startBuilderWith(deleteUrl, deleteId, ".json?token=");
                String deleteRequestUrl = StringUtils.appendToken(session, deleteCompleteUrl);

                apiClient = ApiClient.getInstance(context);
                apiClient.addJsonRequest(requestTag, Request.Method.DELETE, deleteRequestUrl, null,
                        new DeleteResponseListener(this), new ErrorResponseListener(this));

                break;

            case R.id.mCardView:

                // Every value is read from the tapped visit; nullable strings become "Not
                // Available" so the fragment receives a value under those keys.
                VisitorExpectedDetailFragment mVisitorDetail = new VisitorExpectedDetailFragment();
                Bundle mVisitBundle = new Bundle();
                mVisitBundle.putString("guest_name", visitors.get((Integer) v.getTag()).getGuestName());
                mVisitBundle.putString("geuest_number", visitors.get((Integer) v.getTag()).getGuestNumber());
                mVisitBundle.putInt("customer_id", visitors.get((Integer) v.getTag()).getCustomerVisit().getBookingId());
                mVisitBundle.putString("id", String.valueOf(visitors.get((Integer) v.getTag()).getVisitId()));
                mVisitBundle.putString("flat", visitors.get((Integer) v.getTag()).getFlat());
                mVisitBundle.putString("status", visitors.get((Integer) v.getTag()).getVisitStatus());
                if(visitors.get((Integer) v.getTag()).getGuestVehicleNumber()!=null) {
                    mVisitBundle.putString("geuest_vehicle_number", visitors.get((Integer) v.getTag()).getGuestVehicleNumber());
                } else {
                    mVisitBundle.putString("geuest_vehicle_number", "Not Available");
                }
                if(visitors.get((Integer) v.getTag()).getNotes()!=null) {
                    mVisitBundle.putString("geuest_notes", visitors.get((Integer) v.getTag()).getNotes());
                } else {
                    mVisitBundle.putString("geuest_notes", "Not Available");
                }

                mVisitBundle.putString("geuest_visit_to", visitors.get((Integer) v.getTag()).getVisitTo());
                if(visitors.get((Integer) v.getTag()).getCreatedBy()!=null) {
                    mVisitBundle.putString("member_name", visitors.get((Integer) v.getTag()).getCreatedBy());
                } else {
                    mVisitBundle.putString("member_name", "Not Available");
                }
                if(visitors.get((Integer) v.getTag()).getExpectedAt()!=null) {
                    mVisitBundle.putString("guest_expected_at", visitors.get((Integer) v.getTag()).getExpectedAt());
                } else {
                    mVisitBundle.putString("guest_expected_at", "Not Available");
                }
                // The same approve value is stored under both "approve" and "geuest_approve".
                mVisitBundle.putString("approve",String.valueOf(visitors.get((Integer) v.getTag()).getApprove()));
                mVisitBundle.putString("geuest_approve",String.valueOf(visitors.get((Integer) v.getTag()).getApprove()));
                mVisitBundle.putString("geuest_purpose", visitors.get((Integer) v.getTag()).getVisitPurpose());
                mVisitBundle.putString("geuest_plus_person",String.valueOf(visitors.get((Integer) v.getTag()).getPlusPerson()));
                // A missing or empty image URL is sent as the marker "no".
                if(visitors.get((Integer) v.getTag()).getImage()!=null && !visitors.get((Integer) v.getTag()).getImage().equals("")) {
                    mVisitBundle.putString("guest_image", visitors.get((Integer) v.getTag()).getImage());
                } else {
                    mVisitBundle.putString("guest_image", "no");
                }

                // Only the first entry of getGatekeeperMimos feeds the bundle; with no entries,
                // fixed defaults are used and geuest_document is left unset.
                if (visitors.get((Integer) v.getTag()).getGatekeeperMimos()!=null && visitors.get((Integer) v.getTag()).getGatekeeperMimos().size() > 0){
                    // The guard rejects null and a single space; an empty string passes but
                    // matches neither move_in nor move_out, so it still ends up as "Not
                    // Available".
                    if (visitors.get((Integer) v.getTag()).getGatekeeperMimos().get(0).getMimoType() !=null && !visitors.get((Integer) v.getTag()).getGatekeeperMimos().get(0).getMimoType().equals(" ")){
                        if (visitors.get((Integer) v.getTag()).getGatekeeperMimos().get(0).getMimoType().equals("move_in")){
                            mVisitBundle.putString("geuest_mimo_type","Move In");
                        }else if (visitors.get((Integer) v.getTag()).getGatekeeperMimos().get(0).getMimoType().equals("move_out")){
                            mVisitBundle.putString("geuest_mimo_type","Move Out");
                        }else {
                            mVisitBundle.putString("geuest_mimo_type","Not Available");
                        }
                    }else {
                        mVisitBundle.putString("geuest_mimo_type","Not Available");
                    }
                    mVisitBundle.putString("geuest_item_number",String.valueOf(visitors.get((Integer) v.getTag()).getGatekeeperMimos().get(0).getItemNumber()));
                    if(visitors.get((Integer) v.getTag()).getGatekeeperMimos().get(0).getDetails()!=null && !visitors.get((Integer) v.getTag()).getGatekeeperMimos().get(0).getDetails().equals("")) {
                        mVisitBundle.putString("geuest_item_list", visitors.get((Integer) v.getTag()).getGatekeeperMimos().get(0).getDetails());
                    } else {
                        mVisitBundle.putString("geuest_item_list", "Not Available");
                    }
                    mVisitBundle.putString("geuest_need_approval",String.valueOf(visitors.get((Integer) v.getTag()).getGatekeeperMimos().get(0).getNeedApproval()));
                    // A null or empty document list is stored as null under geuest_document.
                    if(visitors.get((Integer) v.getTag()).getGatekeeperMimos().get(0).getDocuments()!=null&&visitors.get((Integer) v.getTag()).getGatekeeperMimos().get(0).getDocuments().size() > 0) {
                        mVisitBundle.putParcelableArrayList("geuest_document",visitors.get((Integer) v.getTag()).getGatekeeperMimos().get(0).getDocuments());
                    }else {
                        mVisitBundle.putParcelableArrayList("geuest_document",null);
                    }


                }else {
                    // Item number and need-approval default to "0" here, matching the string form
                    // the other branch builds with String.valueOf.
                    mVisitBundle.putString("geuest_mimo_type","Not Available");
                    mVisitBundle.putString("geuest_item_list", "Not Available");
                    mVisitBundle.putString("geuest_item_number","0");
                    mVisitBundle.putString("geuest_need_approval","0");
                }
                mVisitorDetail.setArguments(mVisitBundle);
                // show hands the fragment to fragmentManager under the tag "Show".
                mVisitorDetail.show(fragmentManager, "Show");

                break;
        }

    }

    @Override
    public void onResponse(Object response) {

        // Only replies to the PUT requests arrive here. A reply containing "id" starts
        // VisitorActivity with FLAG_ACTIVITY_CLEAR_TOP, which, when that activity is already in
        // the task, removes the activities above it; a reply without "id" is ignored.
        JSONObject object = (JSONObject) response;
        if (object.has("id")){
            Intent intent = new Intent(context, VisitorActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }

    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {

        // Failures of the PUT requests go to NetworkUtils.handleError with the adapter's context,
        // the same handling ErrorResponseListener gives deletes.
        NetworkUtils.handleError(context, error);
    }

    /**
     * Looks up each row's child views once per inflated row, so binding only sets values and
     * listeners on the stored references.
     */
    public class VisitorViewHolder extends RecyclerView.ViewHolder {

        public TextView visitorNameText, mobileNumberText, createdOnText, expectedOnText, rejectText, approveText, statusText, accompanyText;
        public ImageView visitorImage, deleteImage, imageOut, imageIn;
        public CardView cardView;
        public LinearLayout statusLayout;

        public VisitorViewHolder(View itemView) {
            super(itemView);

            LinearLayout listItem = (LinearLayout) itemView.findViewById(R.id.listItem);

            // findViewById returns null for an id missing from visitor_in_list_child, and
            // onBindViewHolder would then throw on the first use of that field.
            cardView = (CardView) itemView.findViewById(R.id.mCardView);
            statusLayout = (LinearLayout) itemView.findViewById(R.id.mStatusLayout);
            imageOut = (ImageView) itemView.findViewById(R.id.mImageViewOut);
            imageIn = (ImageView) itemView.findViewById(R.id.mImageViewIn);
            visitorImage = (ImageView) itemView.findViewById(R.id.mImageViewVisitor);
            approveText = (TextView) itemView.findViewById(R.id.mTextApprove);
            expectedOnText = (TextView) itemView.findViewById(R.id.mTxtExpectedOn);
            createdOnText = (TextView) itemView.findViewById(R.id.mTxtCreatedOn);
            rejectText = (TextView) itemView.findViewById(R.id.textReject);
            statusText = (TextView) itemView.findViewById(R.id.mStatus);
            accompanyText = (TextView) itemView.findViewById(R.id.textAcompany);
            TextView moveInText = (TextView) itemView.findViewById(R.id.mImageMoveIn);
            visitorNameText = (TextView) itemView.findViewById(R.id.mTextVisitorName);
            mobileNumberText = (TextView) itemView.findViewById(R.id.mTextMobileNumber);
            deleteImage = (ImageView) itemView.findViewById(R.id.mImageDelete);

        }

    }
}
