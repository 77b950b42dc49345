/*
 * Form for creating or editing a construction update: a title, a description, an end date, who it
 * is shared with (all members, chosen groups or chosen individual members) and image attachments.
 * onCreateView wires the views. It fetches an existing update when an "id" argument is given,
 * loads the user's groups from the session cache or the network, and requests the society's member
 * list. Every Volley reply reaches the one onResponse, which branches on JSON keys and the pending
 * request tag. Camera or gallery images are decoded at reduced size, rotated by EXIF orientation,
 * encoded and appended to files and bitmaps at the same index. submitUpdate posts the form fields
 * together with files and the sharing fields chosen by sharedMode and sharedTarget.
 */
package app.construction.create;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.lorvarel.marathon.CommonFiles.utils.ShowImage;
import com.lorvarel.marathon.R;

import app.prefs.SessionPrefs;
import app.ui.helper.AppUtils;
import app.ui.helper.MinDatePickerFragment;
import app.ui.helper.PermissionHelper;
import app.notice.NoticePreviewDialog;
import app.home.adapter.GroupListAdapter;
import app.network.ApiClient;
import app.network.NetworkUtils;
import app.society.construction.ConstructionAttachment;
import app.society.construction.ConstructionUpdate;
import app.model.member.Membership;
import app.user.UserGroupList;
import callbacks.listeners.ItemClickListener;
import app.util.StringUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own listener for clicks, Volley responses and errors, text changes, item
 * clicks and pager page changes. All three GET requests and the POST therefore share one
 * onResponse.
 */
public class CreateConstructionFragment extends Fragment implements View.OnClickListener, Response.Listener, Response.ErrorListener, TextWatcher, ItemClickListener, ViewPager.OnPageChangeListener {
    public LinearLayout mEndDate;
    public TextView mEndDateText;
    public ApiClient apiClient;
    public LinearLayout mSaveAsDraft;
    public LinearLayout mPublish;
    public TextView allMembers;
    public TextView groupMembers;
    public TextView individualMembers;
    /**
     * Re-read from the views on each submit or preview, so they hold whatever was last validated.
     */
    public String description, endDate, subject;
    /**
     * Rebuilt on each opening of the member dialog, one label per entry of societies, in the same
     * order.
     */
    public ArrayList<CharSequence> memberLabels;
    /**
     * One flag per entry of societies, index-aligned. It stays null until the user_societies
     * response allocates it, and the member dialog reads and writes it directly.
     */
    public boolean[] societySelected;
    /**
     * Member ids sent as swusersoc when the update is shared with individuals (shared 2).
     * populateForm fills it from an existing update.
     */
    public ArrayList<Integer> societyIds;
    public EditText idescription;
    public EditText mEdtTitle;
    public ImageView attachmentImage;
    /**
     * Members parsed from the user_societies response. Index i here matches index i of
     * societySelected and memberLabels.
     */
    public ArrayList<Membership> societies;
    public ArrayList<CharSequence> groupLabels;
    /**
     * One flag per group in userGroups, allocated whenever groups are parsed. The group dialog
     * uses this same array, so ticks persist between openings.
     */
    public boolean[] groupSelected;
    /**
     * Group ids sent as group_id. The group dialog's button reads ADD while this is empty and
     * UPDATE otherwise.
     */
    public ArrayList<Integer> groupIds;
    public SessionPrefs session;
    public ViewPager mainImagePager;
    public LinearLayout layoutDots;
    public ImageView imageView;
    public String encodedImage;
    public ImageView[] dots;
    public int dots_count;
    /**
     * Encoded images in the order they were added. processCapturedImage and the Remove action keep
     * it index-aligned with bitmaps.
     */
    public JSONArray files;
    /**
     * Set by the button that was tapped just before submitUpdate runs, and sent as save_as_draft.
     */
    public boolean saveAsDraft;
    public int selectedCount = 0;
    public ArrayList<Bitmap> bitmaps;
    /**
     * File path of the attachment image being captured or picked. It is used when imageMode is
     * anything but "vImage".
     */
    public String imagePath;
    /**
     * File path used instead of imagePath when imageMode is "vImage".
     */
    public String viewImagePath;
    /**
     * Chooses which path field createImageFile and onActivityResult fill, and which branch
     * processCapturedImage takes.
     */
    public String imageMode;
    public PermissionHelper permissionHelper;
    public ConstructionUpdate constructionUpdate;
    public int constructionId;
    public UserGroupList userGroups;
    public RelativeLayout attachmentLayout;
    public LinearLayout indicatorLayout;
    public FragmentManager fragmentManager;
    /**
     * sharedMode and sharedTarget together choose the shared value in submitUpdate: (0,0) gives 0,
     * (non-zero,0) gives 1, and any non-zero sharedTarget gives 2.
     */
    public int sharedMode = 0;
    public int sharedTarget = 0;

