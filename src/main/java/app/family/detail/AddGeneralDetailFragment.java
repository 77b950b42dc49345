/*
 * Dialog that collects doctor, emergency contact, pets and vehicle details, then creates or
 * updates them on the server. The host calls setEditDetails and setListener before the view is
 * built. onCreateView then labels the action button and, in edit mode, fills the fields and
 * spinners from the stored PersonalInfo. Spinner choices are kept in petsSelection and
 * vehicleType, and each text field gets a watcher. onClick validates the input and sends a JSON
 * body as a POST, or in edit mode as a PUT to the record's id. The fragment is its own Volley
 * listener: both callbacks dismiss the progress dialog, and a successful reply is parsed with Gson
 * and passed to the callback before the dialog closes.
 */
package app.family.detail;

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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lorvarel.marathon.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.model2.PersonalInfo;
import app.network.ApiClient;
import app.network.NetworkUtils;
import app.prefs.SessionPrefs;
import app.ui.helper.AppUtils;
import app.util.StringUtils;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import callbacks.Observer;

public class AddGeneralDetailFragment extends DialogFragment implements View.OnClickListener, Response.Listener, Response.ErrorListener, AdapterView.OnItemSelectedListener {

    public EditText docNameField, docNumberField, emergencyPersonField, emergencyNumberField, vehicleNumberField ;
    public TextView cancelButton, addButton, docNameLabel, docNumberLabel, emergencyPersonLabel, emergencyNumberLabel, vehicleNumberLabel ;
    public Spinner petsSpinner, vehicleSpinner;
    public View rootView;
    /**
     * 1 means editing an existing record. In onCreateView 0 means adding and any other value takes
     * the Update path, while onClick sends a PUT only when the value is exactly 1.
     */
    public int editMode;
    /**
     * Record being edited. onCreateView reads it only when editMode is 1, so it must be non-null
     * then; onResponse replaces it with the server's parsed reply.
     */
    public PersonalInfo generalDetail;
    public Observer callback;
    /**
     * Created only when a request is sent; both Volley callbacks dismiss it.
     */
    public ProgressDialog progressDialog;
    public SessionPrefs session;
    /**
     * petsSelection holds the raw pets spinner position, while vehicleType holds the vehicle code
     * 0, 2 or 4 rather than the spinner position.
     */
    public int petsSelection, vehicleType;

