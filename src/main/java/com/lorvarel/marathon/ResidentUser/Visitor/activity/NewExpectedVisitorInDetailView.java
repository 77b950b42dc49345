/*
 * Shows one expected visitor's record and lets the user edit, approve or reject it. onCreate wires
 * the views and click handlers, then requests the record using an id read from SessionPrefs. The
 * JSON handler fills the form, sets the guestId and photoUrl fields, and builds a document image
 * pager with one indicator dot per image. The click handlers build the same gatekeeper URL from
 * guestId and send a JSON body nested under "gatekeeper", so they rely on the record having loaded
 * first. progressDialog is shared: each request replaces it, and both the success and error
 * handlers dismiss it.
 */
package com.lorvarel.marathon.ResidentUser.Visitor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.lorvarel.marathon.CommonFiles.utils.ShowImage;
import com.lorvarel.marathon.R;

import app.util.StringUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.network.NetworkUtils;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.ui.helper.AppUtils;
import app.ui.helper.MinDatePickerFragment;
import app.ui.helper.TimePickerFragment;
import app.society.gate.GuestVisit;
import app.society.gate.VisitorDocument;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity passes itself as click listener, as page-change listener and as both listener
 * arguments of every ApiClient request, which pairs each request with the onResponse(JSONObject) and onErrorResponse(VolleyError)
 * methods below.
 */
public class NewExpectedVisitorInDetailView extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, Response.ErrorListener, Response.Listener<JSONObject> {

    public ProgressDialog progressDialog;
    public LinearLayout resendOtpLayout, otpSubmitLayout;
    public TextView updateButton;
    public ApiClient apiRequest;
    public SessionPrefs preferences;
    public ViewPager imagePager;
    /**
     * photoUrl holds the visitor photo URL after a load, or "no" when the record has none;
     * entryStatus holds the record's approve value as text.
     */
    public String photoUrl, entryStatus;
    /**
     * Holds one indicator view per document image; imageCount stays 0 until images load, and onPageSelected
     * checks it before touching dotImages.
     */
    public ImageView[] dotImages;
    public LinearLayout pagerDotsLayout;
    public RelativeLayout pagerIndicatorLayout;
    public int imageCount;
    public LinearLayout uploadDocLayout, moveInOutLayout;
    public ImageView photoView;
    public CheckBox inOutCheckBox;
    public TextView expectedDateView, expectedTimeView, statusView, categoryView, approveButton, rejectButton;
    public EditText visitorNameEdit, mobileNumberEdit, flatNumberEdit, vehicleNumberEdit, additionalMemberEdit, notesEdit, memberNameEdit, itemCountEdit, itemListEdit;

    /**
     * Replaced on every successful load; the form and guestId are filled from it.
     */
    public GuestVisit visitorDetails;