    /**
     * Request tags. onResponse compares apiClient.pendingRequest's tag against submitRequestTag
     * and getGroupsType to tell the replies apart.
     */
    public String submitRequestTag = "NoticePreview";
    public String getGroupsType = "GetMyGroups";
    public String createTagType = "CreateTag";

    /**
     * Static entry points that forward to the fragment's own permission checks and image action
     * dialog.
     */
    public static void openCamera(CreateConstructionFragment fragment) {
        fragment.checkCameraPermission();
    }

    public static void openGallery(CreateConstructionFragment fragment) {
        fragment.checkStoragePermission();
    }

    public static void showImageActions(CreateConstructionFragment fragment, int position) {
        fragment.showImageActionDialog(position);
    }

    /**
     * Inflates the form, starts bitmaps and files empty, and wires every clickable view and both
     * text fields to this fragment. It then issues up to three GET requests whose replies all
     * arrive in onResponse: the existing update when an "id" argument is present, the user groups
     * when no cached list exists, and the society members. Each request first checks connectivity
     * and shows a toast instead when offline.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_create_construction, viewGroup, false);
        bitmaps = new ArrayList<>();
        ArrayList mainItems = new ArrayList();
        files = new JSONArray();
        mainImagePager = view.findViewById(R.id.mImageViewCategoryItem);
        layoutDots = view.findViewById(R.id.viewPagerCountDots);
        indicatorLayout = view.findViewById(R.id.pagerIndicatoRelative);
        mainImagePager.addOnPageChangeListener(this);
        attachmentImage = view.findViewById(R.id.mImageAttachment);
        attachmentLayout = view.findViewById(R.id.mAttachmentlayout);
        session = new SessionPrefs(getActivity());
        permissionHelper = new PermissionHelper(getActivity());
        societies = new ArrayList<>();
        memberLabels = new ArrayList<>();
        groupLabels = new ArrayList<>();
        societyIds = new ArrayList<>();
        groupIds = new ArrayList<>();
        idescription = view.findViewById(R.id.edtDescription);
        mSaveAsDraft = view.findViewById(R.id.mSaveAsButton);
        mEndDateText = view.findViewById(R.id.mTextEndDate);
        mPublish = view.findViewById(R.id.mPublishButton);
        allMembers = view.findViewById(R.id.allMembers);
        groupMembers = view.findViewById(R.id.groupMembers);
        individualMembers = view.findViewById(R.id.indivisualMember);
        mEndDate = view.findViewById(R.id.mImageEndDate);
        mEdtTitle = view.findViewById(R.id.edtTitle);
        attachmentImage = view.findViewById(R.id.mImageAttachment);
        imageView = view.findViewById(R.id.mImageView);
        // The drawing cache is enabled and built on imageView before any image is set.
        imageView.setDrawingCacheEnabled(true);
        imageView.buildDrawingCache();
        mSaveAsDraft.setOnClickListener(this);
        mPublish.setOnClickListener(this);
        allMembers.setOnClickListener(this);
        groupMembers.setOnClickListener(this);
        individualMembers.setOnClickListener(this);
        mEndDate.setOnClickListener(this);
        imageView.setOnClickListener(this);
        attachmentImage.setOnClickListener(this);
        mEdtTitle.addTextChangedListener(this);
        idescription.addTextChangedListener(this);

        groupMembers.setVisibility(View.VISIBLE);
        // An existing update is fetched under the tag GET_REQUEST. onResponse recognises its reply
        // by the "shared" key rather than by this tag.
        if (getArguments() != null) {
            StringUtils.startBuilder("").append(getArguments()).toString();
            if (getArguments().containsKey("id")) {
                constructionId = getArguments().getInt("id");
                if (getActivity() != null) {
                    if (NetworkUtils.isOnline(getActivity())) {
                        StringBuilder builder = StringUtils.startBuilderWith("https://www.portal.example/api/construction_updates/", constructionId, ".json?token=");
                        String url = StringUtils.appendToken(session, builder);
                        String line = "" + url;
                        apiClient = ApiClient.getInstance(getActivity());
                        apiClient.addJsonRequest("GET_REQUEST", Request.Method.GET, url, null, this, this);
                    } else
                        AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
                }
            }
        }

        // The cached group list is reused unless it is null or the sentinel "NoData". A
        // JSONException leaves userGroups null, and the group dialog is then never opened.
        if (session.getGroupList() != null && !session.getGroupList().equals("NoData")) {
            JSONObject response;
            try {
                Gson gson = new Gson();
                response = new JSONObject(session.getGroupList());
                userGroups = gson.fromJson(response.toString(), UserGroupList.class);
                // groupSelected is sized to the parsed groups so that dialog index i matches group
                // i.
                groupSelected = new boolean[userGroups.getUserGroups().size()];
                new GroupListAdapter(getActivity(), response.getJSONArray("usergroups"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            if (getActivity() != null) {
                // With no cached groups, they are requested under getGroupsType. This branch is
                // skipped when the fragment is detached.
                if (NetworkUtils.isOnline(getActivity())) {
                    StringBuilder builder = StringUtils.startBuilder("https://www.portal.example/usergroups.json?token=");
                    String url = StringUtils.appendToken(session, builder);
                    String line = "" + url;
                    apiClient = ApiClient.getInstance(getActivity());
                    apiClient.addJsonRequest(getGroupsType, Request.Method.GET, url, null, this, this);
                } else
                    AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
            }
        }

        // The member list is requested on every view creation. Its reply is recognised by the
        // "user_societies" key.
        if (NetworkUtils.isOnline(getActivity())) {
            StringBuilder builder = StringUtils.startBuilder("https://www.portal.example/approved_user_societies.json?society_id=");
            StringUtils.appendSocietyId(session, builder, "&token=");
            String url = StringUtils.appendToken(session, builder);
            String line = "" + url;
            apiClient = ApiClient.getInstance(getActivity());
            apiClient.addJsonRequest(createTagType, Request.Method.GET, url, null, this, this);
        } else
            AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));

        return view;
    }

    /**
     * Dispatches on the clicked view id. Tab clicks change sharedMode and clear the other tab's
     * selections. Photo clicks open a source chooser, and the save and publish buttons submit the
     * form.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both buttons submit the same form and differ only in the save_as_draft flag.
            case R.id.mSaveAsButton:
                saveAsDraft = true;
                submitUpdate(sharedMode, sharedTarget);
                break;
            case R.id.mPublishButton:
                saveAsDraft = false;
                submitUpdate(sharedMode, sharedTarget);
                break;
            // Sharing with all members resets the mode to 0 and clears both the group and member
            // selections. Clearing members also zeroes sharedTarget.
            case R.id.allMembers:
                updateTabStyles(allMembers, groupMembers, individualMembers);
                sharedMode = 0;
                clearGroupSelection();
                clearSocietySelection();
                break;
            // Group sharing sets mode 1 and drops any member choices. When userGroups is null only
            // the tab style changes and no dialog appears.
            case R.id.groupMembers:
                sharedMode = 1;
                updateTabStyles(groupMembers, allMembers, individualMembers);
                clearSocietySelection();
                groupLabels.clear();

                if (userGroups != null) {
                    for (int i = 0; i < userGroups.getUserGroups().size(); i++) {
                        String item = userGroups.getUserGroups().get(i).getGroupName();
                        int counts = userGroups.getUserGroups().get(i).getGroupMembers().size();
                        // Label format is "<name> #count = <members>". For example, a group with 3
                        // members gives "<name> #count = 3".
                        groupLabels.add(item + " #count = " + counts + "");
                    }

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    final String title = "Select Groups";
                    alertDialog.setTitle(title);

                    alertDialog.setMultiChoiceItems(groupLabels.toArray(new CharSequence[groupLabels.size()]), groupSelected,
                            new GroupMultiChoiceListener(this));

                    String submitTitle;
                    if (groupIds.size() <= 0) submitTitle = "ADD";
                    else submitTitle = "UPDATE";
                    alertDialog.setPositiveButton(submitTitle, new GroupDialogClickListener(this));
                    alertDialog.setNegativeButton("CANCEL", new DismissDialogListener(this));
                    alertDialog.show();
                }
                break;
            // Individual sharing keeps sharedMode at 0. submitUpdate sends shared 2 only once
            // sharedTarget is non-zero.
            case R.id.indivisualMember:
                sharedMode = 0;
                updateTabStyles(individualMembers, groupMembers, allMembers);
                clearGroupSelection();
                memberLabels.clear();

                for (int i = 0; i < societies.size(); i++) {
                    String item = societies.get(i).getUser().getMobile();
                    String email = societies.get(i).getUser().getEmail();
                    String members = societies.get(i).getUser().getFirstName() + " ";
                    members += societies.get(i).getUser().getLastName();
                    // A member with an email is labelled "email/mobile-First Last", and one
                    // without is labelled "mobile-First Last". A non-null email that is empty
                    // counts as no email.
                    if (email != null && !email.equals("")) {
                        memberLabels.add(email + "/" + item + "-" + members);
                    } else {
                        memberLabels.add(item + "-" + members);
                    }
                }

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                final String title = "Select Members";
                alertDialog.setTitle(title);
                alertDialog.setMultiChoiceItems(memberLabels.toArray(new CharSequence[memberLabels.size()]), societySelected, new MemberMultiChoiceListener(this));

                String submitTitle;
                if (societyIds.size() <= 0) submitTitle = "ADD";
                else submitTitle = "UPDATE";

                alertDialog.setPositiveButton(submitTitle, new MemberDialogClickListener(this));
                alertDialog.setNegativeButton("CANCEL", new CancelDialogListener(this));
                AlertDialog dialog = alertDialog.show();

                // The button colours are set after show(), because getButton returns the dialog's
                // buttons only once the dialog has been created.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.primary_text));
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.primary_text));
                break;
            case R.id.mImageEndDate:
                // The picker writes the chosen date into mEndDateText. The preview check later
                // compares that text against the placeholder "End Date".
                MinDatePickerFragment endDatePicker = new MinDatePickerFragment();
                endDatePicker.dateView = mEndDateText;
                endDatePicker.dayOfMonth = 1;
                endDatePicker.show(getActivity().getSupportFragmentManager(), "DatePicker");
                break;
            case R.id.mImageAttachment:
            case R.id.mImageView:
                // Because imageMode is set to "lImage" just above, the Camera/Gallery list is the
                // one shown here.
                imageMode = "lImage";
                final CharSequence[] photosourceItems = {"Camera", "Gallery"};
                final CharSequence[] cameraItem = {"Camera"};
                AlertDialog.Builder photoAlertDialog = new AlertDialog.Builder(getActivity());
                final String alertTitle = "Add Photo!";
                photoAlertDialog.setTitle(alertTitle);

                if (imageMode.equals("vImage")) {
                    photoAlertDialog.setItems(cameraItem, new CameraOptionListener(this, photosourceItems));
                } else {
                    photoAlertDialog.setItems(photosourceItems, new ImageSourceListener(this, photosourceItems));
                }
                photoAlertDialog.show();
                break;
            // Preview is blocked only when both description and subject are empty, or while the
            // end date still shows its placeholder. It passes the three texts to
            // NoticePreviewDialog as arguments.
            case R.id.mPreviewButton:
                description = idescription.getText().toString();
                endDate = mEndDateText.getText().toString();
                subject = mEdtTitle.getText().toString();
                if (TextUtils.isEmpty(description) && TextUtils.isEmpty(subject)) {
                    AppUtils.showToast(getContext(), "Please Fill Description");
                    break;
                }
                if (endDate.equals("End Date")) {
                    AppUtils.showToast(getContext(), "Select Expiry Date");
                    break;
                }

                NoticePreviewDialog dialogFragment = new NoticePreviewDialog();
                Bundle args = new Bundle();
                args.putString("subject", subject);
                args.putString("description", description);
                args.putString("enddate", endDate);
                dialogFragment.setArguments(args);
                dialogFragment.show(fragmentManager, "PreviewDialog");
                break;
            default:
                break;
        }
    }

    /**
     * Resets the flags in place so the dialog keeps the same array object. It does nothing until
     * groups have been loaded.
     */
    public final void clearGroupSelection() {
        if (groupSelected != null) {
            for (int i = 0; i < groupSelected.length; i++) {
                groupSelected[i] = false;
            }
            groupLabels.clear();
            groupIds.clear();
        }
    }

