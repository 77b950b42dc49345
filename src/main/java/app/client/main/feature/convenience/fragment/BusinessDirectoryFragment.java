/*
 * Shows a list of business directory entries that can be narrowed by a free-text search or by
 * category and sub-category spinners. Categories are fetched when the view is created. Choosing a
 * category fetches its sub-categories and lists that category's entries, and choosing a
 * sub-category narrows the list further. Typing two or more characters runs a text search instead.
 * Every request goes through ApiClient with this fragment as listener, and onResponse tells the
 * replies apart by their top-level key. Spinner positions map to ids through parallel lists whose
 * index 0 is a placeholder with id 0.
 */
package app.client.main.feature.convenience.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorvarel.marathon.R;
import com.lorvarel.marathon.ResidentUser.Convineance.activity.RetailDetailsActivity;

import callbacks.listeners.ItemClickListener;
import app.ui.helper.AppUtils;
import app.ui.helper.PermissionHelper;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.home.adapter2.IndustryListAdapter;
import app.society.profile.CompanyProfile;
import app.util.StringUtils;
import app.network.NetworkUtils;
import androidx.core.content.ContextCompat;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for the whole screen: the search field's text changes, the reset button,
 * row clicks from the list adapter, both spinners, and the replies and errors of all three request
 * kinds.
 */
public class BusinessDirectoryFragment extends Fragment implements View.OnClickListener, TextWatcher, ItemClickListener,AdapterView.OnItemSelectedListener,Response.ErrorListener, Response.Listener {

    public PermissionHelper permissionHelper;
    public EditText searchEditText;

    public RecyclerView recyclerView;
    /**
     * Entries shown in the list; onResponse, onTextChanged and onItemSelected clear and refill
     * them in place, each followed by notifyDataSetChanged.
     */
    public ArrayList<CompanyProfile> directories;
    public IndustryListAdapter directoryAdapter;
    public ProgressDialog progressDialog;

