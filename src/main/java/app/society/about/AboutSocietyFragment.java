/*
 * Shows the details of the society stored in the session, and lets an approved society admin edit
 * and send back a few of them. onCreateView binds the views and creates the three item lists and
 * the session. onResume then clears those lists and, when a society is set, issues a GET whose
 * JSON reply onResponse writes into the text fields, the fixed lists and the amenities list. The
 * submit button gathers the editable fields into a JSON body for a PUT to the same URL, and both
 * requests report back to this fragment's onResponse and onErrorResponse. onCreateView must run
 * before onResume, because onResume uses the lists and the session it creates.
 */
package app.society.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.marathon.Home.activity.LorvarelApplication;
import com.lorvarel.marathon.R;

import app.dashboard2.MenuPermissions;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.society.adapter.ApartmentAdapter;
import app.society.adapter.ProjectUspAdapter;
import app.society.adapter.SpecificationAdapter;
import app.society.amenities.AmenityAdapter;
import app.ui.helper.AppUtils;
import app.ui.helper.DatePickerFragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.network.NetworkUtils;
import app.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Volley's raw Response.Listener, so onResponse receives a plain Object that it casts
 * to JSONObject.
 */
public class AboutSocietyFragment extends Fragment implements Response.ErrorListener, Response.Listener, View.OnClickListener {

    public RecyclerView amenitiesRecycler, apartmentRecycler, specificationRecycler, projectUspRecycler;
    public LinearLayoutManager amenitiesLayoutManager, apartmentLayoutManager, specificationLayoutManager, projectUspLayoutManager;
    public AmenityAdapter amenitiesAdapter;
    public ApartmentAdapter apartmentAdapter;
    public SpecificationAdapter specificationAdapter;
    public ProjectUspAdapter projectUspAdapter;
    public TextView societyNameView,
            addressView,
            establishedView,
            errorView,
            submitButton,
            apartmentTitleView,
            specificationTitleView,
            projectUspTitleView;

    public ProgressBar progressBar;
    public EditText descriptionEdit, registrationEdit, residentEdit;
    public ImageView dateImage;
    public SessionPrefs session;
    public RelativeLayout mainLayout;

    public LinearLayout
            addressLayout,
            registrationLayout,
            residentLayout,
            establishedLayout,
            descriptionLayout,
            societyLayout;

    /**
     * Created once in onCreateView; the same list objects are handed to the apartment,
     * specification and project adapters, which keep references to them rather than copies.
     */
    public ArrayList<String> apartmentItems, specificationItems, projectUspItems;
    /**
     * Passed as the request tag to ApiClient for both the GET and the PUT.
     */
    public String tag = "AboutComplexFragment";

