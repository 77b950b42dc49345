/*
 * Shows one expected visitor's details in a full-width dialog with no title, fills the views from
 * the argument bundle, and lets the user edit, approve, reject or cancel the visit. onCreateView
 * copies bundle values into the views, builds an image pager with one indicator dot per document,
 * and always requests the list of visit purposes. Clicks build JSON bodies and queue requests
 * through the shared ApiClient, with this fragment as both success and error listener, so
 * onResponse tells replies apart only by the keys the JSON holds. The fields gatekeeperId,
 * customerId, imageUrl and progressDialog are set during setup or clicks and read later by clicks
 * and responses, so onCreateView must run first.
 */
package app.gatekeeper.visitor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorvarel.marathon.CommonFiles.utils.ShowImage;
import com.lorvarel.marathon.R;
import com.lorvarel.marathon.ResidentUser.Visitor.activity.VisitorActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.network.NetworkUtils;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.util.StringUtils;
import app.society.gate.VisitorDocument;
import app.ui.helper.AppUtils;
import app.ui.helper.MinDatePickerFragment;
import app.ui.helper.TimePickerFragment;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class VisitorExpectedDetailFragment extends DialogFragment implements  ViewPager.OnPageChangeListener,
        View.OnClickListener, Response.ErrorListener, Response.Listener {
    public ImageView closeImage, dateImage, editImage;
    public TextView statusText, categoryText;
    public String imageUrl;
    public LinearLayout otpSentLayout, submitOtpLayout, inOutLayout, resendOtpLayout, documentLayout;
    public ImageView guestImage;
    public EditText visitorNameEdit, mobileNumberEdit, vehicleNumberEdit, notesEdit, flatNumberEdit, additionalMemberEdit, itemListEdit, memberNameEdit, itemNumberEdit, otpEdit;
    public Spinner purposeSpinner;
    public TextView updateText, approveText,  rejectText, expectedDateText, expectedTimeText, cancelText;
    public ArrayAdapter<String> purposeAdapter;
    public ArrayList<String> purposeList;
    /**
     * postTag marks every PUT request this dialog queues and purposesTag marks the purposes GET.
     * customerId, approveStatus, visitStatus and gatekeeperId are copied from the argument bundle
     * in onCreateView.
     */
    public String postTag = "PostData", purposesTag = "Get", customerId, approveStatus, visitStatus, gatekeeperId;
    public CheckBox inOutCheckBox;
    /**
     * Reassigned from ApiClient.getInstance before each PUT. The purposes GET in onCreateView uses
     * a local variable of the same name instead.
     */
    public ApiClient requestManager;
    /**
     * Each request that shows a dialog overwrites this reference, and onResponse or
     * onErrorResponse dismisses whichever dialog it points to at that moment.
     */
    public ProgressDialog progressDialog;
    public ViewPager imagePager;
    public LinearLayout pagerDotsLayout;
    public RelativeLayout pagerIndicatorLayout;
    /**
     * Number of document pages and indicator dots. It stays 0 when the bundle has no document
     * list, and onPageSelected checks this before it touches dotImages.
     */
    public int documentCount;
    /**
     * One dot per document page. The dot of the selected page uses the bullet drawable and every
     * other dot uses circle_128.
     */
    public ImageView[] dotImages;
    public SessionPrefs session;


    /**
     * The dialog window exists by this point. Its current attributes are copied into fresh params,
     * and only the width is widened to MATCH_PARENT, with the height wrapping its content.
     */
    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
        StringUtils.copyWindowAttributes(getDialog(), mParams);
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(mParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 for the theme keeps the default dialog theme and only removes the title bar.
        // setStyle has to run here, before the dialog is created, to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visitor_expected_detail, container, false);
        purposeList = new ArrayList<String>();
        session = new SessionPrefs(getActivity()); 
        guestImage = (ImageView)view.findViewById(R.id.mImageView);
        imagePager = (ViewPager)view.findViewById(R.id.mImageViewCategoryItem);
        pagerDotsLayout = (LinearLayout) view.findViewById(R.id.viewPagerCountDots);
        LinearLayout ownerStatusLayout = (LinearLayout)view.findViewById(R.id.mOwnerStatusLayout);
        resendOtpLayout = (LinearLayout)view.findViewById(R.id.reSendOtpButton);
        submitOtpLayout = (LinearLayout)view.findViewById(R.id.mLayoutSubmitOTP);
        LinearLayout superVisorStatusLayout = (LinearLayout)view.findViewById(R.id.mSuperVisiorStatusLayout);
        LinearLayout mainSuperVisorStatusLayout = (LinearLayout)view.findViewById(R.id.mMainSuperVisiorStatusLayout);
        pagerIndicatorLayout = (RelativeLayout)view.findViewById(R.id.pagerIndicatoRelative);
        dateImage = (ImageView)view.findViewById(R.id.mImageDate);
        ImageView timeImage = (ImageView)view.findViewById(R.id.mImageExpectedTime);
        // The time icon is only given a click listener and is not stored in a field; onClick finds
        // it by its id.
        timeImage.setOnClickListener(this);
        closeImage = (ImageView)view.findViewById(R.id.mClose);
        purposeSpinner = (Spinner)view.findViewById(R.id.mSpinnerPurpose);
        documentLayout = (LinearLayout)view.findViewById(R.id.mUploadDocLayout);
        flatNumberEdit = (EditText)view.findViewById(R.id.mEditFlatNumber);
        visitorNameEdit = (EditText)view.findViewById(R.id.mEditVisitorName);
        additionalMemberEdit = (EditText)view.findViewById(R.id.mEditAdditionalMember);
        mobileNumberEdit = (EditText)view.findViewById(R.id.mEditTextMobileNumber);
        vehicleNumberEdit = (EditText)view.findViewById(R.id.mEditVehicleNumber);
        notesEdit = (EditText)view.findViewById(R.id.mEditNotes);
        itemListEdit = (EditText)view.findViewById(R.id.mEditNumberofItemList);
        memberNameEdit = (EditText)view.findViewById(R.id.mEditMemberName);
        itemNumberEdit = (EditText)view.findViewById(R.id.mEditNumberofItem);
        otpEdit = (EditText)view.findViewById(R.id.mEditEnterOtp);
        updateText = (TextView)view.findViewById(R.id.mUpdate);
        approveText = (TextView)view.findViewById(R.id.mApprove);
        rejectText = (TextView)view.findViewById(R.id.mReject);
        editImage       = (ImageView) view.findViewById(R.id.mEdit);
        cancelText      = (TextView)view.findViewById(R.id.mCancel);
        expectedDateText = (TextView)view.findViewById(R.id.mTextExpectedDate);
        expectedTimeText = (TextView)view.findViewById(R.id.mTextExpectedTime);
        TextView ownerStatus =   (TextView)view.findViewById(R.id.mTextOwnerStatus);
        TextView superVisorStatus =  (TextView)view.findViewById(R.id.mTextSupervisorStatus);
        TextView mainSuperVisorStatus = (TextView)view.findViewById(R.id.mTextMainSupervisorStatus);
        inOutCheckBox = (CheckBox)view.findViewById(R.id.checkBoxInOut);
        categoryText = (TextView)view.findViewById(R.id.mSpinnerCategory);
        inOutLayout = (LinearLayout)view.findViewById(R.id.moveInOutLayout);
        statusText = (TextView)view.findViewById(R.id.status);
        cancelText.setOnClickListener(this);
        // The pager indicator stays hidden unless the bundle carries a document list.
        pagerIndicatorLayout.setVisibility(View.GONE);
        guestImage.setOnClickListener(this);
        updateText.setOnClickListener(this);
        approveText.setOnClickListener(this);
        rejectText.setOnClickListener(this);
        resendOtpLayout.setOnClickListener(this);
        submitOtpLayout.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        editImage.setOnClickListener(this);
        dateImage.setOnClickListener(this);
        imagePager.setOnPageChangeListener(this);
        if(getArguments()!=null){ //if the fragment has a bundle,this condition is true and the views are updated with its respective values.
            visitorNameEdit.setText(getArguments().getString("guest_name"));
            // Name, mobile number and notes start read-only. The edit action later re-enables only
            // the name field.
            visitorNameEdit.setClickable(false);
            visitorNameEdit.setEnabled(false);
            mobileNumberEdit.setText(getArguments().getString("geuest_number"));
            mobileNumberEdit.setClickable(false);
            mobileNumberEdit.setEnabled(false);
            // getInt returns 0 when the key is missing. In that case the cancel action is hidden
            // and the edit icon is disabled below, and customerId becomes the string "0".
            customerId = String.valueOf(getArguments().getInt("customer_id"));
            vehicleNumberEdit.setText(getArguments().getString("geuest_vehicle_number"));
            notesEdit.setText(getArguments().getString("geuest_notes"));
            notesEdit.setClickable(false);
            notesEdit.setEnabled(false);
            // get() is used, so a missing key and an empty string both fall back to showing "Not
            // Available".
            if(getArguments().get("flat") != null && !getArguments().get("flat").equals("")) {
                flatNumberEdit.setText(getArguments().getString("flat"));
            }else{
                flatNumberEdit.setText("Not Available");
            }
            approveStatus = getArguments().getString("approve");
            visitStatus = getArguments().getString("status");
            if(getArguments().getInt("customer_id")== 0){
                cancelText.setVisibility(View.GONE);
                editImage.setEnabled(false);
            }else{
                cancelText.setVisibility(View.VISIBLE);
                editImage.setEnabled(true);
            }
            statusText.setText(visitStatus);

            // The approve and reject actions are shown only when the approve value is exactly "0";
            // any other value hides both.
            if(approveStatus.equals("0")){
                approveText.setVisibility(View.VISIBLE);
                rejectText.setVisibility(View.VISIBLE);
            }else{
                approveText.setVisibility(View.GONE);
                rejectText.setVisibility(View.GONE);
            }
            additionalMemberEdit.setText(getArguments().getString("geuest_plus_person"));
            String visitTo = getArguments().getString("geuest_visit_to");
            String visitApprove = getArguments().getString("geuest_approve");
            categoryText.setText(getArguments().getString("geuest_purpose"));
            gatekeeperId = getArguments().getString("id");
            // "Not Available" is a sentinel that is copied as-is into both the date and the time
            // fields. Any other value is treated as a timestamp, and AppUtils splits it into a
            // date part and a time part.
            if(!getArguments().getString("guest_expected_at").equals("Not Available")){
                expectedDateText.setText(AppUtils.formatIsoDate(getArguments().getString("guest_expected_at")));
                expectedTimeText.setText(AppUtils.extractTime(getArguments().getString("guest_expected_at")));
            }else{
                expectedDateText.setText(getArguments().getString("guest_expected_at"));
                expectedTimeText.setText(getArguments().getString("guest_expected_at"));
            }

            // The move-in/out checkbox is display-only and is disabled in both branches. A real
            // type value becomes the checkbox label and shows the layout, while "Not Available"
            // hides it.
            if(getArguments().getString("geuest_mimo_type").equals("Not Available")){
                inOutCheckBox.setChecked(false);
                inOutCheckBox.setEnabled(false);
                inOutLayout.setVisibility(View.GONE);
            }else{
                inOutCheckBox.setText(getArguments().getString("geuest_mimo_type"));
                inOutCheckBox.setChecked(true);
                inOutCheckBox.setEnabled(false);
                inOutLayout.setVisibility(View.VISIBLE);
            }
            // The string "no" means there is no guest photo. imageUrl keeps "no" so that tapping
            // the photo opens nothing.
            if(!getArguments().getString("guest_image").equals("no")) {
                RequestCreator requestCreator = Picasso.get().load(getArguments().getString("guest_image"));
                requestCreator.fit();
                requestCreator.into(guestImage,null);
                imageUrl = getArguments().getString("guest_image");
            }else{
                imageUrl = "no";
            }
            itemNumberEdit.setText(getArguments().getString("geuest_item_number"));
            itemListEdit.setText(getArguments().getString("geuest_item_list"));
            memberNameEdit.setText(getArguments().getString("member_name"));
            String needApproval = getArguments().getString("geuest_need_approval");
            // Whether the document list is present decides if the document section and pager
            // appear at all.
            if(getArguments().getParcelableArrayList("geuest_document") != null ) {
                documentLayout.setVisibility(View.VISIBLE);
                ArrayList<VisitorDocument> documents = getArguments().getParcelableArrayList("geuest_document");
                pagerIndicatorLayout.setVisibility(View.VISIBLE);
                PagerAdapter imageAdapter = new ImagePagerAdapter(getActivity(), documents);
                imagePager.setAdapter(imageAdapter);
                imageAdapter.notifyDataSetChanged();
                // Old dots are cleared first so that a rebuilt view does not stack a second set of
                // indicators.
                pagerDotsLayout.removeAllViews();
                documentCount = documents.size();
                dotImages = new ImageView[documentCount];
                for (int i = 0; i < documentCount; i++) {
                    dotImages[i] = new ImageView(getActivity());
                    dotImages[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));

                    // The width of 15 and the margins of 1 are raw pixels, because LayoutParams
                    // does not scale them by screen density.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(1, 0, 1, 0);

                    pagerDotsLayout.addView(dotImages[i], params);
                }

                // The pager starts on page 0, so the first dot is highlighted. The guard skips
                // this for an empty list, where dotImages has no element 0.
                if (documentCount > 0) {
                    dotImages[0].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
                }
            }else{
                documentLayout.setVisibility(View.GONE);
            }
        }
        // The purposes request runs even when there are no arguments. StringUtils appends the
        // society id and the session token to the base query.
        String url = "https://www.society-app.example/purposes.json?society_id=";
        StringBuilder urlBuilder = StringUtils.newBuilder(url);
        StringUtils.appendSocietyId(session, urlBuilder, "&token=");
        String stringUrl = StringUtils.appendToken(session, urlBuilder);
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            ApiClient requestManager = ApiClient.getInstance(getActivity());
            // The reply comes back to onResponse, which recognises it by the soc_visit_purposes
            // key.
            requestManager.addJsonRequest(purposesTag, Request.Method.GET, stringUrl, null, this, this);
        } else {
            AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
        }

        return view;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Resets every dot and then highlights the selected one. With 3 documents and page 2 selected,
     * dots 0 and 1 get circle_128 and dot 2 gets bullet. The getActivity check matters because
     * getResources needs an attached fragment.
     */
    @Override
    public void onPageSelected(int i) {
        if(getActivity()!=null && documentCount !=0) {
            for (int j = 0; j < documentCount; j++) {
                dotImages[j].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));
            }

            dotImages[i].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Dispatches on the clicked view's id. The approve, reject and accompany actions share the
     * postTag and both listeners, so their replies arrive in onResponse.
     */
    @Override
    public void onClick(View view) {
        String url;
        StringBuilder stringBuilder;
        switch (view.getId()){
            case R.id.mClose:
                getDialog().dismiss();
                break;
            // Only the name becomes editable again; the number and notes stay disabled. The date
            // icon and the update action are revealed so the changes can be sent.
            case R.id.mEdit:
                visitorNameEdit.setEnabled(true);
                dateImage.setVisibility(View.VISIBLE);
                updateText.setVisibility(View.VISIBLE);
                break;
            // The picker is handed expectedTimeText directly and writes the chosen time into it.
            // updateVisitStatus later reads that text back.
            case R.id.mImageExpectedTime:
                TextView timeView = expectedTimeText;
                TimePickerFragment timePickerFragment = new TimePickerFragment();
                timePickerFragment.timeTextView = timeView;
                timePickerFragment.show(getActivity().getSupportFragmentManager(), "TimePicker");
                break;
            // Works the same way as the time picker, writing into expectedDateText through the
            // dateView field.
            case R.id.mImageDate:
                TextView tv= expectedDateText;
                MinDatePickerFragment datePickerFragment = new MinDatePickerFragment();
                datePickerFragment.dateView = tv;
                datePickerFragment.show(getActivity().getSupportFragmentManager(), "DatePicker");
                break;
            case R.id.mImageView:
                // imageUrl holds either the loaded photo URL or "no", and it is set in
                // onCreateView only when arguments exist.
                if(!imageUrl.equals("no")) {
                    Intent i = new Intent(getActivity(), ShowImage.class);
                    i.putExtra("imageUrlString", imageUrl);
                    startActivity(i);
                }
                break;
            // Sends a PUT to gatekeepers/<id>.json with the token appended and the body
            // {"gatekeeper":{"approve":"1"}}. The id is the bundle's "id" value held in
            // gatekeeperId.
            case R.id.mApprove:
                url = "https://www.society-app.example/gatekeepers/";
                String visitId = gatekeeperId;
                progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);
                JSONObject approveRequest = new JSONObject();
                try
                {
                    JSONObject gatekeeperRequest = new JSONObject();
                    gatekeeperRequest.put("approve", "1");
                    approveRequest.put("gatekeeper", gatekeeperRequest);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                stringBuilder= StringUtils.startBuilder(url, visitId, ".json?token=");
                // appending the authentication token to the url.
                String approveUrl = StringUtils.appendToken(session, stringBuilder);
                requestManager = ApiClient.getInstance(getActivity());
                requestManager.addJsonRequest(postTag, Request.Method.PUT, approveUrl, approveRequest, this, this);
                break;
            // The body starts from StringUtils.createParams and gains a gatekeeper object with
            // approve "1" and accompany "1".
            case R.id.mAccompany:
                url = "https://www.society-app.example/gatekeepers/";
                String accompanyId = gatekeeperId;
                progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);
                JSONObject accompanyRequest = StringUtils.createParams(progressDialog);
                try
                {
                    JSONObject gatekeeperRequest = new JSONObject();
                    gatekeeperRequest.put("approve", "1");
                    gatekeeperRequest.put("accompany", "1");
                    accompanyRequest.put("gatekeeper", gatekeeperRequest);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                stringBuilder= StringUtils.startBuilder(url, accompanyId, ".json?token=");
                // appending the authentication token to the url.
                String accompanyUrl = StringUtils.appendToken(session, stringBuilder);
                requestManager = ApiClient.getInstance(getActivity());
                requestManager.addJsonRequest(postTag, Request.Method.PUT, accompanyUrl, accompanyRequest, this, this);
                break;
            // Works like approve but sends approve "2" to the same gatekeepers endpoint.
            case R.id.mReject:
                url = "https://www.society-app.example/gatekeepers/";
                String rejectId = gatekeeperId;
                progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);
                JSONObject rejectRequest = StringUtils.createParams(progressDialog);
                try
                {
                    JSONObject gatekeeperRequest = new JSONObject();
                    gatekeeperRequest.put("approve", "2");
                    rejectRequest.put("gatekeeper", gatekeeperRequest);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                stringBuilder= StringUtils.startBuilder(url, rejectId, ".json?token=");
                // appending the authentication token to the url.
                String rejectUrl = StringUtils.appendToken(session, stringBuilder);
                requestManager = ApiClient.getInstance(getActivity());
                requestManager.addJsonRequest(postTag, Request.Method.PUT, rejectUrl, rejectRequest, this, this);
                break;
            // Cancel works on customerId with type 1, while update works on gatekeeperId with type
            // 0. updateVisitStatus sends the two to different endpoints.
            case R.id.mCancel:
                updateVisitStatus(customerId,1);
                break;
            case R.id.mUpdate:
                updateVisitStatus(gatekeeperId,0);
                break;
        }
    }
    /**
     * Type 0 checks that name and number are filled, wraps the edited fields in a "gatekeeper"
     * object and sends a PUT to gatekeepers/<visitId>.json. Any other type sends
     * {"status":"Cancelled"} with no wrapper to update_customer_visit.json, passing the token and
     * the id as query parameters.
     */
    public final void updateVisitStatus(String visitId,int updateType){
        JSONObject updateVisitor  = new JSONObject();
        JSONObject guestObject = new JSONObject();
        if(updateType == 0) {
            String guestNotes = notesEdit.getText().toString();
            String guestVehicleNumber = vehicleNumberEdit.getText().toString();
            String plusPerson = additionalMemberEdit.getText().toString();
            String visitorName = visitorNameEdit.getText().toString();
            String guestNumber = mobileNumberEdit.getText().toString();
            String expected_date = expectedDateText.getText().toString();
            String expected_time = expectedTimeText.getText().toString();
            // A failed check only shows a toast, and nothing is sent.
            if (TextUtils.isEmpty(visitorName)) {
                AppUtils.showToast(getActivity(), "Please Fill Name");
            } else if (TextUtils.isEmpty(guestNumber)) {
                AppUtils.showToast(getActivity(), "Please Fill Contact Number");
            }else{

                try {
                    guestObject.put("guest_name", visitorName);
                    guestObject.put("guest_number", guestNumber);
                    guestObject.put("guest_vehicle_number", guestVehicleNumber);
                    guestObject.put("plus_person", plusPerson);
                    // The date text and the time text are joined with a literal "T" into one
                    // expected_at value, whatever format the two pickers wrote.
                    String expectedAt = expected_date +"T" +expected_time;
                    guestObject.put("expected_at",expectedAt);
                    guestObject.put("notes", guestNotes);
                    updateVisitor.put("gatekeeper", guestObject);
                    String requestStr = updateVisitor + "";
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String url = "https://www.society-app.example/gatekeepers/";
                String gatekeeperId = visitId;
                StringBuilder stringBuilder = StringUtils.startBuilder(url, gatekeeperId, ".json?token=");
                String requestUrl = stringBuilder.append(session.getLorvarelToken()).toString();

                postGatekeeperRequest( updateVisitor, requestUrl);
            }
            // This return keeps the type-0 path from falling through to the cancel request below.
            return;
        }else{
            JSONObject cancelStatusObject = new JSONObject();
            try {
                cancelStatusObject.put("status","Cancelled");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            guestObject = cancelStatusObject;

        }
        // The query carries the token first and then &id= with the visit id, for example
        // …?token=<token>&id=42 for a visit id of "42".
        String requestUrl = StringUtils.newBuilder("https://www.society-app.example/update_customer_visit.json?token=").append(session.getLorvarelToken()).append("&id=").append(visitId).toString();
        String stringUrl = requestUrl + "";
        String object = guestObject + "";
        postGatekeeperRequest(guestObject, requestUrl);
    }


    /**
     * Pager adapter with one page per VisitorDocument. Each page is inflated from multiple_image,
     * and Picasso loads the document URL into it, showing the loading drawable until the image
     * arrives.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        public final ArrayList<VisitorDocument> items;
        public final LayoutInflater inflater;

        public ImagePagerAdapter(Context context, ArrayList<VisitorDocument> items ) {
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.multiple_image, view, false);
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.mImageEdit);
            final String url = items.get(position).getDocument();
            RequestCreator requestCreator = Picasso.get().load(url);
            requestCreator.fit();
            requestCreator.placeholder(R.drawable.loading);
            requestCreator.into(imageView, null);
            // The inflated layout itself is added to the container and returned as the page key,
            // which is why isViewFromObject can compare by identity.
            view.addView(imageLayout);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is cast to LinearLayout, so the root of multiple_image must be a
            // LinearLayout or removal throws.
            container.removeView((LinearLayout) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
    /**
     * Shared sender for the PUT requests built in updateVisitStatus and sendGuestEntryTime. It
     * does nothing if the activity is finishing, and with no network it shows a toast and sends
     * nothing. Otherwise it shows a progress dialog that the response callbacks dismiss.
     */
    public final void postGatekeeperRequest(JSONObject updateVisitor, String requestUrl){
        // getActivity() is dereferenced here, so the fragment must still be attached when this is
        // called.
        if (!getActivity().isFinishing()) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);
                try {
                    requestManager = ApiClient.getInstance(getActivity());
                    requestManager.addJsonRequest(postTag, Request.Method.PUT, requestUrl, updateVisitor, this, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
            }
        }
    }
    /**
     * Stamps the current device time in the default time zone, formatted year-month-day, then "T",
     * then hour:minute:second. It sends the time as guest_entry_time for the visit in
     * gatekeeperId.
     */
    public final void sendGuestEntryTime(){
        JSONObject sendEntryTime  = new JSONObject();
        JSONObject guestObject = new JSONObject();
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String guestEntryTime = simpleDateFormat.format(calendar.getTime());
        StringUtils.concatString("",guestEntryTime);
        try {
            guestObject.put("guest_entry_time", guestEntryTime);
            sendEntryTime.put("gatekeeper", guestObject);
            String requestStr = sendEntryTime + "";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://www.society-app.example/gatekeepers/";
        // The id comes from the bundle's "id" value. If onCreateView had no arguments it is null
        // and is appended as the text "null".
        StringBuilder stringBuilder = StringUtils.newBuilder(url).append(gatekeeperId).append(".json?token=");
        String requestUrl = stringBuilder.append(session.getLorvarelToken()).toString();
        postGatekeeperRequest(sendEntryTime, requestUrl);
    }


    /**
     * Every request using these listeners must reply with a JSONObject, because of the cast below.
     * The branches are tried in order, so a reply holding both otp and error is handled as an OTP
     * reply.
     */
    @Override
    public void onResponse(Object response) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        JSONObject jsonObject = (JSONObject) response;
        if (jsonObject.length() > 0) {
            // An OTP reply shows the OTP entry field along with the resend and submit actions.
            if (jsonObject.has("otp") && jsonObject.has("message")) {
                try {
                    AppUtils.showToast(getActivity(), jsonObject.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (otpSentLayout != null) {
                    otpSentLayout.setVisibility(View.GONE);
                }
                resendOtpLayout.setVisibility(View.VISIBLE);
                otpEdit.setVisibility(View.VISIBLE);
                submitOtpLayout.setVisibility(View.VISIBLE);
            } else if (jsonObject.has("error")) {
                try {
                    AppUtils.showToast(getActivity(), jsonObject.getString("error"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (otpSentLayout != null) {
                    otpSentLayout.setVisibility(View.GONE);
                }
                resendOtpLayout.setVisibility(View.VISIBLE);
                otpEdit.setVisibility(View.GONE);
                submitOtpLayout.setVisibility(View.VISIBLE);
            }else if(jsonObject.has("otp_verified")){

                try {
                    String verificationStatus = jsonObject.getString("otp_verified");
                    // "0" only reports the message. Any other value first sends the guest entry
                    // time, whose reply is matched by the next branch.
                    if(verificationStatus.equals("0")){
                        AppUtils.showToast(getActivity(), jsonObject.getString("message"));
                    }else{
                        sendGuestEntryTime();
                        AppUtils.showToast(getActivity(), jsonObject.getString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if(jsonObject.has("id") && jsonObject.has("guest_entry_time")){
                Intent i = new Intent(getActivity(), VisitorActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                getActivity().finish();
            } else if (jsonObject.has("soc_visit_purposes")) {
                try {
                    // The getContext check avoids building an adapter after the fragment has
                    // detached. An empty array leaves the spinner without an adapter.
                    if (jsonObject.getJSONArray("soc_visit_purposes").length() > 0 && getContext() != null) {
                        JSONArray purposes = jsonObject.getJSONArray("soc_visit_purposes");

                        purposeAdapter = new ArrayAdapter<String>(getActivity(),
                                android.R.layout.simple_spinner_item, purposeList);

                        try {
                            for (int i = 0; i < purposes.length(); i++) {
                                purposeList.add(purposes.getString(i));
                            }
                            // The adapter already wraps purposeList, so adding to the list fills
                            // it. The prompt is inserted at index 0 after the loop, so ["A","B"]
                            // becomes ["Select Purpose","A","B"].
                            purposeList.add(0, "Select Purpose");
                            purposeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            purposeSpinner.setAdapter(purposeAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                } catch (JSONException ef) {
                    ef.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // the purposes request shows no progress dialog, so none may exist yet
        if (progressDialog != null) {
            // The progress dialog is dismissed here whether the error came from the purposes GET
            // or from one of the PUT requests.
            progressDialog.dismiss();
        }
        getActivity();
    }
}