    /**
     * Array from the last directory reply; onResponse converts its entries into directories.
     */
    public JSONArray directoryArray;
    public Spinner categorySpinner,subCategorySpinner;
    public ArrayAdapter<String> categoryAdapter,subCategoryAdapter;
    /**
     * Kept parallel to the spinner adapters: index i holds the id of the item at spinner position
     * i, and index 0 holds 0 for the placeholder.
     */
    public ArrayList<Integer> categoryIds,subCategoryIds;
    public TextView resetButton;
    public SessionPrefs sessionManager;
    /**
     * Ids of the current spinner choices, read by loadDirectories when it builds the filter URL.
     */
    public int selectedCategoryId,selectedSubCategoryId;
    /**
     * Reassigned from ApiClient.getInstance before each request.
     */
    public ApiClient requestManager;


    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String search = searchEditText.getText().toString().trim();
        // Reads the whole trimmed field text rather than the callback arguments; two or more
        // characters start a search and fewer clear the list, so "a" empties it while "ab"
        // searches.
        if (search.length() > 1) {

            if (getActivity() != null) {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    // The query is percent-encoded with Uri.encode before it joins the URL, and
                    // the builder is then combined with the session prefs into the request URL.
                    StringBuilder url = StringUtils.buildUrl("https://www.society-portal.example/crm/admin/business_directories.json?q[company_name_or_category_name_or_sub_category_name_cont]=",Uri.encode(search),"&token=");
                    String requestUrl = StringUtils.appendToken(sessionManager,url);
                    String logUrl = "" + requestUrl;
                    requestManager = ApiClient.getInstance(getActivity());
                    // The reply carries a business_directories key and is handled in onResponse;
                    // when offline no request is sent and the list keeps its current content.
                    requestManager.addJsonRequest("GET_DIRECTORY_BY SEARCH",Request.Method.GET,requestUrl, null, this, this);
                }
            }
        } else {
            directories.clear();

            directoryAdapter.notifyDataSetChanged();
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_click_to_call, container, false);
        // These lists must exist before the adapters and listeners are set up, since onResponse
        // and the spinner callbacks index into them.
        directories = new ArrayList<>();
        sessionManager = new SessionPrefs(getActivity());
        permissionHelper=new PermissionHelper(getActivity());
        categoryIds = new ArrayList<>();
        subCategoryIds = new ArrayList<>();
        resetButton = (TextView) view.findViewById(R.id.resetAllEntries);
        resetButton.setOnClickListener(this);

        categorySpinner = (Spinner) view.findViewById(R.id.spinnerSearchCategory);
        subCategorySpinner = (Spinner) view.findViewById(R.id.spinnerSearchsubCategory);

        searchEditText = (EditText) view.findViewById(R.id.mSearch);
        searchEditText.addTextChangedListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = (RecyclerView) view.findViewById(R.id.directoryList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        directoryAdapter = new IndustryListAdapter(directories, getActivity(), this);
        recyclerView.setAdapter(directoryAdapter);

        categoryAdapter = new ArrayAdapter<String>(getActivity(), R.layout.support_simple_spinner_dropdown_item);
        categoryAdapter.add("CATEGORY");
        // Inserts id 0 at index 0, so categoryIds lines up with spinner positions where position 0
        // shows the CATEGORY placeholder.
        categoryIds.add(0,0);
        categorySpinner.setAdapter(categoryAdapter);

        subCategoryAdapter = new ArrayAdapter<String>(getActivity(), R.layout.support_simple_spinner_dropdown_item);
        subCategoryAdapter.add("SUBCATEGORY");
        subCategoryIds.add(0,0);
        subCategorySpinner.setAdapter(subCategoryAdapter);

        // Listeners are attached once each spinner holds only its placeholder; a selection at
        // position 0, including the first one, is ignored by onItemSelected.
        categorySpinner.setOnItemSelectedListener(this);
        subCategorySpinner.setOnItemSelectedListener(this);

        // Categories are requested once per view creation, and the reply fills the category
        // spinner in onResponse.
        if (getActivity() != null) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                StringBuilder url = StringUtils.newBuilder("https://www.society-portal.example/crm/admin/bd_categories.json?token=");
                String requestUrl = StringUtils.appendToken(sessionManager,url);
                String logUrl = "" + requestUrl;
                requestManager = ApiClient.getInstance(getActivity());
                requestManager.addJsonRequest("GET_CATEGORIES",Request.Method.GET,requestUrl, null, this, this);
            } else {
                AppUtils.showToast(getActivity(), "Categories Are Not Available");
            }
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            getActivity();
        }
    }

    @Override
    public void onResponse(Object response) {
        // All three request kinds share this callback. Each branch runs only when its key is
        // present and code is 200; a reply with the key but no code makes getInt throw
        // JSONException, which the catch prints, leaving the UI as it was.
        JSONObject jsonObject = (JSONObject) response;
        StringUtils.join("",jsonObject);
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            Gson gson = new Gson();
            if (jsonObject.has("bd_categories") && jsonObject.getInt("code") == 200) {
                if (jsonObject.getJSONArray("bd_categories").length() > 0) {
                    JSONArray array = jsonObject.getJSONArray("bd_categories");
                    // Names and ids are appended together so positions stay aligned: with
                    // categories A (id 5) and B (id 9) the spinner shows CATEGORY, A, B and
                    // categoryIds is [0, 5, 9], so position 2 selects id 9.
                    for (int i = 0; i < array.length(); i++) {
                        categoryAdapter.add(array.getJSONObject(i).getString("name"));
                        categoryIds.add(array.getJSONObject(i).getInt("id"));
                    }
                    categorySpinner.setAdapter(categoryAdapter);
                }
            }else if(jsonObject.has("bd_sub_categories") && jsonObject.getInt("code") == 200){
                // Each sub-category reply replaces the previous list: adapter and ids are reset to
                // the placeholder alone before new items are added, even when the reply's array is
                // empty.
                subCategoryAdapter.clear();
                subCategoryIds.clear();
                subCategoryAdapter.add("SUBCATEGORY");
                subCategoryIds.add(0,0);
                if (jsonObject.has("bd_sub_categories") && jsonObject.getInt("code") == 200) {
                if (jsonObject.getJSONArray("bd_sub_categories").length() > 0) {
                    JSONArray array = jsonObject.getJSONArray("bd_sub_categories");
                    for (int i = 0; i < array.length(); i++) {
                        subCategoryAdapter.add(array.getJSONObject(i).getString("name"));
                        subCategoryIds.add(array.getJSONObject(i).getInt("id"));
                    }

                }
                    // A newly set adapter puts the spinner back at position 0, the placeholder.
                    subCategorySpinner.setAdapter(subCategoryAdapter);
                }
            } else if(jsonObject.has("business_directories") && jsonObject.getInt("code") == 200) {
                // The list is emptied and redrawn before parsing, so a reply with an empty array
                // leaves an empty list.
                directories.clear();
                directoryAdapter.notifyDataSetChanged();
                if (jsonObject.getJSONArray("business_directories").length() > 0) {
                    directoryArray = jsonObject.getJSONArray("business_directories");

                    for (int i = 0; i < directoryArray.length(); i++) {
                        // Gson maps each entry's JSON fields onto a CompanyProfile.
                        CompanyProfile profile = gson.fromJson(directoryArray.getJSONObject(i).toString(), CompanyProfile.class);
                        directories.add(profile);
                    }
                    directoryAdapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.resetAllEntries) {
            if (!searchEditText.equals(null) || categorySpinner.getSelectedItemPosition() != 0|| subCategorySpinner.getSelectedItemPosition() != 0) {
                // Clearing the text runs onTextChanged with an empty string, which empties the
                // list. The category spinner returns to its placeholder, which onItemSelected
                // ignores, and the sub-category list is rebuilt with only its placeholder.
                searchEditText.setText(null);
                categorySpinner.setSelection(0);
                subCategoryIds.clear();
                subCategoryAdapter.clear();
                subCategoryAdapter.add("SUBCATEGORY");
                subCategoryIds.add(0,0);
                subCategoryAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Dismisses a dialog only if one exists, then reports the Volley error while the fragment
        // is still attached.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (getActivity() != null) {
            NetworkUtils.showVolleyError(getActivity(), error);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The id of the clicked child view tells which control in the row at position was tapped.
        switch (view.getId()) {
            case R.id.callByRtails:

                // On API 22 and above the CALL_PHONE permission is checked first; when it is
                // missing this tap only asks for it and places no call.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    boolean result = ContextCompat.checkSelfPermission(permissionHelper.activity,
                            Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
                    if (!result) {
                        permissionHelper.requestCallPhonePermission();
                    } else {
                        makeCall(position);
                    }
                } else {
                    makeCall(position);
                }


                break;
            case R.id.clickRetailDetails:
                // Both detail controls open RetailDetailsActivity with the same two extras, the
                // whole CompanyProfile and its gallery images; the receiving activity must read
                // these keys spelled exactly as they are here.
                Intent intent = new Intent(getActivity(), RetailDetailsActivity.class);
                intent.putExtra("BuisinesDirectoryList", directories.get(position));
                intent.putExtra("Json", directories.get(position).getGalleryImages());
                startActivity(intent);
                break;

            case R.id.mKnowMoreAboutHotels:
                Intent detailsIntent  = new Intent(getActivity(), RetailDetailsActivity.class);
                detailsIntent.putExtra("BuisinesDirectoryList", directories.get(position));
                detailsIntent.putExtra("Json", directories.get(position).getGalleryImages());
                startActivity(detailsIntent);
               break;


        }

    }

    /**
     * Places the call at once with ACTION_CALL, which needs the CALL_PHONE permission; an entry
     * whose mobile number is null or empty is skipped without notice.
     */
    public final void makeCall(int position) {
        if(directories.get(position).getMobile() != null && !directories.get(position).getMobile().isEmpty()){
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + directories.get(position).getMobile())));
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 on either spinner is the placeholder and triggers nothing.
        if (adapterView.getId() == R.id.spinnerSearchCategory) {
            if (position != 0) {
                StringUtils.newBuilder("").append(adapterView.getSelectedItem()).toString();

                // Choosing a category empties the list, requests that category's sub-categories,
                // and then lists the category's entries through loadDirectories(0); the two
                // replies are handled independently in onResponse.
                directories.clear();
                directoryAdapter.notifyDataSetChanged();
              selectedCategoryId = categoryIds.get(position);
                StringUtils.newBuilder("").append(selectedCategoryId).toString();
                if (getActivity() != null) {
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        StringBuilder url = StringUtils.newBuilder("https://www.society-portal.example/crm/admin/bd_sub_categories.json?token=");
                        // appendTokenParam gets the session prefs and the category filter name,
                        // and the id is then appended to the same builder, so for id 5 the request
                        // URL ends in 5.
                        StringUtils.appendTokenParam(sessionManager,url,"&q[bd_category_id_eq]=");
                        String requestUrl = url.append(selectedCategoryId).toString();
                        String logUrl = "" + requestUrl;
                        requestManager = ApiClient.getInstance(getActivity());
                        requestManager.addJsonRequest("GET_SUB_CATEGORY",Request.Method.GET,requestUrl, null, this, this);
                    } else {
                        AppUtils.showToast(getActivity(), "Categories Are Not Available");
                    }
                }
            // Runs even when the sub-category request was not sent, since loadDirectories makes
            // its own attachment and network checks.
            loadDirectories(0);
            }

        } else if(adapterView.getId()==R.id.spinnerSearchsubCategory){
            if (position != 0) {
                StringUtils.newBuilder("").append(adapterView.getSelectedItem()).toString();

                // The id comes from the parallel list, and loadDirectories(1) sends it together
                // with the category chosen earlier.
                selectedSubCategoryId=subCategoryIds.get(position);
                StringUtils.newBuilder("").append(selectedSubCategoryId).toString();
                loadDirectories(1);
            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    // Type 0 filters by category only, any other type also by sub-category.
    public final void loadDirectories(int type) {
        if (getActivity() != null) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                String url = StringUtils.appendToken(sessionManager, StringUtils.newBuilder("https://www.society-portal.example/crm/admin/business_directories.json?token="));
                String requestUrl;
                // For category 5 and sub-category 12, type 0 adds only the category filter ending
                // in =5, while any other type also adds &q[sub_category_id_eq]=12 after it.
                if(type == 0)
                    requestUrl = StringUtils.startUrl(url,"&q[category_id_eq]=").append(selectedCategoryId).toString();
                else{
                    requestUrl = StringUtils.startUrl(url,"&q[category_id_eq]=").append(selectedCategoryId).append("&q[sub_category_id_eq]=").append(selectedSubCategoryId).toString();
                }
                String logUrl = "" + requestUrl;
                requestManager = ApiClient.getInstance(getActivity());
                // The reply carries business_directories and replaces the list in onResponse; when
                // offline nothing is sent.
                requestManager.addJsonRequest("GET_BUISNESS_DIRECTORIES",Request.Method.GET,requestUrl, null, this, this);
            }
        }

    }
}
