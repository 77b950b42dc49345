/*
 * Collects one residence for the signed-in user, which can be a flat in a listed complex, an
 * individual house or an office, and sends it to the server. When the shared profile already holds
 * residences, it shows the first one read-only instead. onCreateView binds the views and seeds the
 * complex, tower and flat spinners, each with a placeholder at index 0 paired with id 0. It then
 * prefills the form from SharedState and starts the complex search. Selections in onItemSelected
 * chain GET requests for towers and then flats, and onClick validates by societyTypeCode and POSTs
 * the form. Every reply reaches onResponse, which branches on the tag of the client's pending
 * request; callerName and onBoardStep are read in onCreateView, so they are expected before the
 * view is created.
 */
package app.family.detail;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvarel.marathon.BottomTab.Account.activity.AddNewSocietyActivity;
import com.lorvarel.marathon.BottomTab.Account.activity.MySocietyDetailActivity;
import com.lorvarel.marathon.BottomTab.Account.activity.OnBoardActivity;
import com.lorvarel.marathon.Home.activity.CRMActivity;
import com.lorvarel.marathon.Home.activity.LorvarelApplication;
import com.lorvarel.marathon.R;

import app.model2.AddressSummary;
import app.model2.Residence;
import app.model.user.UserFlat;
import app.model2.UserProfile;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.society.flat.FlatResponse;
import app.society.flat.SocietyBlockResponse;
import app.state.SharedState;
import app.ui.helper.AppUtils;
import app.network.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click, spinner-selection, Volley response and Volley error listener.
 * Each callback therefore tells its source apart by view id or by request tag rather than by
 * having separate listener objects.
 */
