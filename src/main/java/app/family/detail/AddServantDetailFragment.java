/*
 * Shows a form for one servant record (name, mobile, date of birth, gender and marital status),
 * checks it on submit and sends it to the server, either as a new entry or as an update of an
 * existing one. The caller first passes the mode, the record and its list position through
 * setServantData, and a Notifier through setListener. The view-building method onCreateView then reads
 * mode to fill in the fields and set the button label. onItemSelected stores the spinner choices
 * in genderPosition and marriedPosition, and onClick reads them back. The reply arrives in
 * onResponse(Object), which turns it into Profile objects and hands them to the listener, which must be a
 * FamilyDetailFragment.
 */
package app.family.detail;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.lorvarel.marathon.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callbacks.Notifier;
import app.util.StringUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.network.NetworkUtils;
import app.model2.Profile;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.ui.helper.AppUtils;

public class AddServantDetailFragment extends DialogFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, Response.Listener, Response.ErrorListener {

    public TextView mTextViewFamilyMemberName;
    public TextView mButtonAddAddress;
    public TextView mTextViewFamilyMemberMobile;
    public TextView mTextViewFamilyMemberDob;
    /**
     * genderPosition is the gender spinner index: 0 is the unselected entry, 1 becomes "M" and any
     * higher index becomes "F". mode 0 means add, and any other value means update of servant.
     */
    public int genderPosition = 0, mode;
    public SessionPrefs userSession;
    public ProgressDialog progressDialog;
    /**
     * The record being edited. It is read only when mode is non-zero, and after an update it is
     * replaced by the parsed reply.
     */
    public Profile servant;
    public int marriedPosition = 0;
    /**
     * Collects the Profiles parsed from an add reply. A new list is created each time the view is
     * built.
     */
    public ArrayList<Profile> servantsArrayList;
    public EditText mEditTextFamilyMemberName, mEditTextFamilyMemberMobile;
    public View view;
    /**
     * Receives the results. onResponse(Object) casts it to FamilyDetailFragment, so any other Notifier
     * fails there.
     */
    public Notifier senddata;
    /**
     * Index of servant in the receiver's list. It is passed back unchanged with the updated
     * record.
     */
    public int position;
    public Spinner mSpinnerFamilyMemberGender, mSpinnerFamilyMemberMaritalStatus;


    /**
     * Static wrapper, so code that holds only a fragment reference can disable its submit button.
     */
    public static void disableSubmitButtonOf(AddServantDetailFragment fragment) {
        fragment.disableSubmitButton();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretch the dialog window to the full screen width
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        StringUtils.copyWindowAttributes(getDialog(), params);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
    }

    /**
     * Disables submit and greys its text with the secondary colour. enableSubmitButtonOf undoes
     * both.
     */
    public final void disableSubmitButton() {
        mButtonAddAddress.setEnabled(false);
        mButtonAddAddress.setTextColor(ContextCompat.getColor(getActivity(), R.color.secondary_text));
    }


    public final void hideMobileLabel() {
        mTextViewFamilyMemberMobile.setVisibility(View.INVISIBLE);
    }

    public final void hideNameLabel() {
        mTextViewFamilyMemberName.setVisibility(View.INVISIBLE);
    }

    /**
     * Must be called before the view is built, because onCreateView reads mode. When mode is 1, onCreateView
     * also dereferences servant's gender, marital status, date of birth, name and mobile.
     */
    public void setServantData(int mode, Profile servant, int position) {
        this.mode = mode;
        this.servant = servant;
        this.position = position;

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Opens a date picker set to today's date. DatePickerTextUpdater receives the
            // date-of-birth TextView so it can write the chosen date into it.
            case R.id.mTextViewFamilyMemberDob:
                TextView dobEditText1 = mTextViewFamilyMemberDob;
                final Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerTextUpdater(this, dobEditText1), year, month, day);
                datePickerDialog.show();

