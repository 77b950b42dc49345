/*
 * Lets a user file a help desk complaint. It loads issue types on creation and loads categories
 * once a related type is picked. It gathers attachments from the camera, the gallery or a file
 * picker and posts the form with those files. The radio groups, the check box and the spinner
 * store their choices in fields; the submit branch of onClick checks those fields and builds the
 * POST parameters from them. Attachments are kept in two index-aligned lists, attachmentList for
 * type and path and bitmapArray for previews; each change gives both lists to a fresh
 * AttachmentPagerAdapter and rebuilds the page dots. onResponse dismisses the progress dialog and
 * leaves the screen when the returned object has an id.
 */
package app.complaint.create;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.lorvarel.marathon.Home.activity.MySocietyActivity;
import com.lorvarel.marathon.R;

import app.ui.helper.AppUtils;
import app.ui.helper.ComplaintPostTask;
import app.ui.helper.FilePathResolver;
import app.ui.helper.FilePicker;
import app.ui.helper.ImagePicker;
import app.ui.helper.PermissionHelper;
import app.prefs.SessionPrefs;
import app.document.viewer.AttachmentPagerAdapter;
import app.society.document2.StatusResponse;
import app.network.NetworkUtils;
import app.network.ApiClient;
import callbacks.listeners.ImagesCallback;
import callbacks.listeners.JsonCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import com.android.volley.Request;

/**
 * Registers itself as the listener for the spinner, the clicks, the check box, the three radio
 * groups and the pager, so each callback below must tell its sources apart by view id.
 */
public class CreateComplaintFragment extends Fragment implements JsonCallback, AdapterView.OnItemSelectedListener, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, ImagesCallback {

