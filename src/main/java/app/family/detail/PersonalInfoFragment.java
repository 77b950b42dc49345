/*
 * Shows the signed-in user's personal details and lets the user change the profile picture or
 * start a password change. onCreateView sends a GET for the profile, and onResponse fills the text
 * views and SessionPrefs and loads the avatar with Picasso. A new picture comes from the camera
 * (request 100) or the gallery (101), is cropped (400) to a bitmap, then encoded as Base64 and
 * sent with a PUT. Permission prompts use codes 102 and 103. Every Volley request reports back to
 * this fragment, and onResponse tells the replies apart by their keys.
 */
package app.family.detail;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorvarel.marathon.BottomTab.Account.activity.EditPersonalDetailActivity;
import com.lorvarel.marathon.Home.activity.HomeActivity;
import com.lorvarel.marathon.Home.activity.LorvarelApplication;
import com.lorvarel.marathon.R;
import com.lorvarel.marathon.SignUp.activity.ChangePasswordActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.model2.UserProfile;
import app.state.SharedState;
import app.prefs.SessionPrefs;
import app.ui.helper.PermissionHelper;
import app.ui.helper.AppUtils;
import app.network.ApiClient;
import app.util.StringUtils;
import app.network.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoFragment extends Fragment implements View.OnClickListener, Response.Listener, Response.ErrorListener {



    public ImageView profileImageView, editImageView;
    public TextView firstNameText, lastNameText, personalNumberText, emailText, changePasswordText;
    /**
     * imageBase64 holds the last cropped avatar, encoded for upload. imagePath is the file of the
     * current capture or pick, and it is what cropImage and the image viewer read.
     */
    public String imageBase64, imagePath;
    /**
     * Set only when attached to an Activity and cleared on detach. The network callbacks check it
     * for null so they do no work once the fragment is gone.
     */
    public Context activity;
    public PermissionHelper permissionHelper;
    public ApiClient requestManager, avatarRequestManager;
    public SessionPrefs userStore;
    /**
     * True while an avatar is shown. It decides whether a tap on the image opens the attachment
     * dialog or the view/change/remove options.
     */
    public boolean hasProfileImage;
    public SharedState session;
    public ArrayList<UserProfile> userList;
    public ProgressBar progressBar;
    public View rootView;
    /**
     * The attachment dialog shown by showAttachmentDialog. The camera and gallery paths dismiss
     * it, so they assume it was shown first.
     */
    public AlertDialog dialog;




   @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is kept, because onCreateView casts this field to Activity for
        // PermissionHelper.
        if(context instanceof Activity){
            activity = context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public void onStart(){
        super.onStart();
        // Reads the screen name through the attached context, so this relies on onAttach having
        // stored an Activity.
        LorvarelApplication.getInstance().trackScreen(activity.getString(R.string.personal_info_screen));
    }

    /**
     * Before API 23, permissions are granted at install and the camera opens directly. On newer
     * versions, a missing CAMERA grant is requested with code 102, and onRequestPermissionsResult
     * resumes with openCamera.
     */
    public final void checkCameraPermission(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                requestPermissions(new String[]{Manifest.permission.CAMERA} , 102);
            }else{
                openCamera();
            }
        }else{
            openCamera();
        }
    }

    /**
     * Works like the camera check but for storage, using code 103. Once the permission is held, it
     * dismisses the dialog and starts a pick from external images with code 101, which
     * onActivityResult handles.
     */
    public final void checkGalleryPermission(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 103);
            }else {
                dialog.dismiss();
                Intent pickImageIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickImageIntent, 101);
            }
        }else {
            dialog.dismiss();
            Intent pickImageIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(pickImageIntent, 101);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which matches the single permission each request asks
        // for. A denial does nothing, so the attachment dialog stays open.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 102) {
                openCamera();
            } else if (requestCode == 103) {
                // Calling back into checkGalleryPermission repeats the check, which now passes and
                // starts the pick.
                checkGalleryPermission();
            }
        }
    }

    /**
     * Creates an empty .jpg in the public Pictures directory. Its name is "JPEG_", a
     * yyyyMMdd_HHmmss timestamp and "_", and createTempFile adds random digits before the suffix.
     * The absolute path is stored in imagePath so the camera result (code 100) can pass the same
     * file to cropImage.
     */
    public final File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        imagePath = image.getAbsolutePath();
        return image;
    }

    public final void openCamera(){
        // Each missing permission, camera first and then write storage, is requested through
        // PermissionHelper, and the method returns without starting the camera.
        if(!permissionHelper.hasCameraPermission()){
            permissionHelper.requestCameraPermission();
        }else if(!permissionHelper.hasWriteStoragePermission()){
            permissionHelper.requestWriteStoragePermission();
        }else {
            try {
                dialog.dismiss();
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes into the FileProvider content URI of the new temp file rather
                // than a file URI.
                Uri contentUri = FileProvider.getUriForFile(activity, "com.lorvarel.marathon.provider", createImageFile());
                String destinationPathString = "" + activity.getPackageName();
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                // Write access to that URI must reach the camera app. On API 23 and up the flag is
                // enough. On API 21–22 the URI is also put in ClipData so the flag applies. On
                // older versions, every activity that can handle the intent is granted write
                // access explicitly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    takePictureIntent.setClipData(ClipData.newUri(activity.getContentResolver(), "A photo", contentUri));
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    List<ResolveInfo> resolvedIntentActivities = activity.getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolvedIntentInfo : resolvedIntentActivities) {
                        String packageName = resolvedIntentInfo.activityInfo.packageName;
                        activity.grantUriPermission(packageName, contentUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                }

                try {
                    // Result code 100 returns to onActivityResult, which crops imagePath. A device
                    // with no camera app gets a toast instead.
                    startActivityForResult(takePictureIntent, 100);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, R.string.no_camera, Toast.LENGTH_LONG).show();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(activity, "Unable to create image file", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Inflates the camera/gallery chooser and keeps the shown dialog in the dialog field so the
     * chosen path can dismiss it. Each option goes through its permission check first.
     */
    public final void showAttachmentDialog(){
        View alertLayout = LayoutInflater.from(activity).inflate(R.layout.helpdesk_attachment_dialog, null);
        AlertDialog.Builder alert=new AlertDialog.Builder(activity);
        alert.setView(alertLayout);
        TextView openCamera = (TextView) alertLayout.findViewById(R.id.openCamera);
        TextView openGallery = (TextView) alertLayout.findViewById(R.id.openGallery);
        openCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkCameraPermission();
            }
        });

        openGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkGalleryPermission();
            }
        });

        dialog = alert.show();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.mImageView:
                if(!hasProfileImage){
                    showAttachmentDialog();
                }else {
                    // These labels must match the strings ImageOptionsListener compares against;
                    // the third one reaches its fallback branch.
                    final CharSequence[] options = { "View Image","Change Image", "Remove Image" };
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setItems(options, new ImageOptionsListener(this, options));
                    builder.show();
                }
                break;

            case R.id.mImageViewEdit:
                // Copies the values on screen into SessionPrefs, so they are stored before the
                // edit screen starts.
                userStore.setFirstName(firstNameText.getText().toString());
                userStore.setLastName(lastNameText.getText().toString());
                userStore.setEmail(emailText.getText().toString());
                userStore.setContactNumber(personalNumberText.getText().toString());
                startActivity(new Intent(getActivity(), EditPersonalDetailActivity.class));
                break;

            case R.id.mTextChangePassword:
                progressBar.setVisibility(View.VISIBLE);
                session = SharedState.getInstance();
                // The mobile number comes from the first user in SharedState, so that list must
                // not be empty. The "" + prefix turns a null number into the text "null".
                userList = session.items;
                String mobileString = "" + userList.get(0).getMobile();
                if(NetworkUtils.isNetworkAvailable(activity)){
                    JSONObject object = new JSONObject();
                    try {
                        // Asks the server to send an OTP. A reply carrying code, message and otp
                        // makes onResponse open ChangePasswordActivity.
                        object.put("request_otp", "1");
                        object.put("mobile", mobileString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    requestManager = ApiClient.getInstance(activity);
                    requestManager.addJsonRequest("ForgotPassword", Request.Method.POST, "https://www.backend.example/api/users/forgot_password_otp", object, this, this);
                    AppUtils.logEvent(getString(R.string.login), getString(R.string.login), getString(R.string.login));
                }else{
                    // When offline, no request is queued; the progress bar is hidden again and a
                    // toast is shown.
                    progressBar.setVisibility(View.GONE);
                    StringUtils.showToast(activity, R.string.internet_connection_error, activity);
                }
                break;

        }
    }

    /**
     * Passes the file through a FileProvider URI to an activity that answers the custom crop
     * action. The 1:1 aspect and 280 by 280 output give a square bitmap. Because return-data is
     * set, the bitmap comes back inline in the result extras under "data", and it is read back
     * under code 400.
     */
    public final void cropImage(String imagePath) {
        try {
            //Start Crop Activity

            Intent cropIntent = new Intent("com.lorvarel.camera.action.CROP");
            // indicate image type and Uri
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            File file = new File(imagePath);
            Uri uri = FileProvider.getUriForFile(activity, "com.lorvarel.marathon.provider", file);
            cropIntent.setDataAndType(uri, "image/*");
            //set crop properties
            cropIntent.putExtra("crop", "true");
            //indicate aspect of desired crop
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            //indicate output X and Y
            cropIntent.putExtra("outputX", 280);
            cropIntent.putExtra("outputY", 280);
            //retrieve data on return
            cropIntent.putExtra("return-data", true);
            //start the activity
            startActivityForResult(cropIntent, 400);
        } catch (ActivityNotFoundException anfe) {
            //display an error message
            String errorMessage = "your device doesn't support the crop action!";
            Toast toast = Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }
    @Override
    public void onResponse(Object response) {
        // One callback serves all three requests. Replies containing "id" are treated as a
        // profile, and replies with code, message and otp as the OTP request; any other reply only
        // hides the progress bar.
        JSONObject object = (JSONObject) response;
        progressBar.setVisibility(View.GONE);
        // The progress bar is hidden in every case, but the views and prefs are left alone once
        // the fragment is detached.
        if(activity != null){
            try {
                if(object.has("id") && (object.length() > 0)){
                    // JSONObject.isNull is true for a missing key as well as for JSON null. So a
                    // top-level url is used when present, otherwise avatar.url. With neither,
                    // hasProfileImage becomes false and a tap offers the attachment dialog.
                    if(!object.isNull("url")){
                        String imageUrl = object.getString("url");
                        userStore.setPersonalAvatar(imageUrl);
                        RequestCreator requestCreator = Picasso.get().load(imageUrl);
                        // Picasso scales the avatar to 180 by 180 before loading it into the view.
                        requestCreator.resize(180, 180);
                        requestCreator.into(profileImageView, null);
                        hasProfileImage = true;
                    }else if(object.has("avatar") && !object.getJSONObject("avatar").isNull("url")){
                        String imageUrl = object.getJSONObject("avatar").getString("url");
                        userStore.setPersonalAvatar(imageUrl);
                        RequestCreator requestCreator = Picasso.get().load(imageUrl);
                        requestCreator.resize(180, 180);
                        requestCreator.into(profileImageView, null);
                        hasProfileImage = true;
                    }else{
                        hasProfileImage = false;
                    }

                    // getString throws JSONException on a missing key, which the catch below
                    // absorbs. All four values are read before any is written, so if one is
                    // missing, none of the views or prefs change.
                    String firstNameString = object.getString("firstname");
                    String lastNameString = object.getString("lastname");
                    String emailString = object.getString("email");
                    String mobileNumberString = object.getString("mobile");

                    firstNameText.setText(firstNameString);
                    lastNameText.setText(lastNameString);
                    emailText.setText(emailString);
                    personalNumberText.setText(mobileNumberString);

                    userStore.setFirstName(firstNameString);
                    userStore.setLastName(lastNameString);
                    userStore.setEmail(emailString);
                    userStore.setContactNumber(mobileNumberString);
                }else if(object.has("code") && object.has("message") && object.has("otp")){
                    // The number comes from SessionPrefs, which the profile load or the edit
                    // button filled, not from the number sent with the request.
                    String mobile = userStore.getContactNumber();
                    Intent intent =new Intent(activity, ChangePasswordActivity.class);
                    intent.putExtra("mobileno", mobile);
                    startActivity(intent);
                    AppUtils.showToast(activity, object.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_personal, container, false);
        // This cast needs onAttach to have stored an Activity.
        permissionHelper = new PermissionHelper((Activity)activity);
        userStore = new SessionPrefs(activity);
        progressBar = (ProgressBar) rootView.findViewById(R.id.mProgressBarView);
        firstNameText = (TextView) rootView.findViewById(R.id.mTextFirstName);
        lastNameText = (TextView) rootView.findViewById(R.id.mTextLastName);
        personalNumberText = (TextView) rootView.findViewById(R.id.mTextPersonalNunber);
        emailText = (TextView) rootView.findViewById(R.id.mTextPersonalEmail);
        TextView locationNameText = (TextView) rootView.findViewById(R.id.mTextPersonalLocation);
        changePasswordText = (TextView) rootView.findViewById(R.id.mTextChangePassword);
        editImageView = (ImageView) rootView.findViewById(R.id.mImageViewEdit);
        profileImageView = (ImageView) rootView.findViewById(R.id.mImageView);
        // The bar stays visible until onResponse or onErrorResponse hides it.
        progressBar.setVisibility(View.VISIBLE);

        if(NetworkUtils.isNetworkAvailable(activity)){
            // StringUtils.appendToken appends the session token from SessionPrefs to this query
            // string.
            StringBuilder tokenBuilder = StringUtils.newBuilder("https://www.backend.example/api/users/personal_info?token=");
            String url = StringUtils.appendToken(userStore, tokenBuilder);
            StringUtils.log("", url);
            // The GET reply arrives in onResponse, which fills the views and prefs.
            ApiClient.getInstance(activity).addJsonRequest("PersonalInfoFragment", Request.Method.GET, url, null, this, this);
        }else {
            progressBar.setVisibility(View.GONE);
            StringUtils.showToast(activity, R.string.internet_connection_error, activity);
        }

        changePasswordText.setOnClickListener(this);
        profileImageView.setOnClickListener(this);
        editImageView.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored for every code, and each branch also requires RESULT_OK.
        if (resultCode != Activity.RESULT_CANCELED) {
            if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
                // createImageFile set imagePath before the camera started, so the capture is
                // cropped from that file.
                cropImage(imagePath);
            } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
                Uri selectedImage = data.getData();
                String filePath;
                if (selectedImage == null) {
                    filePath = null;
                } else {
                    // The gallery URI is resolved to a file path through the MediaStore DATA
                    // column. If the query returns no cursor, the URI's own path is used, and a
                    // null URI stops the flow before cropping.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = activity.getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    if (cursor != null) {
                        int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                        cursor.moveToFirst();
                        filePath = cursor.getString(columnIndex);
                        cursor.close();
                    } else {
                        filePath = selectedImage.getPath();
                    }
                }
                // Replacing imagePath here means "View Image" later opens the picked file.
                imagePath = filePath;
                if (imagePath != null) {
                    cropImage(imagePath);
                }
            } else if (requestCode == 400 && resultCode == Activity.RESULT_OK) {
                // The cropped bitmap comes back inline under "data", which matches the return-data
                // extra set in cropImage.
                Bundle extras = data.getExtras();
                Bitmap imageBitmap = extras.getParcelable("data");
                if (imageBitmap != null) {
                    // The image is kept as Base64 in imageBase64 and shown right away, before the
                    // upload finishes.
                    imageBase64 = AppUtils.encodeBitmap(imageBitmap);
                    profileImageView.setImageBitmap(imageBitmap);
                    profileImageView.setScaleType(ImageView.ScaleType.FIT_XY);

                    hasProfileImage = true;

                    progressBar.setVisibility(View.VISIBLE);
                    if(NetworkUtils.isNetworkAvailable(activity)){
                        JSONObject imageObject = new JSONObject();
                        JSONObject object = new JSONObject();
                        try {
                            // The body has the shape {"user": {"avatar": <Base64>}} and is sent
                            // with PUT to the users endpoint, with the token in the query.
                            imageObject.put("avatar", imageBase64);
                            object.put("user", imageObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            // Any exception while building or queueing the request is only
                            // printed.
                            String url = "https://www.backend.example/api/users?token=" + userStore.getToken();
                            avatarRequestManager = ApiClient.getInstance(activity);
                            avatarRequestManager.addJsonRequest("PersonalInfoFragment", Request.Method.PUT, url, object, this, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        progressBar.setVisibility(View.GONE);
                        StringUtils.showToast(activity, R.string.internet_connection_error, activity);
                    }
                }
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The bar is hidden for every failure, and the error is handled only while a context is
        // attached.
        progressBar.setVisibility(View.GONE);
        if(activity != null){
            NetworkUtils.handleVolleyError(activity, error);
        }
    }
}