    /**
     * Also resets sharedTarget to 0, which moves submitUpdate back to shared 0 or 1. It does
     * nothing until the member list has been loaded.
     */
    public final void clearSocietySelection() {
        if (societySelected != null) {
            sharedTarget = 0;
            for (int i = 0; i < societySelected.length; i++) {
                societySelected[i] = false;
            }
            memberLabels.clear();
            societyIds.clear();
        }
    }

    /**
     * On Android M and above, a missing CAMERA grant is requested with request code 102 and the
     * camera is not launched on this call. In every other case launchCamera runs at once.
     */
    public final void checkCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 102);
            } else launchCamera();
        } else launchCamera();
    }

    /**
     * Checks camera and write-storage access again through PermissionHelper. It requests whichever
     * is missing and returns, so the user must tap again after granting. It then creates the
     * output file, which also sets the path field processCapturedImage will read, and starts the
     * capture for request code 100.
     */
    public final void launchCamera() {
        if (!permissionHelper.hasCameraPermission()) {
            permissionHelper.requestCameraPermission();
            return;
        }
        if (!permissionHelper.hasWriteStoragePermission()) {
            permissionHelper.requestWriteStoragePermission();
            return;
        }

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            File photoFile = createImageFile();
            // The camera app writes into this FileProvider content URI. It therefore needs the
            // write grant added below.
            Uri photoURI = FileProvider.getUriForFile(getActivity(), "com.lorvarel.marathon.provider", photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            // Before Lollipop the URI is also placed in ClipData, so the write-grant flag applies
            // to EXTRA_OUTPUT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                takePictureIntent.setClipData(ClipData.newUri(getActivity().getContentResolver(), "A photo", photoURI));
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            try {
                startActivityForResult(takePictureIntent, 100);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), R.string.no_camera, Toast.LENGTH_LONG).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the image at viewImagePath or imagePath, chosen by imageMode. The EXIF orientation
     * is turned into 90, 180 or 270 degrees, the file is decoded at one eighth of each side, and
     * the bitmap is rotated upright. In "vImage" mode the result is only shown in imageView.
     * Otherwise it is encoded, appended to files and bitmaps, and the pager and dots are rebuilt.
     */
    public final void processCapturedImage() {
        if (imageMode.equals("vImage")) {
            File imgFile;
            int rotate = 0;
            try {
                imgFile = new File(viewImagePath);
                ExifInterface exif = new ExifInterface(imgFile.getPath());
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) rotate = 90;
                else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) rotate = 180;
                else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) rotate = 270;

                final BitmapFactory.Options options = new BitmapFactory.Options();
                // An inSampleSize of 8 divides each side by 8. A 4000x3000 photo decodes to
                // 500x375, and a 90 degree rotation then yields 375x500.
                options.inSampleSize = 8;
                options.inJustDecodeBounds = false;
                Bitmap decodedBitmap = null;
                final Matrix matrix = new Matrix();
                matrix.postRotate(rotate);
                FileInputStream in = new FileInputStream(imgFile);
                try {
                    decodedBitmap = BitmapFactory.decodeStream(in, null, options);
                } finally {
                    in.close();
                }
                Bitmap converetdImage = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, true);
                if (converetdImage != null) {
                    imageView.setImageBitmap(converetdImage);
                    AppUtils.encodeBitmap(converetdImage);
                }
            } catch (IOException | OutOfMemoryError e) {
                e.printStackTrace();
            }
        } else {
            int rotate = 0;
            File imgFile;
            // With no attachment path set, it returns before the attachment area is revealed.
            if (imagePath == null) return;
            attachmentLayout.setVisibility(View.VISIBLE);
            indicatorLayout.setVisibility(View.VISIBLE);
            try {
                imgFile = new File(imagePath);
                ExifInterface exif = new ExifInterface(imgFile.getPath());
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) rotate = 90;
                else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) rotate = 180;
                else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) rotate = 270;
                final Matrix matrix = new Matrix();
                matrix.postRotate(rotate);

                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 8;
                options.inJustDecodeBounds = false;

                Bitmap decodedBitmap;
                FileInputStream in = new FileInputStream(imgFile);
                try {
                    decodedBitmap = BitmapFactory.decodeStream(in, null, options); // Scaling
                } finally {
                    in.close();
                }
                // decodeStream returns null for a file it cannot decode, and nothing is added in
                // that case.
                if (decodedBitmap == null) return;
                Bitmap converetdImage = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, true);
                if (converetdImage != null) {
                    // The encoded image and the bitmap are appended together, so files[i] and
                    // bitmaps[i] describe the same picture.
                    encodedImage = AppUtils.encodeBitmap(converetdImage);
                    files.put(encodedImage);
                    String line = " daf " + files.length();
                    bitmaps.add(converetdImage);
                    // A fresh adapter wraps the fragment's own bitmaps list. The dot row is
                    // emptied before createDots adds one dot per image.
                    PagerAdapter adapter = new ImagePagerAdapter(getActivity(), bitmaps, null, true);
                    mainImagePager.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    layoutDots.removeAllViews();
                    createDots(bitmaps.size());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Offers View or Remove for the image at position. View opens ShowImage with the bitmap as an
     * extra. Remove deletes the same index from bitmaps and files, then rebuilds the pager and
     * dots, or hides the attachment area when nothing is left.
     */
    public final void showImageActionDialog(final int position) {
        StringBuilder string = StringUtils.startBuilder("");
        StringUtils.appendAll(bitmaps, string);

        final CharSequence[] images = {"View", "Remove"};
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final String chooser = "Select Action!";
        builder.setTitle(chooser);

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            @TargetApi(19)
            public void onClick(DialogInterface dialog, int item) {
                // A position beyond the current bitmaps list is ignored. This happens for pages
                // showing server attachments, which are not in this list.
                if (position >= bitmaps.size()) return;
                if (images[item].equals("View")) {
                    Intent intent = new Intent(getActivity(), ShowImage.class);
                    intent.putExtra("bitmap", bitmaps.get(position));
                    getActivity().startActivity(intent);
                } else if (images[item].equals("Remove")) {
                    bitmaps.remove(position);
                    // JSONArray.remove exists only from API 19, which is why the listener is
                    // marked @TargetApi(19).
                    files.remove(position);
                    if (bitmaps.size() != 0) {
                        StringUtils.startBuilder("").append(bitmaps.size()).toString();
                        PagerAdapter adapter = new ImagePagerAdapter(getActivity(), bitmaps, null, true);
                        mainImagePager.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        layoutDots.removeAllViews();
                        attachmentLayout.setVisibility(View.VISIBLE);
                        createDots(bitmaps.size());
                    } else {
                        attachmentLayout.setVisibility(View.GONE);
                        indicatorLayout.setVisibility(View.GONE);
                    }
                }
            }
        };

        builder.setItems(images, listener);
        builder.show();
    }

    /**
     * Adds count dots of 15 px width with 1 px side margins, then marks the first as selected.
     * Callers empty layoutDots first and pass a count of at least 1, because dots[0] is read.
     */
    public final void createDots(int count) {
        dots_count = count;
        dots = new ImageView[dots_count];
        StringUtils.startBuilder("").append(dots_count).toString();

        for (int i = 0; i < dots_count; i++) {
            dots[i] = new ImageView(getActivity());
            dots[i].setImageResource(R.drawable.circle_128);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 0, 1, 0);
            layoutDots.addView(dots[i], params);
        }
        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
    }

    /**
     * Errors are passed to NetworkUtils only while the fragment is still attached to an activity.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (getActivity() != null) {
            NetworkUtils.handleError(getActivity(), error);
        }
    }

    /**
     * The branch order matters. The submit tag is tested first, so any reply to the POST finishes
     * the activity whatever its body. After that, a "shared" key means a single update to load
     * into the form, and non-empty "usergroups" replaces userGroups and resizes groupSelected. A
     * non-empty "user_societies" array is parsed into members.
     */
    @Override
    public void onResponse(Object response) {
        JSONObject responseSite = (JSONObject) response;
        if (getActivity() != null) {
            try {
                final Gson gson = new Gson();
                if (apiClient.pendingRequest.getTag().equals(submitRequestTag)) {
                    getActivity().finish();
                } else if (responseSite.has("shared")) {
                    constructionUpdate = gson.fromJson(responseSite.toString(), ConstructionUpdate.class);
                    populateForm(constructionUpdate);
                } else if (responseSite.has("usergroups") && responseSite.getJSONArray("usergroups").length() > 0) {
                    userGroups = gson.fromJson(responseSite.toString(), UserGroupList.class);
                    groupSelected = new boolean[userGroups.getUserGroups().size()];
                } else if (apiClient.pendingRequest.getTag().equals(getGroupsType) && responseSite.getJSONArray("usergroups").length() > 0) {
                    String site = "" + responseSite;
                    session.setGroupList(responseSite);
                    new GroupListAdapter(getActivity(), responseSite.getJSONArray("usergroups"));
                } else if (responseSite.has("user_societies") && responseSite.getJSONArray("user_societies").length() > 0) {
                    // Each entry becomes a Membership appended to societies. societySelected is
                    // then reallocated to the new size, which drops earlier ticks.
                    JSONArray userSocitiesArray = responseSite.getJSONArray("user_societies");
                    for (int i = 0; i < userSocitiesArray.length(); i++) {
                        JSONObject userSocityObj = userSocitiesArray.getJSONObject(i);
                        Membership society = gson.fromJson(userSocityObj.toString(), Membership.class);
                        societies.add(society);
                    }
                    societySelected = new boolean[societies.size()];
                    if (societies.size() != 0) {
                        // Members whose id is already in societyIds are pre-ticked. For example,
                        // societyIds [7] with member ids [3, 7] gives societySelected [false,
                        // true].
                        for (int i = 0; i < societyIds.size(); i++) {
                            for (int j = 0; j < societies.size(); j++) {
                                String testId = "" + String.valueOf(societyIds.get(i));
                                if (societyIds.get(i) == societies.get(j).getId())
                                    societySelected[j] = true;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pager adapter with two sources. With serverFiles null it shows the given bitmaps. Otherwise
     * it shows server attachments loaded by URL, and getCount follows whichever source is in use.
     * As an inner class it calls the fragment's showImageActionDialog when a page is tapped.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        public LayoutInflater layoutInflater;
        public ArrayList<Bitmap> bitmaps;
        public ArrayList<ConstructionAttachment> serverFiles;
        public final boolean clickEnabled;

        /**
         * A non-null bitmapList is used as the same list object, so the adapter sees later changes
         * to the fragment's list. A null list gives the adapter its own empty list.
         */
        public ImagePagerAdapter(Context context, ArrayList<Bitmap> bitmapList, ArrayList<ConstructionAttachment> serverFiles, boolean clickEnabled) {
            this.clickEnabled = clickEnabled;
            bitmaps = new ArrayList<>();
            this.serverFiles = serverFiles;
            if (bitmapList != null) {
                bitmaps = bitmapList;
                StringBuilder string = StringUtils.startBuilder("");
                StringUtils.appendAll(bitmaps, string);
            }
            this.layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            if (serverFiles != null)
                return serverFiles.size();
            else
                return bitmaps.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = layoutInflater.inflate(R.layout.multiple_image, container, false);
            final ImageView imageView = view.findViewById(R.id.mImageEdit);
            if (serverFiles == null) {
                imageView.setImageBitmap(bitmaps.get(position));
            } else {

                String url = StringUtils.startBuilder("https://www.portal.example").append(serverFiles.get(position).getDocument()).toString();
                String line = "" + url;
                RequestCreator creator = Picasso.get().load(url);
                creator.placeholder(R.drawable.loading);
                creator.into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        bitmaps.add(bitmap);
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onBitmapFailed(Exception errorDrawable, Drawable placeHolderDrawable) {
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });
            }
            container.addView(view);
            // The page position is stored as the view tag, so a tap opens the action dialog for
            // that index.
            if (clickEnabled) {
                imageView.setTag(position);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (Integer) v.getTag();
                        showImageActionDialog(pos);
                    }
                });
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires the root of the multiple_image layout to be a LinearLayout.
            container.removeView((LinearLayout) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so the key and the view are the same
            // object.
            return view == object;
        }
    }

    /**
     * Resets every dot, then highlights the selected page. It is skipped when no dots exist, and
     * it relies on dots holding dots_count entries.
     */
    @Override
    public void onPageSelected(int position) {
        String pos = "" + position;
        if (getActivity() != null && dots_count != 0) {
            for (int i = 0; i < dots_count; i++) {
                dots[i].setImageDrawable(getResources().getDrawable((R.drawable.circle_128)));
            }
            dots[position].setImageDrawable(getResources().getDrawable((R.drawable.bullet)));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            if (StringUtils.getTextLength(mEdtTitle) > 0) {
                if (idescription.getText().toString().length() > 0) {

                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    /**
     * The first view gets white text on the primary colour. The other two get primary text on the
     * bordered card background.
     */
    public final void updateTabStyles(TextView mSelected, TextView second, TextView third) {
        mSelected.setTextColor(getResources().getColor(R.color.white));
        mSelected.setBackgroundColor(getResources().getColor(R.color.primary));
        second.setTextColor(getResources().getColor(R.color.primary));
        second.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_card_layout));
        third.setTextColor(getResources().getColor(R.color.primary));
        third.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_card_layout));
    }

    /**
     * Resolves a content URI to a file path through the MediaStore DATA column. A null URI gives
     * null, and a null cursor falls back to the URI's own path.
     */
    public final String getPathFromUri(Uri contentUri) {
        if (contentUri == null)
            return null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor != null) {
            try {
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                return cursor.getString(column_index);
            } finally {
                cursor.close();
            }
        } else
            return contentUri.getPath();

    }

    /**
     * Cancelled results are ignored. Request 100 is a camera capture whose path createImageFile
     * already set. Request 101 is a gallery pick whose URI is resolved into the path field chosen
     * by imageMode. Request 3 reads a thumbnail bitmap from the "data" extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != getActivity().RESULT_CANCELED) {

            if (requestCode == 100) {
                if (resultCode == getActivity().RESULT_OK) {
                    processCapturedImage();
                    return;
                }
            }


            if (requestCode == 101) {
                if (resultCode == getActivity().RESULT_OK) {
                    // The picked path is stored before processCapturedImage runs, because that
                    // method reads it from the field.
                    Uri contentUri = data.getData();
                    if (imageMode.equals("vImage"))
                        viewImagePath = getPathFromUri(contentUri);
                    else
                        imagePath = getPathFromUri(contentUri);
                    processCapturedImage();
                    return;
                }
            }


            if (requestCode == 3) {
                if (resultCode == getActivity().RESULT_OK) {
                    Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
                    if (thumbnail != null) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                        try {
                            destination.createNewFile();
                            FileOutputStream fo = new FileOutputStream(destination);
                            fo.write(bytes.toByteArray());
                            fo.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // In "vImage" mode the thumbnail is shown in imageView. Otherwise only
                        // encodedImage is updated, and files is left unchanged.
                        if (imageMode.equals("vImage")) {
                            AppUtils.encodeBitmap(thumbnail);
                            imageView.setImageBitmap(thumbnail);
                        } else {
                            encodedImage = AppUtils.encodeBitmap(thumbnail);
                        }
                    }
                }
            }
        }
    }

    /**
     * Requires a subject and then a description, showing a toast for the first one missing. It
     * then builds the sharing fields from the two arguments and posts the update under
     * submitRequestTag. On success onResponse finishes the activity.
     */
    public final void submitUpdate(int sharedMode, int sharedTarget) {
        description = idescription.getText().toString();
        endDate = mEndDateText.getText().toString();
        subject = mEdtTitle.getText().toString();
        if (TextUtils.isEmpty(subject)) {
            AppUtils.showToast(getContext(), "Please Fill Subject");
            return;
        }
        if (TextUtils.isEmpty(description)) {
            AppUtils.showToast(getContext(), "Please Fill Description");
            return;
        }

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz", Locale.FRANCE);
        String strDate = sdf.format(calendar.getTime());

        session.getSocietyId();
        if (NetworkUtils.isOnline(getActivity())) {
            JSONObject shares = new JSONObject();
            try {
                // Mapping examples: (0,0) sends shared 0 with group_id, and (1,0) sends shared 1
                // with group_id. Any non-zero sharedTarget sends shared 2 with swusersoc instead.
                // The files key is sent only when at least one image was added.
                if (sharedMode == 0 && sharedTarget == 0) {
                    if (files.length() != 0) {
                        shares.put("shared", sharedMode);
                        shares.put("group_id", new JSONArray(groupIds));
                        shares.put("files", files);
                    } else {
                        shares.put("shared", sharedMode);
                        shares.put("group_id", new JSONArray(groupIds));
                    }
                } else if (sharedMode != 0 && sharedTarget == 0) {
                    if (files.length() != 0) {
                        shares.put("shared", 1);
                        shares.put("group_id", new JSONArray(groupIds));
                        shares.put("files", files);
                    } else {
                        shares.put("shared", 1);
                        shares.put("group_id", new JSONArray(groupIds));
                    }
                } else {
                    if (files.length() != 0) {
                        shares.put("shared", 2);
                        shares.put("swusersoc", new JSONArray(societyIds));
                        shares.put("files", files);
                    } else {
                        shares.put("shared", 2);
                        shares.put("swusersoc", new JSONArray(societyIds));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                shares.put("title", subject);
                shares.put("description", description);
                // The body is {"save_as_draft": bool, "construction_update": {sharing fields,
                // title, description}}. The session token goes in the query string.
                JSONObject request = new JSONObject();
                request.put("save_as_draft", saveAsDraft);
                request.put("construction_update", shares);

                String url = "https://www.portal.example/api/construction_updates.json?token=" + session.getToken();
                apiClient = ApiClient.getInstance(getActivity());
                apiClient.addJsonRequest(submitRequestTag, Request.Method.POST, url, request, this, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
    }

    /**
     * Fills the form from a fetched update. Its attachments are displayed through the server-mode
     * adapter but are not added to files or bitmaps, so a later submit carries only newly added
     * images. The shared value picks the tab and restores group or member selections.
     */
    public final void populateForm(ConstructionUpdate update) {
        mEdtTitle.setText(update.getTitle());
        idescription.setText(update.getDescription());
        if (update.getAttachments().size() != 0) {
            PagerAdapter adapter = new ImagePagerAdapter(getActivity(), null, update.getAttachments(), true);
            mainImagePager.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            layoutDots.removeAllViews();
            attachmentLayout.setVisibility(View.VISIBLE);
            createDots(update.getAttachments().size());
        } else {
            attachmentLayout.setVisibility(View.GONE);
            indicatorLayout.setVisibility(View.GONE);
        }

        switch (update.getShared()) {
            case 0:
                updateTabStyles(allMembers, groupMembers, individualMembers);
                sharedMode = 0;
                break;
            case 1:
                updateTabStyles(groupMembers, allMembers, individualMembers);
                sharedMode = 1;
                // Group ids arrive as strings, and any that fail to parse are skipped. For
                // example, ["4", "x", "9"] gives [4, 9].
                ArrayList<String> grpIds = update.getGroupIds();
                ArrayList<Integer> integers = new ArrayList<>();
                for (String indexId : grpIds) {
                    try {
                        int id = Integer.parseInt(indexId);
                        integers.add(id);
                    } catch (NumberFormatException e) {
                        String error = "Parsing failed! " + indexId + " can not be an integer";
                    }
                }
                groupIds = integers;

                // Ticks are restored only if the groups were loaded before this update arrived.
                if (userGroups != null) {
                    for (int i = 0; i < groupIds.size(); i++) {
                        for (int j = 0; j < userGroups.getUserGroups().size(); j++) {
                            if (groupIds.get(i) == userGroups.getUserGroups().get(j).getUser().getUserId())
                                groupSelected[j] = true;
                        }
                    }
                }
                break;
            // Setting sharedMode 0 with sharedTarget 1 makes submitUpdate send shared 2. The
            // member ids collected here pre-tick members if the member list arrives later.
            case 2:
                updateTabStyles(individualMembers, groupMembers, allMembers);
                sharedMode = 0;
                sharedTarget = 1;
                StringUtils.startBuilder("").append(update.getGroupMembers().size()).toString();
                for (int i = 0; i < update.getGroupMembers().size(); i++) {
                    societyIds.add(update.getGroupMembers().get(i).getMemberId());
                }
                StringUtils.startBuilder("").append(societyIds.size()).toString();
                break;
        }
    }


    /**
     * Creates an empty file in the public Pictures directory, named "JPEG_<yyyyMMdd_HHmmss>_" plus
     * a unique suffix and ".jpg". Its absolute path goes into the field chosen by imageMode, and
     * processCapturedImage reads it after the camera returns.
     */
    public final File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        String imageFileName = StringUtils.concat("JPEG_", timeStamp, "_");
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,
                ".jpg",
                storageDir
        );
        if (imageMode.equals("vImage"))
            viewImagePath = image.getAbsolutePath();
        else
            imagePath = image.getAbsolutePath();
        return image;
    }

    /**
     * On Android M and above, a missing WRITE_EXTERNAL_STORAGE grant is requested with request
     * code 103 and the picker is not opened. Otherwise the gallery picker starts for request code
     * 101.
     */
    public final void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 103);
            } else {
                Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, 101);
            }
        } else {
            Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(i, 101);
        }
    }
}
