/*
 * A screen for composing a notice: the user enters a subject and description, picks an expiry
 * date, optionally attaches camera or gallery images and picked files, chooses an audience of all
 * members, one group or chosen individuals, and submits it as a multipart post. onCreateView binds
 * the views, loads the group list from the session cache or over the network, and fetches the
 * approved member list; both replies arrive in onResponse(Object). onClick handles every button,
 * while the audience tabs and setSelectedSocieties set selectedGroupId and individualSelected,
 * which the proceed button reads to decide which parameters are sent. Attachments live in two
 * parallel lists, attachMents and bitmaps, which onActivityResult, addAttachment and
 * onImagesLoaded extend or replace before rebuilding the pager and its dot indicators. The post
 * runs in ComplaintPostTask with this fragment as its callback, and onResponse(JSONObject, int)
 * opens AdminActivity when the reply carries an id.
 */
package app.notice;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.lorvarel.marathon.Admin.AdminActivity;
import com.lorvarel.marathon.R;

import app.document.viewer.AttachmentPagerAdapter;
import callbacks.Refreshable;
import callbacks.listeners.EmptyCallback;
import callbacks.listeners.ImagesCallback;
import callbacks.listeners.ItemClickListener;
import callbacks.listeners.JsonCallback;
import app.dialog.IndividualDialogFragment;
import app.dialog.SelectedIndividualDialogFragment;
import selection.model.Individual;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.ui.helper.AppUtils;
import app.ui.helper.ComplaintPostTask;
import app.ui.helper.MinDatePickerFragment;
import app.ui.helper.FilePathResolver;
import app.ui.helper.FilePicker;
import app.ui.helper.ImagePicker;
import app.ui.helper.PermissionHelper;
import app.home.adapter.GroupListAdapter;
import app.model.member.Membership;
import app.network.NetworkUtils;
import app.util.StringUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as click listener, Volley success and error listener, text watcher for both
 * inputs, page listener for the attachment pager, and callback for the dialogs and the post task,
 * so every one of those flows reads and writes the same fields below.
 */
