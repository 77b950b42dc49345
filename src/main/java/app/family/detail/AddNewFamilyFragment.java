/*
 * A dialog that adds a new family member or edits an existing one, depending on the mode given to
 * setMemberData before the view is built. onCreateView wires the views, hides the floating labels
 * and the anniversary row, disables submit, and in update mode fills the form from familyMember.
 * Spinner choices are kept as positions and turned into gender and married codes only on submit.
 * onClick validates the fields, then POSTs a one-element array or PUTs a single object, with this
 * fragment as both listeners. onResponse parses the reply and hands it to resultListener, which is
 * cast to FamilyDetailFragment.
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import app.util.StringUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lorvarel.marathon.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callbacks.Callback;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.ui.helper.AppUtils;
import app.model2.FamilyMember;
import app.network.NetworkUtils;

public class AddNewFamilyFragment
    extends DialogFragment
    implements View.OnClickListener,
        AdapterView.OnItemSelectedListener,
        Response.ErrorListener,
        Response.Listener {
  /**
   * Mode 0 sends a POST of a new member. In onClick any other value takes the PUT branch, but the
   * prefill in onCreateView and the anniversary restore in onItemSelected run only when the mode
   * is exactly 1.
   */
  private static final int ACTION_ADD_MEMBER = 0;
  private static final int ACTION_UPDATE_MEMBER = 1;

  /**
   * Cast to FamilyDetailFragment in onResponse, so any other Callback type throws
   * ClassCastException there.
   */
  public Callback resultListener;

  public int mode;
  /**
   * Spinner indices written by onItemSelected. Index 0 is the unselected placeholder and fails
   * validation on submit.
   */
  public int genderPosition;
  public int maritalPosition;
  /**
   * Passed back unchanged to updateFamilyMember so the caller knows which row to replace.
   */
  public int memberPosition;

  public FamilyMember familyMember;
  /**
   * Filled from the add response. It is recreated in onCreateView, so it only holds members
   * returned for this dialog instance.
   */
  public ArrayList<FamilyMember> familyMembers;

  public View rootView;
  public EditText nameEdit;
  public EditText relationshipEdit;
  public EditText mobileEdit;
  public TextView nameLabel;
  public TextView relationshipLabel;
  public TextView mobileLabel;
  public TextView dobView;
  public TextView anniversaryLabel;
  public TextView anniversaryView;
  public TextView submitButton;

  public Spinner genderSpinner;
  public Spinner maritalSpinner;

  public SessionPrefs requestHelper;
  public ApiClient requestManager;
  public ProgressDialog progressDialog;

  /**
   * Static route to disableSubmitButton; enableSubmitButton is its counterpart.
   */
  public static void disableSubmit(AddNewFamilyFragment fragment) {
    fragment.disableSubmitButton();
  }

  /**
   * Must run before onCreateView, which reads mode and, in update mode, calls familyMember getters
   * without null checks.
   */
  public void setMemberData(int mode, FamilyMember member, int position) {
    this.mode = mode;
    familyMember = member;
    memberPosition = position;
  }

  @Override
  public void onClick(View v) {
    String message, gender, married, dob, anniversary;

    // Each failing text check overwrites this, so focus lands on the last failing field in the
    // order name, relationship, mobile.
    View firstFaultyInputView = null;

    switch (v.getId()) {
      case R.id.mButtonAddAddressCancel:
        if (getDialog() != null) {
          getDialog().dismiss();
        }
        break;

      case R.id.mTextViewFamilyMemberDob:
        showDatePicker(dobView);
        break;

      case R.id.mTextViewFamilyMemberAnniversary:
        showDatePicker(anniversaryView);
        break;

      case R.id.mButtonAddAddress:
        if (getDialog() != null) {
          String name = nameEdit.getText().toString();
          String relationship = relationshipEdit.getText().toString();
          String mobile = mobileEdit.getText().toString();
          dob = dobView.getText().toString();
          anniversary = anniversaryView.getText().toString();
          // The placeholder text means no date was picked, so an empty string is sent instead.
          if (dob.equals(getActivity().getResources().getString(R.string.dob))) {
            dob = "";
          }
          if (anniversary.equals(getActivity().getResources().getString(R.string.anniversary))) {
            anniversary = "";
          }

          boolean hasNameFaulty, hasRelationshipFaulty = false, hasMobileFaulty = false, hasGenderFaulty =
              false, hasMaritalStatus = false;
          // Every failing check overwrites message, so the toast shows the last failure. For
          // example, an empty name with marital status unselected focuses the name field but shows
          // the marital-status message.
          message = getActivity().getResources().getString(R.string.signup_blank_field_error);
          if (TextUtils.isEmpty(name)) {
            firstFaultyInputView = nameEdit;
            message =
                getActivity().getResources().getString(R.string.signup_blank_field_error); // Error message
            hasNameFaulty = true;
          } else {
            hasNameFaulty = false;
          }
          // check fields
          if (TextUtils.isEmpty(relationship)) {
            firstFaultyInputView = relationshipEdit;
            message =
                getActivity().getResources().getString(R.string.signup_blank_field_error); // Error message
            hasRelationshipFaulty = true;
          }
          if (TextUtils.isEmpty(mobile)) {
            firstFaultyInputView = mobileEdit;
            message =
                getActivity().getResources().getString(R.string.signup_blank_field_error); // Error message
            hasMobileFaulty = true;
          }

          // This also catches an empty mobile, since length 0 is not 10, so the blank-field
          // message is replaced by the mobile-number one. A five-digit entry such as "98765" fails
          // here too.
          if (mobile.length() != 10) {
            firstFaultyInputView = mobileEdit;
            message =
                getActivity().getResources().getString(R.string.mobile_number_error); // Error message
            hasMobileFaulty = true;
          }

          // Position 1 maps to "M" and any position above 1 to "F". onCreateView uses the reverse
          // mapping when it prefills.
          if (genderPosition == 0) {
            gender = "";
            message = getActivity().getResources().getString(R.string.gender_message_error);
            hasGenderFaulty = true;
          } else if (genderPosition == 1) {
            gender = "M";
          } else {
            gender = "F";
          }

          // Position 1 is "Y". Any higher position is "N" and also clears anniversary, so an
          // unmarried member is never sent one.
          if (maritalPosition == 0) {
            married = "";
            message = getActivity().getResources().getString(R.string.matrial_message_error);
            hasMaritalStatus = true;
          } else if (maritalPosition == 1) {
            married = "Y";
          } else {
            married = "N";
            anniversary = "";
          }

          // Text-field errors also move focus, while spinner errors only toast. The network check
          // is reached only after every check passes.
          if (hasNameFaulty || hasRelationshipFaulty || hasMobileFaulty) {
            firstFaultyInputView.requestFocus();
            // show a Toast with the error message
            AppUtils.showToast(getActivity(), message);
          } else if (hasGenderFaulty || hasMaritalStatus) {
            AppUtils.showToast(getActivity(), message);
          } else if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // ProgressDialog.show already displays it. It is dismissed in onResponse or
            // onErrorResponse.
            progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);
            progressDialog.show();
            // Add sends {"user_family":[{...}]}, a one-element array, to the collection URL with
            // the session token appended.
            if (mode == ACTION_ADD_MEMBER) {
              JSONObject rootObject = new JSONObject();
              JSONObject dataObject = new JSONObject();

              JSONArray familyArray = new JSONArray();

              try {
                dataObject.put("name", name);
                dataObject.put("gender", gender);
                dataObject.put("relationship", relationship);
                dataObject.put("mobile", mobile);
                dataObject.put("dob", dob);
                dataObject.put("married", married);
                dataObject.put("anniversary", anniversary);
                familyArray.put(0, dataObject);
                rootObject.put("user_family", familyArray);
              } catch (JSONException e) {
                e.printStackTrace();
              }
              requestManager = ApiClient.getInstance(getActivity());
              requestManager.addJsonRequest(
                  "AddNewAddressFragment", // TAG
                  Request.Method.POST, // Method
                  StringUtils.appendToken(
                      requestHelper,
                      StringUtils.joinToBuilder(
                          "https://www.service.example/user_families.json", "?token=")), // URL
                  rootObject, // Input data
                  this, // Response listener
                  this // Error listener
                  );
            } else {
              // Update sends {"user_family":{...}} as a plain object, and the member id goes into
              // the URL, so familyMember must be set.
              JSONObject dataObject = new JSONObject();
              JSONObject rootObject = new JSONObject();
              try {
                dataObject.put("name", name);
                dataObject.put("gender", gender);
                dataObject.put("relationship", relationship);
                dataObject.put("mobile", mobile);
                dataObject.put("dob", dob);
                dataObject.put("married", married);
                dataObject.put("anniversary", anniversary);
                rootObject.put("user_family", dataObject);
              } catch (JSONException e) {
                e.printStackTrace();
              }
              requestManager = ApiClient.getInstance(getActivity());
              requestManager.addJsonRequest(
                  "AddNewAddressFragment", // TAG
                  Request.Method.PUT, // Method
                  StringUtils.appendToken(
                      requestHelper,
                      StringUtils.newBuilder("https://www.service.example/user_families/")
                          .append(familyMember.getId())
                          .append(".json?token=")), // URL
                  rootObject, // Input data
                  this, // Response listener
                  this // Error listener
                  );
            }
          } else {
            // Nothing is sent and the dialog stays open.
            AppUtils.showToast(
                getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
          }
        }
        break;

      default:
        break;
    }
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    switch (parent.getId()) {

      case R.id.mSpinnerFamilyMemberGender:
        genderPosition = position;
        break;

      // onCreateView attaches this listener before calling setSelection, so the prefilled
      // selection is delivered here as well.
      case R.id.mSpinnerFamilyMemberMaritalStatus:
        maritalPosition = position;
        // showAnniversary resets the text to the placeholder, so restoring the stored anniversary
        // has to come after it. A stored value that is literally the string "null" keeps the
        // placeholder.
        if (mode == ACTION_UPDATE_MEMBER) {
          if (maritalPosition == 1) {
            showAnniversary();
            if (familyMember.getAnniversary().equals("null")) {
              anniversaryView.setText(R.string.anniversary);
            } else {
              anniversaryView.setText(familyMember.getAnniversary());
            }
          } else {
            hideAnniversary();
          }
        } else {
          // Both show and hide reset the text to the placeholder, so a date picked earlier is lost
          // whenever the marital spinner fires again.
          if (maritalPosition == 1) {
            showAnniversary();
          } else {
            hideAnniversary();
          }
        }
        break;

      default:
        break;
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {}

  @Override
  public void onStart() {
    super.onStart();
    // Starts from a copy of the dialog's current window attributes, then forces full width and
    // content height.
    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    StringUtils.copyWindowAttributes(getDialog(), params);
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    getDialog().getWindow().setAttributes(params);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NO_TITLE, 0);
  }

  public void setCallback(Callback callback) {
    resultListener = callback;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_add_new_family, container);

    // A new list for each view creation, so reopening does not carry over members parsed earlier.
    familyMembers = new ArrayList();

    requestHelper = new SessionPrefs(getActivity());

    nameLabel = (TextView) rootView.findViewById(R.id.mTextViewFamilyMemberName);
    relationshipLabel = (TextView) rootView.findViewById(R.id.mTextViewFamilyMemberRelationship);
    mobileLabel = (TextView) rootView.findViewById(R.id.mTextViewFamilyMemberMobile);
    dobView = (TextView) rootView.findViewById(R.id.mTextViewFamilyMemberDob);
    anniversaryLabel = (TextView) rootView.findViewById(R.id.mTextViewAnniversary);
    anniversaryView = (TextView) rootView.findViewById(R.id.mTextViewFamilyMemberAnniversary);

    TextView cancelButton = (TextView) rootView.findViewById(R.id.mButtonAddAddressCancel);
    submitButton = (TextView) rootView.findViewById(R.id.mButtonAddAddress);

    genderSpinner = (Spinner) rootView.findViewById(R.id.mSpinnerFamilyMemberGender);
    maritalSpinner = (Spinner) rootView.findViewById(R.id.mSpinnerFamilyMemberMaritalStatus);

    nameEdit = (EditText) rootView.findViewById(R.id.mEditTextFamilyMemberName);
    relationshipEdit = (EditText) rootView.findViewById(R.id.mEditTextFamilyMemberRelationship);
    mobileEdit = (EditText) rootView.findViewById(R.id.mEditTextFamilyMemberNumber);

    if (mode == ACTION_ADD_MEMBER) {
      submitButton.setText(R.string.add);
    } else {
      submitButton.setText(R.string.update);
    }

    genderSpinner.setOnItemSelectedListener(this);
    maritalSpinner.setOnItemSelectedListener(this);
    dobView.setOnClickListener(this);
    anniversaryView.setOnClickListener(this);
    submitButton.setOnClickListener(this);
    cancelButton.setOnClickListener(this);

    // The floating labels start hidden. The anniversary row stays hidden until marital status 1 is
    // chosen.
    hideNameLabel();
    hideRelationshipLabel();
    hideMobileLabel();
    hideAnniversary();

    // Each watcher gets this fragment so it can reach its fields and the static submit helpers.
    nameEdit.addTextChangedListener(new FamilyNameWatcher(this));
    relationshipEdit.addTextChangedListener(new RelationshipWatcher(this));
    mobileEdit.addTextChangedListener(new FamilyMobileWatcher(this));

    // Submit starts disabled and only becomes usable through enableSubmitButton.
    disableSubmitButton();

    // The setSelection calls run after the listeners are attached, and so does the setText of the
    // name, relationship and mobile fields, so selection and text watchers react to the prefilled
    // values.
    if (mode == ACTION_UPDATE_MEMBER) {
      if (familyMember.getGender().equalsIgnoreCase("M")) {
        genderSpinner.setSelection(1);
      } else if (familyMember.getGender().equalsIgnoreCase("F")) {
        genderSpinner.setSelection(2);
      } else {
        genderSpinner.setSelection(0);
      }

      if (familyMember.getMarried().equalsIgnoreCase("Y")) {
        maritalSpinner.setSelection(1);
        showAnniversary();
      } else if (familyMember.getMarried().equalsIgnoreCase("N")) {
        maritalSpinner.setSelection(2);
        hideAnniversary();
      } else {
        maritalSpinner.setSelection(0);
      }

      // The string "null" from the stored member stands for no date of birth, so the placeholder
      // is shown.
      if ("null".equals(familyMember.getDob())) {
        dobView.setText(R.string.dob);
      } else {
        dobView.setText(familyMember.getDob());
      }

      nameEdit.setText(familyMember.getName());
      relationshipEdit.setText(familyMember.getRelationship());
      mobileEdit.setText(familyMember.getMobile());
    }

    return rootView;
  }

  /**
   * Enabled state uses the primary colour, against secondary_text in disableSubmitButton.
   */
  public static void enableSubmitButton(AddNewFamilyFragment fragment) {
    fragment.submitButton.setEnabled(true);
    fragment.submitButton.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.primary));
  }

  // Opens a date picker preset to today and writes the picked date as year-month-day into the target.
  public final void showDatePicker(final TextView target) {
    // Calendar months start at 0, so onDateSet adds 1 and writes no zero padding. Month index 2
    // and day 5 become "-3-5" after the year.
    Calendar calendar = Calendar.getInstance();
    int year = calendar.get(Calendar.YEAR);
    int mont = calendar.get(Calendar.MONTH);
    int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
    new DatePickerDialog(
            getActivity(),
            new DatePickerDialog.OnDateSetListener() {
              @Override
              public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                target.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
              }
            },
            year,
            mont,
            dayOfMonth)
        .show();
  }

  @Override
  public void onResponse(Object response) {

    // Dismissed before the attachment check so the spinner never outlives a detached fragment.
    progressDialog.dismiss();
    if (getActivity() != null) {

      if (getDialog() != null) {
        // The dialog closes before parsing, so a parse failure leaves only a stack trace and no
        // visible error.
        getDialog().dismiss();
        JSONObject responseJSON = (JSONObject) response;
        if (mode == ACTION_ADD_MEMBER) {
          try {
            // The add reply must carry a user_family array. Each element goes through Gson into a
            // FamilyMember before the whole list is handed back with mode.
            JSONArray familyArray = responseJSON.getJSONArray("user_family");

            for (int i = 0; i < familyArray.length(); i++) {
              familyArray.getJSONObject(i);
              Gson gson = new Gson();

              FamilyMember member = gson.fromJson(familyArray.getJSONObject(i).toString(), FamilyMember.class);
              familyMembers.add(member);
            }

            ((FamilyDetailFragment) resultListener).replaceFamilyMembers(familyMembers, mode);
          } catch (JSONException e) {
            e.printStackTrace();
          }
        } else {
          try {
            // The update reply is parsed as a single member, replacing familyMember, and is sent
            // back with memberPosition.
            familyMember = new Gson().fromJson(responseJSON.toString(), FamilyMember.class);
            ((FamilyDetailFragment) resultListener).updateFamilyMember(familyMember, mode, memberPosition);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    // On error the dialog stays open so the user can retry. Message handling is left to
    // NetworkUtils.
    progressDialog.dismiss();
    if (getActivity() != null) {
      NetworkUtils.handleError(getActivity(), error);
    }
  }

  /**
   * Both show and hide write the placeholder first, so the date view never keeps a stale value
   * when it is toggled.
   */
  public final void showAnniversary() {
    anniversaryView.setText(R.string.anniversary);
    anniversaryLabel.setVisibility(View.VISIBLE);
    anniversaryView.setVisibility(View.VISIBLE);
  }

  public final void hideAnniversary() {
    anniversaryView.setText(R.string.anniversary);
    anniversaryLabel.setVisibility(View.GONE);
    anniversaryView.setVisibility(View.GONE);
  }

  /**
   * Greys the text as well as disabling, matching the colour swap in enableSubmitButton.
   */
  public final void disableSubmitButton() {
    submitButton.setEnabled(false);
    submitButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.secondary_text));
  }

  /**
   * INVISIBLE keeps the label's space, so the layout does not shift when a label appears, unlike
   * the GONE used for the anniversary row.
   */
  public final void hideNameLabel() {
    nameLabel.setVisibility(View.INVISIBLE);
  }

  public final void hideRelationshipLabel() {
    relationshipLabel.setVisibility(View.INVISIBLE);
  }

  public final void hideMobileLabel() {
    mobileLabel.setVisibility(View.INVISIBLE);
  }
}
