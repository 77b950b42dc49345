/*
 * Shows a dialog form that creates or edits one public directory contact and sends it to the
 * server through ApiClient. onCreateDialog reads the "pid" argument. When it is present, the
 * fields are filled from the other arguments and only the update button shows; otherwise only the
 * submit button shows. The submit path checks the required fields, then POSTs with this fragment
 * as both listeners, so onResponse refreshes the owner through refreshListener and dismisses the
 * dialog. The update path PUTs with separate listener objects. The progress bar is shown before
 * each request and hidden by whichever callback handles the reply.
 */
package admin.societydirectory;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorvarel.marathon.R;

import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.ui.helper.AppUtils;
import callbacks.Refreshable;
import app.network.NetworkUtils;
import app.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both Volley listener interfaces so that replies to the create request come straight
 * back here; update replies go elsewhere.
 */
public class QuickCallDialogFragment extends DialogFragment implements View.OnClickListener, Response.Listener, Response.ErrorListener {

    public Window dialogWindow;
    public SessionPrefs session;
    public EditText firstNameField, lastNameField, serviceTypeField, phoneField, emailField;
    public TextView updateView, submitView;
    public ImageView closeView;
    public View rootView;
    /**
     * Set by the creator before the dialog is shown; onResponse calls refresh on it directly after
     * a successful create.
     */
    public Refreshable refreshListener;
    public ApiClient requestManager;
    public ProgressBar progressBar;
    /**
     * Null means create mode. It is filled from the "pid" argument in onCreateDialog and becomes
     * the path segment of the update request.
     */
    public String directoryId = null;

    /**
     * Static accessor so code holding only a fragment reference can reach its progress bar.
     */
    public static ProgressBar getProgressBar(QuickCallDialogFragment fragment) {
        return fragment.progressBar;
    }

