/*
 * Lets a user compose a poll (subject, two to four options, start and end date and time, and an
 * audience), preview it, and post it to the poll service. Widgets are bound once in
 * initialiseWidgets, and every click goes through the single onClick switch. The date and time
 * labels double as state: they hold placeholder text until a picker writes into them. Preview
 * packs the form into a Bundle for PollPreviewDialog, while Proceed builds a JSON body and sends
 * it through ApiClient. onResponse tells the group-list reply, which reopens the group chooser,
 * apart from the created-poll reply, which returns to the society screen.
 */
package app.poll.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.lorvarel.marathon.Home.activity.MySocietyActivity;
import com.lorvarel.marathon.R;

import app.util.StringUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.network.NetworkUtils;
import app.home.adapter.GroupListAdapter;
import app.state.SharedState;
import app.prefs.SessionPrefs;
import app.network.ApiClient;
import app.model2.UserProfile;
import app.ui.helper.AppUtils;
import app.ui.helper.MinDatePickerFragment;
import app.ui.helper.TimePickerFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, check-change and Volley listener for both requests it issues, so one
 * onResponse must tell the two replies apart by their keys.
 */
public class CreatePollsFragment extends Fragment implements View.OnClickListener, Response.ErrorListener, Response.Listener, CompoundButton.OnCheckedChangeListener {
    public SessionPrefs session;
    public ProgressDialog progressDialog;
    public String subject;
    public String startDate;
    public String startTime;
    public String endTime;
    public String endDate;
    public String option1;
    public String option2;
    public String option3;
    public String option4;
    public ApiClient apiClient;
    public FragmentManager fragmentManager;
    public View rootView;
    public SharedState sharedState;
    public GroupListAdapter groupListAdapter;
    public String societyId;
    /**
     * Stays 0 until a checked CompoundButton reaches onCheckedChanged; it is passed to the preview
     * as the duration argument, where "0" reads No.
     */
    public int pollDuration = 0;
    public TextView mTextStartDate, mTextEndDate, mTextStartTime, mTextEndTime;
    public ImageView mIageStartDate, mImageEndDate, mImageStartTIme, mImageEndTime;
    public TextView mPreview, mProceed;
    public EditText mEditTextSubject, mOption1, mOption2, mOption3, mOption4;
    /**
     * 0 means all members. A non-zero value is a group id written by PollGroupListener, which
     * Proceed sends as group_id with shared set to "1".
     */
    public int selectedGroupId = 0;
    public TextView allMembers, groupMembers;