public class SocietyDetailFragment extends Fragment implements View.OnClickListener, Response.Listener, Response.ErrorListener,
        AdapterView.OnItemSelectedListener {
    // Layout variables
    public TextView skipButton;
    public TextView submitButton;
    public LinearLayout houseDetailsLayout;
    public LinearLayout officeDetailsLayout;
    public LinearLayout societyDetailsLayout;
    public LinearLayout societyNameLayout;
    public LinearLayout blockFlatEditLayout;
    public LinearLayout blockFlatSpinnerLayout;
    public RadioButton ownerRadio;
    public RadioButton tenantRadio;
    public RadioButton builderRadio;
    public RadioButton livesYesRadio;
    public RadioButton livesNoRadio;
    public RadioButton isPrimaryYesRadio;
    public RadioButton isPrimaryNoRadio;
    public RadioGroup ownershipGroup;
    public RadioGroup livesHereGroup;
    public RadioGroup isPrimaryGroup;
    public Spinner societyTypeSpinner;
    public Spinner stateSpinner;
    public Spinner blockSpinner;
    public Spinner flatSpinner;
    public Spinner societySpinner;
    public EditText cityEdit;
    public EditText pinCodeEdit;
    public EditText houseAddress1Edit;
    public EditText houseAddress2Edit;
    public AutoCompleteTextView societyNameEdit;
    public EditText blockEdit;
    public EditText landlineEdit;
    public EditText societyAddress1Edit;
    public EditText societyAddress2Edit;
    public EditText intercomEdit;
    public EditText flatNumberEdit;
    public AutoCompleteTextView officeNameEdit;
    public EditText officeBlockEdit;
    public EditText officeAddress1Edit;
    public EditText officeAddress2Edit;
    public EditText officeIntercomEdit;
    public EditText officeFlatNumberEdit;

    // Variables
    public SharedState userDataStore;
    /**
     * Residences already stored for the user. A non-empty list switches the screen to read-only
     * display, and makes submit open AddNewSocietyActivity instead of posting.
     */
    public ArrayList<Residence> userFlats;
    /**
     * Id of the chosen complex, taken from societies and sent as society_id. Type positions 0 and
     * 2 reset it to 0; societies and offices keep whatever complex was last picked.
     */
    public int societyId;
    public String selectedSocietyName;
    /**
     * Tower name recorded from the block spinner and sent as "block" whatever the residence type.
     */
    public String selectedBlockName;
    /**
     * Flat name recorded from the flat spinner and sent as "flat"; it only changes when a
     * non-placeholder flat is picked.
     */
    public String selectedFlatName;
    /**
     * Flat id looked up in flatIds at the selected flat position, sent as society_flat_id; it
     * stays 0 until a real flat is chosen.
     */
    public int selectedFlatId;
    public View rootView;
    /**
     * Parallel to towerAdapter: index 0 holds 0 for "Select Tower", so a block spinner position
     * indexes its block id directly.
     */
    public ArrayList<Integer> blockIds;
    /**
     * Parallel to societyAdapter, starting with 0 for the "Select Complex" placeholder.
     */
    public ArrayList<Integer> societyIds;
    /**
     * Parallel to flatAdapter, with 0 at index 0 for "Select Flat", so spinner position 2 maps to
     * flatIds.get(2).
     */
    public ArrayList<Integer> flatIds;
    /**
     * Holds parsed tower replies; it is cleared on each complex change and only element 0 is ever
     * read.
     */
    public ArrayList<SocietyBlockResponse> blockResponses;
    public ArrayList<FlatResponse> flatResponses;
    /**
     * Complexes in the order their names follow the placeholder in societyAdapter, so complex
     * spinner position p maps to societies.get(p - 1).
     */
    public ArrayList<AddressSummary> societies;
    public ApiClient apiRequest;
    /**
     * Shown for the initial complex search and for the submit POST, and dismissed in onResponse or
     * onErrorResponse.
     */
    public ProgressDialog progressDialog;
    public SessionPrefs authSession;
    /**
     * State id sent with the form, set to spinner position plus one; prefill uses the inverse,
     * stateId - 1.
     */
    public int stateId;
    public int savedSocietyId;
    public ArrayAdapter<String> societyAdapter;
    public ArrayAdapter<String> towerAdapter;
    public ArrayAdapter<String> flatAdapter;
    /**
     * Backing list of suggestionAdapter, which both autocomplete name fields share.
     */
    public ArrayList<String> suggestionNames;
    public ArrayAdapter<String> suggestionAdapter;
    /**
     * Mirrors the type spinner: 0 none chosen, 1 society, 2 individual house, 3 office. It starts
     * at 1 before any selection arrives.
     */
    public int societyTypeCode = 1;
    /**
     * Zero means the onboarding flow: skip is shown and a successful post moves on to
     * FamilyDetailFragment.
     */
    public int onBoardStep;
    /**
     * Name of the hosting screen; "AddNewSocietyActivity" and "OnBoardActivity" change prefill,
     * title and post-submit behaviour.
     */
    public String callerName;


    /**
     * Lifecycle callback, reports the name of this screen
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen-name string resource to the application's screen tracking each time
        // the fragment resumes.
        LorvarelApplication.getInstance().trackScreen(getActivity().getString(R.string.society_details_screen));
    }

    /**
     * Disable the input fields, except the office ones
     */
    public final void disableAllInputs() {
        // Used both after a successful post and when an existing residence is displayed. The
        // office-only fields stay editable.
        societyTypeSpinner.setEnabled(false);
        stateSpinner.setEnabled(false);
        cityEdit.setEnabled(false);
        pinCodeEdit.setEnabled(false);
        houseAddress1Edit.setEnabled(false);
        houseAddress2Edit.setEnabled(false);
        ownerRadio.setEnabled(false);
        tenantRadio.setEnabled(false);
        builderRadio.setEnabled(false);
        livesYesRadio.setEnabled(false);
        livesNoRadio.setEnabled(false);
        isPrimaryYesRadio.setEnabled(false);
        isPrimaryNoRadio.setEnabled(false);
        societyNameEdit.setEnabled(false);
        blockEdit.setEnabled(false);
        landlineEdit.setEnabled(false);
        societyAddress1Edit.setEnabled(false);
        societyAddress2Edit.setEnabled(false);
        intercomEdit.setEnabled(false);
        flatNumberEdit.setEnabled(false);
    }

    /**
     * Disable submit button
     */
    public final void disableSubmitButton() {
        submitButton.setEnabled(false);
        // The submit control is a TextView, so the grey text colour is the only visible sign that
        // it is disabled.
        submitButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.secondary_text));
    }

    /**
     * Enable Submit button
     */
    public final void enableSubmitButton() {
        submitButton.setEnabled(true);
        submitButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));
    }

    /**
     * Hide Block Flat Spinner Layout
     */
    public final void hideBlockFlatSpinnerLayout() {
        blockFlatSpinnerLayout.setVisibility(View.GONE);
    }

    /**
     * Hide House Details Layout
     */
    public final void hideHouseDetailsLayout() {
        houseDetailsLayout.setVisibility(View.GONE);
    }

    /**
     * Hide Office Details Layout
     */
    public final void hideOfficeDetailsLayout() {
        officeDetailsLayout.setVisibility(View.GONE);
    }

    /**
     * Hide society details layout
     */
    public final void hideSocietyDetailsLayout() {
        societyDetailsLayout.setVisibility(View.GONE);
    }

    /**
     * Hide Society Spinner
     */
    public final void hideSocietySpinner() {
        societySpinner.setVisibility(View.GONE);
    }

    /**
     * Show Block Flat Edit Layout
     */
    public final void showBlockFlatEditLayout() {
        blockFlatEditLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Show Block Flat Spinner Layout
     */
    public final void showBlockFlatSpinnerLayout() {
        blockFlatSpinnerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Show Society Details Layout
     */
    public final void showSocietyDetailsLayout() {
        societyDetailsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Show Society Field Edit Text
     */
    public final void showSocietyNameLayout() {
        societyNameLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Show Society Spinner
     */
    public final void showSocietySpinner() {
        societySpinner.setVisibility(View.VISIBLE);
    }

    /**
     * Click listener for button and layout
     *
     * @param view Button or Layout
     */
    @Override
    public void onClick(View view) {
        // Skip, submit and the society-details block are the only views routed here; the details
        // block gets this listener only in read-only mode.
        switch (view.getId()) {
            case R.id.mButtonSocietyDetailSkip:
                Intent intent = new Intent(getActivity(), CRMActivity.class);
                // NEW_TASK together with CLEAR_TOP brings up CRMActivity, removing activities
                // stacked above an existing instance of it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.mLLSocietyDetails:
                Intent detailIntent = new Intent(getActivity(), MySocietyDetailActivity.class);
                // The Residence list is converted to UserFlat by serialising it to JSON and
                // parsing it back as ArrayList<UserFlat>. Values carry over wherever the JSON
                // field names match, and the result can travel as a parcelable extra.
                detailIntent.putParcelableArrayListExtra("userSocietyArrayList", new Gson().fromJson(new Gson().toJson(userFlats), new TypeToken<ArrayList<UserFlat>>() {}.getType()));
                // Position 0 matches the first residence, which is the one this screen displays.
                detailIntent.putExtra("position", 0);
                startActivity(detailIntent);
                break;
            case R.id.mButtonSocietyDetailSubmit:
                // Once any residence exists, submit acts as "add another": it opens
                // AddNewSocietyActivity and skips validation entirely.
                if (userFlats.size() > 0) {
                    startActivity(new Intent(getActivity(), AddNewSocietyActivity.class));
                    break;
                }
                String cityText = this.cityEdit.getText().toString();
                String pinCodeText = pinCodeEdit.getText().toString();
                String houseAddress1Text = houseAddress1Edit.getText().toString();
                String houseAddress2Text = houseAddress2Edit.getText().toString();
                String societyNameText = societyNameEdit.getText().toString();
                String blockNameText = blockEdit.getText().toString();
                String societyIntercomNumberText = intercomEdit.getText().toString();
                String societyAddress1Text = societyAddress1Edit.getText().toString();
                String societyAddress2Text = societyAddress2Edit.getText().toString();
                String landlineNumberText = landlineEdit.getText().toString();
                String flatNumberText = flatNumberEdit.getText().toString();
                String officeNameText = officeNameEdit.getText().toString();
                String officeBlockNameText = officeBlockEdit.getText().toString();
                String officeIntercomNumberText = officeIntercomEdit.getText().toString();
                String officeAddress1Text = officeAddress1Edit.getText().toString();
                String officeAddress2Text = officeAddress2Edit.getText().toString();
                String officeFlatNumberText = officeFlatNumberEdit.getText().toString();
                // Every failing check below overwrites errorMessage and focusView, so the toast
                // shows the last failing check. For example, with city and pin both blank, focus
                // lands on the pin code field.
                String errorMessage = getResources().getString(R.string.signup_blank_field_error);
                View focusView = null;
                boolean cancel = false;
                boolean isProfile = false;

                if (TextUtils.isEmpty(cityText)) {
                    focusView = this.cityEdit;
                    errorMessage = getResources().getString(R.string.signup_blank_field_error);
                    cancel = true;
                }
                if (TextUtils.isEmpty(pinCodeText)) {
                    focusView = this.pinCodeEdit;
                    errorMessage = getResources().getString(R.string.signup_blank_field_error);
                    cancel = true;
                }
                // Tower and flat are required only for the society type; position 0 is the
                // placeholder entry in either spinner.
                if (this.societyTypeCode == 1 && blockSpinner.getSelectedItemPosition() == 0) {
                    errorMessage = getResources().getString(R.string.select_tower);
                    cancel = true;
                }
                if (this.societyTypeCode == 1 && flatSpinner.getSelectedItemPosition() == 0) {
                    errorMessage = getResources().getString(R.string.select_flat);
                    cancel = true;
                }
                // -1 means no button in the group is checked. isProfile marks errors that have no
                // single field to focus.
                if (ownershipGroup.getCheckedRadioButtonId() == -1) {
                    errorMessage = getResources().getString(R.string.select_ownership);
                    isProfile = true;
                    cancel = true;
                }
                if (livesHereGroup.getCheckedRadioButtonId() == -1) {
                    errorMessage = getResources().getString(R.string.select_live);
                    isProfile = true;
                    cancel = true;
                }
                if (isPrimaryGroup.getCheckedRadioButtonId() == -1) {
                    errorMessage = getResources().getString(R.string.select_is_primary);
                    isProfile = true;
                    cancel = true;
                }
                // The type branch fills these values. They default to empty, so a house sends an
                // empty name and an empty intercom.
                String residenceType = "";
                String nameText = "";
                String address1Text = "";
                String address2Text = "";
                String intercomText = "";
                // Office: the house and society fields are blanked so hidden values from another
                // type cannot linger. The office name, flat number and both address lines are then
                // required.
                if (this.societyTypeCode == 3) {
                    this.houseAddress1Edit.setText("");
                    this.houseAddress2Edit.setText("");
                    this.societyAddress1Edit.setText("");
                    this.societyAddress2Edit.setText("");
                    this.societyNameEdit.setText("");
                    this.blockEdit.setText("");
                    this.flatNumberEdit.setText("");
                    this.intercomEdit.setText("");
                    residenceType = "office";
                    nameText = officeNameText;
                    address1Text = officeAddress1Text;
                    address2Text = officeAddress2Text;
                    intercomText = officeIntercomNumberText;
                    if (TextUtils.isEmpty(officeNameText)) {
                        focusView = this.officeNameEdit;
                        errorMessage = getResources().getString(R.string.signup_blank_field_error);
                        cancel = true;
                    }
                    if (TextUtils.isEmpty(officeFlatNumberText)) {
                        focusView = this.officeFlatNumberEdit;
                        errorMessage = getResources().getString(R.string.signup_blank_field_error);
                        cancel = true;
                    }
                    if (TextUtils.isEmpty(officeAddress1Text)) {
                        focusView = this.officeAddress1Edit;
                        errorMessage = getResources().getString(R.string.signup_blank_field_error);
                        cancel = true;
                    }
                    if (TextUtils.isEmpty(officeAddress2Text)) {
                        focusView = this.officeAddress2Edit;
                        errorMessage = getResources().getString(R.string.signup_blank_field_error);
                        cancel = true;
                    }
                } else if (this.societyTypeCode == 2) {
                    this.societyAddress1Edit.setText("");
                    this.societyAddress2Edit.setText("");
                    this.societyNameEdit.setText("");
                    this.blockEdit.setText("");
                    this.flatNumberEdit.setText("");
                    this.intercomEdit.setText("");
                    this.officeAddress1Edit.setText("");
                    this.officeAddress2Edit.setText("");
                    this.officeNameEdit.setText("");
                    this.officeBlockEdit.setText("");
                    this.officeFlatNumberEdit.setText("");
                    this.officeIntercomEdit.setText("");
                    residenceType = "individual";
                    address1Text = houseAddress1Text;
                    address2Text = houseAddress2Text;
                    if (TextUtils.isEmpty(houseAddress1Text)) {
                        focusView = this.houseAddress1Edit;
                        errorMessage = getResources().getString(R.string.signup_blank_field_error);
                        cancel = true;
                    }
                    if (TextUtils.isEmpty(houseAddress2Text)) {
                        focusView = this.houseAddress2Edit;
                        errorMessage = getResources().getString(R.string.signup_blank_field_error);
                        cancel = true;
                    }
                } else if (this.societyTypeCode == 1) {
                    this.houseAddress1Edit.setText("");
                    this.houseAddress2Edit.setText("");
                    this.officeAddress1Edit.setText("");
                    this.officeAddress2Edit.setText("");
                    this.officeNameEdit.setText("");
                    this.officeBlockEdit.setText("");
                    this.officeFlatNumberEdit.setText("");
                    this.officeIntercomEdit.setText("");
                    residenceType = "society";
                    nameText = societyNameText;
                    address1Text = societyAddress1Text;
                    address2Text = societyAddress2Text;
                    intercomText = societyIntercomNumberText;
                    if (TextUtils.isEmpty(societyAddress1Text)) {
                        focusView = this.societyAddress1Edit;
                        errorMessage = getResources().getString(R.string.signup_blank_field_error);
                        cancel = true;
                    }
                    if (TextUtils.isEmpty(societyAddress2Text)) {
                        focusView = this.societyAddress2Edit;
                        errorMessage = getResources().getString(R.string.signup_blank_field_error);
                        cancel = true;
                    }
                } else {
                    // No residence type selected
                    isProfile = true;
                    // Type placeholder: with isProfile set, only a toast appears, carrying the
                    // default blank-field text unless an earlier check replaced it.
                    cancel = true;
                }

                // The type branches run after the radio checks, so a later blank field can replace
                // the message while isProfile stays true. For example, no ownership chosen plus an
                // empty address line gives a blank-field toast with no focus change.
                if (!cancel) {
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        // The dialog is dismissed by onResponse or onErrorResponse once the POST
                        // completes.
                        this.progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);
                        JSONObject requestJSON = new JSONObject();
                        try {
                            requestJSON.put("society_id", societyId);
                            requestJSON.put("name", nameText);
                            requestJSON.put("residence_type", residenceType);
                            requestJSON.put("society_flat_id", selectedFlatId);
                            // Block and flat always come from the spinner selections, whatever the
                            // residence type.
                            requestJSON.put("flat", selectedFlatName);
                            requestJSON.put("block", selectedBlockName);
                            requestJSON.put("address1", address1Text);
                            requestJSON.put("address2", address2Text);
                            requestJSON.put("city", cityText);
                            requestJSON.put("zipcode", pinCodeText);
                            requestJSON.put("state_id", stateId);
                            // Country is fixed at id 1 for every submission.
                            requestJSON.put("country_id", 1);
                            // Validation has already required one ownership button, so the final
                            // else covers the builder button.
                            if (ownerRadio.isChecked()) {
                                requestJSON.put("ownership", "owner");
                            } else if (tenantRadio.isChecked()) {
                                requestJSON.put("ownership", "tenant");
                            } else {
                                requestJSON.put("ownership", "builder");
                            }

                            if (livesYesRadio.isChecked()) {
                                requestJSON.put("lives_here", "yes");
                            } else {
                                requestJSON.put("lives_here", "no");
                            }

                            // is_primary is sent as the integer 1 or 0, while lives_here is sent
                            // as the string "yes" or "no".
                            if (isPrimaryYesRadio.isChecked()) {
                                requestJSON.put("is_primary", 1);
                            } else {
                                requestJSON.put("is_primary", 0);
                            }

                            requestJSON.put("intercom", intercomText);
                            requestJSON.put("landline", landlineNumberText);
                            String apiName = "https://www.residence-portal.example/user_flats.json?token=" + authSession.getToken();
                            this.apiRequest = ApiClient.getInstance(getActivity());
                            // The tag "SocietyDetailPost" routes the reply to the success branch
                            // of onResponse; the session token travels as a query parameter.
                            this.apiRequest.addJsonRequest("SocietyDetailPost", Request.Method.POST, "https://www.residence-portal.example/user_flats.json?token=" + authSession.getToken(), requestJSON, this, this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
                    }
                } else if (isProfile) {
                    // Radio-group and type errors have no single field to focus, so only the toast
                    // is shown.
                    AppUtils.showToast(getActivity(), errorMessage);
                } else {
                    if (focusView != null) {
                        focusView.requestFocus();
                    }
                    AppUtils.showToast(getActivity(), errorMessage);
                }
                break;
        }
    }

    /**
     * Item select listener for dropdowns
     *
     * @param parent Parent
     * @param view View
     * @param position Position
     * @param id id Id
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Type spinner: each position shows only its own section. Positions 0 and 2 also zero
        // societyId because they are not tied to a listed complex.
        if (parent.getId() == R.id.mSpinnerSocietyType) {
            switch (position) {
                case 0:
                    this.societyTypeCode = 0;
                    this.societyId = 0;
                    hideHouseDetailsLayout();
                    hideOfficeDetailsLayout();
                    hideSocietyDetailsLayout();
                    break;
                case 1:
                    this.societyTypeCode = 1;
                    hideHouseDetailsLayout();
                    hideOfficeDetailsLayout();
                    showSocietyDetailsLayout();
                    break;
                case 2:
                    this.societyTypeCode = 2;
                    this.societyId = 0;
                    hideOfficeDetailsLayout();
                    hideSocietyDetailsLayout();
                    houseDetailsLayout.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    this.societyTypeCode = 3;
                    hideHouseDetailsLayout();
                    hideSocietyDetailsLayout();
                    officeDetailsLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        } else if (parent.getId() == R.id.mSpinnerSociety) {

            // A new complex resets the tower list to just the placeholder with id 0 before the
            // reply arrives. This keeps blockIds aligned with the adapter.
            blockResponses.clear();
            towerAdapter.clear();
            towerAdapter.notifyDataSetChanged();
            blockIds.clear();
            towerAdapter.add("Select Tower");
            blockIds.add(0, 0);


            // Selecting the complex placeholder wipes the prefilled fields, hides the section and
            // disables submit until a real complex is picked.
            if (parent.getSelectedItemPosition() == 0) {
                cityEdit.setText("");
                societyNameEdit.setText("");
                houseAddress1Edit.setText("");
                houseAddress2Edit.setText("");
                pinCodeEdit.setText("");
                hideSocietyDetailsLayout();
                disableSubmitButton();
                return;
            }

            selectedSocietyName = parent.getSelectedItem().toString();
            // Adapter index 0 is the placeholder, so position 3 reads societies.get(2).
            // fillFromSociety copies that complex's address into the form.
            fillFromSociety(societies.get(position - 1));
            societyId = societies.get(position - 1).id;
            showSocietyDetailsLayout();

            // Get Block Results
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                String url = "https://www.residence-portal.example/get_society_blocks.json?society_id=" + societyId + "&token=" + authSession.getToken();
                String requestUrl = "" + url;
                apiRequest = ApiClient.getInstance(getActivity());
                // No progress dialog is shown for this GET; the "GET_BLOCK_REQUEST" tag sends its
                // reply to the tower branch of onResponse.
                apiRequest.addJsonRequest("GET_BLOCK_REQUEST", Request.Method.GET, url, null, this, this);
            } else {
                AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
            }
            // Submit is enabled once a real complex is chosen, even when the tower request could
            // not be sent.
            enableSubmitButton();

        } else if (parent.getId() == R.id.mSpinnerBlock) {
            // The name is recorded before the placeholder test, so choosing position 0 stores the
            // placeholder text itself.
            selectedBlockName = parent.getSelectedItem().toString();

            //Clear Flat spinner and notify adapter
            flatResponses.clear();
            flatAdapter.clear();
            flatAdapter.notifyDataSetChanged();
            flatIds.clear();
            flatAdapter.add("Select Flat");
            flatIds.add(0, 0);

            // Get Flat Results
            if (parent.getSelectedItemPosition() != 0) {
                String selectedBlockName = parent.getSelectedItem().toString();
                String selectedBlockNamePositionStr = "" + parent.getSelectedItemPosition();
                // blockIds runs parallel to towerAdapter, so the spinner position gives this
                // tower's id for the flat query.
                int selectedBlockId = blockIds.get(parent.getSelectedItemPosition());
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    String url = "https://www.residence-portal.example//get_society_flats.json?society_id=" + societyId + "&society_block_id=" + selectedBlockId + "&token=" + authSession.getToken();
                    String requestUrl = "" + url;
                    apiRequest = ApiClient.getInstance(getActivity());
                    // The "GET_FLAT_REQUEST" tag sends the reply to the flat branch of onResponse.
                    apiRequest.addJsonRequest("GET_FLAT_REQUEST", Request.Method.GET, url, null, this, this);
                } else {
                    AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
                }
            }
        } else if (parent.getId() == R.id.mSpinnerFlat) {
            // Choosing the flat placeholder leaves the previous selectedFlatName and
            // selectedFlatId unchanged.
            if (parent.getSelectedItemPosition() != 0) {
                selectedFlatName = parent.getSelectedItem().toString();
                String flatIdStr = "" + parent.getSelectedItemPosition();
                flatIdStr = "" + String.valueOf(flatIds.get(parent.getSelectedItemPosition()));
                selectedFlatId = flatIds.get(parent.getSelectedItemPosition());
            }
        } else if (parent.getId() == R.id.mSpinnerSocietyState) {
            // State ids are one-based against spinner positions: position 0 gives stateId 1.
            stateId = position + 1;
        }
    }

    /**
     * Response listener for the API requests
     *
     * @param response Response
     */
    @Override
    @SuppressLint("LongLogTag")
    public void onResponse(Object response) {
        // Every request is added through addJsonRequest, so the response is cast to JSONObject.
        JSONObject jsonRootObject = (JSONObject) response;
        progressDialog.dismiss();
        // The dialog is dismissed first; the rest is skipped once the fragment is detached,
        // because the later branches need the activity.
        if (getActivity() == null)
            return;
        // The branch is chosen by the tag on the shared client's pendingRequest, which is set from
        // the tag given to addJsonRequest.
        if (apiRequest.pendingRequest.getTag().toString().equals("SocietyDetailFragment")) {
            try {
                // societies is rebuilt in the same order as the names appended to societyAdapter,
                // keeping position p paired with societies.get(p - 1).
                societies.clear();
                JSONArray societiesArray = jsonRootObject.getJSONArray("societies");
                for (int i = 0; i < societiesArray.length(); i++) {
                    JSONObject societyObject = societiesArray.getJSONObject(i);
                    AddressSummary society = new AddressSummary(societyObject);
                    societies.add(society);
                    societyAdapter.add(societyObject.getString("building_name"));
                    societyIds.add(societyObject.getInt("id"));
                }
                societyAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (apiRequest.pendingRequest.getTag().toString().equals("GET_BLOCK_REQUEST")) {
            // Gson maps the whole reply onto SocietyBlockResponse. Tower names and ids are then
            // appended after the placeholders, so the two lists stay index-aligned.
            SocietyBlockResponse blockResponse = new Gson().fromJson(jsonRootObject.toString(),
                    SocietyBlockResponse.class);
            blockResponses.add(blockResponse);
            try {
                for (int i = 0; i < blockResponses.get(0).getSocietyBlocks().size(); i++) {
                    towerAdapter.add(blockResponses.get(0).getSocietyBlocks().get(i).getName());
                    blockIds.add(blockResponses.get(0).getSocietyBlocks().get(i).getBlockId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            towerAdapter.notifyDataSetChanged();

        } else if (apiRequest.pendingRequest.getTag().toString().equals("GET_FLAT_REQUEST")) {
            // Same pattern as the towers: flat numbers go into flatAdapter and their ids into
            // flatIds, both after the index-0 placeholder.
            FlatResponse flatResponse = new Gson().fromJson(jsonRootObject.toString(),
                    FlatResponse.class);
            flatResponses.add(flatResponse);

            try {
                for (int i = 0; i < flatResponses.get(0).getSocietyFlats().size(); i++) {
                    flatAdapter.add(flatResponses.get(0).getSocietyFlats().get(i).getFlatNo());
                    flatIds.add(flatResponses.get(0).getSocietyFlats().get(i).getFlatId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            flatAdapter.notifyDataSetChanged();
        } else if (apiRequest.pendingRequest.getTag().toString().equals("SocietyDetailPost")) {
            // After a successful post the form locks. The spinners give way to read-only text
            // fields showing the chosen complex, tower and flat names.
            disableAllInputs();
            submitButton.setVisibility(View.GONE);
            hideSocietySpinner();
            hideBlockFlatSpinnerLayout();
            societyNameEdit.setText(selectedSocietyName);
            flatNumberEdit.setText(selectedFlatName);
            blockEdit.setText(selectedBlockName);

            showSocietyNameLayout();
            showBlockFlatEditLayout();


            // The reply is parsed as a Residence and appended to the first profile in SharedState,
            // so other screens see it. This requires SharedState.items to hold at least one
            // profile.
            Residence residence = new Gson().fromJson(jsonRootObject.toString(),
                    Residence.class);
            userDataStore.items.get(0).getResidences().add(residence);

            // When the host is AddNewSocietyActivity, a back press closes it; the cast requires
            // that activity to be the host.
            if (callerName.equalsIgnoreCase("AddNewSocietyActivity")) {
                ((AddNewSocietyActivity) getActivity()).onBackPressed();
                return;
            }
            // In onboarding step 0, FamilyDetailFragment with flowMode 0 replaces this fragment in
            // mOnBoardContainer; other steps stay on this screen.
            if (onBoardStep == 0) {
                if (getActivity() == null) {
                    return;
                } else {
                    FamilyDetailFragment familyDetailFragment = new FamilyDetailFragment();
                    familyDetailFragment.flowMode = 0;
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.mOnBoardContainer, familyDetailFragment, null);
                    transaction.commit();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_society_detail, container,
                false);

        // Initializing layout views
        this.societyNameLayout = (LinearLayout) rootView.findViewById(R.id.societyNameLayout);
        this.blockFlatEditLayout = (LinearLayout) rootView.findViewById(R.id.societyBlockFlatEditLayout);
        this.blockFlatSpinnerLayout = (LinearLayout) rootView.findViewById(R.id.societyBlockFlatSpinnerLayout);
        this.houseDetailsLayout = (LinearLayout) rootView.findViewById(R.id.mLLHouseDetails);
        this.societyDetailsLayout = (LinearLayout) rootView.findViewById(R.id.mLLSocietyDetails);
        this.cityEdit = (EditText) rootView.findViewById(R.id.mEditTextSocietyCity);
        this.pinCodeEdit = (EditText) rootView.findViewById(R.id.mEditTextSocietyPinCode);
        this.houseAddress1Edit = (EditText) rootView.findViewById(R.id.mEditTextHouseAddress1);
        this.houseAddress2Edit = (EditText) rootView.findViewById(R.id.mEditTextHouseAddress2);
        this.societyNameEdit = (AutoCompleteTextView) rootView.findViewById(R.id.mEditTextSocietyName);
        // Suggestions from suggestionAdapter appear once two characters are typed.
        this.societyNameEdit.setThreshold(2);
        this.blockEdit = (EditText) rootView.findViewById(R.id.mEditTextSocietyBlock);
        this.landlineEdit = (EditText) rootView.findViewById(R.id.mEditTextLandlineNumber);
        this.societyAddress1Edit = (EditText) rootView.findViewById(R.id.mEditTextSocietyAddress1);
        this.societyAddress2Edit = (EditText) rootView.findViewById(R.id.mEditTextSocietyAddress2);
        this.intercomEdit = (EditText) rootView.findViewById(R.id.mEditTextSocietyIntercom);
        this.flatNumberEdit = (EditText) rootView.findViewById(R.id.mEditTextSocietyFlatNumber);
        this.officeDetailsLayout = (LinearLayout) rootView.findViewById(R.id.mLLOfficeDetails);
        this.officeNameEdit = (AutoCompleteTextView) rootView.findViewById(R.id.mEditTextOfficeName);
        this.officeNameEdit.setThreshold(2);
        this.officeBlockEdit = (EditText) rootView.findViewById(R.id.mEditTextOfficeBlock);
        this.officeAddress1Edit = (EditText) rootView.findViewById(R.id.mEditTextOfficeAddress1);
        this.officeAddress2Edit = (EditText) rootView.findViewById(R.id.mEditTextOfficeAddress2);
        this.officeIntercomEdit = (EditText) rootView.findViewById(R.id.mEditTextOfficeIntercom);
        this.officeFlatNumberEdit = (EditText) rootView.findViewById(R.id.mEditTextOfficeFlatNumber);
        this.ownershipGroup = (RadioGroup) rootView.findViewById(R.id.radioGroupOwnership);
        this.livesHereGroup = (RadioGroup) rootView.findViewById(R.id.radioGroupLivesHere);
        this.isPrimaryGroup = (RadioGroup) rootView.findViewById(R.id.radioGroupIsPrimary);
        this.ownerRadio = (RadioButton) rootView.findViewById(R.id.mRadioOwner);
        this.tenantRadio = (RadioButton) rootView.findViewById(R.id.mRadioTenant);
        this.builderRadio = (RadioButton) rootView.findViewById(R.id.mRadioBuilder);
        this.livesYesRadio = (RadioButton) rootView.findViewById(R.id.mRadioLivesYes);
        this.livesNoRadio = (RadioButton) rootView.findViewById(R.id.mRadioLivesNo);
        this.isPrimaryYesRadio = (RadioButton) rootView.findViewById(R.id.mRadioIsPrimaryYes);
        this.isPrimaryNoRadio = (RadioButton) rootView.findViewById(R.id.mRadioIsPrimaryNo);
        this.skipButton = (TextView) rootView.findViewById(R.id.mButtonSocietyDetailSkip);
        this.submitButton = (TextView) rootView.findViewById(R.id.mButtonSocietyDetailSubmit);
        this.societyTypeSpinner = (Spinner) rootView.findViewById(R.id.mSpinnerSocietyType);
        this.stateSpinner = (Spinner) rootView.findViewById(R.id.mSpinnerSocietyState);
        this.blockSpinner = (Spinner) rootView.findViewById(R.id.mSpinnerBlock);
        this.flatSpinner = (Spinner) rootView.findViewById(R.id.mSpinnerFlat);
        this.societySpinner = (Spinner) rootView.findViewById(R.id.mSpinnerSociety);
        // Only the three cascading spinners get their listener here. The type and state spinners
        // are wired after the prefill block has set their selections.
        this.societySpinner.setOnItemSelectedListener(this);
        blockSpinner.setOnItemSelectedListener(this);
        flatSpinner.setOnItemSelectedListener(this);

        this.societyIds = new ArrayList<Integer>();
        blockIds = new ArrayList<Integer>();
        flatIds = new ArrayList<Integer>();

        //Initialize society spinner adapter
        this.societyAdapter = new ArrayAdapter<String>(getActivity(), R.layout.support_simple_spinner_dropdown_item);
        // Each spinner starts with a placeholder at adapter index 0 paired with id 0 in its id
        // list, which the position arithmetic elsewhere relies on.
        societyAdapter.add("Select Complex");
        societyIds.add(0, 0);
        this.societySpinner.setAdapter(societyAdapter);

        //Initialize block spinner adapter
        towerAdapter = new ArrayAdapter<String>(getActivity(), R.layout.support_simple_spinner_dropdown_item);
        towerAdapter.add("Select Tower");
        blockIds.add(0, 0);
        blockSpinner.setAdapter(towerAdapter);

        //Initialize flat spinner adapter
        flatAdapter = new ArrayAdapter<String>(getActivity(), R.layout.support_simple_spinner_dropdown_item);
        flatAdapter.add("Select Flat");
        flatIds.add(0, 0);
        flatSpinner.setAdapter(flatAdapter);

        this.blockResponses = new ArrayList<SocietyBlockResponse>();
        this.flatResponses = new ArrayList<FlatResponse>();
        this.userFlats = new ArrayList<Residence>();
        this.societies = new ArrayList<AddressSummary>();
        this.suggestionNames = new ArrayList<String>();
        // The profile data comes from the SharedState singleton, whose first item is the one read
        // and updated here.
        this.userDataStore = SharedState.getInstance();
        this.authSession = new SessionPrefs(getActivity());
        ArrayList<UserProfile> data = this.userDataStore.items;
        // When opened from AddNewSocietyActivity, existing residences are ignored so the form
        // starts empty for a new entry. callerName must be non-null whenever residences exist.
        if (data.size() > 0 && data.get(0).getResidences().size() > 0 && !callerName.equals("AddNewSocietyActivity")) {
            this.userFlats = data.get(0).getResidences();
        }

        // Default state: every type section hidden and submit disabled until a complex or an
        // existing residence enables it.
        hideHouseDetailsLayout();
        hideSocietyDetailsLayout();
        hideOfficeDetailsLayout();
        disableSubmitButton();
        showSocietyNameLayout();
        showSocietySpinner();
        showBlockFlatEditLayout();
        showBlockFlatSpinnerLayout();

        // Only onboarding step 0 offers skip; the action bar title is set only when
        // OnBoardActivity hosts the fragment.
        if (this.onBoardStep == 0) {
            skipButton.setVisibility(View.VISIBLE);
            if (callerName.equals("OnBoardActivity") && getActivity() != null) {
                ((OnBoardActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.society_details));
            }
        } else {
            skipButton.setVisibility(View.GONE);
        }

        // Read-only mode shows the first residence. Submit is relabelled to add another, and
        // tapping the details block opens its detail screen.
        if (this.userFlats.size() > 0) {
            skipButton.setVisibility(View.GONE);
            skipButton.setEnabled(false);
            disableAllInputs();
            showSocietyDetailsLayout();
            enableSubmitButton();
            submitButton.setText(R.string.add_society);
            societyDetailsLayout.setOnClickListener(this);
            Residence temp = this.userFlats.get(0);
            this.cityEdit.setText(temp.getAddress().getCity());
            this.pinCodeEdit.setText(temp.getAddress().getZipcode());
            // residence_type selects the spinner position: "office" gives 3, "society" gives 1,
            // anything else gives 2, the individual house.
            if (temp.getResidenceType().equalsIgnoreCase("office")) {
                this.societyTypeSpinner.setSelection(3);
                // Positions are stateId - 1, reversing the position + 1 used when a state is
                // selected.
                this.stateSpinner.setSelection(temp.getSociety().getStateId() - 1);
                this.officeNameEdit.setText(temp.getSociety().getBuildingName());
                this.officeBlockEdit.setText(temp.getBlock());
                this.landlineEdit.setText(temp.getLandline());
                this.officeAddress1Edit.setText(temp.getAddress().getAddress1());
                this.officeAddress2Edit.setText(temp.getAddress().getAddress2());
                // A literal "null" string from the server is treated like a missing intercom and
                // shown as empty.
                if (temp.getIntercom() != null && !temp.getIntercom().equalsIgnoreCase("null")) {
                    this.officeIntercomEdit.setText(temp.getIntercom());
                } else {
                    this.officeIntercomEdit.setText("");
                }
                this.officeFlatNumberEdit.setText(temp.getFlat());
            } else if (temp.getResidenceType().equalsIgnoreCase("society")) {
                this.societyTypeSpinner.setSelection(1);
                hideSocietySpinner();
                hideBlockFlatSpinnerLayout();
                showSocietyNameLayout();
                showBlockFlatEditLayout();
                this.stateSpinner.setSelection(temp.getSociety().getStateId() - 1);
                this.societyNameEdit.setText(temp.getSociety().getBuildingName());
                this.blockEdit.setText(temp.getBlock());
                this.landlineEdit.setText(temp.getLandline());
                this.societyAddress1Edit.setText(temp.getAddress().getAddress1());
                this.societyAddress2Edit.setText(temp.getAddress().getAddress2());
                if (temp.getIntercom() != null && !temp.getIntercom().equalsIgnoreCase("null")) {
                    this.intercomEdit.setText(temp.getIntercom());
                }else{
                    this.intercomEdit.setText("");
                }
                this.flatNumberEdit.setText(temp.getFlat());
            } else {
                this.societyTypeSpinner.setSelection(2);
                this.stateSpinner.setSelection(temp.getSociety().getStateId() - 1);
                this.houseAddress1Edit.setText(temp.getAddress().getAddress1());
                this.houseAddress2Edit.setText(temp.getAddress().getAddress2());
                this.landlineEdit.setText(temp.getLandline());
            }
            // Any ownership other than owner or tenant checks builder; a null livesHere falls to
            // No.
            if (temp.getOwnership().equalsIgnoreCase("owner")) {
                this.ownerRadio.setChecked(true);
            } else if (temp.getOwnership().equalsIgnoreCase("tenant")) {
                this.tenantRadio.setChecked(true);
            } else {
                this.builderRadio.setChecked(true);
            }
            if (temp.getLivesHere() != null && temp.getLivesHere().equalsIgnoreCase("yes")) {
                this.livesYesRadio.setChecked(true);
            } else {
                this.livesNoRadio.setChecked(true);
            }
            // is_primary is read from the nested user-society record, where 1 means primary.
            if (temp.getUserSociety().getIsPrimary() == 1) {
                this.isPrimaryYesRadio.setChecked(true);
            } else {
                this.isPrimaryNoRadio.setChecked(true);
            }
        } else {
            // New-entry mode: the complex spinner and tower/flat spinners are shown, and the
            // read-only name and block/flat fields are hidden.
            this.pinCodeEdit.setEnabled(true);
            this.pinCodeEdit.requestFocus();
            this.submitButton.setVisibility(View.VISIBLE);
            this.societyTypeSpinner.setSelection(0);
            showBlockFlatSpinnerLayout();
            showSocietySpinner();
            this.blockFlatEditLayout.setVisibility(View.GONE);
            this.societyNameLayout.setVisibility(View.GONE);
        }

        this.societyTypeSpinner.setOnItemSelectedListener(this);
        this.stateSpinner.setOnItemSelectedListener(this);
        this.skipButton.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        // The text watchers and selection listeners receive this fragment, and both name fields
        // share suggestionAdapter over suggestionNames.
        this.officeNameEdit.addTextChangedListener(new ClearOnEmptyWatcher(this));
        cityEdit.addTextChangedListener(new SearchTextWatcher(this));
        suggestionAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, suggestionNames);
        this.societyNameEdit.setAdapter(suggestionAdapter);
        this.societyNameEdit.setOnItemClickListener(new DropdownSelectListener(this));
        this.officeNameEdit.setAdapter(suggestionAdapter);
        this.officeNameEdit.setOnItemClickListener(new SuggestionSelectListener(this));

        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // The initial complex search is tagged "SocietyDetailFragment", which selects the
            // list-building branch of onResponse.
            progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);
            apiRequest = ApiClient.getInstance(getActivity());
            apiRequest.addJsonRequest("SocietyDetailFragment", Request.Method.GET, "https://www.residence-portal.example/api/societies/search?q[app_id_eq]=" + "YOUR_APP_ID", null, this, this);
        } else {
            AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
        }
        return rootView;
    }

    /**
     * Copies the chosen complex's city, building name, address lines and postcode into the society
     * form, overwriting anything typed. It is called each time a real complex is selected.
     */
    @SuppressLint("LongLogTag")
    public final void fillFromSociety(AddressSummary society) {
        StringBuilder info = new StringBuilder();
        cityEdit.setText(society.city);
        info = info.append("").append(society.buildingName).append("");
        String id = info.append(society.buildingName).append("").append(society.buildingName).toString();
        societyNameEdit.setText(society.buildingName);
        societyAddress1Edit.setText(society.address1);
        societyAddress2Edit.setText(society.address2);
        pinCodeEdit.setText(society.postcode);
    }

    /**
     * Error listener for the API requests
     * @param error Error
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        // Every failed request dismisses the dialog, and the error is reported through
        // NetworkUtils only while the fragment is attached.
        progressDialog.dismiss();
        if (getActivity() != null) {
            NetworkUtils.handleError(getActivity(), error);
        }
    }

    /**
     * Nothing changes when a spinner loses its selection; the last chosen values stay in the
     * fields.
     */
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