    /**
     * Runs after onCreateDialog, so getDialog() returns the dialog built there. Each start
     * re-applies a 75% dim behind the window and a white background.
     */
    @Override
    public void onStart() {
        super.onStart();

        dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.dimAmount = 0.75f;
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawableResource(android.R.color.white);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflating against a throwaway LinearLayout lets the root's layout params resolve without
        // attaching it to any parent.
        rootView =
                getActivity().getLayoutInflater().inflate(R.layout.fragment_add_to_socity_directory, new LinearLayout(getActivity()), false);
        View view = rootView;
        // getArguments() is dereferenced directly, so the fragment must be created with a Bundle;
        // a missing or null "pid" selects create mode.
        directoryId = getArguments().getString("pid");
        progressBar = view.findViewById(R.id.mProgressBarView);
        session = new SessionPrefs(getActivity());
        firstNameField = view.findViewById(R.id.mFirstName);
        lastNameField = view.findViewById(R.id.mLastName);
        serviceTypeField = view.findViewById(R.id.mTypeOfService);
        phoneField = view.findViewById(R.id.mPhoneNumber);
        emailField = view.findViewById(R.id.mEmailId);
        updateView = view.findViewById(R.id.mUpdate);
        submitView = view.findViewById(R.id.mSubmitContact);
        closeView = view.findViewById(R.id.mImageClose);

        updateView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        closeView.setOnClickListener(this);

        // An existing entry is edited when a directory id was passed in
        if (directoryId != null) {
            firstNameField.setText(getArguments().getString("firstname"));
            lastNameField.setText(getArguments().getString("lastname"));
            phoneField.setText(getArguments().getString("mobile"));
            emailField.setText(getArguments().getString("email"));
            serviceTypeField.setText(getArguments().getString("nature"));
            updateView.setVisibility(View.VISIBLE);
            submitView.setVisibility(View.GONE);
        } else {
            updateView.setVisibility(View.GONE);
            submitView.setVisibility(View.VISIBLE);
        }

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // The copied attributes are overridden to wrap content in both directions, and the window
        // is sized after show() before the content view is attached.
        StringUtils.copyWindowAttributes(dialog, layoutParams);
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setContentView(rootView);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mImageClose:
                dismiss();
                break;
            // The update path does no field validation, so empty strings are sent as they are.
            case R.id.mUpdate:
                String firstName = firstNameField.getText().toString();
                String lastName = lastNameField.getText().toString();
                String typeOfService = serviceTypeField.getText().toString();
                String phoneNumber = phoneField.getText().toString();
                String emailId = emailField.getText().toString();
                // Rebuilt here so the token read below comes from the current saved session.
                session = new SessionPrefs(getActivity());
                if (directoryId != null) {
                    JSONObject obj = new JSONObject();
                    // Every key and value is a String, so put is not expected to throw; a failure
                    // would only leave the field out.
                    try {
                        obj.put("firstname", firstName);
                        obj.put("lastname", lastName);
                        obj.put("nature", typeOfService);
                        obj.put("mobile", phoneNumber);
                        obj.put("email", emailId);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        progressBar.setVisibility(View.VISIBLE);
                        // Unlike the submit path, no connectivity check runs before this request
                        // is queued.
                        String url = "https://www.society-app.example/public_directories/" + directoryId + ".json?token=" + session.getToken();
                        requestManager = ApiClient.getInstance(getActivity());
                        // Replies go to the dedicated update listeners, which are built with this
                        // fragment, not to onResponse below.
                        requestManager.addJsonRequest("AddQuickCallFragment", Request.Method.PUT, url, obj, new UpdateContactSuccessListener (this), new UpdateContactErrorListener(this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getActivity(), "No Data To Display", Toast.LENGTH_SHORT).show();
                }

                break;
            // Fields are checked in order: first name, last name, then phone; service type and
            // email may be empty. For example, first name "A" with an empty last name focuses the
            // last-name field, shows a toast, and sends nothing.
            case R.id.mSubmitContact:
                String firstName2 = firstNameField.getText().toString();
                String lastName2 = lastNameField.getText().toString();
                String typeOfService2 = serviceTypeField.getText().toString();
                String phoneNumber2 = phoneField.getText().toString();
                String emailId2 = emailField.getText().toString();

                if (TextUtils.isEmpty(firstName2)) {
                    focusField(firstNameField);
                    Toast.makeText(getActivity(), "Please Enter First Name", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(lastName2)) {
                    focusField(lastNameField);
                    Toast.makeText(getActivity(), "Please Enter Last Name", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(phoneNumber2)) {
                    focusField(phoneField);
                    Toast.makeText(getActivity(), "Please Enter Contact Number", Toast.LENGTH_SHORT).show();
                } else {
                    // Shown before the connectivity check and hidden again in the offline branch,
                    // so the bar never stays visible when no request is sent.
                    progressBar.setVisibility(View.VISIBLE);
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("society_id", session.getSocietyId());
                            obj.put("firstname", firstName2);
                            obj.put("lastname", lastName2);
                            // Concatenating with "" sends the value as a JSON string whatever type
                            // the getter returns.
                            obj.put("user_society_id", "" + session.getUserSocietyId());
                            obj.put("nature", typeOfService2);
                            obj.put("mobile", phoneNumber2);
                            obj.put("email", emailId2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            String url = "https://www.society-app.example/public_directories.json?token=" + session.getToken();
                            requestManager = ApiClient.getInstance(getActivity());
                            requestManager.addJsonRequest("AddQuickCallFragment", Request.Method.POST, url, obj, this, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
                    }
                }

                break;
        }
    }

    /**
     * Success is judged only by an "id" key in the reply. A body like {"id":42} refreshes the
     * owner list and closes the dialog; any other body shows a toast and leaves the dialog open
     * with its fields intact.
     */
    @Override
    public void onResponse(Object result) {
        JSONObject response = (JSONObject) result;
        progressBar.setVisibility(View.GONE);
        if (response.has("id")) {
            refreshListener.refresh();
            getDialog().dismiss();
        } else {
            Toast.makeText(getContext(), "Some Thing Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Used by the submit checks to move the cursor to the first empty required field.
     */
    public final void focusField(EditText editText) {
        editText.requestFocus();
        editText.setFocusable(true);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A reply can arrive after the fragment has left its activity; the guard skips the UI work
        // in that case.
        if (getActivity() != null) {
            progressBar.setVisibility(View.GONE);
            NetworkUtils.showVolleyError(getActivity(), error);
        }
    }
}
