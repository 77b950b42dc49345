/*
 * Runs a full-width, untitled dialog that collects a visitor's details and posts them to the
 * server as a JSON "gatekeeper" object, with an optional nested move-in/move-out record. When the
 * view is created it wires every listener to this instance and sends two GET requests, one for
 * approved memberships and one for visit purposes. onResponse uses the replies to fill the flat
 * autocomplete and the purpose spinner, and it also handles the reply to the submit POST. An image
 * travels along one path: onClick sets imageTarget, a camera or gallery intent runs,
 * onActivityResult records a file path, and loadCapturedImage decodes the file, rotates it and
 * Base64-encodes it into the visitor photo or the documents pager. imageTarget, the two path
 * fields and the paired documents/bitmaps collections carry shared state between these steps.
 */
package app.profile.edit;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.lorvarel.marathon.R;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import callbacks.Refreshable;
import app.model.member.Membership;
import app.network.ApiClient;
import app.network.NetworkUtils;
import app.prefs.SessionPrefs;
import app.ui.helper.AppUtils;
import app.ui.helper.MinDatePickerFragment;
import app.ui.helper.PermissionHelper;
import app.ui.helper.TimePickerFragment;
import app.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley's success and error listeners and all the UI listener interfaces are implemented on this
 * one instance. Each callback must therefore tell its source apart itself: by view id in onClick,
 * by comparing the sender with a field in onCheckedChanged and onItemSelected, or by the keys of
 * the JSON reply in onResponse.
 */