                break;
            case R.id.mButtonAddAddress:

                // Submission runs only while getDialog() is set. Otherwise the click does nothing.
                if (getDialog() != null) {
                    String gender = "", marriedStatus = "";
                    View focusView = null;
                    boolean hasSelectionError = false;
                    boolean cancel = false;

                    String name = mEditTextFamilyMemberName.getText().toString();
                    String mobile = mEditTextFamilyMemberMobile.getText().toString();
                    String dob = mTextViewFamilyMemberDob.getText().toString();

                    // Each failing check overwrites errorMessage and focusView, so the last one
                    // wins. Example: an empty name with a 5-digit mobile focuses the mobile field
                    // and shows mobile_number_error.
                    String errorMessage = getActivity().getResources().getString(R.string.signup_blank_field_error);

                    // Check for a valid First Name
                    if (TextUtils.isEmpty(name)) {
                        focusView = mEditTextFamilyMemberName;
                        cancel = true;
                        errorMessage = getActivity().getResources().getString(R.string.signup_blank_field_error);
                    }
                    // Check for a valid mobile number
                    if (TextUtils.isEmpty(mobile)) {
                        focusView = mEditTextFamilyMemberMobile;
                        cancel = true;
                        errorMessage = getActivity().getResources().getString(R.string.signup_blank_field_error);
                    }
                    // Any length other than 10 fails. An empty mobile therefore also lands here,
                    // and its blank-field message is replaced by mobile_number_error.
                    if ((mobile.length() != 10)) {
                        focusView = mEditTextFamilyMemberMobile;
                        cancel = true;
                        errorMessage = getActivity().getResources().getString(R.string.mobile_number_error);
                    }

                    // Check for a valid Gender
                    if (genderPosition == 0) {
                        // An unselected spinner sets hasSelectionError, which sends control to the
                        // toast-only branch below. These spinner checks also overwrite
                        // errorMessage even when cancel is already set, so a field error can be
                        // shown with the spinner's message.
                        hasSelectionError = true;
                        errorMessage = getActivity().getResources().getString(R.string.gender_message_error);
                    } else if (genderPosition == 1) {
                        gender = "M";
                    } else {
                        gender = "F";
                    }

                    // Check for a valid Married Status
                    if (marriedPosition == 0) {
                        hasSelectionError = true;
                        errorMessage = getActivity().getResources().getString(R.string.matrial_message_error);
                    } else if (marriedPosition == 1) {
                        marriedStatus = "Y";
                    } else {
                        marriedStatus = "N";
                    }
                    // If the text still equals the placeholder, no date was picked, so the date is
                    // sent as an empty string.
                    if (dob.equalsIgnoreCase(getString(R.string.dob))) {
                        dob = "";
                    }

                    // cancel is checked first, so the field with the error receives focus before
                    // any spinner-only message is considered.
                    if (cancel) {
                        // There was an error; focus the form field with the error.
                        focusView.requestFocus();
                        AppUtils.showToast(getActivity(), errorMessage);
                    } else if (hasSelectionError) {
                        // There was an error in a selection; only show the message.
                        AppUtils.showToast(getActivity(), errorMessage);
                    } else {
                        // Test the Internet Connection
                        if (NetworkUtils.isNetworkAvailable(getActivity())) {

                            progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);
                            progressDialog.show();
                            // mode 0 sends the new entry as the single element of a user_servants
                            // array. Any other mode sends a user_servant object to a URL built
                            // from servant's id.
                            if (mode == 0) {
                                JSONObject jsonObject = new JSONObject();
                                JSONObject object = new JSONObject();
                                JSONArray servants = new JSONArray();
                                try {
                                    object.put("name", name);
                                    object.put("gender", gender);
                                    object.put("mobile", mobile);
                                    object.put("dob", dob);
                                    object.put("married", marriedStatus);
                                    servants.put(0, object);
                                    jsonObject.put("user_servants", servants);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                StringBuilder servantUrl = StringUtils.joinToBuilder("https://www.service-host.example/user_servants.json", "?token=");
                                // This fragment is passed as both callback arguments, so the reply
                                // comes back through onResponse(Object) or onErrorResponse(VolleyError). The tag is the fragment
                                // name and 1 is the request-type argument.
                                ApiClient.getInstance(getActivity()).addJsonRequest("AddServantDetailFragment", Request.Method.POST, StringUtils.appendToken(userSession, servantUrl), jsonObject, this, this);
                            } else {
                                JSONObject jsonObject = new JSONObject();
                                JSONObject object = new JSONObject();

                                try {
                                    jsonObject.put("name", name);
                                    jsonObject.put("gender", gender);
                                    jsonObject.put("mobile", mobile);
                                    jsonObject.put("dob", dob);
                                    jsonObject.put("married", marriedStatus);
                                    object.put("user_servant", jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // servant must be non-null here, because its id selects the record
                                // to update.
                                StringBuilder servantUrl = StringUtils.newBuilder("https://www.service-host.example/user_servants/").append(servant.getId()).append(".json?token=");
                                String url = StringUtils.appendToken(userSession, servantUrl);
                                // Uses the same callback wiring as the add request, with 2 as the
                                // request-type argument and the single user_servant body.
                                ApiClient.getInstance(getActivity()).addJsonRequest("AddServantDetailFragment", Request.Method.PUT, url, object, this, this);
                            }
                        } else {
                            AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
                        }
                    }
                }
                break;

            // Closes getDialog() without sending anything.
            case R.id.mButtonAddAddressCancel:
                if (getDialog() != null) {
                    getDialog().dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only the index is recorded here. onClick converts it to the "M"/"F" and "Y"/"N" codes.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {

            case R.id.mSpinnerFamilyMemberGender:
                genderPosition = position;
                break;
            case R.id.mSpinnerFamilyMemberMaritalStatus:
                marriedPosition = position;
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(DialogFragment.STYLE_NO_TITLE, 0);


    }

    public void setListener(Notifier senddataTo) {
        this.senddata = senddataTo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_add_new_servant, container);
        // Starts empty on every view build, so an add reply fills a fresh list.
        servantsArrayList = new ArrayList<>();

        userSession = new SessionPrefs(getActivity());
        mTextViewFamilyMemberName = (TextView) view.findViewById(R.id.mTextViewFamilyMemberName);
        TextView mTextViewFamilyMemberRelationship = (TextView) view.findViewById(R.id.mTextViewFamilyMemberRelationship);
        mTextViewFamilyMemberMobile = (TextView) view.findViewById(R.id.mTextViewFamilyMemberMobile);
        mTextViewFamilyMemberDob = (TextView) view.findViewById(R.id.mTextViewFamilyMemberDob);
        TextView mButtonAddAddressCancel = (TextView) view.findViewById(R.id.mButtonAddAddressCancel);
        mButtonAddAddress = (TextView) view.findViewById(R.id.mButtonAddAddress);
        mSpinnerFamilyMemberGender = (Spinner) view.findViewById(R.id.mSpinnerFamilyMemberGender);
        mSpinnerFamilyMemberMaritalStatus = (Spinner) view.findViewById(R.id.mSpinnerFamilyMemberMaritalStatus);
        mEditTextFamilyMemberName = (EditText) view.findViewById(R.id.mEditTextFamilyMemberName);
        mEditTextFamilyMemberMobile = (EditText) view.findViewById(R.id.mEditTextFamilyMemberNumber);

        // The button label reflects mode: add for 0, update for any other value.
        if (mode == 0) {
            mButtonAddAddress.setText(R.string.add);
        } else {
            mButtonAddAddress.setText(R.string.update);
        }


        mSpinnerFamilyMemberGender.setOnItemSelectedListener(this);
        mSpinnerFamilyMemberMaritalStatus.setOnItemSelectedListener(this);
        mTextViewFamilyMemberDob.setOnClickListener(this);
        mButtonAddAddress.setOnClickListener(this);
        mButtonAddAddressCancel.setOnClickListener(this);

        // The name and mobile labels start invisible. The submit button starts disabled and stays
        // unusable until enableSubmitButtonOf is called on this fragment.
        hideNameLabel();
        hideMobileLabel();


        mEditTextFamilyMemberName.addTextChangedListener(new ServantNameWatcher(this));
        mEditTextFamilyMemberMobile.addTextChangedListener(new ServantMobileWatcher(this));

        disableSubmitButton();

        // Fields are prefilled only for mode 1. Codes map back to spinner indexes: M or Y gives 1,
        // F or N gives 2, anything else gives 0. A date of birth stored as the text "null" shows
        // the placeholder instead.
        if (mode == 1) {
            if (servant.getGender().equalsIgnoreCase("M")) {
                mSpinnerFamilyMemberGender.setSelection(1);
            } else if (servant.getGender().equalsIgnoreCase("F")) {
                mSpinnerFamilyMemberGender.setSelection(2);
            } else {
                mSpinnerFamilyMemberGender.setSelection(0);
            }
            if (servant.getMarried().equalsIgnoreCase("Y")) {
                mSpinnerFamilyMemberMaritalStatus.setSelection(1);
            } else if (servant.getMarried().equalsIgnoreCase("N")) {
                mSpinnerFamilyMemberMaritalStatus.setSelection(2);
            } else {
                mSpinnerFamilyMemberMaritalStatus.setSelection(0);
            }
            if ("null".equals(servant.getDob())) {
                mTextViewFamilyMemberDob.setText(R.string.dob);
            } else {
                mTextViewFamilyMemberDob.setText(servant.getDob());
            }
            mEditTextFamilyMemberName.setText(servant.getName());
            mEditTextFamilyMemberMobile.setText(servant.getMobile());
        }

        return view;
    }

    /**
     * Reverses disableSubmitButton, using the primary colour. It reads mButtonAddAddress, so the
     * fragment's view must already be built.
     */
    public static void enableSubmitButtonOf(AddServantDetailFragment fragment) {
        fragment.mButtonAddAddress.setEnabled(true);
        fragment.mButtonAddAddress.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.primary));
    }