public class CreateNoticeFragment extends Fragment implements
        View.OnClickListener, Response.ErrorListener, Response.Listener,
        TextWatcher, ItemClickListener, ViewPager.OnPageChangeListener, JsonCallback, EmptyCallback, ImagesCallback, Refreshable {

    public PermissionHelper permissionHelper;
    /**
     * Audience flag: 0 unless setSelectedSocieties received a non-empty array, then 1;
     * clearSelections and an empty array reset it to 0, and the proceed branch reads it together
     * with selectedGroupId.
     */
    public int individualSelected = 0;
    public ViewPager viewPager;
    /**
     * dotsContainer holds one ImageView per attachment page; indicatorLayout wraps the pager and
     * is made visible when the first attachment is added and hidden when onImagesLoaded receives
     * no images.
     */
    public LinearLayout dotsContainer, indicatorLayout;
    public ImageView[] dots;
    /**
     * Set by createDots to the number of dots; onPageSelected treats 0 as "no dots yet" and skips
     * its work.
     */
    public int dotCount;
    /**
     * Sized to the member list when the approved-members reply arrives; stays null until then,
     * which is why clearSelections checks it.
     */
    public boolean[] checkedItems;
    public String description, endDate, subject;
    public TextView proceedButton, allMembersButton, groupButton, individualButton;
    public TextView selectedMembersText;
    public TextView previewButton;
    public LinearLayout endDateLayout;
    public TextView endDateText;
    public EditText subjectInput;
    public EditText descriptionInput;
    public ImageView imageView;
    public ImageView attachmentImage;
    /**
     * Parallel to attachMents index for index; images store their bitmap and picked files store
     * null, so the pager adapter can pair entry n of both lists.
     */
    public ArrayList<Bitmap> bitmaps;
    /**
     * Each entry holds "docType" (either "image" or a MIME type) and "filePath"; only "filePath"
     * is turned into an uploaded file on proceed.
     */
    public ArrayList<Map<String, String>> attachMents;
    public String attachmentPath;
    /**
     * Raw ids handed to setSelectedSocieties; in the individuals branch each one becomes a
     * separate swusersoc_android parameter.
     */
    public JSONArray userSocietyIds;
    public FragmentManager fragmentManager;
    /**
     * Holds the attachment chooser shown from the attachment icon; openCamera,
     * requestGalleryPermission and openFileExplorer dismiss it before launching a picker, so it
     * must have been shown first.
     */
    public AlertDialog attachmentDialog;
    public SessionPrefs session;
    public GroupListAdapter userGroupAdapter;
    public Activity activity;
    /**
     * 0 means no group; the all-members and individual tabs reset it to 0, and a nonzero value
     * sends the notice to that group on proceed.
     */
    public int selectedGroupId = 0;
    public ArrayList<Individual> individualList;
    public Individual individual;
    public ArrayList<Membership> userSocieties;
    /**
     * Member ids picked for the individuals audience; replaced in the members reply and refilled
     * by setSelectedSocieties, then matched against userSocieties to list the chosen names.
     */
    public ArrayList<Integer> selectedMemberIds;
    public ArrayList<CharSequence> selectedNameList;
    /**
     * Volley tags, one per request started in onCreateView.
     */
    public String groupsRequestTag = "GetMyGroups";
    public String societiesRequestTag = "CreateTag";
    /**
     * Shown in onCreateView while members load and again on proceed while the post runs; dismissed
     * by the members reply, by an error, by the post result or on the offline branches.
     */
    public ProgressDialog progressDialog;
    public ApiClient requestManager;
    public String societyId;

    /**
     * On Marshmallow and later CAMERA is a runtime permission: without it, request code 102 is
     * raised and nothing opens; with it, or on older releases where permissions are granted at
     * install, openCamera runs and makes its own checks.
     */
    public final void requestCameraPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 102);
            } else {
                openCamera();
            }
        } else {
            openCamera();
        }
    }

    /**
     * Checks write-storage access under request code 103; when it is already held, or on releases
     * before Marshmallow, the chooser is dismissed and the gallery picker starts with code 101,
     * which onActivityResult treats as an image.
     */
    public final void requestGalleryPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 103);
            } else {
                attachmentDialog.dismiss();
                ImagePicker.pickImage(CreateNoticeFragment.this, "Pic Image From Gallery", 101, true);
            }
        } else {
            attachmentDialog.dismiss();
            ImagePicker.pickImage(CreateNoticeFragment.this, "Pic Image From Gallery", 101, true);
        }
    }

    /**
     * Disables both preview and proceed; the text colour is white here and in the enabling path of
     * onTextChanged alike, so only the enabled state differs.
     */
    public final void disablePreviewButtons() {
        previewButton.setEnabled(false);
        previewButton.setTextColor(ContextCompat.getColor(activity, R.color.white));
        proceedButton.setEnabled(false);
        proceedButton.setTextColor(ContextCompat.getColor(activity, R.color.white));
    }

    /**
     * Resets the individuals audience: flag back to 0, every checked flag false, and both name and
     * id lists emptied, so a following proceed uses the all-members or group branch.
     */
    public final void clearSelections() {
        individualSelected = 0;
        if (checkedItems != null) {
            for (int i = 0; i < checkedItems.length; i++) {
                checkedItems[i] = false;
            }
        }
        selectedNameList.clear();
        selectedMemberIds.clear();
    }


    /**
     * Camera access is checked before write storage; each missing permission raises its request
     * and launches nothing, so the camera picker (request code 100) opens only when both are
     * already held.
     */
    public final void openCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!permissionHelper.hasCameraPermission()) {
                permissionHelper.requestCameraPermission();
            } else {
                if (!permissionHelper.hasWriteStoragePermission()) {
                    permissionHelper.requestWriteStoragePermission();
                } else {
                    attachmentDialog.dismiss();
                    ImagePicker.pickImage(CreateNoticeFragment.this, "Pic Image From Camera", 100, false);
                }
            }

        } else {
            attachmentDialog.dismiss();
            ImagePicker.pickImage(CreateNoticeFragment.this, "Pic Image From Camera", 100, false);
        }
    }

    /**
     * Needs write and then read storage on Marshmallow and later; a call that has to request
     * either one stops there, and only a call with both held dismisses the chooser and opens the
     * file picker under request code 104.
     */
    public final void openFileExplorer() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (!permissionHelper.hasWriteStoragePermission()) {
                permissionHelper.requestWriteStoragePermission();
            } else if (ContextCompat.checkSelfPermission(permissionHelper.activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionHelper.requestReadStoragePermission();
            } else {
                attachmentDialog.dismiss();
                FilePicker.pickFile(this, 104);

            }
        } else {
            attachmentDialog.dismiss();
            FilePicker.pickFile(this, 104);
        }
    }

    /**
     * Answers both GET requests from onCreateView and tells them apart by key: a non-empty
     * "usergroups" array is cached and wrapped in an adapter, otherwise "user_societies" is parsed
     * into members; the two replies can arrive in either order.
     */
    @Override
    public void onResponse(Object result) {
        JSONObject response = (JSONObject) result;
        if (activity != null) {
            try {
                // An empty "usergroups" array falls through to the "user_societies" test, so the
                // group adapter is left untouched.
                if (response.has("usergroups")
                        && response.getJSONArray("usergroups").length() > 0) {
                    // Saving the whole reply lets onCreateView build the adapter from the session
                    // next time instead of fetching groups again.
                    session.saveUserGroups(response);
                    userGroupAdapter = new GroupListAdapter(activity,
                            response.getJSONArray("usergroups"));

                } else if (response.has("user_societies")) {
                    try {
                        // Only this reply closes the progress dialog shown while members load; the
                        // groups reply leaves it up.
                        progressDialog.dismiss();
                        if (response.getJSONArray("user_societies").length() > 0) {

                            JSONArray jsonArray = response.getJSONArray("user_societies");
                            Gson gson = new Gson();
                            // Emptying first keeps a repeated reply from appending the same
                            // members twice.
                            if(userSocieties.size() > 0){
                                userSocieties.clear();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                org.json.JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Gson maps each JSON object to a Membership by field name, one
                                // member per array element.
                                Membership societyMembership = gson.fromJson(jsonObject.toString(), Membership.class);
                                userSocieties.add(societyMembership);
                            }
                            // One false flag per member, e.g. 5 members give a 5-element array, so
                            // indices line up with userSocieties.
                            checkedItems = new boolean[userSocieties.size()];

                            // A fresh list drops any earlier individual choice once the member
                            // list has been reloaded.
                            selectedMemberIds = new ArrayList<>();
                            String s = "" + selectedMemberIds.size();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Paints every dot as an empty circle and then the current page as a bullet; e.g. 3 pages with
     * position 2 gives circle, circle, bullet. The dotCount test keeps it from indexing dots
     * before createDots has run.
     */
    @Override
    public void onPageSelected(int position) {
        StringUtils.concatInt("", position);
        if (activity != null && dotCount != 0) {
            for (int i = 0; i < dotCount; i++) {
                dots[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));
            }
            dots[position].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Builds mLength dots, each 15 pixels wide with 1-pixel side margins, and marks the first as
     * current; callers clear dotsContainer first so old dots are not kept, and dots[0] needs
     * mLength of at least one.
     */
    public final void createDots(int mLength) {
        dotCount = mLength;
        dots = new ImageView[dotCount];

        for (int i = 0; i < dotCount; i++) {

            dots[i] = new ImageView(activity);
            dots[i].setImageResource(R.drawable.circle_128);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, LinearLayout.LayoutParams.WRAP_CONTENT);

            params.setMargins(1, 0, 1, 0);

            dotsContainer.addView(dots[i], params);

        }
        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
    }

    /**
     * Dispatches on the clicked view's id; each tab, icon and button registered in onCreateView
     * lands in one case here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // All members: with group id 0 and individual flag 0, proceed takes the first
            // parameter branch and sends shared "0".
            case R.id.allMembers:
                highlightTab(allMembersButton, groupButton, individualButton);
                selectedGroupId = 0;
                clearSelections();
                break;
            // Group tab clears any individual choice first; the list comes from userGroupAdapter,
            // and the session value "NoData" or null shows a "No Groups" message instead.
            case R.id.groupMembers:
                highlightTab(groupButton, allMembersButton, individualButton);
                clearSelections();
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Select Group");
                if (session.getUserGroups() != null && !session.getUserGroups().equals("NoData")) {

                    // The chosen row is handled by UserGroupSelectListener, which receives this
                    // fragment.
                    builder.setAdapter(userGroupAdapter, new UserGroupSelectListener(this));
                } else {
                    builder.setMessage("No Groups");
                }
                AlertDialog alert = builder.show();
                alert.show();
                // the message view exists only once the dialog is shown, and only with the "No Groups" message
                TextView messageView = (TextView) alert.findViewById(android.R.id.message);
                if (messageView != null) messageView.setGravity(Gravity.CENTER);
                // Copies the current window attributes so only width and height change: full
                // screen width, height fitted to content.
                final WindowManager.LayoutParams attr = new WindowManager.LayoutParams();
                attr.copyFrom(alert.getWindow().getAttributes());
                attr.width = WindowManager.LayoutParams.MATCH_PARENT;
                attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
                alert.getWindow().setAttributes(attr);
                alert.setCanceledOnTouchOutside(true);
                alert.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
                break;
            // Individuals: the group id is cleared and the dialog list is rebuilt from the member
            // list each time, so it is empty if the members reply has not arrived yet.
            case R.id.indivisualMember:
                selectedGroupId = 0;
                selectedNameList.clear();
                if (individualList.size() > 0) {
                    individualList.clear();
                }
                for (int index = 0; index < userSocieties.size(); index++) {
                    individual = new Individual(userSocieties.get(index).getId(),
                            userSocieties.get(index).getUser().getFirstName(), userSocieties.get(index).getUser().getLastName(),
                            userSocieties.get(index).getUserFlat().getFlat(), userSocieties.get(index).getUserFlat().getBlock());
                    individualList.add(individual);
                }

                IndividualDialogFragment customDialog = new IndividualDialogFragment();
                Bundle b = new Bundle();
                b.putParcelableArrayList("user_society", individualList);
                customDialog.setArguments(b);
                // The dialog gets this fragment as both presenter and listener, so its result
                // comes back through the interfaces this class implements.
                customDialog.presenter = this;
                customDialog.listener = this;
                customDialog.show(getActivity().getSupportFragmentManager(), "dialog");

                break;
            case R.id.mImageAttachment:

                // Inflates the three-option chooser; each option's listener receives this
                // fragment, and the dialog is stored in attachmentDialog so the picker methods can
                // dismiss it.
                View inflate = LayoutInflater.from(activity).inflate(R.layout.helpdesk_attachment_dialog_new, null);
                AlertDialog.Builder builders = new AlertDialog.Builder(activity);
                builders.setView(inflate);
                TextView textViewOpenCamera = (TextView) inflate.findViewById(R.id.openCamera);
                TextView textViewOpenGallery = (TextView) inflate.findViewById(R.id.openGallery);
                TextView textViewOpenFileExplorer = (TextView) inflate.findViewById(R.id.openFileExplorer);
                textViewOpenCamera.setOnClickListener(new DialogDismissClickListener(this));
                textViewOpenGallery.setOnClickListener(new DialogDismissAndPostListener(this));
                textViewOpenFileExplorer.setOnClickListener(new DialogDismissAndBrowseListener(this));
                attachmentDialog = builders.show();
                break;
            case R.id.mImageEndDate:
                TextView endDateView = endDateText;
                // The picker is given endDateText as its dateView, the same text the preview and
                // proceed checks read back.
                MinDatePickerFragment newFragment = new MinDatePickerFragment();
                newFragment.dateView = endDateView;
                newFragment.show(getActivity().getSupportFragmentManager(), "DatePicker");
                break;

            // Preview only warns when subject and description are both empty; the end date is
            // compared with the literal label "End Date", and the dialog receives the three values
            // under "subject", "description" and "enddate".
            case R.id.mPreviewButton:
                description = descriptionInput.getText().toString();
                endDate = endDateText.getText().toString();
                subject = subjectInput.getText().toString();
                if (TextUtils.isEmpty(description) && TextUtils.isEmpty(subject)) {
                    AppUtils.showToast(getContext(), "Please Fill Description");
                } else if (endDate.equals("End Date")) {
                    AppUtils.showToast(getContext(), "Select Expiry Date");
                } else {
                    NoticePreviewDialog noticePreviewDialog = new NoticePreviewDialog();
                    Bundle b1 = new Bundle();
                    b1.putString("subject", subject);
                    b1.putString("description", description);
                    b1.putString("enddate", endDate);
                    noticePreviewDialog.setArguments(b1);
                    noticePreviewDialog.show(fragmentManager, "PreviewDialog");
                }
                break;
            case R.id.mProceedButton:
                // Copies the audience state into locals before reading the inputs; i is the group
                // id and iv the individual flag.
                int i = selectedGroupId, iv = individualSelected;
                description = descriptionInput.getText().toString();
                endDate = endDateText.getText().toString();
                subject = subjectInput.getText().toString();

                if (TextUtils.isEmpty(subject)) {
                    AppUtils.showToast(getContext(), "Please Fill Subject");
                } else if (TextUtils.isEmpty(description)) {
                    AppUtils.showToast(getContext(), "Please Fill Description");
                } else if (endDate.equals("Expiry Date")) {
                    AppUtils.showToast(getContext(), "Select Expiry Date");
                } else {

                    // Timestamp of now for created_at and updated_at: year-month-day, a literal T,
                    // time with milliseconds, then the zone's short name; Locale.ENGLISH keeps
                    // digits and zone text fixed regardless of device language.
                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz", Locale.ENGLISH);
                    String formattedDate = df.format(c.getTime());
                    societyId = session.getSocietyId();
                    // The dialog is shown before the network check, so both the offline branch and
                    // the post result have to dismiss it.
                    progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {

                        // The base address gets the session token appended by
                        // StringUtils.appendToken.
                        StringBuilder urlBuilder = StringUtils.builderOf("https://www.noticeboard.example/noticeboards.json?token=");
                        String url = StringUtils.appendToken(session, urlBuilder);
                        String s = "" + url;
                        // Each attachment map with a "filePath" becomes its own single-entry map
                        // under "attachments[]", e.g. two attachments give two maps; other keys
                        // such as "docType" are only printed.
                        ArrayList<Map<String, File>> filesList = new ArrayList<>();
                        for (int index = 0; index < attachMents.size(); index++) {
                            Map<String, File> map = new HashMap<>();
                            Iterator it = attachMents.get(index).entrySet().iterator();
                            while (it.hasNext()) {
                                Map.Entry pair = (Map.Entry) it.next();
                                System.out.println(pair.getKey() + "=" + pair.getValue());
                                if(pair.getKey().equals("filePath")){
                                    try{
                                        // The File constructor throws on a null path, which
                                        // happens if no path could be resolved for a pick; the
                                        // catch turns that into a toast and skips the file.
                                        map.put("attachments[]", new File((String) pair.getValue()));
                                        filesList.add(map);
                                    }catch (Exception e){
                                        AppUtils.showToast(getActivity(), "Unable to attach a file");
                                    }
                                }
                            }
                        }
                        Map<String, String> params = new HashMap<>();

                        // All members: shared and group_id are both "0", taken from i, which is 0
                        // on this branch.
                        if (i == 0 && iv == 0) {
                            params.put("id_society", societyId);
                            params.put("notice_heading", subject);
                            params.put("notice_text", description);
                            params.put("expire_time", endDate);
                            params.put("created_at", formattedDate);
                            params.put("updated_at", formattedDate);
                            params.put("shared", "" + i);
                            params.put("group_id", "" + i);
                            params.put("user_society_id", "" + session.getUserSocietyId());
                        } else if (i != 0 && iv == 0) {
                            params.put("id_society", societyId);
                            params.put("notice_heading", subject);
                            params.put("notice_text", description);
                            params.put("expire_time", endDate);
                            params.put("created_at", formattedDate);
                            params.put("updated_at", formattedDate);
                            params.put("shared", "1");
                            params.put("group_id", "" + i);
                            params.put("user_society_id", "" + session.getUserSocietyId());
                        } else {
                            params.put("id_society", societyId);
                            params.put("notice_heading", subject);
                            params.put("notice_text", description);
                            params.put("expire_time", endDate);
                            params.put("created_at", formattedDate);
                            params.put("updated_at", formattedDate);
                            params.put("shared", "" + 1);
                            for (int index = 0; index < userSocietyIds.length(); index++) {
                                try {
                                    params.put("swusersoc_android[][" + index + "]", userSocietyIds.get(index).toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            params.put("user_society_id", String.valueOf(session.getUserSocietyId()));
                        }
                        try {
                            // The task receives this fragment as callback, so its reply arrives in
                            // onResponse(JSONObject, int); exceptions raised while creating or
                            // starting it are only printed.
                            new ComplaintPostTask(getActivity(), CreateNoticeFragment.this, url, params, filesList).execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Offline: the just-shown dialog is closed and a connection toast is
                        // shown; nothing is sent.
                        progressDialog.dismiss();
                        AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
                    }

                }
                break;
            // Shows the chosen members: each selected id is matched against the member list, ids
            // with no match add nothing, and the dialog is opened only when at least one id is
            // selected.
            case R.id.mSelectedIndividualText:
                if (selectedMemberIds.size() > 0) {
                    individualList.clear();
                    StringBuilder members = new StringBuilder().append("");
                    StringUtils.appendList(selectedMemberIds, members);
                    for (int index = 0; index < selectedMemberIds.size(); index++) {
                        for (Membership societyMembership : userSocieties) {
                            if (selectedMemberIds.get(index).intValue() == societyMembership.getId()) {
                                individual = new Individual(societyMembership.getId(), societyMembership.getUser().getFirstName(), societyMembership.getUser().getLastName(),
                                        societyMembership.getUserFlat().getFlat(), societyMembership.getUserFlat().getBlock());
                                individualList.add(individual);
                            }
                        }
                    }

                    // Any fragment already tagged "dialog" is removed in the same transaction, and
                    // the back-stack entry lets Back undo the show; DialogFragment.show with a
                    // transaction commits it.
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                    if (prev != null) {
                        transaction.remove(prev);
                    }
                    transaction.addToBackStack(null);
                    SelectedIndividualDialogFragment selectedIndividualDialogFragment = new SelectedIndividualDialogFragment();
                    Bundle b3 = new Bundle();
                    b3.putParcelableArrayList("IndividualList", individualList);
                    selectedIndividualDialogFragment.setArguments(b3);
                    selectedIndividualDialogFragment.listener = this;
                    selectedIndividualDialogFragment.show(transaction, "dialog");
                }
                break;
        }
    }

    /**
     * The context is kept as an Activity; onCreateView, which runs after attach in the fragment
     * lifecycle, uses it for the session, permissions, requests and dialogs.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    /**
     * The first view gets white text on the primary colour; the other two get primary text on the
     * bordered card background, so exactly one tab looks selected.
     */
    public final void highlightTab(TextView clicked, TextView unclicked1, TextView unclicked2) {
        clicked.setTextColor(getResources().getColor(R.color.white));
        clicked.setBackgroundColor(getResources().getColor(R.color.primary));
        unclicked1.setTextColor(getResources().getColor(R.color.primary));
        unclicked1.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_card_layout));
        unclicked2.setTextColor(getResources().getColor(R.color.primary));
        unclicked2.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_card_layout));

    }

    /**
     * Appends an image entry with docType "image" to both lists, then builds a new adapter over
     * the full lists and redraws the dots; e.g. a third image leaves three dots with the first
     * marked.
     */
    public final void addAttachment(Bitmap bitmap, String path) {
        indicatorLayout.setVisibility(View.VISIBLE);
        Map<String, String> map = new HashMap<>();
        map.put("docType", "image");
        map.put("filePath", path);
        attachMents.add(map);
        bitmaps.add(bitmap);
        AttachmentPagerAdapter attachmentPagerAdapter = new
                AttachmentPagerAdapter(getActivity(), bitmaps, attachMents, getFragmentManager());
        attachmentPagerAdapter.listener = this;
        viewPager.setAdapter(attachmentPagerAdapter);
        attachmentPagerAdapter.notifyDataSetChanged();
        dotsContainer.removeAllViews();
        createDots(attachMents.size());
    }


    /**
     * Any result other than cancelled is handled; codes 100 and 101 are the camera and gallery
     * picks from ImagePicker, and 104 is the file pick from openFileExplorer.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_CANCELED) {
            if (requestCode == 100) {
                attachmentPath = ImagePicker.getImagePathFromResult(getActivity(), requestCode, resultCode, data);
                Bitmap bitmap = ImagePicker.getImageFromResult(getActivity(), requestCode, resultCode, data);
                addAttachment(bitmap, attachmentPath);
            } else if (requestCode == 101) {
                attachmentPath = ImagePicker.getImagePathFromResult(getActivity(), requestCode, resultCode, data);
                Bitmap bitmap = ImagePicker.getImageFromResult(getActivity(), requestCode, resultCode, data);
                addAttachment(bitmap, attachmentPath);
            } else if (requestCode == 104) {
                getActivity();
                // The content Uri is resolved to a filesystem path for the upload, while the
                // content resolver supplies the MIME type kept as docType.
                Uri fileUri = FilePicker.getFileUri(requestCode, resultCode, data);
                attachmentPath = FilePathResolver.getPath(getActivity(), fileUri);
                String type = getActivity().getContentResolver().getType(fileUri);
                String path = attachmentPath;
                indicatorLayout.setVisibility(View.VISIBLE);
                Map<String, String> map = new HashMap<>();
                map.put("docType", type);
                map.put("filePath", path);
                attachMents.add(map);
                // A null bitmap keeps bitmaps aligned index for index with attachMents for entries
                // that are not images.
                bitmaps.add(null);
                AttachmentPagerAdapter attachmentPagerAdapter = new
                        AttachmentPagerAdapter(getActivity(), bitmaps, attachMents, getFragmentManager());
                attachmentPagerAdapter.listener = this;
                viewPager.setAdapter(attachmentPagerAdapter);
                attachmentPagerAdapter.notifyDataSetChanged();
                dotsContainer.removeAllViews();
                createDots(attachMents.size());
            }
        }
    }

    /**
     * Volley failure for either GET: the loading dialog is closed, and the error is reported only
     * while the fragment still has its activity.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        progressDialog.dismiss();
        if (activity != null) {
            NetworkUtils.handleError(activity, error);
        }
    }

    /**
     * Hides the selected-names link and gives the individual tab the unselected look; the flag and
     * the selected ids are left as they are.
     */
    @Override
    public void refresh() {
        selectedMembersText.setVisibility(View.GONE);
        individualButton.setTextColor(getResources().getColor(R.color.primary));
        individualButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_card_layout));
    }

    /**
     * A non-empty array switches the audience to individuals: ids replace selectedMemberIds, the
     * flag becomes 1, the tab is highlighted and the names link shown, e.g. [12, 15] gives ids 12
     * and 15. Entries that getInt cannot read are skipped.
     */
    public void setSelectedSocieties(JSONArray array) {
        if (array.length() > 0) {
            selectedMemberIds.clear();
            userSocietyIds = new JSONArray();
            userSocietyIds = array;
            for (int i = 0; i < userSocietyIds.length(); i++) {

                try {
                    int member = userSocietyIds.getInt(i);
                    selectedMemberIds.add(member);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            individualSelected = 1;
            StringUtils.builderOf("").append(individualSelected).toString();
            highlightTab(individualButton, groupButton, allMembersButton);
            selectedMembersText.setVisibility(View.VISIBLE);
        } else {
            individualButton.setTextColor(getActivity().getResources().getColor(R.color.primary));
            individualButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.border_card_layout));
            individualSelected = 0;
            selectedMembersText.setVisibility(View.GONE);
        }

        String ids = userSocietyIds.toString();
    }

    /**
     * Initialises the shared lists, binds and wires every view, then starts the data loads; the
     * loading dialog stays up until the members reply, a Volley error or the offline branch closes
     * it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_notice, container, false);
        // Images taken through ImagePicker are sized to 600 by 600 for every later pick from this
        // screen.
        ImagePicker.setImageSize(600, 600);
        bitmaps = new ArrayList<>();
        attachMents = new ArrayList<>();
        new ArrayList<>();
        individualList = new ArrayList<>();
        new JSONArray();
        viewPager = (ViewPager) view.findViewById(R.id.mImageViewCategoryItem);
        dotsContainer = (LinearLayout) view.findViewById(R.id.viewPagerCountDots);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.pagerIndicatoRelative);
        viewPager.addOnPageChangeListener(this);
        userSocietyIds = new JSONArray();
        attachmentImage = (ImageView) view.findViewById(R.id.mImageAttachment);
        RelativeLayout mAttachmentlayout = (RelativeLayout) view.findViewById(R.id.mAttachmentlayout);
        session = new SessionPrefs(activity);
        permissionHelper = new PermissionHelper(activity);
        userSocieties = new ArrayList<>();
        selectedNameList = new ArrayList<>();
        selectedMemberIds = new ArrayList<>();
        descriptionInput = (EditText) view.findViewById(R.id.mNewCategoryDescription);
        previewButton = (TextView) view.findViewById(R.id.mPreviewButton);
        endDateText = (TextView) view.findViewById(R.id.mTextEndDate);
        proceedButton = (TextView) view.findViewById(R.id.mProceedButton);
        allMembersButton = (TextView) view.findViewById(R.id.allMembers);
        groupButton = (TextView) view.findViewById(R.id.groupMembers);
        individualButton = (TextView) view.findViewById(R.id.indivisualMember);
        endDateLayout = (LinearLayout) view.findViewById(R.id.mImageEndDate);
        subjectInput = (EditText) view.findViewById(R.id.SpinerFunctionCategory);
        attachmentImage = (ImageView) view.findViewById(R.id.mImageAttachment);
        imageView = (ImageView) view.findViewById(R.id.mImageView);
        selectedMembersText = (TextView) view.findViewById(R.id.mSelectedIndividualText);
        imageView.setDrawingCacheEnabled(true);
        imageView.buildDrawingCache();
        proceedButton.setOnClickListener(this);
        allMembersButton.setOnClickListener(this);
        groupButton.setOnClickListener(this);
        individualButton.setOnClickListener(this);
        endDateLayout.setOnClickListener(this);
        previewButton.setOnClickListener(this);
        imageView.setOnClickListener(this);
        selectedMembersText.setOnClickListener(this);
        attachmentImage.setOnClickListener(this);
        subjectInput.addTextChangedListener(this);
        descriptionInput.addTextChangedListener(this);
        groupButton.setVisibility(View.VISIBLE);
        // The cached value is the reply saved by onResponse, so it is parsed back as an object and
        // its "usergroups" array reused; a parse failure leaves userGroupAdapter unset.
        if (session.getUserGroups() != null && !session.getUserGroups().equals("NoData")) {
            try {
                JSONObject jsonObject = new JSONObject(session.getUserGroups());
                userGroupAdapter = new GroupListAdapter(activity,
                        jsonObject.getJSONArray("usergroups"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (activity != null) {
            if (NetworkUtils.isNetworkAvailable(activity)) {
                StringBuilder urlBuilder = StringUtils.builderOf("https://www.noticeboard.example/usergroups.json?token=");
                String url = StringUtils.appendToken(session, urlBuilder);
                StringUtils.concatString("", url);
                requestManager = ApiClient.getInstance(activity);
                requestManager.addJsonRequest(groupsRequestTag, Request.Method.GET, url, null, this, this);

            } else {
                AppUtils.showToast(activity, activity.getResources().getString(R.string.internet_connection_error));
            }
        }
        // Both buttons start disabled until onTextChanged sees text in subject and description.
        disablePreviewButtons();
        progressDialog = ProgressDialog.show(activity, "", "Please Wait...", false);

        if (NetworkUtils.isNetworkAvailable(activity)) {
            // Member list request: society id and token are appended from the session, and the
            // reply is parsed in onResponse under "user_societies".
            StringBuilder urlBuilder = StringUtils.builderOf("https://www.noticeboard.example/approved_user_societies.json?society_id=");
            StringUtils.appendSocietyId(session, urlBuilder, "&token=");
            String url = StringUtils.appendToken(session, urlBuilder);
            requestManager = ApiClient.getInstance(activity);
            requestManager.addJsonRequest(societiesRequestTag, Request.Method.GET, url, null, this, this);

        } else {
            progressDialog.dismiss();
            AppUtils.showToast(activity, activity.getResources().getString(R.string.internet_connection_error));
        }
        return view;
    }

    /**
     * Shared by both inputs: when the edited field becomes empty the buttons are disabled;
     * otherwise they are enabled only if both fields have text, e.g. subject "A" with empty
     * description stays disabled until description gets "B".
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        if (charSequence.length() > 0) {

            if (StringUtils.textLength(subjectInput) > 0 && StringUtils.textLength(descriptionInput) > 0) {
                previewButton.setEnabled(true);
                previewButton.setTextColor(ContextCompat.getColor(activity, R.color.white));
                proceedButton.setEnabled(true);
                proceedButton.setTextColor(ContextCompat.getColor(activity, R.color.white));
            }
        } else {
            disablePreviewButtons();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Result of the multipart post: the dialog is closed first, a reply containing "id" counts as
     * success and opens AdminActivity with position 1 and module "Notice Board" before finishing
     * this activity, and any other non-null reply gives a toast.
     */
    @Override
    public void onResponse(JSONObject response, int statusCode) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        StringUtils.concatObject("", response);
        if (response != null) {
            if (response.has("id")){


                Intent intent = new Intent(getActivity(), AdminActivity.class);
                intent.putExtra("AdminActivityPosition", 1);
                intent.putExtra("moduleName", "Notice Board");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();

            } else {
                AppUtils.showToast(getActivity(), "Something Went Wrong");
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * The lists supplied by the callback replace this fragment's own, so later uploads use them;
     * with images left, a new adapter and dot strip are built from attachMents, otherwise the
     * indicator area is hidden.
     */
    @Override
    public void onImagesLoaded(ArrayList<Bitmap> images, ArrayList<Map<String, String>> attachMents) {
        bitmaps = images;
        this.attachMents = attachMents;
        if (this.bitmaps.size() != 0) {
            AttachmentPagerAdapter attachmentPagerAdapter = new
                    AttachmentPagerAdapter(getActivity(), bitmaps, this.attachMents, getFragmentManager());

            viewPager.setAdapter(attachmentPagerAdapter);
            attachmentPagerAdapter.notifyDataSetChanged();
            attachmentPagerAdapter.listener = this;

            dotsContainer.removeAllViews();
            createDots(this.attachMents.size());
        }
        else {
            indicatorLayout.setVisibility(View.GONE);
        }

    }
}
