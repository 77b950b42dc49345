/*
 * Lets the user pick phone contacts and posts them to a server as referrals. Setup waits on the
 * contacts-read permission, which is either already held or granted later through
 * onRequestPermissionsResult. setupContactList then wires a ContactsAdapter, a background
 * ContactsLoader and a filter box, with this activity as the adapter's selection listener.
 * onMembersUpdated refills the parallel name and phone lists and toggles the Done button. Done
 * turns those lists into a JSON body for submitReferrals, whose request reports back to onResponse
 * or onErrorResponse here, and both of those dismiss the progress dialog that submitReferrals
 * opened.
 */
package com.lorvarel.marathon.CommonFiles.Contact.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorvarel.marathon.R;

import app.network.NetworkUtils;
import app.network.ApiClient;
import callbacks.MembersListener;
import app.ui.helper.AppUtils;
import app.prefs.SessionPrefs;
import app.contacts.ContactsAdapter;
import app.contacts.ContactsLoader;
import app.society.document2.OptionList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainContactListActivity extends AppCompatActivity implements MembersListener, Response.Listener<JSONObject>, Response.ErrorListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Opened by submitReferrals just before a request is queued and dismissed by whichever network
     * callback answers; it stays null until the first request.
     */
    public ProgressDialog progressDialog;

    public ContactsAdapter contactsAdapter;
    public ContactsLoader loadTask;
    public ListView contactsListView;
    public CheckBox selectAllCheckBox;
    public EditText filterEditText;
    public Button doneButton;
    public TextView loadProgressText;

    public String requestTag = "Tag";
    public ApiClient apiRequest;
    public SessionPrefs sessionPrefs;

    /**
     * Parallel lists: the name and the phone at the same index belong to one contact.
     * onMembersUpdated replaces both together, and the Done button reads them.
     */
    public ArrayList<String> contactNames;
    public ArrayList<String> contactPhones;


    /**
     * Reused across Done taps; the click handler rebuilds referralsArray and referralItem on each
     * tap and overwrites the referrals key in requestBody.
     */
    public JSONArray referralsArray;
    public JSONObject requestBody;
    public JSONObject referralItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_contact_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Select Contacts");

        contactPhones = new ArrayList<String>();
        contactNames = new ArrayList<String>();
        referralsArray = new JSONArray();

        requestBody = new JSONObject();
        referralItem = new JSONObject();

        doneButton = (Button) findViewById(R.id.btn_done);
        // Needs doneButton found just above and contactNames created earlier; no contacts are held
        // yet, so the button starts hidden.
        updateDoneButtonVisibility();
        contactsListView = (ListView) findViewById(R.id.lst_contacts_chooser);
        selectAllCheckBox = (CheckBox) findViewById(R.id.selectAllCheckbox);
        filterEditText = (EditText) findViewById(R.id.txt_filter);
        loadProgressText = (TextView) findViewById(R.id.txt_load_progress);

        // True only when contacts can already be read; otherwise a permission request is pending
        // and the list is set up later from onRequestPermissionsResult.
        boolean hasPermission = ensureContactPermission();


        if (!hasPermission) {
            StringBuilder sb = new StringBuilder();
            sb.append(hasPermission);
            String message = sb.toString();
        } else {
            // All was OK, setup the list
            setupContactList();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Request code 0 is the one both requestPermissions calls use. A denial leaves the list
        // unset and the screen empty.
        if (requestCode == 0 && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setupContactList();
        }
    }

    public final void setupContactList() {
        // Sets up the UI for listing the contacts

        contactsAdapter = new ContactsAdapter(this, new OptionList());
        // Registers this activity as the adapter's selection listener; the activity implements
        // MembersListener, whose onMembersUpdated refills the lists.
        contactsAdapter.selectionListener = this;

        contactsListView.setAdapter(contactsAdapter);

        selectAllCheckBox.setOnCheckedChangeListener(this);

        // A load that has not finished is cancelled before a new loader is started for the new
        // adapter.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            try {
                loadTask.cancel(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            loadTask = new ContactsLoader(this, contactsAdapter);
            loadTask.progressView = loadProgressText;
            loadTask.execute("");
        } catch (Exception e) {
            e.printStackTrace();
        }


        filterEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Each change passes the whole current text to the adapter's filter, not just the
                // edited part.
                contactsAdapter.filter(s.toString());
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With nothing selected, only the result code is set and no request is sent.
                if (contactsAdapter.selectedContacts.items.isEmpty()) {
                    setResult(RESULT_CANCELED);
                } else {

                    // A fresh array on each tap keeps repeated taps from piling up entries. Names
                    // [A, B] with phones [1, 2] give [{ref_name:A, ref_phone:1}, {ref_name:B,
                    // ref_phone:2}].
                    referralsArray = new JSONArray();
                    for (int i =0; i < contactPhones.size(); i++)
                    {
                        referralItem = new JSONObject();
                        try {
                            referralItem.put("ref_name",contactNames.get(i));
                            referralItem.put("ref_phone",contactPhones.get(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        referralsArray.put(referralItem);

                    }

                    try {
                        // put replaces any referrals array left in the shared body by an earlier
                        // tap.
                        requestBody.put("referrals",referralsArray);
                        submitReferrals(requestBody);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        });


    }

    public final boolean ensureContactPermission() {

        // Below API level M permissions are granted at install time, so no runtime check is
        // needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            
            return true;
        }

        int permission = checkSelfPermission(Manifest.permission.READ_CONTACTS);

        if (permission == PackageManager.PERMISSION_GRANTED) {
            // Access is granted
            return true;
        } else {

            // When the user has denied before, a dialog explains the need first, and the request
            // is made only from its positive button; dismissing the dialog makes no request.
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
               
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setCancelable(true);
                builder.setTitle("Permission necessary");
                builder.setMessage("Contact permission is necessary to read contacts.");

                builder.setPositiveButton(android.R.string.yes,

                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                
                                requestPermissions(
                                        new String[]{Manifest.permission.READ_CONTACTS},
                                        0);
                            }
                        }
                );

                builder.create().show();

            } else {
                // The system dialog will trigger onRequestPermissionsResult(...)
                requestPermissions(
                        new String[]{Manifest.permission.READ_CONTACTS},
                        0);
            }

            // Both request paths return false because the answer arrives later in
            // onRequestPermissionsResult.
            return false;
        }
    }


    @Override
    public void onMembersUpdated(ArrayList<String> phoneNumbers, ArrayList<String> names) {

        // Replaces rather than appends, so the lists mirror the latest report. The loop is bounded
        // by names, so phoneNumbers must hold at least as many entries or get throws.
        contactPhones.clear();
        contactNames.clear();
        for (int i =0; i< names.size(); i++)
        {
            contactPhones.add(phoneNumbers.get(i));
            contactNames.add(names.get(i));

        }



        StringBuilder cpsb = new StringBuilder();
        cpsb.append(contactPhones.size());
        String cp = cpsb.toString();

        StringBuilder cnsb = new StringBuilder();
        cnsb.append(contactNames.size());
        String cps = cnsb.toString();

        // Done shows once at least one name is held and hides again when the list empties.
        updateDoneButtonVisibility();

    }

    public final void updateDoneButtonVisibility() {
        if(contactNames.size() == 0)
        {
            doneButton.setVisibility(View.GONE);
        }
        else
        {
            doneButton.setVisibility(View.VISIBLE);

        }
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        // progressDialog is set before any request is queued, so it is never null when this
        // callback runs.
        progressDialog.dismiss();


        NetworkUtils.handleError(this, error);

    }

    @Override
    public void onResponse(JSONObject response) {
        progressDialog.dismiss();
        // Only a non-empty response that has a message key gets a reply; any other response leaves
        // the screen open.
        if (response.length() != 0) {
            if (response.has("message")) {
                try {

                    String message = response.getString("message");
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(message);
                    // Back cannot close this dialog, and neither can an outside touch (see below),
                    // so OK is the only way out, and OK also finishes the activity.
                    builder.setCancelable(false);
                    DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();

                            finish();
                        }
                    };
                    builder.setPositiveButton("OK", okListener);

                    Dialog alertDialog = builder.create();
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    public final void submitReferrals(JSONObject requestBody) {

        sessionPrefs = new SessionPrefs(MainContactListActivity.this);
        // The session token is sent in the query string of the endpoint.
        String URL = "https://www.api-server.example/referrals.json?token=" + sessionPrefs.getToken();

        String Url =""+ URL;


        // When offline, only a toast is shown: no dialog opens and neither network callback runs.
        if (NetworkUtils.isOnline(this)) {
            progressDialog = ProgressDialog.show(this, "", "Please Wait...", false);
            apiRequest = ApiClient.getInstance(this);
            // This activity serves as both the success and the error listener for the request,
            // which is tagged with requestTag.
            apiRequest.addJsonRequest(requestTag, Request.Method.POST, URL, requestBody, this, this);

        } else {

            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

}