@SuppressWarnings("ALL")
public class VisitorFormFragment extends DialogFragment implements Response.ErrorListener,
        Response.Listener, CompoundButton.OnCheckedChangeListener,
        AdapterView.OnItemSelectedListener, View.OnClickListener, ViewPager.OnPageChangeListener,
        AdapterView.OnItemClickListener
{

    /**
     * Passed as the request tag for both GET requests in fetchJson; the submit POST uses its own
     * tag string instead.
     */
    public String apiTag = "Members";

    public View rootView;

    /**
     * Read from the item-list field when Submit is pressed and sent as mimo.details, only in the
     * move-in/move-out payload.
     */
    public String mimoDetails;

    public ProgressDialog progressDialog;

    public ViewPager imagePager;

    public ApiClient apiClient;

    public Spinner purposeSpinner;

    public ArrayList<String> purposes;

    public TextView submitButton, expectedTimeView, expectedDateView,additionalMemberLabel;

    public String visitPurposeOther;

    public LinearLayout moveInOutLayout;

    /**
     * Decoded document images shown in the pager. loadCapturedImage appends to this list and to
     * documents in the same step, so index i here matches the Base64 string at index i in
     * documents.
     */
    public ArrayList<Object> bitmaps;

    public String itemNumber;

    /**
     * Holds "move_in", "move_out" or an empty string, set only by onCheckedChanged and sent as
     * mimo_type.
     */
    public String mimoType;

    /**
     * Base64 strings of the document images, in the order they were added. They are sent only
     * inside the mimo object, so they are dropped when neither move checkbox is checked.
     */
    public JSONArray documents;

    /**
     * "vImage" routes the next captured or picked image to the visitor photo; any other value
     * (onClick sets "lImage") routes it to the documents pager. createImageFile, the gallery
     * branch of onActivityResult and loadCapturedImage all branch on this value, so it must be set
     * before the attachment dialog opens.
     */
    public String imageTarget = "vImage", visitorName, mobileNumber, notes, vehicleNumber, plusPerson;

    /**
     * The four vehicle fields are joined in order and upper-cased at submit to form one
     * registration string.
     */
    public EditText visitorNameEdit, mobileNumberEdit, notesEdit, vehiclePartOneEdit, vehiclePartTwoEdit, vehiclePartThreeEdit, vehiclePartFourEdit;

    public TextView mobileLabel, notesLabel, vehicleLabel, visitorNameLabel,
            flatNumberLabel,memberNameLabel;

    public TextView uploadImageView;

    public ImageView contactPickIcon;

    /**
     * visitorImageBase64 starts as an empty string, so the "image" key is still sent, with an
     * empty value, when no visitor photo was taken.
     */
    public String visitorImagePath, visitorImageBase64 = "";

    public PermissionHelper permissionHelper;

    public AutoCompleteTextView flatAutoComplete;

    public ArrayAdapter<String> flatAdapter;

    public ArrayList<String> flatNames;

    public ArrayList<String> flatList;

    /**
     * Parallel to flatNames: after the members reply, index k in both lists describes the same
     * membership, and index 0 holds the placeholder pair.
     */
    public ArrayList<Integer> societyIds;

    public ArrayList<Membership> societies;

    public AlertDialog dialog;

    public SessionPrefs session;


    //Image Pager
    public ImageView photoImageView, secondaryImageView;

    /**
     * photoPath is the file of the most recent document image and photoBase64 its encoding. Each
     * new document image overwrites both, while documents keeps every encoding.
     */
    public String photoPath, photoBase64;

    public LinearLayout dotsLayout;

    /**
     * Number of pager dots. It stays 0 until createDots runs, and onPageSelected uses that 0 to
     * skip work before any dots exist.
     */
    public int dotCount;

    public ImageView[] dotViews;

    public LinearLayout pagerIndicatorLayout;

    /**
     * Set once a visitor photo has been decoded. onClick uses it to choose between opening the
     * attachment dialog and showing the view/change/remove menu.
     */
    public boolean hasImage;

    public EditText additionalMemberEdit, memberNameEdit, numberOfItemListEdit, numberOfItemsEdit, purposeEdit;

    /**
     * True while either move checkbox is checked. It selects the payload branch at submit and
     * makes the item count required.
     */
    public boolean isMoveInOut, isChecked;

    public CheckBox supervisorApprovalCheckBox,moveInCheckBox,moveOutCheckBox;

    public ImageView mImageExpectedTime, mImageDatePicker;

    /**
     * The window exists only once super.onStart has run, so the size is set here. Copying the
     * current attributes first means only width and height change: full width, height wrapping the
     * content.
     */
    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getDialog().getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    /**
     * Called with no null check once the server answers the submit with an "id". Whoever shows
     * this dialog must assign it before a submit can succeed.
     */
    public Refreshable refreshCallback;

    /**
     * INVISIBLE keeps the label's space, so hiding it does not shift the fields below it.
     */
    public final void hideAdditionalMemberText()
    {
        additionalMemberLabel.setVisibility(View.INVISIBLE);
    }

    public final void hideFlatNumberLabel()
    {
        flatNumberLabel.setVisibility(View.INVISIBLE);
    }

    /**
     * GONE, unlike the label hiders, removes the move-in/out block from the layout until a move
     * checkbox is checked.
     */
    public final void hideMoveInOutLayout() {
        moveInOutLayout.setVisibility(View.GONE);
    }

    public final void hideVisitorNameLabel()
    {
        visitorNameLabel.setVisibility(View.INVISIBLE);
    }

    public final void hideNotesLabel()
    {
        notesLabel.setVisibility(View.INVISIBLE);
    }

    public final void hideVehicleLabel()
    {
        vehicleLabel.setVisibility(View.INVISIBLE);
    }

    public final void hideMobileLabelView()
    {
        mobileLabel.setVisibility(View.INVISIBLE);
    }

    /**
     * On API 23 and above, a missing CAMERA permission is requested with code 102; otherwise
     * launchCamera runs at once. onRequestPermissionsResult acts only on code 105, so granting
     * here does not itself open the camera, and the user has to tap again.
     */
    public final void requestCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
                requestPermissions(
                        new String[]{Manifest.permission.CAMERA},
                        102);
            } else {
                launchCamera();
            }
        } else {
            launchCamera();
        }
    }

    /**
     * After the storage permission check, the attachment dialog is dismissed and the system image
     * picker starts with code 101; onActivityResult turns the result into a path. A missing
     * permission is requested with code 103, which no branch of onRequestPermissionsResult
     * handles.
     */
    public final void requestGalleryPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        103);
            } else {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 101);
            }
        } else {
            dialog.dismiss();
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 101);
        }
    }

    /**
     * Builds a prefix of the form JPEG_yyyyMMdd_HHmmss_. createTempFile appends a unique suffix
     * and ".jpg", so two captures in the same second still get different files. The path is stored
     * in the field that matches imageTarget, so that loadCapturedImage later opens the same file
     * the camera wrote.
     */
    public final File createImageFile() throws IOException {
        String timeStamp = StringUtils.concat("JPEG_", new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()), "_");
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        try {
            // mkdirs returns false rather than throwing when the folder already exists. A real
            // storage failure shows up at createTempFile as an IOException.
            storageDir.mkdirs();
        } catch (Exception e) {
            e.getStackTrace();
        }
        File image = File.createTempFile(timeStamp, ".jpg", storageDir);
        if (imageTarget.equals("vImage"))
            visitorImagePath = image.getAbsolutePath();
        else
            photoPath = image.getAbsolutePath();
        return image;
    }


    /**
     * Requests at most one missing permission per call, camera first and then storage; only when
     * both are held does it go on. It dismisses the attachment dialog, creates the target file and
     * passes its content URI as EXTRA_OUTPUT, so the camera app writes the full-size image to that
     * file. The result returns to onActivityResult with request code 100.
     */
    public final void launchCamera() {
        if (!permissionHelper.hasCameraPermission()) {
            permissionHelper.requestCameraPermission();
        } else if (!permissionHelper.hasWriteStoragePermission()) {
            permissionHelper.requestWriteStoragePermission();
        } else {
            try {
                dialog.dismiss();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The authority string must match the FileProvider declared for the app, or
                // getUriForFile throws IllegalArgumentException.
                Uri photoURI = FileProvider
                        .getUriForFile(getActivity(), "com.lorvarel.marathon.provider",
                                createImageFile());
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Ensure that the camera application can write to that file:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On API 23 and above, the grant flag on the intent is enough for the camera
                    // app to write to the URI.
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // On Lollipop, grant flags cover URIs carried in ClipData, so the output URI
                    // is also placed there.
                    intent.setClipData(ClipData.newUri(getActivity().getContentResolver(),
                            "A photo", photoURI));
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    // Below Lollipop, write access is granted explicitly to every activity that
                    // can handle the capture intent.
                    List<ResolveInfo> resInfoList =
                            getActivity().getPackageManager()
                                    .queryIntentActivities(intent,
                                            PackageManager.MATCH_DEFAULT_ONLY);

                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        getActivity().grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                }
                try {
                    // Thrown when no app can handle the capture intent; the user sees a toast and
                    // no result comes back.
                    startActivityForResult(intent, 100);
                } catch (ActivityNotFoundException ae) {
                    Toast.makeText(getActivity(),
                            R.string.no_camera,
                            Toast.LENGTH_LONG).show();
                }
            } catch (IOException ex) {
                // An IOException from createImageFile lands here, so the camera never starts,
                // although the attachment dialog has already been dismissed.
                ex.printStackTrace();
            }
        }
    }


    /**
     * Shows one bitmap per page from the list it is given. It keeps a reference to that list, not
     * a copy, so getCount reflects the list's current size. When editable, tapping a page opens
     * the remove dialog for that page's position.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        public ArrayList<Object> images;
        public LayoutInflater inflater;
        public final boolean isEditable;

        public ImagePagerAdapter(Context context, ArrayList<Object> list, boolean isEditable) {
            this.isEditable = isEditable;
            this.images = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching; it is added to the container by hand because
            // PagerAdapter expects instantiateItem to add the page itself and return the key
            // object.
            View itemView = inflater.inflate(R.layout.multiple_image, container, false);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.mImageEdit);
            imageView.setDrawingCacheEnabled(true);
            imageView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
            imageView.setImageBitmap((Bitmap) images.get(position));
            container.addView(itemView);
            if (isEditable) {
                // The position is stored in the view's tag so the click handler reads the page
                // index from the view that was tapped.
                imageView.setTag(position);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        showRemoveImageDialog(VisitorFormFragment.this, position);
                    }
                });
            }
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires the root view of multiple_image to be a LinearLayout, because
            // instantiateItem returns that root as the page object.
            container.removeView((LinearLayout) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so comparing by identity is
            // enough.
            return view == object;
        }
    }

    /**
     * Both branches read the EXIF orientation, decode the file and rotate the bitmap upright, and
     * they differ in where the result goes. The visitor branch decodes at half size, stores the
     * Base64 in visitorImageBase64, shows the image and sets hasImage. The document branch decodes
     * at full size, appends to documents and bitmaps, and rebuilds the pager and its dots.
     */
    public final void loadCapturedImage() {
        if (imageTarget.equals("vImage")) {
            try {
                File file = new File(visitorImagePath);
                ExifInterface ei = new ExifInterface(file.getPath());
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                int rotate;
                // Only the three plain rotations are mapped. Mirrored, transposed or missing
                // orientation tags fall to the default and leave the image unrotated.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotate = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotate = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotate = 270;
                        break;
                    default:
                        rotate = 0;
                        break;
                }
                // A rotation applied through createBitmap swaps width and height for 90 and 270
                // degrees; for example, a 2000x1500 decode becomes 1500x2000.
                Matrix matrix = new Matrix();
                matrix.postRotate(rotate);

                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize 2 halves each dimension, so a 4000x3000 photo decodes to 2000x1500,
                // a quarter of the pixels.
                options.inSampleSize = 2;
                FileInputStream fis = new FileInputStream(file);
                Bitmap originallyAttached = BitmapFactory.decodeStream(fis, null, options);
                fis.close();
                Bitmap bitmap = Bitmap.createBitmap(originallyAttached, 0, 0,
                        originallyAttached.getWidth(),
                        originallyAttached.getHeight(), matrix, true);
                if (bitmap != null) {
                    visitorImageBase64 = AppUtils.encodeBitmap(bitmap);
                    photoImageView.setImageBitmap(bitmap);
                    hasImage = true;
                }
            } catch (IOException | OutOfMemoryError e) {
                e.printStackTrace();
            }

        } else {
            // The indicator row becomes visible before decoding, so it shows even when decoding
            // this image fails.
            pagerIndicatorLayout.setVisibility(View.VISIBLE);
            try {
                File file = new File(photoPath);
                ExifInterface ei = new ExifInterface(file.getPath());
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                int rotate;
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotate = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotate = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotate = 270;
                        break;
                    default:
                        rotate = 0;
                        break;
                }
                Matrix matrix = new Matrix();
                matrix.postRotate(rotate);

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                options.inJustDecodeBounds = false;
                FileInputStream fis = new FileInputStream(file);
                Bitmap originallyAttached = BitmapFactory.decodeStream(fis, null, options);
                fis.close();
                // decodeStream returns null for data it cannot decode. Throwing sends control to
                // the catch, so nothing is added to documents or bitmaps.
                if (originallyAttached == null)
                    throw new IOException("Unable to decode image");

                Bitmap bitmap = Bitmap.createBitmap(originallyAttached, 0, 0,
                        originallyAttached.getWidth(),
                        originallyAttached.getHeight(), matrix, true);
                if (bitmap != null) {
                    photoBase64 = AppUtils.encodeBitmap(bitmap);
                    // documents and bitmaps are appended together so their indices stay aligned
                    // for removal by position.
                    documents.put(photoBase64);
                    bitmaps.add(bitmap);
                    PagerAdapter imagePagerAdapter = new ImagePagerAdapter(getActivity(), bitmaps, true);
                    imagePager.setAdapter(imagePagerAdapter);
                    imagePagerAdapter.notifyDataSetChanged();
                    // The old dots are cleared first so the dot count equals the bitmap count;
                    // after a third image, for example, there are three dots with the first
                    // highlighted.
                    dotsLayout.removeAllViews();
                    createDots(bitmaps.size());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }


    /**
     * Keeps the two move checkboxes mutually exclusive. mimoType, isMoveInOut and the move block's
     * visibility always follow the box that was checked last.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (buttonView == moveInCheckBox) {
            if (isChecked) {
                // The other box is unchecked before this box's state is written. If it was
                // checked, its callback runs first and clears mimoType and isMoveInOut; the lines
                // below then set them again for this box. Reversing the order would leave them
                // cleared.
                moveOutCheckBox.setChecked(false);
                moveInOutLayout.setVisibility(View.VISIBLE);
                mimoType = "move_in";
                isMoveInOut = true;
            } else {
                hideMoveInOutLayout();
                mimoType = "";
                isMoveInOut = false;
            }

        } else if (buttonView == supervisorApprovalCheckBox) {
            // the supervisor approval box changes nothing here
        } else if (buttonView == moveOutCheckBox) {
            if (isChecked) {
                moveInCheckBox.setChecked(false);
                moveInOutLayout.setVisibility(View.VISIBLE);
                mimoType = "move_out";
                isMoveInOut = true;

            } else {
                hideMoveInOutLayout();
                mimoType = "";
                isMoveInOut = false;
            }
        }

    }
    /**
     * Dispatches by view id. Every clickable view in the form is registered with this same
     * listener in onCreateView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The picker writes the chosen date into expectedDateView. Submit detects an unpicked
            // date by that view still showing "Expected Date".
            case R.id.mImageDate:
                TextView dateTextView = expectedDateView;
                MinDatePickerFragment exFragment = new MinDatePickerFragment();
                exFragment.dateView = dateTextView;
                exFragment.show(getActivity().getSupportFragmentManager(), "DatePicker");
                break;
            case R.id.mImageExpectedTime:
                TextView timeTextView = expectedTimeView;
                TimePickerFragment timePickerFragment = new TimePickerFragment();
                timePickerFragment.timeTextView = timeTextView;
                timePickerFragment.show(getActivity().getSupportFragmentManager(), "TimePicker");
                break;


            // Marks the next image as the visitor photo. With no photo yet it opens the
            // camera/gallery dialog; otherwise it shows a three-item menu whose choices
            // ImagePickerClickListener handles.
            case R.id.mImageView:
                imageTarget = "vImage";
                if (!hasImage) {
                    showAttachmentDialog();
                } else {

                    StringUtils.builder("").append(imageTarget).toString();
                    CharSequence[] items = {"View Image", "Change Image", "Remove Image"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    ImagePickerClickListener imagePickerClickListener = new ImagePickerClickListener(this, items);
                    builder.setItems(items, imagePickerClickListener);
                    builder.show();

                }
                break;
            // Any value other than "vImage" sends the resulting image to the documents pager
            // instead of the visitor photo.
            case R.id.uploadImage:
                imageTarget = "lImage";
                showAttachmentDialog();
                break;

            // On API 23 and above without READ_CONTACTS: if a rationale is due, an explanation
            // dialog is shown and ContactsPermissionDismissListener runs when it closes; otherwise
            // the permission is requested with code 105, whose grant opens the contact picker from
            // onRequestPermissionsResult.
            case R.id.mImagepickContact:
                if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS)
                            != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_CONTACTS)) {
                            // Show alert dialog and ask permission
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                            alertDialog.setTitle("Contacts access needed");
                            alertDialog.setPositiveButton(android.R.string.ok, null);
                            alertDialog.setMessage("please confirm Contacts access");
                            ContactsPermissionDismissListener dismissListener = new ContactsPermissionDismissListener(this);
                            alertDialog.setOnDismissListener(dismissListener);
                            alertDialog.show();
                        } else {
                            requestPermissions(
                                    new String[]{Manifest.permission.READ_CONTACTS},
                                    105);
                        }
                    } else {
                        pickContact();
                    }
                }else {
                    pickContact();
                }

                break;


            // All fields are read first, then checked in order; the first failing check shows its
            // toast and stops. Only when every check passes and the network is available are the
            // progress dialog and the POST started.
            case R.id.mSubmit:
                visitorName = visitorNameEdit.getText().toString();

                String selectedFlat = flatAutoComplete.getText().toString();
                mobileNumber = mobileNumberEdit.getText().toString();
                notes = notesEdit.getText().toString();
                // For example, parts "ab", "12", "cd" and "3456" give "AB12CD3456". Empty parts
                // simply contribute nothing.
                vehicleNumber = vehiclePartOneEdit.getText().toString().toUpperCase() + vehiclePartTwoEdit.getText().toString().toUpperCase() + vehiclePartThreeEdit.getText().toString().toUpperCase() + vehiclePartFourEdit.getText().toString().toUpperCase();
                itemNumber = numberOfItemsEdit.getText().toString();
                plusPerson = additionalMemberEdit.getText().toString();
                mimoDetails = numberOfItemListEdit.getText().toString();
                String expectedDate = expectedDateView.getText().toString();
                String expectedTime = expectedTimeView.getText().toString();

                // onItemSelected already set visitPurposeOther from the spinner; for "Other" it is
                // replaced here with the typed text.
                if (purposeSpinner.getSelectedItem().equals("Other"))
                    visitPurposeOther = purposeEdit.getText().toString();

                session.getFirstName();
                if (TextUtils.isEmpty(visitorName)) {
                    AppUtils.showToast(getActivity(), "Please Enter Visitor Name");
                }
                else if (TextUtils.isEmpty(mobileNumber) && mobileNumber.length() != 10) {
                    AppUtils.showToast(getActivity(), "Please Enter Mobile Number");

                } 
                else if (isMoveInOut && TextUtils.isEmpty(itemNumber)) {
                    AppUtils.showToast(getActivity(), "Please Enter Number Of Items");

                }
                else if(purposeSpinner.getSelectedItem().equals("Select Purpose")) {
                    AppUtils.showToast(getActivity(),"Please Select Visit Purpose");
                }

                else if (expectedDate.equals("Expected Date")) {
                    AppUtils.showToast(getActivity(), "Please Select Date");

                } else if (expectedTime.equals("Expected Time")) {
                    AppUtils.showToast(getActivity(), "Please Select Time");

                } else if (mobileNumber.length() != 10) {
                    AppUtils.showToast(getActivity(), "Please Enter valid number");

                } else if (NetworkUtils.isNetworkAvailable(getActivity())) {


                    // The dialog stays up until onResponse receives the created record or
                    // onErrorResponse dismisses it.
                    progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...",false);

                    JSONObject jsonBody = new JSONObject();
                    JSONObject gatekeepers = new JSONObject();
                    JSONObject mimo = new JSONObject();

                    try {
                        // Both branches send the same gatekeeper fields. The move branch adds a
                        // nested "mimo" object that carries the type, item count, details and
                        // every document image.
                        if (!isMoveInOut) {
                            gatekeepers.put("user_society_id", session.getUserSocietyId());
                            // The date and time texts are joined with a literal "T" exactly as the
                            // pickers displayed them, so the server receives whatever format those
                            // pickers write.
                            gatekeepers.put("expected_at", expectedDate + "T" + expectedTime);
                            gatekeepers.put("guest_name", visitorName);
                            gatekeepers.put("guest_number", mobileNumber);
                            gatekeepers.put("guest_vehicle_number", vehicleNumber);
                            gatekeepers.put("id_society", session.getSocietyId());
                            gatekeepers.put("approve", "1");
                            gatekeepers.put("visit_to", "");
                            gatekeepers.put("visit_purpose", visitPurposeOther);
                            gatekeepers.put("image", visitorImageBase64);
                            gatekeepers.put("plus_person", plusPerson);
                            gatekeepers.put("notes", notes);
                            jsonBody.put("gatekeeper", gatekeepers);
                        } else {
                            gatekeepers.put("user_society_id", session.getUserSocietyId());
                            gatekeepers.put("expected_at", expectedDate + "T" + expectedTime);
                            gatekeepers.put("id_society", session.getSocietyId());
                            gatekeepers.put("guest_name", visitorName);
                            gatekeepers.put("guest_number", mobileNumber);
                            gatekeepers.put("guest_vehicle_number", vehicleNumber);
                            gatekeepers.put("visit_to", "");
                            gatekeepers.put("approve", "1");
                            gatekeepers.put("visit_purpose", visitPurposeOther);
                            gatekeepers.put("plus_person", plusPerson);
                            gatekeepers.put("notes", notes);
                            gatekeepers.put("image", visitorImageBase64);
                            // The whole documents array is sent, so every image added since the
                            // dialog opened goes with the request.
                            mimo.put("mimo_type", mimoType);
                            mimo.put("item_number", itemNumber);
                            mimo.put("details", mimoDetails);
                            mimo.put("documents", documents);
                            gatekeepers.put("mimo", mimo);

                            jsonBody.put("gatekeeper", gatekeepers);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {

                        String url = "https://www.society-gate.example/gatekeepers.json?token=" + session.getToken();
                        apiClient = ApiClient.getInstance(getActivity());
                        // This fragment is both success and error listener. The reply reaches
                        // onResponse, which recognises it by its "id" key.
                        apiClient.addJsonRequest("CreateVisitorFragment", Request.Method.POST, url, jsonBody, this, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
                }
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        String flat = (String) parent.getItemAtPosition(i);

        int id_society = 0;
        for (int k = 0; k < flatNames.size(); k++) {
            if (flatNames.get(k).equals(flat)) {
                id_society = k;
                break;
            } else
                id_society = -1;
        }
        Integer societyId = societyIds.get(id_society);

    }

    /**
     * Position 0 is the "Select Purpose" placeholder, so choosing it clears visitPurposeOther. The
     * free-text purpose field is visible only while "Other" is selected.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent == purposeSpinner) {
            if (position != 0) {
                visitPurposeOther = parent.getSelectedItem().toString();
            } else
                visitPurposeOther = "";

            if (parent.getSelectedItem().equals("Other"))
                purposeEdit.setVisibility(View.VISIBLE);
            else
                purposeEdit.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Adds one 15-pixel-wide dot per image, with 1-pixel side margins, and highlights the first.
     * size must be at least 1 because dotViews[0] is read; loadCapturedImage calls this only after
     * adding a bitmap.
     */
    public final void createDots(int size) {
        dotCount = size;
        dotViews = new ImageView[dotCount];
        for (int i = 0; i < dotCount; i++) {
            dotViews[i] = new ImageView(getActivity());
            dotViews[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 0, 1, 0);
            dotsLayout.addView(dotViews[i], params);
        }
        dotViews[0].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    /**
     * All dots are reset before the selected one is highlighted. The dotCount check skips pages
     * selected before any dots exist, and the activity check skips callbacks after detach.
     */
    @Override
    public void onPageSelected(int position) {
        if (getActivity() != null && dotCount != 0) {
            for (int i = 0; i < dotCount; i++) {
                dotViews[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));
            }
            dotViews[position].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
        }
    }

    /**
     * A no-title style keeps the system title bar off the dialog, so the layout fills the window
     * that onStart widens.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // no-title dialog style
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    /**
     * Fragments are recreated by the framework through this no-argument constructor, so it must
     * stay public and empty.
     */
    public VisitorFormFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        rootView = inflater.inflate(R.layout.fragment_add__new__visitor, container);

        // The helpers and collections are created before any listener or request can use them;
        // responses and image results write into these lists.
        permissionHelper=new PermissionHelper(getActivity());

        session = new SessionPrefs(getActivity());


        purposes = new ArrayList<>();
        bitmaps = new ArrayList<>();

        societies = new ArrayList<>();
        flatNames = new ArrayList<>();
        societyIds = new ArrayList<>();
        new ArrayList<>();
        flatList = new ArrayList<>();

        // Starts empty on each view creation, so documents added in an earlier view are not sent.
        documents = new JSONArray();

        imagePager = (ViewPager) rootView.findViewById(R.id.mImageViewCategoryItem);
        dotsLayout = rootView.findViewById(R.id.viewPagerCountDots);

        pagerIndicatorLayout = rootView.findViewById(R.id.pagerIndicatoRelative);

        flatAutoComplete = rootView.findViewById(R.id.mEditFlatNumber);
        purposeEdit = rootView.findViewById(R.id.mEditTextPurpose);
        visitorNameEdit = rootView.findViewById(R.id.mEditVisitorName);
        mobileNumberEdit = rootView.findViewById(R.id.mEditTextMobileNumber);
        vehiclePartOneEdit = rootView.findViewById(R.id.mEditVehicleParaOne);
        vehiclePartTwoEdit = rootView.findViewById(R.id.mEditVehicleParaTwo);
        vehiclePartThreeEdit = rootView.findViewById(R.id.mEditVehicleParaThree);
        vehiclePartFourEdit = rootView.findViewById(R.id.mEditVehicleParaFour);
        notesEdit = rootView.findViewById(R.id.mEditNotes);
        additionalMemberEdit = rootView.findViewById(R.id.mEditAdditionalMember);
        numberOfItemListEdit =rootView.findViewById(R.id.mEditNumberofItemList);
        numberOfItemsEdit =rootView.findViewById(R.id.mEditNumberofItem);
        memberNameEdit = rootView.findViewById(R.id.mEditMemberName);
        purposeSpinner =rootView.findViewById(R.id.mSpinnerCategory);
        photoImageView = rootView.findViewById(R.id.mImageView);
        memberNameLabel = rootView.findViewById(R.id.mTextViewMemberName);
        flatNumberLabel = rootView.findViewById(R.id.mTextFlatNumber);
        visitorNameLabel = rootView.findViewById(R.id.mTextViewName);
        vehicleLabel = rootView.findViewById(R.id.mVehicleNumber);
        notesLabel = rootView.findViewById(R.id.mTextNotes);
        mobileLabel = rootView.findViewById(R.id.mTextViewMobileNumber);
        submitButton = rootView.findViewById(R.id.mSubmit);
        expectedDateView =rootView.findViewById(R.id.mTextExpectedDate);
        expectedTimeView = rootView.findViewById(R.id.mTextExpectedTime);
        additionalMemberLabel =rootView.findViewById(R.id.mTextAdditionalMember);
        uploadImageView =rootView.findViewById(R.id.uploadImage);
        mImageDatePicker = rootView.findViewById(R.id.mImageDate);
        mImageExpectedTime = rootView.findViewById(R.id.mImageExpectedTime);
        moveInOutLayout = rootView.findViewById(R.id.moveInOutLayout);
        moveInCheckBox = rootView.findViewById(R.id.checkBoxInOut);
        moveOutCheckBox = rootView.findViewById(R.id.checkBoxOut);
        supervisorApprovalCheckBox=rootView.findViewById(R.id.mCheckSupervisorApproval);
        contactPickIcon=rootView.findViewById(R.id.mImagepickContact);
        contactPickIcon.setOnClickListener(this);

        // Field labels start INVISIBLE; each text watcher registered below receives this fragment.
        hideFlatNumberLabel();
        hideVisitorNameLabel();
        hideVehicleLabel();
        hideNotesLabel();
        hideMobileLabelView();
        hideAdditionalMemberText();

        flatAutoComplete.addTextChangedListener(new FlatFieldWatcher(VisitorFormFragment.this));
        visitorNameEdit.addTextChangedListener(new VisitorNameFieldWatcher(VisitorFormFragment.this));
        mobileNumberEdit.addTextChangedListener(new MobileFieldWatcher(VisitorFormFragment.this));
        memberNameEdit.addTextChangedListener(new MemberNameFieldWatcher(VisitorFormFragment.this));
        additionalMemberEdit.addTextChangedListener(new AdditionalMemberFieldWatcher(VisitorFormFragment.this));
        vehiclePartOneEdit.addTextChangedListener(new FirstCodeFieldWatcher(VisitorFormFragment.this));
        vehiclePartTwoEdit.addTextChangedListener(new SecondCodeFieldWatcher(VisitorFormFragment.this));
        vehiclePartThreeEdit.addTextChangedListener(new ThirdCodeFieldWatcher(VisitorFormFragment.this));
        vehiclePartFourEdit.addTextChangedListener(new FourthCodeFieldWatcher(VisitorFormFragment.this));
        notesEdit.addTextChangedListener(new NotesFieldWatcher(VisitorFormFragment.this));
        // The move-in/out block stays hidden until a move checkbox is checked.
        hideMoveInOutLayout();

        moveInCheckBox.setOnCheckedChangeListener(this);
        moveOutCheckBox.setOnCheckedChangeListener(this);
        supervisorApprovalCheckBox.setOnCheckedChangeListener(this);
        purposeSpinner.setOnItemSelectedListener(this);
        photoImageView.setOnClickListener(this);
        photoImageView.setOnClickListener(this);
        // The pager indicator row stays hidden until the first document image is loaded.
        pagerIndicatorLayout.setVisibility(View.GONE);
        imagePager.setOnPageChangeListener(this);
        uploadImageView.setOnClickListener(this);


        mImageDatePicker.setOnClickListener(this);

        flatAutoComplete.setOnItemClickListener(this);

        mImageExpectedTime.setOnClickListener(this);


        submitButton.setOnClickListener(this);

        new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, flatNames)
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        // The reply to this request carries "user_societies" and fills the flat autocomplete; the
        // purposes reply carries "soc_visit_purposes". Both replies arrive later in onResponse, in
        // any order.
        String membersUrl = "https://www.society-gate.example/approved_user_societies.json?society_id=" + session.getSocietyId() + "&token=" + session.getToken();

        fetchJson(membersUrl);

        String purposesUrl = "https://www.society-gate.example/purposes.json?society_id=" + session.getSocietyId() + "&token=" + session.getToken();
        fetchJson(purposesUrl);

        return rootView;
    }

    /**
     * Static and given the fragment explicitly, because it is called from the pager adapter's
     * click listener. It offers a single "Remove" action, which ImageOptionsClickListener carries
     * out for the given position.
     */
    public static void showRemoveImageDialog(VisitorFormFragment visitorFormFragment, int position)
    {
        CharSequence[] items = {"Remove"};
        AlertDialog.Builder builder = new AlertDialog.Builder(visitorFormFragment.getActivity());
        builder.setTitle("Select Action!");
        ImageOptionsClickListener imageOptionsClickListener = new ImageOptionsClickListener(visitorFormFragment, items, position);
        builder.setItems(items, imageOptionsClickListener);
        builder.show();
    }

    /**
     * The camera and gallery options call the same permission methods for either target.
     * imageTarget, already set by onClick, is what routes the eventual result.
     */
    public final void showAttachmentDialog() {
        StringUtils.builder("").append(imageTarget).toString();
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.helpdesk_attachment_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        TextView openCamera = (TextView) dialogView.findViewById(R.id.openCamera);
        TextView openGallery = (TextView) dialogView.findViewById(R.id.openGallery);

        if (imageTarget.equals("vImage")) {
            openCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestCameraPermission();
                }
            });
            openGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestGalleryPermission();
                }
            });

        } else {

            openCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestCameraPermission();
                }
            });
            openGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestGalleryPermission();
                }
            });
        }
        // The shown dialog is kept so the camera and gallery paths can dismiss it before starting
        // their intents.
        dialog = builder.show();

    }
    /**
     * Sends a GET when the network is available, otherwise shows a connection-error toast. Every
     * reply comes back to onResponse on this fragment.
     */
    public final void fetchJson(String url) {
        StringBuilder urlText = new StringBuilder();
        urlText.append("");
        urlText.append(url);
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            ApiClient.getInstance(getActivity()).addJsonRequest(apiTag, Request.Method.GET, url, null, this, this);
        } else
            AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
    }

    /**
     * Recognises three reply shapes by key: "id" for a created record after submit,
     * "user_societies" for the members list, and "soc_visit_purposes" for purposes. Null or empty
     * replies are ignored.
     */
    @Override
    public void onResponse(Object result) {
        JSONObject response = (JSONObject) result;
        if (response != null && response.length() > 0) {
            // progressDialog and refreshCallback are used without null checks, so this branch
            // expects the submit to have started the dialog and the caller to have set the
            // callback.
            if (response.has("id")) {
                progressDialog.dismiss();
                refreshCallback.refresh();
                getDialog().dismiss();
            }
            else if (response.has("user_societies")) {
                try {
                    if (response.getJSONArray("user_societies").length() > 0) {
                        JSONArray jsonArray = response.getJSONArray("user_societies");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Gson gson = new Gson();
                            Membership societyMembership = gson.fromJson(jsonArray.getJSONObject(i).toString(), Membership.class);
                            societies.add(societyMembership);
                        }

                        // Each membership yields one entry of the form "flat - first last", for
                        // example "B-12 - First Last", with its id added at the same index of
                        // societyIds.
                        for (int i = 0; i < societies.size(); i++) {

                            int id = societies.get(i).getId();
                            String owner_name = societies.get(i).getUser().getFirstName() + " " + societies.get(i).getUser().getLastName();
                            String flatNumber = societies.get(i).getUserFlat().getFlat();
                            societyIds.add(id);
                            flatNames.add(flatNumber + " - " + owner_name);

                        }
                        // Inserting the placeholders at index 0 of both lists shifts every entry
                        // by one, so flatNames and societyIds stay aligned.
                        societyIds.add(0, 0);
                        flatNames.add(0, "Select Name");
                        flatList.add(0, "Select Flat");

                        // The reply can arrive after the dialog has closed, when there is no
                        // activity to build the adapter with.
                        if (getActivity() != null) {
                            flatAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, flatNames);
                            flatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            flatAutoComplete.setAdapter(flatAdapter);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (response.has("soc_visit_purposes")) {

                try {
                    // An empty purpose list disables Submit, because validation would always stop
                    // at "Select Purpose".
                    if (response.getJSONArray("soc_visit_purposes").length() > 0) {
                        submitButton.setEnabled(true);
                        JSONArray jsonArray = response.getJSONArray("soc_visit_purposes");

                        ArrayAdapter<String> purposeAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, purposes);
                        try {
                            // After n purposes are added and the placeholder is inserted at 0, the
                            // list holds n+1 items, so index n+1 puts "Other" at the end. For
                            // example, three purposes give Select Purpose, a, b, c, Other, with
                            // Other at index 4.
                            int otherIndex = jsonArray.length() + 1;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                purposes.add(jsonArray.getString(i));

                            }

                            purposes.add(0, "Select Purpose");
                            purposes.add(otherIndex,"Other");
                            purposeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            purposeSpinner.setAdapter(purposeAdapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    } else {
                        submitButton.setEnabled(false);
                        AppUtils.showToast(getActivity(), "Visit purposes are not available");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * The progress dialog exists only after a submit, hence the null check; reporting the error is
     * left to NetworkUtils.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressDialog != null)
            progressDialog.dismiss();
        if (getActivity() != null)
            NetworkUtils.handleVolleyError(getActivity(), error);

    }
    /**
     * Only the contacts request (code 105) is acted on here; a grant opens the picker straight
     * away.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 105: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickContact();
                } else {
                    AppUtils.showToast(getActivity(), "No permission for contacts");
                }
                return;
            }

        }
    }

    /**
     * The contact picker's result returns to onActivityResult with request code 1.
     */
    public void pickContact() {
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(contactPickerIntent, 1);
    }


    /**
     * Cancelled results are ignored. Code 100 loads the camera image from the path createImageFile
     * recorded, code 101 resolves the gallery pick to a path first, and code 1 copies a picked
     * contact's number into the mobile field.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        StringBuilder logText = new StringBuilder();
        String contactNumber;
        logText.append("");
        logText.append(requestCode);
        getActivity();
        if (resultCode != Activity.RESULT_CANCELED) {
            if (requestCode == 100) {
                getActivity();
                if (resultCode == Activity.RESULT_OK) {
                    loadCapturedImage();
                }
            }


            if (requestCode == 101) {

                getActivity();

                if (resultCode == Activity.RESULT_OK) {


                    // The resolved path is stored in the field that matches imageTarget, so
                    // loadCapturedImage opens the picked file.
                    Uri pickedImage = data.getData();
                    String pickedPath = getFilePathFromUri(pickedImage);
                    if (pickedPath == null) {
                        AppUtils.showToast(getActivity(), "Unable to load the selected image");
                        return;
                    }
                    if (imageTarget.equals("vImage"))
                        visitorImagePath = pickedPath;
                    else
                        photoPath = pickedPath;
                    loadCapturedImage();
                }
            }else
            if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                String id = null;

                // Reads the first row of the picked contact for its id and whether it has a phone
                // number.
                Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);

                if (cursor != null && cursor.moveToFirst()) {
                    id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

                    String contact_id = id;
                    String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                    if (hasPhone.equalsIgnoreCase("1")) {
                        // only contacts that have a phone number
                        Cursor phones = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contact_id, null, null);
                        // Only the first phone number found for that contact id is used.
                        if (phones != null) {
                            phones.moveToFirst();
                            contactNumber = phones.getString(phones.getColumnIndex("data1"));
                            // Whitespace is stripped, then the last ten characters are kept; for
                            // example, "+1 555 010 1234" becomes "+15550101234" and then
                            // "5550101234". A number shorter than ten characters leaves the mobile
                            // field unchanged.
                            contactNumber = contactNumber.replaceAll("\\s", "");
                            String num = null;

                            if (contactNumber.length() == 10)
                                num = contactNumber;
                            else if (contactNumber.length() > 10) {
                                String cutString = contactNumber.substring(contactNumber.length() - 10);
                                num = cutString;
                            } else {

                                try {
                                    throw new IllegalArgumentException("word has less than 10 characters!");
                                } catch (IllegalArgumentException dd) {
                                    System.out.println(StringUtils.builder("Caught an IllegalArgumentException...").append(dd.getMessage()).toString());
                                }
                            }

                            if (num != null)
                                mobileNumberEdit.setText("" + num);
                            phones.close();
                        }
                    }
                }
                if (cursor != null)
                    cursor.close();
            } else if (requestCode == 3) {
                getActivity();
                if (resultCode == Activity.RESULT_OK) {


                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    if (bitmap != null) {

                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                        File f = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                        try {
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            fo.write(bytes.toByteArray());
                            fo.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        photoBase64 = AppUtils.encodeBitmap(bitmap);

                    }

                }

            }
        }

    }

    /**
     * Resolves a content URI to a file path through the media DATA column and falls back to the
     * URI's own path when the resolver returns no cursor. A null URI yields null, which
     * onActivityResult reports with a toast.
     */
    public final String getFilePathFromUri(Uri selectedImage) {
        if (selectedImage == null)
            return null;
        String filePath;
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor1 = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        if (cursor1 != null) {
            int columnIndex = cursor1.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor1.moveToFirst();
            filePath = cursor1.getString(columnIndex);
            cursor1.close();
        } else
            filePath = selectedImage.getPath();
        return filePath;
    }

}