	public View rootView;
	public RadioGroup relatedTypeGroup,issueTypeGroup,urgencyGroup;
	public RadioButton complaintRadio,suggestionRadio,requestRadio;
	public Spinner category_spinner;
	public EditText editTitle,description;
	public TextView submitButton;
	public CheckBox checkUrgent;
	public RadioButton mHighUrgent,mMediumUrgent,mLowUrgent;
	public ImageView attachment,complaintImageView;
	public String title,Description;
	public int issueTypeId;
	public SessionPrefs manager;
	public ApiClient mApiClient;
	/**
	 * Holds category ids by spinner row, so index n must match adapter row n for onItemSelected to
	 * pick the right id.
	 */
	public ArrayList<Integer> list;
	/**
	 * Only its first element is read, in the related-type branch of the RadioGroup callback.
	 */
	public ArrayList<StatusResponse> relatedTypesArray = null;
	public LinearLayout relatedLayout;
	public ProgressDialog mProgressDialog;
	public String complaintType;
	/**
	 * Holds 1 for high, 2 for medium or 3 for low, and is sent as urgency.
	 */
	public int urgencyLevel;
	/**
	 * Holds 0 or 1 and is sent as is_urgent; only the urgent check box changes it.
	 */
	public int isUrgent = 0;
	public boolean issueTypeSelected = false;
	public boolean relatedTypeSelected = false;
	public boolean urgencySelected = false;
	/**
	 * Stays null until the user picks a spinner row other than the first.
	 */
	public Integer categoryTypeId;
	public String imagePath;
	public ViewPager viewPager;
	public PermissionHelper mPermissionHelper;
	public LinearLayout pagerRelative;
	public AlertDialog attachmentDialog;
	/**
	 * The tag under which the issue-type GET is queued on the shared ApiClient.
	 */
	public String requestTag = "GET_RELATED_TO_TYPE";
	public ArrayList<Bitmap> bitmapArray;
	/**
	 * Each entry maps "docType" to an image marker or a MIME type and "filePath" to a local path;
	 * index i matches index i of bitmapArray.
	 */
	public ArrayList<Map<String, String>> attachmentList;
	public ArrayAdapter<String> arrayAdapter;
	public JSONArray categoriesArray;
	/**
	 * The dot views built by showDots, one per pager page; it is null until the first attachment.
	 */
	public ImageView imageArray[];
	public LinearLayout imageDots;
	/**
	 * The number of dots currently built; onPageSelected skips all work while it is 0.
	 */
	public int dotCount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_create_complaint,
				container, false);
		// Keeps the soft keyboard hidden when the form opens, so it does not cover the fields
		// until the user taps one.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Sets a 600 by 600 size on ImagePicker before any pick, so camera and gallery results
		// come back at that size.
		ImagePicker.setImageSize(600, 600);
		relatedTypesArray = new ArrayList<StatusResponse>();
		bitmapArray  = new ArrayList<Bitmap>();
		ArrayList<Bitmap> imageArray = new ArrayList<Bitmap>();
		new JSONArray();
		attachmentList  = new ArrayList<Map<String, String>>();
		viewPager = (ViewPager) rootView.findViewById(R.id.mImageViewCategoryItem);
		imageDots = (LinearLayout) rootView.findViewById(R.id.viewPagerCountDots);
		pagerRelative = (LinearLayout) rootView.findViewById(R.id.pagerIndicatoRelative);
		viewPager.addOnPageChangeListener(CreateComplaintFragment.this);
		manager = new SessionPrefs(getActivity());
		mPermissionHelper = new PermissionHelper(getActivity());
		list = new ArrayList<Integer>();
		relatedTypeGroup = (RadioGroup) rootView.findViewById(R.id.mRadioGroup);
		issueTypeGroup = (RadioGroup) rootView.findViewById(R.id.mRadioGroupIssueType);
		urgencyGroup = (RadioGroup) rootView.findViewById(R.id.mRadioGroupUrgency);
		complaintRadio = (RadioButton) rootView.findViewById(R.id.mComplaintRadioButton);
		suggestionRadio = (RadioButton) rootView.findViewById(R.id.mSuggestionRadioButton);
		requestRadio = (RadioButton) rootView.findViewById(R.id.mRequestRadioButton);
		category_spinner = (Spinner) rootView.findViewById(R.id.mSpinnerCtegory);
		editTitle = (EditText) rootView.findViewById(R.id.mEditTitle);
		editTitle.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		description = (EditText) rootView.findViewById(R.id.mDescription);
		description.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		submitButton = (TextView) rootView.findViewById(R.id.mSubmit);
		complaintImageView = (ImageView) rootView.findViewById(R.id.mComplaintImageView);
		relatedLayout = (LinearLayout) rootView.findViewById(R.id.relatedLayout);
		attachment = (ImageView) rootView.findViewById(R.id.mImageAttachment);
		checkUrgent = (CheckBox) rootView.findViewById(R.id.mCheckUrgent);
		mHighUrgent = (RadioButton) rootView.findViewById(R.id.mHighUrgent);
		mMediumUrgent = (RadioButton) rootView.findViewById(R.id.mMediumUrgent);
		mLowUrgent = (RadioButton) rootView.findViewById(R.id.mLowUrgent);
		category_spinner.setOnItemSelectedListener(this);
		submitButton.setOnClickListener(this);
		checkUrgent.setOnCheckedChangeListener(this);
		relatedTypeGroup.setOnCheckedChangeListener(this);
		issueTypeGroup.setOnCheckedChangeListener(this);
		urgencyGroup.setOnCheckedChangeListener(this);
		attachment.setOnClickListener(this);
		complaintImageView.setOnClickListener(this);
		complaintImageView.setDrawingCacheEnabled(true);
		complaintImageView.buildDrawingCache();
		// Issue type and urgency start as valid because their groups have defaults: complaint type
		// uses the complaint button's label and urgency starts at 3, low. Only the related type
		// and the category must be picked before submit passes.
		issueTypeSelected = true;
		urgencySelected = true;
		urgencyLevel = 3;
		complaintType = complaintRadio.getText().toString();
                // bitmapArray was created empty a few lines above, so the pager and its dots
                // always start hidden.
                if(bitmapArray.size()==0){
                    pagerRelative.setVisibility(View.GONE);
                }
		// When getDisplayView is 0 the related-type section is hidden; the same flag later selects
		// the category URL and whether issue_type_id or of_phase is posted.
		if(manager.getDisplayView()==0){
			relatedLayout.setVisibility(View.GONE);
			} else{
				relatedLayout.setVisibility(View.VISIBLE);
	
			}
		// Loads the issue types with the society id and user token as query parameters. The
		// listener objects receive this fragment, so the response can fill the related-type group.
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			String url = "https://www.helpdesk-portal.example/user/issue_type.json?society_id="
					+ manager.getSocietyId() + "&token=" + manager.getKeyUserToken();
			mApiClient = ApiClient.getInstance(getActivity());
			mApiClient.addJsonRequest(requestTag, Request.Method.GET, url, null,new RadioOptionsResponseListener(CreateComplaintFragment.this),new ErrorResponseListener(CreateComplaintFragment.this));

		} else {
			AppUtils.showToast(getActivity(),getActivity().getResources().getString(R.string.internet_connection_error));
		}

		return rootView;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

		// Returns early when the fragment is detached, because getResources below needs an
		// attached context.
		if (getActivity() == null)
			return;

		// Resets every dot to the plain drawable and then marks the one at position. For example,
		// moving to page 2 of 3 leaves dots 0 and 2 plain and dot 1 as the bullet.
		if(dotCount!=0){

			for (int i = 0; i < dotCount; i++) {
				imageArray[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));
			}

			imageArray[position].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
		}


	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Builds one 15-pixel-wide dot per attachment and marks the first. Callers clear imageDots
	 * first, or old dots would remain beside the new ones, and they call it only when at least one
	 * attachment exists, because index 0 is set without a check.
	 */
	public final void showDots(int imageCount){
		pagerRelative.setVisibility(View.VISIBLE);
		dotCount = imageCount;
		imageArray = new ImageView[dotCount];
		for (int i = 0; i < dotCount; i++) {

			imageArray[i] = new ImageView(getActivity());
			imageArray[i].setImageResource(R.drawable.circle_128);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					15, ViewGroup.LayoutParams.WRAP_CONTENT );
			params.setMargins(1, 0,1 , 0);
			imageDots.addView(imageArray[i], params);

		}

		imageArray[0].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		// Row 0 is the placeholder prompt; choosing it leaves categoryTypeId as it was, and submit
		// rejects position 0 separately.
		if(position != 0){
			int i  = parent.getSelectedItemPosition();
			categoryTypeId = list.get(position);
		}
	}

	/**
	 * On Android 6 and later without camera permission, it only requests the permission with code
	 * 102 and returns; the camera opens only on a tap made after the permission is granted.
	 */
	public final void checkCameraPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Marshmallow+
			//CAMERA
			if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[] { Manifest.permission.CAMERA }, 102);
			} else{
				openCamera();
			}
		} else{
			openCamera();
		}
	}
	/**
	 * Same pattern as checkCameraPermission but with write-storage permission and code 103. When
	 * it is granted, it closes the attachment dialog and opens the gallery picker with request
	 * code 101, which onActivityResult handles.
	 */
	public final void checkGalleryPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Marshmallow+
			if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 103);
			} else{
				attachmentDialog.dismiss();
				ImagePicker.pickImage(CreateComplaintFragment.this, "Pic Image From Gallery", 101, true);
			}
		} else{

			attachmentDialog.dismiss();
			ImagePicker.pickImage(CreateComplaintFragment.this, "Pic Image From Gallery", 101, true);

		}
	}

	/**
	 * Capture images from camera
	 */
	public final void openCamera() {

		// Asks for at most one missing permission per tap: camera first, then write storage. The
		// picker opens only when both are granted, with request code 100. The attachment dialog
		// must already exist, which holds because only its buttons call this.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Marshmallow+

			if (!mPermissionHelper.hasCameraPermission()) {
				mPermissionHelper.requestCameraPermission();
			} else
			if (!mPermissionHelper.hasWriteStoragePermission()) {
				mPermissionHelper.requestWriteStoragePermission();
			} else{
				attachmentDialog.dismiss();
				ImagePicker.pickImage(CreateComplaintFragment.this, "Pic Image From Camera", 100, false);
			}

		} else {
			// Pre-Marshmallow
			attachmentDialog.dismiss();
			ImagePicker.pickImage(CreateComplaintFragment.this, "Pic Image From Camera", 100, false);
		}
	}

	/**
	 * Checks write storage and then read storage, one per tap, before opening the file picker with
	 * request code 104, which onActivityResult sends to addFile.
	 */
	public final void openFileExplorer() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Marshmallow+
			if (!mPermissionHelper.hasWriteStoragePermission()) {
				mPermissionHelper.requestWriteStoragePermission();
			} else
			if (!(ContextCompat
					.checkSelfPermission(mPermissionHelper.activity, Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED)) {
				mPermissionHelper.requestReadStoragePermission();
			} else{
				attachmentDialog.dismiss();
				FilePicker.pickFile(CreateComplaintFragment.this,104);

			}
		} else {
			// Pre-Marshmallow
			attachmentDialog.dismiss();
			FilePicker.pickFile(CreateComplaintFragment.this,104);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.mImageAttachment:

			// A new chooser dialog is built on every tap. attachmentDialog keeps the latest one so
			// the picker methods can dismiss it before launching.
			View layout = LayoutInflater.from(getActivity()).inflate(R.layout.helpdesk_attachment_dialog_new, null);

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setView(layout);
			TextView openCamera = (TextView) layout.findViewById(R.id.openCamera);
			TextView openGallery = (TextView) layout.findViewById(R.id.openGallery);
			TextView openFileExplorer = (TextView) layout.findViewById(R.id.openFileExplorer);

			openCamera.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					checkCameraPermission();
				}
			});

			openGallery.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checkGalleryPermission();
				}
			});

			openFileExplorer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openFileExplorer();
				}
			});

			attachmentDialog = builder.show();
			break;
		case R.id.mSubmit:
			title = editTitle.getText().toString();
			Description = description.getText().toString();
			// The checks run in form order and only the first failure is shown, so a user sees one
			// toast per tap.
			if(!issueTypeSelected){
				AppUtils.showToast(getActivity(), "Please Select Issue Type");
				 
			} else if(!relatedTypeSelected){
				AppUtils.showToast(getActivity(), "Please Select Related Type");
			} else if(category_spinner.getSelectedItemPosition()==0){
				AppUtils.showToast(getActivity(), "Please select category");
			} else if(TextUtils.isEmpty(title)){
				AppUtils.showToast(getActivity(), "Please Fill Title");
			} else if(TextUtils.isEmpty(Description)){
				AppUtils.showToast(getActivity(), "Please Fill Description");
			} else if(!urgencySelected){
				AppUtils.showToast(getActivity(), "Please Select Urgency Level");
			} else{

				if (NetworkUtils.isNetworkAvailable(getActivity())) {

					String url = "https://www.helpdesk-portal.example/complaints.json?token="+ manager.getKeyUserToken();
					// Gets one single-entry map per attachment, keyed "attachments[]" and holding
					// a File for the stored path. Two attachments therefore yield two maps with
					// the same key, one per file part.
					ArrayList<Map<String, File>> fileArray = new ArrayList<>();

					for (int i = 0; i < attachmentList.size(); i++) {
						Map<String, File> filesMap = new HashMap<String, File>();
						for (Map.Entry<String,String> entry : attachmentList.get(i).entrySet())  {
							System.out.println(entry.getKey() + "=" + entry.getValue());
							if (entry.getKey().equals("filePath")){
								try {
									File file = new File(entry.getValue());
									filesMap.put("attachments[]",file);
									fileArray.add(filesMap);
								} catch (Exception e) {
								}
							}

						}
					}

					Map<String, String> postParams = new HashMap<String, String>();
					postParams.put("id_society", manager.getSocietyId());
					// Concatenating with an empty string turns the Integer id into text. The
					// spinner check above ensures a row was chosen before this line runs.
					postParams.put("category_type_id", categoryTypeId + "");
					postParams.put("heading", title);
					postParams.put("text", Description);
					postParams.put("user_society_id", manager.getUserSocietyId() + "");
					postParams.put("is_urgent", isUrgent + "");
					postParams.put("complaint_type", complaintType + "");
					// A display view of 1 sends the chosen related type as issue_type_id; any
					// other value sends of_phase as post_sale.
					if(manager.getDisplayView()==1){
						postParams.put("issue_type_id", issueTypeId + "");
					} else{
						postParams.put("of_phase", "post_sale");
					}
					postParams.put("urgency",urgencyLevel+"");
					try {
						// The dialog is shown before the task starts; onResponse dismisses it when
						// the post returns.
						mProgressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);
						new ComplaintPostTask(getActivity(),CreateComplaintFragment.this,url,postParams,fileArray).execute();
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
				}
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Related-type radio buttons are matched by id. Each button's id must equal the
		// getSocietyId value of an entry in the first StatusResponse. For example, checking button
		// 7 against an entry with value 7 sets issueTypeId to 7. This branch also expects
		// relatedTypesArray to be non-empty already.
		if(group.getId() == R.id.mRadioGroup){

			ArrayList<StatusResponse> list = relatedTypesArray;
			StatusResponse data = list.get(0);
			if(data.getData().size()>0){
				for(int i=0;i<data.getData().size();i++){
					if(checkedId ==  data.getData().get(i).getSocietyId()){
						issueTypeId = data.getData().get(i).getSocietyId();
						relatedTypeSelected = true;   
						manager = new SessionPrefs(getActivity());
						// The progress dialog is shown before the network check, so the offline
						// branch below must dismiss it itself.
						mProgressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);

						if (NetworkUtils.isNetworkAvailable(getActivity())) {
							String url;
							// Display view 1 loads categories from the crm admin path; other
							// values load them from the post_sale admin path. Both append the user
							// token.
							if(manager.getDisplayView()==1){
								url = "https://www.helpdesk-portal.example/crm/admin/helpdesk_categories.json?token=" +manager.getKeyUserToken();

							} else{
								url = "https://www.helpdesk-portal.example/post_sale/admin/helpdesk_categories.json?token=" +manager.getKeyUserToken();
							}

							mApiClient = ApiClient.getInstance(getActivity());
							mApiClient.addJsonRequest("CreateComplaints",Request.Method.GET, url, null,new CategoriesResponseListener(CreateComplaintFragment.this),new DismissingErrorListener(CreateComplaintFragment.this));

						} else {
							mProgressDialog.dismiss();
							AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
						}

					}
				}


			}
		} else if(group.getId() == R.id.mRadioGroupIssueType){
			// Any id other than complaint or suggestion counts as request, so complaintType always
			// takes one of the three button labels.
			if(checkedId == R.id.mComplaintRadioButton){
				complaintType = complaintRadio.getText().toString();
				issueTypeSelected = true;
			} else if(checkedId == R.id.mSuggestionRadioButton){
				issueTypeSelected = true;
				complaintType = suggestionRadio.getText().toString();
			} else{
				issueTypeSelected = true;
				complaintType = requestRadio.getText().toString();
			}
		} else if(group.getId() == R.id.mRadioGroupUrgency){
			// Maps the checked button to urgencyLevel: high is 1, medium is 2, and any other id is
			// 3.
			if(checkedId == R.id.mHighUrgent){
				urgencyLevel = 1;
				urgencySelected = true;
				mHighUrgent.getText().toString();
			} else if(checkedId == R.id.mMediumUrgent){
				urgencyLevel = 2;
				urgencySelected = true;
				mMediumUrgent.getText().toString();
			} else{
				urgencyLevel = 3;
				urgencySelected = true;
				mLowUrgent.getText().toString();
			}
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Only checkUrgent registers this listener, so the state of the check box maps directly to
		// isUrgent.
		if(isChecked){
			isUrgent = 1;
		} else{
			isUrgent = 0;
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	@SuppressLint("LongLogTag")
	public void onResponse(JSONObject jsonObject, int requestCode) {


		// Relies on mProgressDialog having been created by submit before the post; a null dialog
		// here would throw before the null check on jsonObject.
		if (mProgressDialog.isShowing()) {

			mProgressDialog.dismiss();
		}

		if (jsonObject == null) {
			return;
		}

		// An "id" key means the server created the complaint. The user then goes to
		// MySocietyActivity on its help desk module, with CLEAR_TOP so an existing instance is
		// reused, and the host activity finishes.
		if (jsonObject.has("id")) {
			Intent intent = new Intent(getActivity(), MySocietyActivity.class);
			intent.putExtra("moduleName","Help Desk");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			getActivity().finish();
		} else{
			AppUtils.showToast(getContext(), "Something Went Wrong");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled pick adds nothing, so an attachment is added only when something was
		// returned.
		if (resultCode == Activity.RESULT_CANCELED)
			return;

		// Camera (100) and gallery (101) results both go through ImagePicker for a path and a
		// bitmap, then through addImage.
		if (requestCode == 100) {
			imagePath = ImagePicker.getImagePathFromResult(getActivity(), requestCode, resultCode, data);

			Bitmap bitmap = ImagePicker.getImageFromResult(getActivity(), requestCode, resultCode, data);
			addImage(bitmap, imagePath);
		} else if (requestCode == 101) {
			imagePath = ImagePicker.getImagePathFromResult(getActivity(), requestCode, resultCode, data);
			Bitmap bitmap = ImagePicker.getImageFromResult(getActivity(), requestCode, resultCode, data);
			addImage(bitmap, imagePath);
		} else if (requestCode == 104) {
			getActivity();
			Uri uri = FilePicker.getUriFromResult(requestCode, resultCode, data);
			imagePath = FilePathResolver.getPath(getActivity(),uri);
			String docType = getActivity().getContentResolver().getType(uri);


			addFile(docType,imagePath);
		}

	}

	/**
	 * Adds a document entry and a null preview so bitmapArray stays index-aligned with
	 * attachmentList. It then rebuilds the adapter and the dots for the new count.
	 */
	private void addFile(String docType,final String filePath) {
		pagerRelative.setVisibility(View.VISIBLE);
		Map<String, String> attachmentEntry = new HashMap<String, String>();
		attachmentEntry.put("docType", docType);
		attachmentEntry.put("filePath", filePath);
		attachmentList.add(attachmentEntry);
		// documents have no preview bitmap
		bitmapArray.add(null);
		// A new adapter is set on every add. Its listener is this fragment, so changes it makes
		// come back through onImagesLoaded.
		AttachmentPagerAdapter  attachmentAdapter  = new AttachmentPagerAdapter(getActivity(),bitmapArray,attachmentList,getFragmentManager());
		viewPager.setAdapter(attachmentAdapter);
		attachmentAdapter.listener = this;

		// Old dots are removed first because showDots only appends.
		imageDots.removeAllViews();
		showDots(attachmentList.size());
	}

	/**
	 * Adds a picked image to the attachments and refreshes the pager.
	 *
	 * @param bitmap
	 */
	public final void addImage(Bitmap bitmap,String filePath) {
		pagerRelative.setVisibility(View.VISIBLE);
		Map<String, String> attachmentEntry = new HashMap<String, String>();
		attachmentEntry.put("docType", "image");
		attachmentEntry.put("filePath", filePath);
		attachmentList.add(attachmentEntry);
		bitmapArray.add(bitmap);
		AttachmentPagerAdapter  attachmentAdapter  = new AttachmentPagerAdapter(getActivity(),bitmapArray,attachmentList,getFragmentManager());
		viewPager.setAdapter(attachmentAdapter);
		attachmentAdapter.listener = this;

		imageDots.removeAllViews();
		showDots(attachmentList.size());


	}

	@Override
	public void onImagesLoaded(ArrayList<Bitmap> loadedImage, ArrayList<Map<String, String>> mAttachmentEntryList) {
		// Takes over the adapter's lists, for example after an attachment was removed in the
		// pager, so submit sends what the pager shows.
		bitmapArray = loadedImage;
		attachmentList = mAttachmentEntryList;

		// An empty list hides the pager and leaves the old dots in place. A non-empty list
		// rebuilds the adapter and one dot per remaining attachment.
		if(bitmapArray.size()!=0){
			AttachmentPagerAdapter  attachmentAdapter  = new AttachmentPagerAdapter(getActivity(),bitmapArray,attachmentList,getFragmentManager());
			viewPager.setAdapter(attachmentAdapter);
			attachmentAdapter.notifyDataSetChanged();
			attachmentAdapter.listener = this;

			imageDots.removeAllViews();
			showDots(attachmentList.size());
		} else{
			pagerRelative.setVisibility(View.GONE);
		}
	}
}
