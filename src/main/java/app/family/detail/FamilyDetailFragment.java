/*
 * Shows a user's family members, servants and general details as rows in three containers, and
 * keeps the local lists in step with the first profile in the shared SharedState. onCreateView
 * copies that profile's data and builds one row per entry. Each family or servant row carries its
 * list index as a tag, and clicking it opens an edit/delete dialog handled by
 * FamilyRowActionListener or ServantRowActionListener. Edits come back through the callback
 * methods, which update both the local list and the shared profile and then rebuild the rows.
 * Deletes go to the server, and onResponse rebuilds both lists from the array it returns.
 */
package app.family.detail;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lorvarel.marathon.Home.activity.CRMActivity;
import com.lorvarel.marathon.Home.activity.LorvarelApplication;
import com.lorvarel.marathon.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import callbacks.Callback;
import callbacks.Notifier;
import callbacks.Observer;
import app.model2.FamilyMember;
import app.model2.PersonalInfo;
import app.model2.Profile;
import app.model2.UserProfile;
import app.prefs.SessionPrefs;
import app.state.SharedState;
import app.ui.helper.AppUtils;
import app.network.NetworkUtils;

/**
 * Acts as its own click listener, dialog callback and Volley listener, so the add/edit dialogs and
 * the delete requests all report back to this instance.
 */
public class FamilyDetailFragment extends Fragment implements View.OnClickListener, Callback, Observer, Notifier, Response.ErrorListener, Response.Listener {

    public LinearLayout addFamilyButton;
    public TextView skipButton;

    public LinearLayout addServantButton;
    public ViewGroup familyContainer;
    public ViewGroup servantContainer;
    public ViewGroup generalContainer;

    public LinearLayout editGeneralButton, addGeneralButton;

    /**
     * Each holds the row most recently inflated by its add*RowView method; saveGeneralDetail
     * relies on generalRowView to remove the general row currently shown.
     */
    public ViewGroup familyRowView, servantRowView, generalRowView;

    public LinearLayout familyRowAddLayout, servantRowAddLayout;
    /**
     * Overwritten on every row build, so after a rebuild they only point at the views of the last
     * row created.
     */
    public TextView rowIndexText, rowNameText, rowSexText, rowContactText, rowMaterialStatusText;

    /**
     * Local lists drawn on screen; row i is built from entry i and its clickable layout is tagged
     * with i, which is how the action dialogs find the entry to edit or delete.
     */
    public ArrayList<Profile> servants;
    public ArrayList<FamilyMember> familyMembers;
    public ArrayList<PersonalInfo> generalDetails;

    public View rootView;
    public SessionPrefs userSession;

    /**
     * Index of the row whose delete request is being sent; deleteFamilyMember or deleteServant
     * sets it and reads it back to build the request URL.
     */
    public int selectedPosition;

    /**
     * Assigned when a delete is sent; onResponse reads the tag of its pendingRequest to tell which
     * list the reply belongs to.
     */
    public ApiClient requestManager;
    public ProgressDialog progressDialog;

    public SharedState userData;

    /**
     * Must be set before the view is created; 0 (the int default) shows the skip button and sets
     * the action bar title, and any other value hides the skip button.
     */
    public int flowMode;