    /**
     * Dismisses progressDialog, which must already exist, so this relies on onClick having sent
     * the request. The error is then reported through NetworkUtils.handleError, but only while getActivity() is non-null.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        progressDialog.dismiss();
        if (getActivity() != null) {
            NetworkUtils.handleError(getActivity(), error);
        }
    }

    /**
     * progressDialog is dismissed first in every case. The reply is handled only while both getActivity()
     * and getDialog() are non-null, and getDialog() is closed before parsing.
     */
    @Override
    public void onResponse(Object object) {

        JSONObject jsonObject;
        progressDialog.dismiss();
        Gson gson = new Gson();
        if (getActivity() != null && getDialog() != null) {
            getDialog().dismiss();
            jsonObject = (JSONObject) object;

            // For an add, every element of the user_servants array becomes a Profile appended to
            // servantsArrayList, and the whole list goes to replaceServants. A reply without that
            // array is only logged.
            if (mode == 0) {
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("user_servants");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Profile profile = gson.fromJson(jsonArray.getJSONObject(i).toString(), Profile.class);
                        servantsArrayList.add(profile);
                    }
                    ((FamilyDetailFragment) senddata).replaceServants(servantsArrayList, mode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // For an update, the whole reply is read as one Profile, stored in servant,
                    // and passed back with the original position. Any failure here is only logged.
                    servant = gson.fromJson(jsonObject.toString(), Profile.class);
                    ((FamilyDetailFragment) senddata).updateServant(servant, mode, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