    public CreatePollsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_polls, container, false);
        session = new SessionPrefs(getActivity());
        // One progress dialog is made per view; both response callbacks dismiss it, and touches
        // outside it do not cancel it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);


        initialiseWidgets();


        return rootView;
    }

    @Override

    public void onErrorResponse(VolleyError error) {
        // Dismisses before checking getActivity(), so the spinner closes even after detach; the
        // error itself is shown only while the fragment is attached.
        progressDialog.dismiss();
        if (getActivity() != null) {
            NetworkUtils.showError(getActivity(), error);
        }
    }

    @Override
    public void onResponse(Object o) {
        JSONObject response = (JSONObject) o;
        progressDialog.dismiss();
        Intent intent = null;
        // Two requests share this listener: the usergroups GET and the poll POST. A group-list
        // reply is cached in session and the groupMembers click is replayed. Because getGroupList
        // no longer equals "NoData", that second pass opens the chooser instead of fetching again.
        if (response.has("usergroups")) {
            session.setGroupList(response);
            onClick(groupMembers);
        } else if (response.has("id")) {
            // A reply carrying an id is taken as the created poll. CLEAR_TOP returns to an
            // existing MySocietyActivity on the back stack, with moduleName set to Polls.
            intent = new Intent(getActivity(), MySocietyActivity.class);
            intent.putExtra("moduleName", "Polls");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getActivity().startActivity(intent);
        } else {
            AppUtils.showToast(getActivity(), "Error response");
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.mIageStartDate: {
                // Choosing a start date resets the end date and both times to their placeholder
                // text, so earlier choices must be picked again and validation will flag them
                // until they are.
                mTextEndDate.setText("End Date");
                mTextStartTime.setText("Start Time");
                mTextEndTime.setText("End Time");
                MinDatePickerFragment dialogFragment = new MinDatePickerFragment();
                dialogFragment.dateView = mTextStartDate;
                dialogFragment.useSavedDate = false;
                dialogFragment.show(getActivity().getSupportFragmentManager(), "DatePicker");
                break;
            }
            case R.id.mImageEndDate:
                // Both times are reset even when the toast is shown. The end date can be picked
                // only after a start date exists, which is detected by the label no longer reading
                // "Start Date".
                mTextStartTime.setText("Start Time");
                mTextEndTime.setText("End Time");
                if (mTextStartDate.getText() != null && !mTextStartDate.getText().toString().equals("Start Date")) {
                    MinDatePickerFragment endDatePicker = new MinDatePickerFragment();
                    endDatePicker.dateView = mTextEndDate;
                    endDatePicker.useSavedDate = true;
                    endDatePicker.show(getActivity().getSupportFragmentManager(), "DatePicker");
                } else {
                    AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.start_date_not_selected));
                }
                break;


            case R.id.mImageStartTIme:
                // When both date labels hold the same text, the start-time picker gets
                // hasStartTime = false and the end time is cleared. On different days neither
                // happens and the flag keeps the picker's default.
                if (mTextEndDate.getText().toString().equals(mTextStartDate.getText().toString())) {
                    mTextEndTime.setText("End Time");
                    TimePickerFragment startTimePicker = new TimePickerFragment();
                    startTimePicker.timeTextView = mTextStartTime;
                    startTimePicker.hasStartTime = false;
                    startTimePicker.show(getActivity().getSupportFragmentManager(), "TimePicker");
                } else {
                    TimePickerFragment startTimePicker = new TimePickerFragment();
                    startTimePicker.timeTextView = mTextStartTime;
                    startTimePicker.show(getActivity().getSupportFragmentManager(), "TimePicker");
                }
                break;
            case R.id.mImageEndTime:
                // A same-day end time gets hasStartTime = true on the picker; the other branch
                // leaves the flag at its default.
                if (mTextEndDate.getText().toString().equals(mTextStartDate.getText().toString())) {

                    TimePickerFragment dialogFragment = new TimePickerFragment();
                    dialogFragment.timeTextView = mTextEndTime;
                    dialogFragment.hasStartTime = true;
                    dialogFragment.show(getActivity().getSupportFragmentManager(), "TimePicker");

                } else {
                    TimePickerFragment mDialogFragment = new TimePickerFragment();
                    mDialogFragment.timeTextView = mTextEndTime;
                    mDialogFragment.show(getActivity().getSupportFragmentManager(), "TimePicker");
                }
                break;

            case R.id.mPreview:
                // Reads every field first, then reports only the first failing check in this
                // order: subject, option 1, option 2, start date, start time, end date, end time.
                // Options 3 and 4 are optional.
                subject = mEditTextSubject.getText().toString();
                startDate = mTextStartDate.getText().toString();
                startTime = mTextStartTime.getText().toString();
                endTime = mTextEndTime.getText().toString();
                endDate = mTextEndDate.getText().toString();
                option1 = mOption1.getText().toString();
                option2 = mOption2.getText().toString();
                option3 = mOption3.getText().toString();
                option4 = mOption4.getText().toString();
                if (TextUtils.isEmpty(subject)) {
                    AppUtils.showToast(getContext(), "Please Fill Subject");
                } else if (TextUtils.isEmpty(option1)) {
                    AppUtils.showToast(getContext(), "Please Fill Option1");
                } else if (TextUtils.isEmpty(option2)) {
                    AppUtils.showToast(getContext(), "Please Fill Option2");
                } else if (startDate.equals("Start Date")) {
                    AppUtils.showToast(getContext(), "Please select Start Date");
                } else if (startTime.equals("Start Time")) {
                    AppUtils.showToast(getContext(), "Please select Start Time");
                } else if (endDate.equals("End Date")) {
                    AppUtils.showToast(getContext(), "Please select End date");
                } else if (endTime.equals("End Time")) {
                    AppUtils.showToast(getContext(), "Please select End Time");
                } else {
                    PollPreviewDialog previewDialog = new PollPreviewDialog();
                    Bundle mBundle = new Bundle();
                    mBundle.putString("subject", subject);
                    // Date and time are joined with "T" and the fixed suffix "5:30" is appended,
                    // giving date + "T" + time + "5:30". PollPreviewDialog passes this string to
                    // AppUtils.formatDateAndTime.
                    mBundle.putString("startdate", startDate + "T" + startTime + "5:30");
                    mBundle.putString("enddate", endDate + "T" + endTime + "5:30");
                    mBundle.putString("duration", pollDuration + "");
                    mBundle.putString("option1", option1);
                    mBundle.putString("option2", option2);
                    // An empty optional option is sent as the literal "blank", which
                    // PollPreviewDialog uses to hide or renumber its rows.
                    if (!option3.equals("")) {
                        mBundle.putString("option3", option3);
                    } else {
                        mBundle.putString("option3", "blank");
                    }

                    if (!option4.equals("")) {
                        mBundle.putString("option4", option4);
                    } else {
                        mBundle.putString("option4", "blank");
                    }
                    previewDialog.setArguments(mBundle);
                    previewDialog.show(fragmentManager, "PreviewDialog");

                }

                break;

            case R.id.mProceed: {
                // Captured before validation, so whichever group was last picked in the chooser,
                // or 0 after All members, is what gets sent.
                int gpid = selectedGroupId;

                sharedState = sharedState.getInstance();
                ArrayList<UserProfile> userProfileArrayList = sharedState.items;




                // The society id comes from session and is sent as society_id.
                societyId = session.getSocietyId();

                subject = mEditTextSubject.getText().toString();
                startDate = mTextStartDate.getText().toString();
                startTime = mTextStartTime.getText().toString();
                endTime = mTextEndTime.getText().toString();
                endDate = mTextEndDate.getText().toString();
                option1 = mOption1.getText().toString();
                option2 = mOption2.getText().toString();
                option3 = mOption3.getText().toString();
                option4 = mOption4.getText().toString();
                subject = mEditTextSubject.getText().toString();
                if (TextUtils.isEmpty(subject)) {
                    AppUtils.showToast(getContext(), "Please Fill Subject");
                } else if (TextUtils.isEmpty(option1)) {
                    AppUtils.showToast(getContext(), "Please Fill Option1");
                } else if (TextUtils.isEmpty(option2)) {
                    AppUtils.showToast(getContext(), "Please Fill Option2");
                } else if (startDate.equals("Start Date")) {
                    AppUtils.showToast(getContext(), "Please select Start Date");
                } else if (startTime.equals("Start Time")) {
                    AppUtils.showToast(getContext(), "Please select Start Time");
                } else if (endDate.equals("End Date")) {
                    AppUtils.showToast(getContext(), "Please select End date");
                } else if (endTime.equals("End Time")) {
                    AppUtils.showToast(getContext(), "Please select End Time");
                } else if (startDate.equals(endDate) && startTime.equals(endTime)) {
                    AppUtils.showToast(getContext(), "Start time & end time cannot be same");
                } else if (NetworkUtils.isConnected(getActivity())) {
                    // createJsonBody receives progressDialog and returns the body object that
                    // subject, society_id, start, end and options are added to.
                    JSONObject object = StringUtils.createJsonBody(progressDialog);
                    JSONArray array = new JSONArray();
                    JSONObject shareJson = new JSONObject();
                    JSONObject jsonObject2 = new JSONObject();
                    JSONObject jsonObject3 = new JSONObject();
                    JSONObject jsonObject4 = new JSONObject();
                    try {
                        // The audience fields ride on the first option object. gpid 0 gives shared
                        // "0" and group_id "0" (all members); any other id gives shared "1" with
                        // that id as group_id. user_society_id is added in both cases.
                        if (gpid == 0) {
                            shareJson.put("shared", "" + gpid);
                            shareJson.put("group_id", "" + gpid);
                        } else {
                            shareJson.put("shared", "1");
                            shareJson.put("group_id", "" + gpid);
                        }
                        shareJson.put("user_society_id", "" + session.getUserSocietyId());
                        object.put("subject", subject);
                        object.put("society_id", societyId);
                        // Unlike the preview strings, start and end carry no "5:30" suffix.
                        object.put("start", startDate + "T" + startTime);
                        object.put("end", endDate + "T" + endTime);
                        shareJson.put("name", option1);
                        jsonObject2.put("name", option2);
                        // Options go at fixed indices. Indices 0 and 1 hold options 1 and 2;
                        // option 3 takes index 2 when present, and option 4 takes index 3, or
                        // index 2 when option 3 is empty. Writing index 2 or 3 first null-pads the
                        // lower slots, which the puts at 0 and 1 then overwrite. Example: options
                        // 1, 2 and 4 filled gives three entries, with option 4 at index 2.
                        if (!option3.equals("")) {
                            jsonObject3.put("name", option3);
                            array.put(2, jsonObject3);
                        }
                        if (!option4.equals("")) {
                            jsonObject4.put("name", option4);
                            array.put(option3.equals("") ? 2 : 3, jsonObject4);
                        }
                        array.put(0, shareJson);
                        array.put(1, jsonObject2);
                        object.put("options", array);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        // The auth token travels as a query parameter. The request is tagged with
                        // this class's simple name, and both replies come back to this fragment's
                        // callbacks.
                        String url = "https://www.pollservice.example/polls.json?token=" + session.getAuthToken();
                        apiClient = ApiClient.getInstance(getActivity());
                        apiClient.addJsonRequest(CreatePollsFragment.class.getSimpleName(), Request.Method.POST, url, object, this, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
                }
            }
            break;


            case R.id.allMembers:
                // All members resets selectedGroupId to 0, which Proceed sends as shared "0".
                selectTab(allMembers, groupMembers);
                selectedGroupId = 0;
                break;

            case R.id.groupMembers:
                selectTab(groupMembers, allMembers);
                // The session holds "NoData" until a group list is cached. In that case the list
                // is fetched and this case ends, and onResponse replays this click once the reply
                // arrives.
                if (session.getGroupList().equals("NoData")) {
                    String groupsUrl = "https://www.pollservice.example/usergroups.json?token=" + session.getAuthToken();
                    ApiClient.getInstance(getActivity()).addJsonRequest("usergroups", Request.Method.GET, groupsUrl, null, this, this);
                    break;
                }

                androidx.fragment.app.FragmentActivity activity = getActivity();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Whome to send");
                try {
                    // The adapter is built from the same usergroups array that PollGroupListener
                    // re-reads, so a tapped row index maps to the same group. On a JSONException
                    // groupListAdapter keeps its previous value.
                    groupListAdapter = new GroupListAdapter(activity, new JSONObject(session.getGroupList()).getJSONArray("usergroups"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                builder.setAdapter(groupListAdapter, new PollGroupListener(this));
                Dialog alertDialog = builder.create();
                alertDialog.show();
                // Window changes run after show(): the dialog is full width and 450 pixels tall.
                // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the form below, and
                // FLAG_WATCH_OUTSIDE_TOUCH also reports those outside touches to the dialog.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = alertDialog.getWindow();
                lp.copyFrom(window.getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = 450;
                alertDialog.getWindow().setAttributes(lp);
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);


                break;


        }
    }


    /**
     * Must run after rootView is inflated. It binds each view and registers this fragment as the
     * click listener for the four picker icons, the two audience tabs, Preview and Proceed.
     */
    private void initialiseWidgets() {
        /// Image view
        mIageStartDate = rootView.findViewById(R.id.mIageStartDate);
        mImageEndDate = rootView.findViewById(R.id.mImageEndDate);
        mImageStartTIme = rootView.findViewById(R.id.mImageStartTIme);
        mImageEndTime = rootView.findViewById(R.id.mImageEndTime);
        ///Text view
        mTextStartDate = rootView.findViewById(R.id.mTextStartdate);
        mTextEndDate = rootView.findViewById(R.id.mTextEndDate);
        mTextStartTime = rootView.findViewById(R.id.mTextStartTime);
        mTextEndTime = rootView.findViewById(R.id.mTextEndTime);

        allMembers = rootView.findViewById(R.id.allMembers);

        groupMembers = rootView.findViewById(R.id.groupMembers);

        ///edit text

        mEditTextSubject = rootView.findViewById(R.id.mEditTextSubject);
        mOption1 = rootView.findViewById(R.id.mOption1);
        mOption2 = rootView.findViewById(R.id.mOption2);
        mOption3 = rootView.findViewById(R.id.mOption3);
        mOption4 = rootView.findViewById(R.id.mOption4);

        mPreview = rootView.findViewById(R.id.mPreview);
        mProceed = rootView.findViewById(R.id.mProceed);

        //// on click listeners
        allMembers.setOnClickListener(this);
        groupMembers.setOnClickListener(this);
        mIageStartDate.setOnClickListener(this);
        mImageEndDate.setOnClickListener(this);
        mImageEndTime.setOnClickListener(this);
        mImageStartTIme.setOnClickListener(this);
        mProceed.setOnClickListener(this);
        mPreview.setOnClickListener(this);


    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a checked state changes pollDuration; unchecking leaves the current value in place.
        if (isChecked) {
            pollDuration = 1;
        }
    }

    /**
     * Gives clickedButton white text on the primary colour and turns the other tab to primary text
     * on the bordered card drawable. Callers pass the tapped tab first.
     */
    public final void selectTab(TextView clickedButton, TextView unClickedButton) {
        clickedButton.setTextColor(getResources().getColor(R.color.white));
        clickedButton.setBackgroundColor(getResources().getColor(R.color.primary));
        unClickedButton.setTextColor(getResources().getColor(R.color.primary));
        unClickedButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_card_layout));
    }


}