    /**
     * Builds the screen from the shared state. Family and servant lists are copied from the first
     * profile, and whether general details exist decides if the add or the edit button is shown.
     * If the shared list holds no profile, the three lists stay empty and both general buttons
     * keep their layout visibility.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_family_detail_new, container, false);
        FrameLayout layout = rootView.findViewById(R.id.layout_family_detail);
        ProgressBar progressBar = rootView.findViewById(R.id.mProgressBarView);

        userSession = new SessionPrefs(getActivity());

        familyMembers = new ArrayList<>();
        servants = new ArrayList<>();
        generalDetails = new ArrayList<>();

        userData = SharedState.getInstance();

        // UI Init -- Start
        skipButton = rootView.findViewById(R.id.mButtonFamilyDetailSkip);
        addFamilyButton = rootView.findViewById(R.id.mLLFamilyDetailAdd);
        addServantButton = rootView.findViewById(R.id.mLLServantDetailAdd);
        addGeneralButton = rootView.findViewById(R.id.mLLGeneralDetailAdd);
        editGeneralButton = rootView.findViewById(R.id.mLLGeneralDetailEdit);
        familyContainer = rootView.findViewById(R.id.mFamilyDetailContainer);
        servantContainer = rootView.findViewById(R.id.mServantDetailContainer);
        generalContainer = rootView.findViewById(R.id.mGeneralDetailContainer);

        addFamilyButton.setOnClickListener(this);
        addServantButton.setOnClickListener(this);
        addGeneralButton.setOnClickListener(this);
        editGeneralButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        // UI Init -- End

        if (flowMode == 0) {
            // In this mode the host is cast to AppCompatActivity and its support action bar is
            // used for the title.
            skipButton.setVisibility(View.VISIBLE);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.family_detail));
        } else {
            skipButton.setVisibility(View.GONE);
        }

        // Only the first profile is read, here and in every callback below, so the callbacks
        // expect userData.items to hold at least one profile.
        ArrayList<UserProfile> profileData = userData.items;

        if (profileData.size() > 0) {
            // new ArrayList copies only the references, so the local and shared lists are separate
            // lists that may hold the same member objects.
            if (profileData.get(0).getFamily().size() > 0)
                familyMembers = new ArrayList<>(profileData.get(0).getFamily());
            if (profileData.get(0).getServants().size() > 0)
                servants = new ArrayList<>(profileData.get(0).getServants());
            if (profileData.get(0).getGeneralDetails().size() > 0) {
                // Once any general detail exists only the edit button is offered, and edits always
                // target entry 0.
                addGeneralButton.setVisibility(View.GONE);
                editGeneralButton.setVisibility(View.VISIBLE);
                // Unlike the family and servant lists, this keeps the shared list object itself
                // rather than a copy.
                generalDetails = profileData.get(0).getGeneralDetails();
            } else {
                editGeneralButton.setVisibility(View.GONE);
                addGeneralButton.setVisibility(View.VISIBLE);
            }
        }

        // Add rows to layout
        for (int i = 0; i < familyMembers.size(); i++)
            addFamilyRowView(i);

        // Rows are added in index order after an empty start, so addView(row, i) in each
        // add*RowView always finds exactly i rows already present.
        for (int i = 0; i < servants.size(); i++)
            addServantRowView(i);

        for (int i = 0; i < generalDetails.size(); i++)
            addGeneralRowView(i);

        return rootView;
    }

    /**
     * Reports a screen view and a visited event on every resume, not only on first creation.
     */
    @Override
    public void onResume() {
        super.onResume();

        LorvarelApplication.getInstance().trackScreen(getActivity().getString(R.string.family_detail_screen));

        AppUtils.logEvent(getActivity().getString(R.string.family_detail_screen), getActivity().getString(R.string.visited), getActivity().getString(R.string.family_detail_screen));
    }

    /**
     * Inflates one servant row for servants.get(index), fills its text fields and inserts it at
     * position index. The index is stored as the tag of the clickable layout, so the action dialog
     * knows which servant to edit or delete. Insertion at index needs at least index rows already
     * in the container.
     */
    public final void addServantRowView(final int index) {

        // The container is passed only for layout params; attachToRoot false leaves the insertion
        // to the addView call at the end.
        servantRowView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_servant_details_row, servantContainer, false);

        // UI Init
        servantRowAddLayout = servantRowView.findViewById(R.id.mLLFamilyServantAdd);

        rowIndexText = servantRowView.findViewById(R.id.mTextViewFamilyDetailRowIndex);
        rowNameText = servantRowView.findViewById(R.id.mTextViewFamilyDetailRowName);
        rowSexText = servantRowView.findViewById(R.id.mTextViewFamilyDetailRowSex);
        rowContactText = servantRowView.findViewById(R.id.mTextViewFamilyDetailRowContact);
        rowMaterialStatusText = servantRowView.findViewById(R.id.mTextViewFamilyDetailRowContactMaterialStatus);

        servantRowAddLayout.setTag(index);

        // Displayed numbering is one-based: index 0 shows "1".
        rowIndexText.setText("" + (index + 1));
        rowNameText.setText(servants.get(index).getName());
        rowSexText.setText(servants.get(index).getGender());
        rowContactText.setText(servants.get(index).getMobile());

        // Only "N" in either letter case shows unmarried; every other value, including an empty
        // string, shows married.
        if (servants.get(index).getMarried().equalsIgnoreCase("N"))
            rowMaterialStatusText.setText(getActivity().getString(R.string.unmarried));
        else
            rowMaterialStatusText.setText(getActivity().getString(R.string.married));

        servantRowAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FamilyDetailFragment.onServantRowClicked(FamilyDetailFragment.this, v);
            }
        });

        servantContainer.addView(servantRowView, index);
    }

    /**
     * Same construction as addServantRowView but for familyMembers, except that the last column
     * shows the relationship instead of a marital status.
     */
    public final void addFamilyRowView(final int index) {

        familyRowView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_family_details_row, familyContainer, false);

        // UI Init
        familyRowAddLayout = familyRowView.findViewById(R.id.mLLFamilyMemberAdd);

        rowIndexText = familyRowView.findViewById(R.id.mTextViewFamilyDetailRowIndex);
        rowNameText = familyRowView.findViewById(R.id.mTextViewFamilyDetailRowName);
        rowSexText = familyRowView.findViewById(R.id.mTextViewFamilyDetailRowSex);
        rowContactText = familyRowView.findViewById(R.id.mTextViewFamilyDetailRowContact);
        rowMaterialStatusText = familyRowView.findViewById(R.id.mTextViewFamilyDetailRowContactMaterialStatus);

        familyRowAddLayout.setTag(index);

        rowIndexText.setText("" + (index + 1));
        rowNameText.setText(familyMembers.get(index).getName());
        rowSexText.setText(familyMembers.get(index).getGender());
        rowContactText.setText(familyMembers.get(index).getMobile());
        // The status column of the row layout is reused here for the relationship text.
        rowMaterialStatusText.setText(familyMembers.get(index).getRelationship());

        familyRowAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FamilyDetailFragment.onFamilyRowClicked(FamilyDetailFragment.this, v);
            }
        });

        familyContainer.addView(familyRowView, index);
    }

    /**
     * Builds a read-only summary row for generalDetails.get(i); the pets spinner and vehicle radio
     * buttons are disabled so they only display stored values.
     */
    public final void addGeneralRowView(final int i) {

        generalRowView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_family_general_row, generalContainer, false);

        TextView generalName, generalContact, emergencyName, emergencyContact, vehicleNumber;
        RadioGroup vehicleType;
        RadioButton twoWheeler, fourWheeler;

        Spinner petsSpinner;

        generalName = generalRowView.findViewById(R.id.mTextViewGeneralDetailRowName);
        generalContact = generalRowView.findViewById(R.id.mTextViewGeneralDetailRowContact);
        emergencyName = generalRowView.findViewById(R.id.mTextViewGeneralEmergencyRowName);
        emergencyContact = generalRowView.findViewById(R.id.mTextViewGeneralEmergencyRowContact);
        vehicleNumber = generalRowView.findViewById(R.id.mTextViewGeneralVehcleNumber);
        vehicleType = generalRowView.findViewById(R.id.mRadioGroupVehicle);
        twoWheeler = generalRowView.findViewById(R.id.mRadioTwoWheeler);
        fourWheeler = generalRowView.findViewById(R.id.mRadioFourWheeler);
        petsSpinner = (Spinner) generalRowView.findViewById(R.id.mPetsArray);

        petsSpinner.setEnabled(false);
        twoWheeler.setEnabled(false);
        fourWheeler.setEnabled(false);

        // Empty name fields show the no_details text, while empty phone fields are left blank;
        // equalsIgnoreCase("") matches only the empty string.
        if (!generalDetails.get(i).getDocName().equalsIgnoreCase(""))
            generalName.setText(generalDetails.get(i).getDocName());
        else
            generalName.setText(getResources().getString(R.string.no_details));

        if (!generalDetails.get(i).getDocPhone().equalsIgnoreCase(""))
            generalContact.setText(generalDetails.get(i).getDocPhone());
        else
            generalContact.setText("");

        if (!generalDetails.get(i).getEmergencyContactPerson().equalsIgnoreCase(""))
            emergencyName.setText(generalDetails.get(i).getEmergencyContactPerson());
        else
            emergencyName.setText(getResources().getString(R.string.no_details));

        if (!generalDetails.get(i).getEcpPhone().equalsIgnoreCase(""))
            emergencyContact.setText(generalDetails.get(i).getEcpPhone());
        else
            emergencyContact.setText("");

        // getPets() is used directly as the spinner's item position.
        petsSpinner.setSelection(generalDetails.get(i).getPets());

        if (!generalDetails.get(i).getVehRegNumber().equalsIgnoreCase(""))
            vehicleNumber.setText(generalDetails.get(i).getVehRegNumber());
        else
            vehicleNumber.setText(getResources().getString(R.string.no_details));

        // Vehicle code 0 leaves both buttons unchecked, 2 checks two-wheeler, and any other value
        // checks four-wheeler; for example, 1 or 4 both show four-wheeler.
        if (generalDetails.get(i).getVehicle() != 0) {
            if (generalDetails.get(i).getVehicle() == 2) {
                twoWheeler.setChecked(true);
                fourWheeler.setChecked(false);
            } else {
                twoWheeler.setChecked(false);
                fourWheeler.setChecked(true);
            }
        } else {
            twoWheeler.setChecked(false);
            fourWheeler.setChecked(false);
        }

        generalContainer.addView(generalRowView, i);
    }

    /**
     * Each add button opens its dialog with mode 0 and no existing data, while the general edit
     * button passes mode 1 and the first general entry; results come back through the callback
     * methods below.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mLLFamilyDetailAdd: {
                FragmentManager fragmentManager = getFragmentManager();
                AddNewFamilyFragment fragment = new AddNewFamilyFragment();
                fragment.setCallback(this);
                // Flags
                fragment.setMemberData(0, null, 0);
                fragment.show(fragmentManager, "FamilyDetailFragment");
            }
            break;

            // Starts CRMActivity and finishes the host so back navigation does not return here;
            // does nothing while the fragment is detached.
            case R.id.mButtonFamilyDetailSkip:
                if (getActivity() != null) {
                    Intent mIntent = new Intent(getActivity(), CRMActivity.class);
                    startActivity(mIntent);

                    getActivity().finish();
                }
                break;

            case R.id.mLLServantDetailAdd: {
                FragmentManager fragmentManager = getFragmentManager();
                AddServantDetailFragment fragment = new AddServantDetailFragment();
                fragment.setListener(this);
                fragment.setServantData(0, null, 0);
                fragment.show(fragmentManager, "FamilyDetailFragment");
            }
            break;

            case R.id.mLLGeneralDetailAdd: {
                FragmentManager fragmentManager = getFragmentManager();
                AddGeneralDetailFragment fragment = new AddGeneralDetailFragment();
                fragment.setListener(this);
                fragment.setEditDetails(0, null);
                fragment.show(fragmentManager, "GeneralDetailFragment");
            }
            break;

            case R.id.mLLGeneralDetailEdit: {
                FragmentManager fragmentManager = getFragmentManager();
                AddGeneralDetailFragment fragment = new AddGeneralDetailFragment();
                fragment.setListener(this);
                // Only entry 0 is ever edited, which matches the update branch of
                // saveGeneralDetail.
                fragment.setEditDetails(1, generalDetails.get(0));
                fragment.show(fragmentManager, "GeneralDetailFragment");
            }
            break;
        }
    }

    /**
     * Static bridges let the anonymous row listeners reach the instance methods, with the fragment
     * to act on passed explicitly.
     */
    public static void onServantRowClicked(FamilyDetailFragment fragment, final View v) {
        fragment.showServantRowActions(v);
    }

    /**
     * Reads the row index back from the clicked layout's tag and offers the list_row_action_array
     * items; ServantRowActionListener maps item 0 to edit and item 1 to delete for that index.
     */
    public final void showServantRowActions(View v) {
        int index = (Integer) v.getTag();
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle("Perform an action");
        alert.setItems(R.array.list_row_action_array, new ServantRowActionListener(this, index));
        alert.show();
    }

    public static void onFamilyRowClicked(FamilyDetailFragment fragment, View v) {
        fragment.showFamilyRowActions(v);
    }

    /**
     * Family counterpart of showServantRowActions, answered by FamilyRowActionListener.
     */
    public final void showFamilyRowActions(View v) {
        int index = (Integer) v.getTag();
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle("Perform an action");
        alert.setItems(R.array.list_row_action_array, new FamilyRowActionListener(this, index));

        alert.show();
    }

    /**
     * Opens the family dialog in mode 1 with the member at position and that position, so
     * updateFamilyMember can later write the result back to the same index.
     */
    public static void editFamilyMember(FamilyDetailFragment fragment, int position) {
        FragmentManager fragmentManager = fragment.getFragmentManager();
        AddNewFamilyFragment dialog = new AddNewFamilyFragment();
        dialog.setCallback(fragment);
        dialog.setMemberData(1, fragment.familyMembers.get(position), position);
        dialog.show(fragmentManager, "FamilyDetailFragment");
    }

    /**
     * Servant counterpart of editFamilyMember; the result returns through updateServant with the
     * same position.
     */
    public static void editServant(FamilyDetailFragment fragment, int position) {
        FragmentManager fragmentManager = fragment.getFragmentManager();
        AddServantDetailFragment dialog = new AddServantDetailFragment();
        dialog.setListener(fragment);
        dialog.setServantData(1, fragment.servants.get(position), position);
        dialog.show(fragmentManager, "FamilyDetailFragment");
    }

    /**
     * Sends a DELETE for the member at position, identified by its id and authorised by the
     * session token in the query string. The progress dialog stays up until onResponse or
     * onErrorResponse dismisses it. Without a connection, only a toast is shown and the lists are
     * not touched.
     */
    public static void deleteFamilyMember(FamilyDetailFragment fragment, int position) {
        if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            // The index is kept on the fragment and read back when the URL is built.
            fragment.selectedPosition = position;
            fragment.progressDialog = ProgressDialog.show(fragment.getActivity(), "", "Please Wait...", false);
            fragment.progressDialog.show();
            try {
                // The request tag "DeleteFamilyMemberFragment" is what onResponse compares
                // against, so the two strings must stay identical.
                fragment.requestManager = ApiClient.getInstance(fragment.getActivity());
                // 3 is the DELETE request method
                fragment.requestManager.addJsonRequest("DeleteFamilyMemberFragment", Request.Method.DELETE,
                        "https://www.service.example/user_families/" + fragment.familyMembers.get(fragment.selectedPosition).getId() + ".json?token=" + fragment.userSession.getToken(),
                        null, fragment, fragment);
            } catch (Exception e) {
                e.getMessage();
            }
        } else {
            AppUtils.showToast(fragment.getActivity(),
                    fragment.getActivity().getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Same flow as deleteFamilyMember for a servant, tagged "DeleteServantFragment" so that
     * onResponse rebuilds the servant list instead.
     */
    public static void deleteServant(FamilyDetailFragment fragment, int position) {
        if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            fragment.selectedPosition = position;
            fragment.progressDialog = ProgressDialog.show(fragment.getActivity(), "", "Please Wait...", false);
            fragment.progressDialog.show();
            try {
                fragment.requestManager = ApiClient.getInstance(fragment.getActivity());
                // 3 is the DELETE request method
                fragment.requestManager.addJsonRequest("DeleteServantFragment", Request.Method.DELETE,
                        "https://www.service.example/user_servants/" + fragment.servants.get(fragment.selectedPosition).getId() + ".json?token=" + fragment.userSession.getToken(),
                        null, fragment, fragment);
            } catch (Exception e) {
                e.getMessage();
            }
        } else {
            AppUtils.showToast(fragment.getActivity(),
                    fragment.getActivity().getResources().getString(R.string.internet_connection_error));
        }
    }


    /**
     * Receives a full family list from the add dialog. With flag 0 it clears the rows, the local
     * list and the shared family list, stores members as the shared list, and rebuilds one row per
     * member; any other flag leaves everything unchanged. For example, a list of three members
     * yields rows numbered 1 to 3.
     */
    @Override
    public void replaceFamilyMembers(ArrayList<FamilyMember> members, int flag) {
        if (flag == 0) {
            familyContainer.removeAllViews();
            familyMembers.clear();

            ArrayList<UserProfile> profileData = userData.items;
            profileData.get(0).getFamily().clear();
            // After this the shared profile holds the very list passed in, while familyMembers
            // keeps its own list filled with the same objects.
            userData.items.get(0).setFamily(members);

            for (int i = 0; i < members.size(); i++) {
                familyMembers.add(members.get(i));
                addFamilyRowView(i);
            }

        }
    }

    /**
     * Writes the edited member's fields into local entry member and into the shared profile's
     * entry at the same index, then rebuilds all rows; flag is not read. member must be a valid
     * index in both lists.
     */
    @Override
    public void updateFamilyMember(FamilyMember familyMember, int flag, int member) {
        // Rows are cleared first because the loop below appends every row again and would
        // otherwise duplicate them.
        familyContainer.removeAllViews();

        familyMembers.get(member).setId(familyMember.getId());
        familyMembers.get(member).setIdUser(familyMember.getIdUser());
        familyMembers.get(member).setGender(familyMember.getGender());
        familyMembers.get(member).setName(familyMember.getName());
        familyMembers.get(member).setRelationship(familyMember.getRelationship());
        familyMembers.get(member).setMobile(familyMember.getMobile());
        familyMembers.get(member).setDob(familyMember.getDob());
        familyMembers.get(member).setMarried(familyMember.getMarried());
        familyMembers.get(member).setAnniversary(familyMember.getAnniversary());

        for (int i = 0; i < familyMembers.size(); i++)
            addFamilyRowView(i);

        // When both lists hold the same object, this second copy simply rewrites identical values.
        ArrayList<UserProfile> fetchValue = userData.items;
        FamilyMember familymember = fetchValue.get(0).getFamily().get(member);
        familymember.setId(familyMember.getId());
        familymember.setIdUser(familyMember.getIdUser());
        familymember.setGender(familyMember.getGender());
        familymember.setName(familyMember.getName());
        familymember.setRelationship(familyMember.getRelationship());
        familymember.setMobile(familyMember.getMobile());
        familymember.setDob(familyMember.getDob());
        familymember.setMarried(familyMember.getMarried());
        familymember.setAnniversary(familyMember.getAnniversary());
    }

    /**
     * Servant counterpart of replaceFamilyMembers: on flag 0 the given list becomes the shared
     * servant list and the rows are rebuilt from it.
     */
    @Override
    public void replaceServants(ArrayList<Profile> empty, int flag) {
        if (flag == 0) {
            servantContainer.removeAllViews();
            servants.clear();

            ArrayList<UserProfile> profileData = userData.items;
            profileData.get(0).getServants().clear();
            userData.items.get(0).setServants(empty);

            for (int i = 0; i < empty.size(); i++) {
                servants.add(empty.get(i));
                addServantRowView(i);
            }
        }
    }

    /**
     * Flag 0 adds a first general detail: it swaps the add button for the edit button, appends to
     * both lists and builds rows for every shared entry. Any other flag copies the edited values
     * into entry 0 of the shared list and of generalDetails, then replaces the shown row.
     */
    @Override
    public void saveGeneralDetail(PersonalInfo generalDetail, int flag) {
        if (flag == 0) {
            addGeneralButton.setVisibility(View.GONE);
            editGeneralButton.setVisibility(View.VISIBLE);

            generalDetails.add(generalDetail);
            userData.items.get(0).getGeneralDetails().add(generalDetail);

            // The loop runs over the shared list's size; with one entry it builds only row 0.
            for (int i = 0; i < userData.items.get(0).getGeneralDetails().size(); i++)
                addGeneralRowView(i);
        } else {
            ArrayList<UserProfile> updateGeneralDetails = userData.items;
            PersonalInfo updateDetails = updateGeneralDetails.get(0).getGeneralDetails().get(0);
            updateDetails.setId(generalDetail.getId());
            updateDetails.setIdUser(generalDetail.getIdUser());
            updateDetails.setPets(generalDetail.getPets());
            updateDetails.setDocName(generalDetail.getDocName());
            updateDetails.setDocPhone(generalDetail.getDocPhone());
            updateDetails.setEmergencyContactPerson(generalDetail.getEmergencyContactPerson());
            updateDetails.setEcpPhone(generalDetail.getEcpPhone());
            updateDetails.setVehicle(generalDetail.getVehicle());
            updateDetails.setVehRegNumber(generalDetail.getVehRegNumber());

            generalDetails.get(0).setId(generalDetail.getId());
            generalDetails.get(0).setIdUser(generalDetail.getIdUser());
            generalDetails.get(0).setPets(generalDetail.getPets());
            generalDetails.get(0).setDocName(generalDetail.getDocName());
            generalDetails.get(0).setDocPhone(generalDetail.getDocPhone());
            generalDetails.get(0).setEmergencyContactPerson(generalDetail.getEmergencyContactPerson());
            generalDetails.get(0).setEcpPhone(generalDetail.getEcpPhone());
            generalDetails.get(0).setVehicle(generalDetail.getVehicle());
            generalDetails.get(0).setVehRegNumber(generalDetail.getVehRegNumber());

            // generalRowView is the row built most recently, so only that view is removed before
            // entry 0 is drawn again at position 0.
            generalContainer.removeView(generalRowView);
            addGeneralRowView(0);
        }

    }

    /**
     * Dismisses the progress dialog first so it closes even when the fragment is detached; errors
     * are only shown while an activity is attached.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        progressDialog.dismiss();
        if (getActivity() != null)
            NetworkUtils.handleError(getActivity(), error);
    }

    /**
     * Handles the reply to a delete. The server's remaining list replaces both the local and the
     * shared list, and the rows are rebuilt from it. The branch is chosen by the pending request's
     * tag, and replies are ignored while the fragment is detached.
     */
    @Override
    public void onResponse(Object response) {
        JSONObject jObject = (JSONObject) response;

        if (getActivity() != null) {
            // This string must match the tag given to addJsonRequest in deleteFamilyMember.
            if (requestManager.pendingRequest.getTag().toString().equals("DeleteFamilyMemberFragment")) {

                progressDialog.dismiss();

                try {
                    familyMembers.clear();

                    ArrayList<UserProfile> profileData = userData.items;
                    profileData.get(0).getFamily().clear();

                    ArrayList<FamilyMember> updatedMembers = new ArrayList<>();

                    // The reply carries the member list after deletion under "user_family"; for
                    // example, deleting one of three members returns two, drawn as rows 1 and 2.
                    JSONArray user_family = jObject
                            .getJSONArray("user_family");

                    for (int i = 0; i < user_family.length(); i++) {

                        JSONObject object = user_family.getJSONObject(i);

                        Gson gson = new Gson();
                        // Each element is turned back into a string and mapped by Gson onto the
                        // FamilyMember fields.
                        FamilyMember member = gson.fromJson(object.toString(), FamilyMember.class);
                        updatedMembers.add(member);
                    }

                    // Existing rows are removed before re-adding so that the tags match the new
                    // indices.
                    familyContainer.removeAllViews();
                    for (int i = 0; i < updatedMembers.size(); i++) {
                        familyMembers.add(updatedMembers.get(i));
                        addFamilyRowView(i);
                    }

                    // The shared list is refilled with the same objects that familyMembers now
                    // holds.
                    for (int i = 0; i < updatedMembers.size(); i++)
                        userData.items.get(0).getFamily().add(updatedMembers.get(i));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (requestManager.pendingRequest.getTag().toString().equals("DeleteServantFragment")) {
                // The servant branch mirrors the family branch, reading the "user_servants" array
                // into Profile objects.
                progressDialog.dismiss();
                try {
                    servants.clear();

                    ArrayList<UserProfile> profileData = userData.items;
                    profileData.get(0).getServants().clear();

                    ArrayList<Profile> updatedServants = new ArrayList<>();

                    JSONArray user_servants = jObject
                            .getJSONArray("user_servants");

                    for (int i = 0; i < user_servants.length(); i++) {

                        JSONObject object = user_servants.getJSONObject(i);

                        Gson gson = new Gson();
                        Profile member = gson.fromJson(object.toString(), Profile.class);
                        updatedServants.add(member);
                    }

                    servantContainer.removeAllViews();
                    for (int i = 0; i < updatedServants.size(); i++) {
                        servants.add(updatedServants.get(i));
                        addServantRowView(i);
                    }

                    for (int i = 0; i < updatedServants.size(); i++)
                        userData.items.get(0).getServants().add(updatedServants.get(i));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Servant counterpart of updateFamilyMember: it copies the fields into the local and shared
     * entry member, then clears and rebuilds the servant rows; flag is not read.
     */
    @Override
    public void updateServant(Profile servant, int flag, int member) {
        servants.get(member).setId(servant.getId());
        servants.get(member).setIdUser(servant.getIdUser());
        servants.get(member).setGender(servant.getGender());
        servants.get(member).setName(servant.getName());
        servants.get(member).setMobile(servant.getMobile());
        servants.get(member).setDob(servant.getDob());
        servants.get(member).setMarried(servant.getMarried());

        ArrayList<UserProfile> updatedProfile = userData.items;
        Profile userProfile = updatedProfile.get(0).getServants().get(member);
        userProfile.setId(servant.getId());
        userProfile.setIdUser(servant.getIdUser());
        userProfile.setGender(servant.getGender());
        userProfile.setName(servant.getName());
        userProfile.setMobile(servant.getMobile());
        userProfile.setDob(servant.getDob());
        userProfile.setMarried(servant.getMarried());

        servantContainer.removeAllViews();
        for (int i = 0; i < servants.size(); i++)
            addServantRowView(i);
    }

}