    public void onResume() {

        super.onResume();

        LorvarelApplication.getInstance().trackScreen(getString(R.string.aboutSociety));

        AppUtils.logEvent(getString(R.string.aboutSociety), getString(R.string.visited), getString(R.string.aboutSociety));

        // The lists are emptied on every resume, before any reply arrives; populateLists refills
        // them only for the one fixed society id.
        apartmentItems.clear();
        specificationItems.clear();
        projectUspItems.clear();

        // The session holds the string "blank" when no society is set; in that case no request is
        // made and only the error view is shown.
        if (!session.getSocietyId().equals("blank")) {
            mainLayout.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);

            // The editable fields are enabled again each time a society is present.
            descriptionEdit.setEnabled(true);
            registrationEdit.setEnabled(true);
            residentEdit.setEnabled(true);
            establishedView.setEnabled(true);

            // ApiClient.getInstance is given the activity, so the request is only made while the
            // fragment is attached.
            if (getActivity() != null) {
                String url = "https://www.society-portal.example/societies/";
                // The URL is built by StringUtils from the base URL and session values, with
                // ".json?token=" placed between them; createBuilder also receives the progress bar
                // with View.VISIBLE, and onResponse or onErrorResponse set the bar back to GONE.
                StringBuilder builder = StringUtils.createBuilder(progressBar, View.VISIBLE, url);
                StringUtils.appendSessionValue(session, builder, ".json?token=");
                url = StringUtils.finishSessionUrl(session, builder);
                // This fragment is both the success and the error listener, so the reply lands in
                // onResponse or onErrorResponse.
                ApiClient.getInstance(this.getActivity()).addJsonRequest(tag, Request.Method.GET, url, null, this, this);
            }
        } else {
            mainLayout.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);

        }

        // Editing controls depend on both the static admin flag and the session's approval; when
        // either is false, only the submit button is hidden here.
        if (MenuPermissions.societyAdmin && session.getApproved()) {
            dateImage.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
        } else {
            submitButton.setVisibility(View.GONE);
        }
    }

    // Fixed project details are shown only for society 3544.
    public final void populateLists() {

        if (session.getSocietyId().equals("3544")) {
            // Each list is cleared before it is filled, so repeated responses replace the rows
            // instead of appending them; each adapter wraps the same list object that the fragment
            // keeps.
            apartmentItems.clear();
            specificationItems.clear();
            projectUspItems.clear();
            apartmentItems.add("3 BHK - Superior and Supreme");
            apartmentItems.add("4 BHK - Royale");
            apartmentAdapter = new ApartmentAdapter(getActivity(), apartmentItems);
            apartmentRecycler.setAdapter(apartmentAdapter);

            specificationItems.add("Imported marble flooring for living, dining,kitchen and all bedrooms");
            specificationItems.add("Vitrified/ceramic tiles for bathroom flooring and dado");
            specificationItems.add("Wash basin counters");
            specificationItems.add("Vitrified/ceramic tiles dado 2 feet high above kitchen platform");
            specificationItems.add("Kitchen platform with stainless steel sink and drain board");
            specificationItems.add("Imported marble for master bathroom flooring and dado");
            specificationItems.add("Anti-skid tiles in the balcony areas (wherever applicable)");
            specificationItems.add("Vitrified/ceramic tiles for bathroom flooring and dado");
            specificationItems.add("Aluminium windows");
            specificationItems.add("Concealed plumbing");
            specificationItems.add("Branded C.P. fittings");
            specificationItems.add("Branded electrical switches");
            specificationItems.add("Video door phone\u00a0");
            specificationItems.add("Laminated flush doors");
            specificationAdapter = new SpecificationAdapter(getActivity(), specificationItems);
            specificationRecycler.setAdapter(specificationAdapter);

            projectUspItems.add("Beautifully crafted large format spacious apartments.");
            projectUspItems.add("A ready ecosystem by virtue of being part of MGC which comprises the Maple International School, Maple Mall, The Westin Mumbai Garden City- a five- star hotel and Commerz a development of premium office spaces.");
            projectUspItems.add("5 km from Chhatrapati Shivaji International Airport.");
            projectUspItems.add("Proximity to the Goregaon Railway Station and important CBD\u2019s such as Goregaon, Andheri and Bandra-Kurla Complex.");
            projectUspItems.add("Near Proposed Metro Station.");
            projectUspItems.add("Larsen & Toubro Ltd. as the contractor.");
            projectUspAdapter = new ProjectUspAdapter(getActivity(), projectUspItems);
            projectUspRecycler.setAdapter(projectUspAdapter);
        } else {
            // For any other society, the three section titles and their recycler views are hidden
            // rather than left empty.
            apartmentTitleView.setVisibility(View.GONE);
            specificationTitleView.setVisibility(View.GONE);
            projectUspTitleView.setVisibility(View.GONE);

            apartmentRecycler.setVisibility(View.GONE);
            specificationRecycler.setVisibility(View.GONE);
            projectUspRecycler.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResponse(Object response) {

        // The cast assumes the JSON request delivers a JSONObject; the progress bar is hidden
        // before the null check, so it stops for every reply, including a null one.
        JSONObject responseObject = (JSONObject) response;
        progressBar.setVisibility(View.GONE);
        if (responseObject != null) {
            try {
                // The reply must carry a non-empty "society" object; otherwise the fields keep
                // their current text and only the amenities list is hidden.
                if(responseObject.has("society") && responseObject.getJSONObject("society").length()>0) {
                    // getString throws if a key is missing, and this inner catch then skips every
                    // later field, populateLists and the amenities list.
                    try {

                        // textOrHide returns the text to show and hides the field's layout when
                        // the value is empty; for example, a building_name of "" hides
                        // societyLayout and sets the name to "No Data".
                        String societyName = textOrHide(societyLayout, responseObject.getJSONObject("society").getString("building_name"));
                        societyNameView.setText(societyName);

                        // The two address lines are joined with a newline, so "A" and "B" become
                        // A, newline, B; because the joined text always contains that newline,
                        // textOrHide never finds it empty and never hides addressLayout from here.
                        String address = responseObject.getJSONObject("society").getString("address1") + "\n" + responseObject.getJSONObject("society").getString("address2");
                        addressView.setText(textOrHide(addressLayout, address));

                        registrationEdit.setText(textOrHide(registrationLayout, responseObject.getJSONObject("society").getString("registration")));
                        residentEdit.setText(textOrHide(residentLayout, responseObject.getJSONObject("society").getString("residents")));
                        establishedView.setText(textOrHide(establishedLayout, responseObject.getJSONObject("society").getString("established")));
                        descriptionEdit.setText(textOrHide(descriptionLayout, responseObject.getJSONObject("society").getString("description")));
                        // Runs after the text fields, so the fixed lists are only built once a
                        // society object has been read without error.
                        populateLists();
                        // Amenities come straight from the reply's JSON array; when the key is
                        // missing or the array is empty, no new adapter is set and the recycler
                        // keeps whatever it showed before.
                        if (responseObject.getJSONObject("society").has("amenities") && responseObject.getJSONObject("society").getJSONArray("amenities").length()>0) {
                            amenitiesAdapter = new AmenityAdapter(getActivity(), responseObject.getJSONObject("society").getJSONArray("amenities"));
                            amenitiesRecycler.setAdapter(amenitiesAdapter);
                        }

                        String societyId = "" + session.getSocietyId();

                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }else{
                    amenitiesRecycler.setVisibility(View.GONE);
                }

            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_society, container, false);

        // The lists and the session are created here, before onResume reads them.
        apartmentItems = new ArrayList<>();
        specificationItems = new ArrayList<>();
        projectUspItems = new ArrayList<>();

        android.content.Context context = getActivity();
        // SessionPrefs is built from the hosting activity, which must be non-null at this point.
        session = new SessionPrefs(context);

        addressLayout = (LinearLayout) view.findViewById(R.id.addressLayout);
        registrationLayout = (LinearLayout) view.findViewById(R.id.registrationLayout);
        residentLayout = (LinearLayout) view.findViewById(R.id.residentLayout);
        establishedLayout = (LinearLayout) view.findViewById(R.id.establishedLayout);
        descriptionLayout = (LinearLayout) view.findViewById(R.id.descriptionLayout);
        societyLayout = (LinearLayout) view.findViewById(R.id.societyLayout);

        mainLayout = (RelativeLayout) view.findViewById(R.id.mSocietyMainLayout);
        errorView = (TextView) view.findViewById(R.id.errorMsg);

        amenitiesRecycler = (RecyclerView) view.findViewById(R.id.amenitiesValue);
        amenitiesLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        amenitiesRecycler.setLayoutManager(amenitiesLayoutManager);

        // Keeps the keyboard hidden when the screen opens even though it holds editable fields;
        // the mode is set on the activity's window, so it applies beyond this fragment.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        progressBar = (ProgressBar) view.findViewById(R.id.mProgressBarView);
        societyNameView = (TextView) view.findViewById(R.id.societyNameValue);
        addressView = (TextView) view.findViewById(R.id.address1Value);
        registrationEdit = (EditText) view.findViewById(R.id.registrationValue);
        residentEdit = (EditText) view.findViewById(R.id.residentValue);
        establishedView = (TextView) view.findViewById(R.id.establishedValue);
        descriptionEdit = (EditText) view.findViewById(R.id.descriptionValue);
        submitButton = (TextView) view.findViewById(R.id.submit);
        dateImage = (ImageView) view.findViewById(R.id.mIageStartDate);


        apartmentTitleView = (TextView) view.findViewById(R.id.apartemtntext);
        specificationTitleView = (TextView) view.findViewById(R.id.projectSpecifcationText);
        projectUspTitleView = (TextView) view.findViewById(R.id.projectUspText);

        apartmentRecycler = (RecyclerView) view.findViewById(R.id.aprtemtnValues);
        specificationRecycler = (RecyclerView) view.findViewById(R.id.specificationValue);
        projectUspRecycler = (RecyclerView) view.findViewById(R.id.projectuspvalues);

        // Each section gets its own vertical layout manager, because a RecyclerView layout manager
        // cannot be shared between recycler views.
        apartmentLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        apartmentRecycler.setLayoutManager(apartmentLayoutManager);

        specificationLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        specificationRecycler.setLayoutManager(specificationLayoutManager);

        projectUspLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        projectUspRecycler.setLayoutManager(projectUspLayoutManager);

        // Both clicks are routed to onClick, which tells them apart by view id.
        dateImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        return view;
    }

    public final void submitSociety(JSONObject jsonObject) {
        // ApiClient.getInstance needs the activity, so a submit made while detached is dropped
        // without a request.
        if (getActivity() == null) {
            return;
        }

        String url = "https://www.society-portal.example/societies/";
        StringBuilder builder = StringUtils.createBuilder(progressBar, View.VISIBLE, url);
        StringUtils.appendSessionValue(session, builder, ".json?token=");
        url = StringUtils.finishSessionUrl(session, builder);
        // Uses the same URL as the GET, but with PUT and a body; its reply goes to the same
        // onResponse, which refreshes the screen if the reply carries a society object.
        ApiClient.getInstance(this.getActivity()).addJsonRequest(tag, Request.Method.PUT, url, jsonObject, this, this);
    }

    /**
     * Returns the text unchanged unless it is null, empty or the literal string "null"; in those
     * cases it hides the given layout and returns "No Data" instead. It never makes a hidden
     * layout visible again.
     */
    public String textOrHide(LinearLayout layout, String text) {

        if (text == null || text.equals("null") || text.equals("")) {
            layout.setVisibility(View.GONE);
            return "No Data";
        }
        return text;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        // The bar is hidden before the attachment check, so it stops even when the error arrives
        // after the fragment is detached.
        progressBar.setVisibility(View.GONE);

        if (getActivity() == null) {
            return;
        }

        // Showing the error is left to NetworkUtils, which receives the activity.
        NetworkUtils.handleError(this.getActivity(), error);
    }

    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.mIageStartDate:
                DatePickerFragment dialogFragment = new DatePickerFragment();
                // The picker gets establishedView as its dateView; this icon is only made visible
                // for an approved society admin in onResume.
                TextView tw = establishedView;
                dialogFragment.dateView = tw;
                dialogFragment.show(getActivity().getSupportFragmentManager(), "DatePicker");
                break;

            case R.id.submit:
                try {
                    // Builds a body shaped as {"society": {description, registration, residents,
                    // established}} from the current field text; a field that textOrHide filled
                    // with "No Data" is sent with that text.
                    JSONObject societyObject = new JSONObject();
                    JSONObject requestBody = new JSONObject();

                    societyObject.put("description", descriptionEdit.getText().toString());
                    societyObject.put("registration", registrationEdit.getText().toString());
                    societyObject.put("residents", residentEdit.getText().toString());
                    societyObject.put("established", establishedView.getText().toString());

                    requestBody.put("society", societyObject);

                    submitSociety(requestBody);

                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
                break;

            default:
                break;
        }
    }
}