    /**
     * Set only from the loaded record's visit id, so it is null until the first response; the
     * update, approve and reject clicks all read it.
     */
    public String guestId;
    /**
     * The same tag goes with every request sent to ApiClient.
     */
    public String postDataTag = "PostData";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_visitor_expected_detail_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.visitorDetail);

        ArrayList<String> item = new ArrayList<>();
        preferences = new SessionPrefs(this);
        uploadDocLayout = findViewById(R.id.mUploadDocLayout);
        photoView = findViewById(R.id.mImageView);
        moveInOutLayout = findViewById(R.id.moveInOutLayout);
        imagePager = findViewById(R.id.mImageViewCategoryItem);
        pagerDotsLayout = findViewById(R.id.viewPagerCountDots);
        LinearLayout mOwnerStatusLayout = findViewById(R.id.mOwnerStatusLayout);
        resendOtpLayout = findViewById(R.id.reSendOtpButton);
        otpSubmitLayout = findViewById(R.id.mLayoutSubmitOTP);
        LinearLayout mSuperVisiorStatusLayout = findViewById(R.id.mSuperVisiorStatusLayout);
        LinearLayout mMainSuperVisiorStatusLayout = findViewById(R.id.mMainSuperVisiorStatusLayout);
        pagerIndicatorLayout = findViewById(R.id.pagerIndicatoRelative);
        ImageView mImageDate = findViewById(R.id.mImageDate);
        ImageView mImageExpectedTime = findViewById(R.id.mImageExpectedTime);
        Spinner mSpinnerPurpose = findViewById(R.id.mSpinnerPurpose);
        flatNumberEdit = findViewById(R.id.mEditFlatNumber);
        visitorNameEdit = findViewById(R.id.mEditVisitorName);
        additionalMemberEdit = findViewById(R.id.mEditAdditionalMember);
        mobileNumberEdit = findViewById(R.id.mEditTextMobileNumber);
        vehicleNumberEdit = findViewById(R.id.mEditVehicleNumber);
        notesEdit = findViewById(R.id.mEditNotes);
        itemListEdit = findViewById(R.id.mEditNumberofItemList);
        memberNameEdit = findViewById(R.id.mEditMemberName);
        itemCountEdit = findViewById(R.id.mEditNumberofItem);
        EditText mEditEnterOtp = findViewById(R.id.mEditEnterOtp);
        updateButton = findViewById(R.id.mUpdate);
        approveButton = findViewById(R.id.mApprove);
        rejectButton = findViewById(R.id.mReject);
        expectedDateView = findViewById(R.id.mTextExpectedDate);
        expectedTimeView = findViewById(R.id.mTextExpectedTime);
        TextView mTextOwnerStatus = findViewById(R.id.mTextOwnerStatus);
        TextView mTextSupervisorStatus = findViewById(R.id.mTextSupervisorStatus);
        TextView mTextMainSupervisorStatus = findViewById(R.id.mTextMainSupervisorStatus);
        inOutCheckBox = findViewById(R.id.checkBoxInOut);
        categoryView = findViewById(R.id.mSpinnerCategory);
        statusView = findViewById(R.id.status);

        // Hidden until a loaded record turns out to have at least one document.
        pagerIndicatorLayout.setVisibility(View.GONE);

        photoView.setOnClickListener(this);
        mImageDate.setOnClickListener(this);
        mImageExpectedTime.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        approveButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        resendOtpLayout.setOnClickListener(this);
        otpSubmitLayout.setOnClickListener(this);
        imagePager.setOnPageChangeListener(this);

        // This local, not the guestId field, supplies the id for the first load, with "blank" as
        // the fallback; the field is set later from the response.
        String guestId = preferences.sharedPreferences.getString(preferences.gatekeeperIdKey, "blank");
        // The dialog opens before the connectivity check, so the offline branch has to dismiss it
        // itself.
        progressDialog = ProgressDialog.show(this, "", "Please Wait...", false);
        if (NetworkUtils.isConnected(getApplicationContext())) {
            // The URL is the base path, the id and ".json?token="; appendToken then adds the
            // session token from preferences.
            StringBuilder builder = StringUtils.startBuilder("https://api.society.example/gatekeepers/", guestId, ".json?token=");
            String getPendingGuestUrl = StringUtils.appendToken(preferences, builder);
            apiRequest = ApiClient.getInstance(this);
            // Method code 0 with no body, unlike the code 2 with a JSON body used by the click
            // handlers.
            apiRequest.addJsonRequest(postDataTag, Request.Method.GET, getPendingGuestUrl, null, this, this);
        } else {
            progressDialog.dismiss();
            AppUtils.showToast(getApplicationContext(), getApplicationContext().getResources().getString(R.string.internet_connection_error));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow acts like back; other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        progressDialog.dismiss();
        NetworkUtils.handleError(getApplicationContext(), error);
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {

        if (imageCount != 0) {
            for (int i = 0; i < imageCount; i++) {
                dotImages[i].setImageDrawable(getResources()
                        .getDrawable(R.drawable.circle_128));
            }
            dotImages[position].setImageDrawable(getResources()
                    .getDrawable(R.drawable.bullet));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mImageDate:
                // The picker writes its result straight into expectedDateView through dateView;
                // the time picker below does the same with expectedTimeView.
                MinDatePickerFragment mdate = new MinDatePickerFragment();
                mdate.dateView = expectedDateView;
                mdate.show(getSupportFragmentManager(), "DatePicker");
                break;
            case R.id.mImageExpectedTime:
                TimePickerFragment mTime = new TimePickerFragment();
                mTime.timeTextView = expectedTimeView;
                mTime.show(getSupportFragmentManager(), "TimePicker");
                break;
            case R.id.mUpdate:
                String id = guestId;
                if (id == null) {
                    break;
                }
                String mNotes = notesEdit.getText().toString();
                String mVehicleNumber = vehicleNumberEdit.getText().toString();
                String mAdditionalMember = additionalMemberEdit.getText().toString();
                String mVisitorName = visitorNameEdit.getText().toString();
                String mMobileNumber = mobileNumberEdit.getText().toString();
                JSONObject postOutput = new JSONObject();
                JSONObject gatekeeper = new JSONObject();
                String date = expectedDateView.getText().toString();
                String time = expectedTimeView.getText().toString();
                // break leaves the switch after only a toast, so no request goes out when the name
                // or number is empty.
                if (TextUtils.isEmpty(mVisitorName)) {
                    AppUtils.showToast(this, "Please Fill Name");
                    break;
                }
                if (TextUtils.isEmpty(mMobileNumber)) {
                    AppUtils.showToast(this, "Please Fill Contact Number");
                    break;
                }
                try {
                    gatekeeper.put("guest_name", mVisitorName);
                    gatekeeper.put("guest_number", mMobileNumber);
                    if (!mVehicleNumber.equals("Not Available")) {
                        gatekeeper.put("guest_vehicle_number", mVehicleNumber);
                    }
                    gatekeeper.put("plus_person", mAdditionalMember);
                    // The displayed date and time are sent as they appear, joined by "T"; after a
                    // load, these texts come from AppUtils.formatIsoDate and extractTime.
                    if (!date.equals("Not Available") && !time.equals("Not Available")) {
                        gatekeeper.put("expected_at", date + "T" + time);
                    }
                    if (!mNotes.equals("Not Available")) {
                        gatekeeper.put("notes", mNotes);
                    }
                    postOutput.put("gatekeeper", gatekeeper);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                StringBuilder builder = StringUtils.startBuilder("https://api.society.example/gatekeepers/", id, ".json?token=");
                String url = StringUtils.appendToken(preferences, builder);
                // Nothing is sent while the activity is finishing; when offline, only a toast
                // shows and no dialog opens.
                if (!isFinishing()) {
                    if (NetworkUtils.isConnected(this)) {
                        progressDialog = ProgressDialog.show(this, "", "Please Wait...", false);
                        try {
                            apiRequest = ApiClient.getInstance(this);
                            // Method code 2 carries postOutput as the body, unlike the bodiless
                            // code 0 of the first load.
                            apiRequest.addJsonRequest(postDataTag, Request.Method.PUT, url, postOutput, this, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
                    }
                }
                break;

            // Sends approve "1", and reject below sends "2"; after a reload, either value hides
            // both buttons, since only "0" shows them.
            case R.id.mApprove:
                String approve_id = guestId;
                progressDialog = ProgressDialog.show(this, "", "Please Wait...", false);
                String approve = "1";
                JSONObject json = new JSONObject();
                JSONObject clock = new JSONObject();
                try {
                    clock.put("approve", approve);
                    json.put("gatekeeper", clock);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                builder = StringUtils.startBuilder("https://api.society.example/gatekeepers/", approve_id, ".json?token=");
                url = StringUtils.appendToken(preferences, builder);
                apiRequest = ApiClient.getInstance(this);
                apiRequest.addJsonRequest(postDataTag, Request.Method.PUT, url, json, this, this);
                break;
            case R.id.mReject:
                String reject_id = guestId;
                progressDialog = ProgressDialog.show(this, "", "Please Wait...", false);
                String reject = "2";
                JSONObject jsonPost = new JSONObject();
                JSONObject gatekeeperObject = new JSONObject();
                try {
                    gatekeeperObject.put("approve", reject);
                    jsonPost.put("gatekeeper", gatekeeperObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                builder = StringUtils.startBuilder("https://api.society.example/gatekeepers/", reject_id, ".json?token=");
                url = StringUtils.appendToken(preferences, builder);
                apiRequest = ApiClient.getInstance(this);
                apiRequest.addJsonRequest(postDataTag, Request.Method.PUT, url, jsonPost, this, this);
                break;
            // Same request as approve, with an extra accompany flag of "1" in the gatekeeper
            // object.
            case R.id.mAccompany:
                String mAccompanyid = guestId;
                progressDialog = ProgressDialog.show(this, "", "Please Wait...", false);
                String approve_mAccompany = "1";
                String accompany_mAccompany = "1";
                JSONObject json_mAccompany = new JSONObject();
                JSONObject clock_mAccompany = new JSONObject();
                try {
                    clock_mAccompany.put("approve", approve_mAccompany);
                    clock_mAccompany.put("accompany", accompany_mAccompany);
                    json_mAccompany.put("gatekeeper", clock_mAccompany);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                builder = StringUtils.startBuilder("https://api.society.example/gatekeepers/", mAccompanyid, ".json?token=");
                url = StringUtils.appendToken(preferences, builder);
                apiRequest = ApiClient.getInstance(this);
                apiRequest.addJsonRequest(postDataTag, Request.Method.PUT, url, json_mAccompany, this, this);
                break;
            case R.id.mImageView:
                // photoUrl stays unset until the visitor details have loaded
                if (photoUrl != null && !photoUrl.equals("no")) {
                    // ShowImage gets the URL under the "imageUrlString" extra; "no" marks a record
                    // without a photo, so nothing opens.
                    Intent intent = new Intent(NewExpectedVisitorInDetailView.this, ShowImage.class);
                    intent.putExtra("imageUrlString", photoUrl);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onResponse(JSONObject object) {
        progressDialog.dismiss();
        if (object.length() > 0) {
            if (object.has("id") && object.has("guest_entry_time")) {
                visitorDetails = new Gson().fromJson(object.toString(), GuestVisit.class);
                visitorNameEdit.setText(visitorDetails.getGuestName());
                // Name, number and notes are locked after filling, while the vehicle number and
                // additional members stay editable for the update request.
                visitorNameEdit.setClickable(false);
                visitorNameEdit.setEnabled(false);
                mobileNumberEdit.setText(visitorDetails.getGuestNumber());
                mobileNumberEdit.setClickable(false);
                mobileNumberEdit.setEnabled(false);
                // Optional fields that are missing show the placeholder "Not Available".
                if (visitorDetails.getGuestVehicleNumber() != null) {
                    vehicleNumberEdit.setText(visitorDetails.getGuestVehicleNumber());
                } else {
                    vehicleNumberEdit.setText("Not Available");
                }
                if (visitorDetails.getNotes() != null) {
                    notesEdit.setText(visitorDetails.getNotes());
                } else {
                    notesEdit.setText("Not Available");
                }
                notesEdit.setClickable(false);
                notesEdit.setEnabled(false);
                if (visitorDetails.getFlat() != null && !visitorDetails.getFlat().equals("")) {
                    flatNumberEdit.setText(visitorDetails.getFlat());
                } else {
                    flatNumberEdit.setText("Not Available");
                }
                // String.valueOf turns the approve value into text; for example, a value of 0
                // gives "0" and shows approve and reject, while 1 or 2 hides them.
                entryStatus = String.valueOf(visitorDetails.getApprove());
                statusView.setText(visitorDetails.getVisitStatus());
                if (entryStatus.equals("0")) {
                    approveButton.setVisibility(View.VISIBLE);
                    rejectButton.setVisibility(View.VISIBLE);
                } else {
                    approveButton.setVisibility(View.GONE);
                    rejectButton.setVisibility(View.GONE);
                }
                // Prefixing "" turns the plus-person value into text for setText; the same is done
                // for the creator and the item count below.
                additionalMemberEdit.setText("" + visitorDetails.getPlusPerson());
                if (visitorDetails.getCreatedBy() != null) {
                    memberNameEdit.setText("" + visitorDetails.getCreatedBy());
                } else {
                    memberNameEdit.setText("Not Available");
                }
                if (visitorDetails.getExpectedAt() != null) {
                    // Date and time are both derived from the single expected_at value by
                    // AppUtils, and the update request joins them back together with "T".
                    expectedDateView.setText(AppUtils.formatIsoDate(visitorDetails.getExpectedAt()));
                    expectedTimeView.setText(AppUtils.extractTime(visitorDetails.getExpectedAt()));
                } else {
                    expectedDateView.setText("Not Available");
                    expectedTimeView.setText("Not Available");
                }
                categoryView.setText(visitorDetails.getVisitPurpose());
                // guestId comes from the visit id, not from the "id" key checked above, and every
                // later click request is addressed with it.
                guestId = String.valueOf(visitorDetails.getVisitId());
                // Only the first mimo entry is shown. A move_in or move_out type labels, checks
                // and locks the checkbox and reveals moveInOutLayout; any other type leaves those
                // alone but still fills the item fields.
                if (visitorDetails.getGatekeeperMimos() != null && visitorDetails.getGatekeeperMimos().size() > 0) {
                    if (visitorDetails.getGatekeeperMimos().get(0).getMimoType().equals("move_in")) {
                        inOutCheckBox.setText("Move In");
                        inOutCheckBox.setChecked(true);
                        inOutCheckBox.setEnabled(false);
                        moveInOutLayout.setVisibility(View.VISIBLE);
                    } else if (visitorDetails.getGatekeeperMimos().get(0).getMimoType().equals("move_out")) {
                        inOutCheckBox.setText("Move Out");
                        inOutCheckBox.setChecked(true);
                        inOutCheckBox.setEnabled(false);
                        moveInOutLayout.setVisibility(View.VISIBLE);
                    }
                    itemCountEdit.setText("" + visitorDetails.getGatekeeperMimos().get(0).getItemNumber());
                    if (visitorDetails.getGatekeeperMimos().get(0).getDetails() != null && !visitorDetails.getGatekeeperMimos().get(0).getDetails().equals("")) {
                        itemListEdit.setText(visitorDetails.getGatekeeperMimos().get(0).getDetails());
                    } else {
                        itemListEdit.setText("Not Available");
                    }
                    // With at least one document, the pager and its dots are built; otherwise the
                    // upload section stays hidden.
                    if (visitorDetails.getGatekeeperMimos().get(0).getDocuments() != null && visitorDetails.getGatekeeperMimos().get(0).getDocuments().size() > 0) {
                        uploadDocLayout.setVisibility(View.VISIBLE);
                        ArrayList<VisitorDocument> images = visitorDetails.getGatekeeperMimos().get(0).getDocuments();
                        pagerIndicatorLayout.setVisibility(View.VISIBLE);
                        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(this, images);
                        imagePager.setAdapter(imagePagerAdapter);
                        imagePagerAdapter.notifyDataSetChanged();
                        // Dots from any earlier load are cleared before one is rebuilt per image,
                        // each 15 px wide with 1 px side margins.
                        pagerDotsLayout.removeAllViews();
                        // imageCount is set here, together with dotImages, so that onPageSelected can loop over
                        // exactly these dots.
                        imageCount = images.size();
                        dotImages = new ImageView[imageCount];
                        for (int i = 0; i < imageCount; i++) {
                            dotImages[i] = new ImageView(this);
                            dotImages[i].setImageDrawable(getResources()
                                    .getDrawable(R.drawable.circle_128));

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    15, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(1, 0, 1, 0);

                            pagerDotsLayout.addView(dotImages[i], params);
                        }
                        // The first dot starts highlighted to match page 0; the size check above
                        // guarantees that index 0 exists.
                        dotImages[0].setImageDrawable(getResources()
                                .getDrawable(R.drawable.bullet));
                    } else {
                        uploadDocLayout.setVisibility(View.GONE);
                    }
                } else {
                    // With no mimo entries, the fields get placeholders and a count of "0", and
                    // the upload and move layouts keep their current visibility.
                    inOutCheckBox.setText("Not Available");
                    itemListEdit.setText("Not Available");
                    itemCountEdit.setText("0");
                }
                // A non-empty image URL is shown in photoView and stored in photoUrl for the tap
                // handler; otherwise photoUrl becomes "no", which the tap handler ignores.
                if (visitorDetails.getImage() != null && !visitorDetails.getImage().equals("")) {
                    RequestCreator requestCreator = Picasso.get().load(visitorDetails.getImage());
                    requestCreator.fit();
                    requestCreator.into(photoView, null);
                    photoUrl = visitorDetails.getImage();
                } else {
                    photoUrl = "no";
                }
            }
        }
    }

    /**
     * Pager adapter over the document list: each page inflates multiple_image and puts that
     * document's image URL into mImageEdit, with the loading drawable used as its placeholder.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        public final LayoutInflater inflater;
        public final ArrayList<VisitorDocument> images;

        public ImagePagerAdapter(Context context, ArrayList<VisitorDocument> images) {
            this.images = images;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Inflated without attaching, then added to the container below and returned as the
            // page's key object.
            View imageLayout = inflater.inflate(R.layout.multiple_image, view, false);
            ImageView imageView = imageLayout
                    .findViewById(R.id.mImageEdit);
            String image = images.get(position).getDocument();
            RequestCreator requestCreator = Picasso.get().load(image);
            requestCreator.fit();
            requestCreator.placeholder(R.drawable.loading);
            requestCreator.into(imageView, null);

            view.addView(imageLayout);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Casts the key to LinearLayout, so the root of multiple_image has to be a
            // LinearLayout or removal throws.
            container.removeView((LinearLayout) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