    @Override
    public void onStart() {
        super.onStart();

        // Stretch the dialog to the full width of the screen.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        StringUtils.copyWindowAttributes(getDialog(), layoutParams);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    /**
     * Greys the action button out with the secondary text colour; onCreateView starts in this
     * state when adding a new record.
     */
    public final void disableAddButton() {
        addButton.setEnabled(false);
        addButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.secondary_text));
    }

    public final void enableAddButton() {
        addButton.setEnabled(true);
        addButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title style removes the dialog's title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Both spinners share this listener, so the spinner's view id decides which value is
        // updated.
        switch (parent.getId()){
            case R.id.mSpinnerGeneralDetailPets:
                petsSelection = position;
                break;
            case R.id.mSpinnerGeneralDetailVehicle:
                // Positions map to vehicle codes: position 0 gives 0, position 1 gives 2, and
                // position 2 or any later one gives 4. onCreateView applies the reverse mapping
                // when filling in a record.
                if (position == 0) {
                    vehicleType = 0;
                } else if (position == 1) {
                    vehicleType = 2;
                } else {
                    vehicleType = 4;
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Static entry point that forwards to disableAddButton for code holding only a fragment
     * reference.
     */
    public static void disableButton(AddGeneralDetailFragment fragment) {
        fragment.disableAddButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mButtonAddAddressCancel:
                if (getDialog() != null) {
                    getDialog().dismiss();
                }
                break;

            case R.id.mButtonAddAddress:

                // Once the dialog is gone, the add branch does nothing.
                if (getDialog() != null) {

                    String docName = docNameField.getText().toString();

                    String docNumber = docNumberField.getText().toString();

                    String emergencyPerson = emergencyPersonField.getText().toString();

                    String emergencyNumber = emergencyNumberField.getText().toString();

                    String vehicleNumber = vehicleNumberField.getText().toString();

                    // Default message; each failing check below replaces it.
                    String error = getActivity().getResources().getString(R.string.signup_blank_field_error);

                    View focusView = null;
                    boolean cancel = false;

                    // Checks run in order and each failure overwrites error and focusView, so the
                    // last failing check wins. With the doc name and emergency number both blank,
                    // focus goes to the emergency number field and the mobile number message is
                    // shown.
                    if (TextUtils.isEmpty(docName)) {
                        error = getActivity().getResources().getString(R.string.signup_blank_field_error);
                        focusView = docNameField;
                        cancel = true;
                    }

                    if (TextUtils.isEmpty(docNumber)) {
                        error = getString(R.string.mobile_number_error);
                        focusView = docNumberField;
                        cancel = true;
                    }

                    if (TextUtils.isEmpty(emergencyPerson)) {
                        error = getString(R.string.signup_blank_field_error);
                        focusView = emergencyPersonField;
                        cancel = true;
                    }

                    if (TextUtils.isEmpty(emergencyNumber)) {
                        error = getString(R.string.mobile_number_error);
                        focusView = emergencyNumberField;
                        cancel = true;
                    }

                    // Vehicle number and type must be given together. A number with type 0 asks
                    // for a type, and a non-zero type without a number asks for the number; both
                    // cases cannot hold at once.
                    if (!TextUtils.isEmpty(vehicleNumber) && vehicleType == 0) {
                        error = getString(R.string.select_vehicle_type);
                        focusView = vehicleNumberField;
                        cancel = true;
                    }

                    if (vehicleType != 0 && TextUtils.isEmpty(vehicleNumber) ){
                        error = getString(R.string.enter_vehicle_number);
                        focusView = vehicleNumberField;
                        cancel = true;
                    }

                    if (cancel) {

                        // focusView is non-null here because every check that sets cancel also
                        // sets it.
                        focusView.requestFocus();
                        AppUtils.showToast(getActivity(), error);

                    } else {

                        if (NetworkUtils.isNetworkAvailable(getActivity())) {

                            // This progress dialog cannot be cancelled; it stays up until
                            // onResponse or onErrorResponse dismisses it.
                            progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);

                            JSONObject object = StringUtils.createJsonObject(progressDialog);
                            try {
                                object.put("token", session.getToken());
                                object.put("doc_name", docName);
                                object.put("doc_phone", docNumber);
                                object.put("emergency_contact_person", emergencyPerson);
                                object.put("ecp_phone", emergencyNumber);
                                // Pets is sent as the spinner position and vehicle as the mapped
                                // code, both as strings.
                                object.put("pets", String.valueOf(petsSelection));
                                object.put("vehicle", String.valueOf(vehicleType));
                                object.put("veh_reg_number",vehicleNumber );
                            } catch (JSONException e) {
                                // A JSON failure is only printed, and the request is still sent
                                // with whatever keys were already set.
                                e.printStackTrace();
                            }

                            ApiClient apiClient = ApiClient.getInstance(getActivity());
                            // Edit mode updates the existing record by id with PUT, and any other
                            // mode creates a new record with POST. This fragment receives both the
                            // success and the error callback.
                            if(editMode == 1){
                                apiClient.addJsonRequest("AddGeneralDetailFragment", Request.Method.PUT, "https://api.example/user_general_details/" + generalDetail.getId() + ".json", object, this, this);
                            } else {
                                apiClient.addJsonRequest("AddGeneralDetailFragment", Request.Method.POST, "https://api.example/user_general_details.json", object, this, this);
                            }
                        } else {
                            // When offline, only a toast is shown and the dialog stays open so the
                            // user can try again.
                            String errorMessage = getActivity().getResources().getString(R.string.internet_connection_error);
                            AppUtils.showToast(getActivity(), errorMessage);
                        }
                    }
                }

                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_new_general_detail, container);

        session = new SessionPrefs(getActivity());

        cancelButton = (TextView) rootView.findViewById(R.id.mButtonAddAddressCancel);
        addButton = (TextView) rootView.findViewById(R.id.mButtonAddAddress);

        docNameLabel = (TextView) rootView.findViewById(R.id.mTextViewGeneralDocName);
        docNumberLabel = (TextView) rootView.findViewById(R.id.mTextViewGeneralDocNumber);
        emergencyPersonLabel = (TextView) rootView.findViewById(R.id.mTextViewGeneralEmergencyPerson);
        emergencyNumberLabel = (TextView) rootView.findViewById(R.id.mTextViewGeneralEmergencyNumber);
        vehicleNumberLabel = (TextView) rootView.findViewById(R.id.mTextViewGeneralVehicleNumber);

        petsSpinner = (Spinner) rootView.findViewById(R.id.mSpinnerGeneralDetailPets);
        vehicleSpinner = (Spinner) rootView.findViewById(R.id.mSpinnerGeneralDetailVehicle);

        docNameField = (EditText) rootView.findViewById(R.id.mEditTextGeneralDocName);
        docNumberField = (EditText) rootView.findViewById(R.id.mEditTextGeneralDocNumber);
        emergencyPersonField = (EditText) rootView.findViewById(R.id.mEditTextGeneralEmergencyPersonName);
        emergencyNumberField = (EditText) rootView.findViewById(R.id.mEditTextGeneralEmergencyNumber);
        vehicleNumberField = (EditText) rootView.findViewById(R.id.mEditTextGeneralVehicleNumber);

        // Adding starts with the button disabled; editing starts with it enabled because the
        // fields are filled in.
        if(editMode == 0){
            addButton.setText(R.string.add);
            disableAddButton();
        } else {
            addButton.setText(R.string.update);
            enableAddButton();
        }

        addButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        petsSpinner.setOnItemSelectedListener(this);
        vehicleSpinner.setOnItemSelectedListener(this);


        // Each field gets its own watcher, and each watcher is given this fragment.
        docNameField.addTextChangedListener(new DocNameFieldWatcher(this));
        docNumberField.addTextChangedListener(new DocNumberFieldWatcher(this));
        emergencyPersonField.addTextChangedListener(new EmergencyPersonFieldWatcher(this));
        emergencyNumberField.addTextChangedListener(new EmergencyNumberFieldWatcher(this));
        vehicleNumberField.addTextChangedListener(new VehicleNumberFieldWatcher(this));


        // Vehicle type (0, 2 or 4) to spinner position; unknown types fall back to the first entry.
        int pos = 1;
        if(editMode == 1){
            // The stored pets value is used directly as the spinner position, matching how
            // petsSelection is sent.
            petsSpinner.setSelection(generalDetail.getPets());
            int type = generalDetail.getVehicle();
            if(type == 0){
                pos = 0;
            } else if (type == 2){
                pos = 1;
            }else if (type == 4){
                pos = 2;
            } else {
                pos = 0;
            }
            vehicleSpinner.setSelection(pos);
            docNameField.setText(generalDetail.getDocName());
            // Each setSelection call puts the cursor after the text just filled in.
            docNameField.setSelection(docNameField.getText().toString().length());
            docNumberField.setText(generalDetail.getDocPhone());
            docNumberField.setSelection(docNumberField.getText().toString().length());
            emergencyPersonField.setText(generalDetail.getEmergencyContactPerson());
            emergencyPersonField.setSelection(emergencyPersonField.getText().toString().length());
            emergencyNumberField.setText(generalDetail.getEcpPhone());
            emergencyNumberField.setSelection(emergencyNumberField.getText().toString().length());
            vehicleNumberField.setText(generalDetail.getVehRegNumber());
            vehicleNumberField.setSelection(vehicleNumberField.getText().toString().length());
        }

        return rootView;
    }

    /**
     * Must be called before the view is created so that onCreateView sees the mode and the record.
     */
    public void setEditDetails(int mode, PersonalInfo personalInfo) {
        this.editMode = mode;
        this.generalDetail = personalInfo;
    }

    /**
     * The callback must be a FamilyDetailFragment, since onResponse casts it to that type.
     */
    public void setListener(Observer callback) {
        this.callback = callback;
    }

    // Called when the request fails.
    @Override
    public void onErrorResponse(VolleyError error) {

        // The progress dialog is dismissed first; the error is then handled only while the
        // fragment is still attached.
        progressDialog.dismiss();

        if(getActivity() != null){
            NetworkUtils.handleRequestError(getActivity(), error);
        }
    }

    // Called with the saved general detail returned by the server.
    @Override
    public void onResponse(Object response) {

        progressDialog.dismiss();

        // The reply is dropped if the fragment has been detached or its dialog has closed.
        if(getActivity() != null){
            if(getDialog() != null){
                JSONObject jsonObject = (JSONObject) response;
                try {
                    // A parsing or cast failure is caught and printed, and the dialog is still
                    // dismissed without the callback being told.
                    generalDetail = new Gson().fromJson(jsonObject.toString(), PersonalInfo.class);
                    ((FamilyDetailFragment) callback).saveGeneralDetail(generalDetail, editMode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getDialog().dismiss();
            }
        }
    }
}
