/*
 * Acts as the Policies tab: a screen with call, privacy policy and terms entries plus a bottom
 * navigation bar that moves between the app's main screens. The policy entries pass no data by
 * intent; openPolicies stores the title and link on LorvarelApplication before starting
 * PoliciesActivity, which reads them back in its onCreate. Calling goes through a CALL_PHONE
 * runtime permission request with code 11, which onRequestPermissionsResult completes. Back and
 * the toolbar home arrow both lead to CRMActivity rather than to the previous screen, and
 * AppUtils.logEvent records each entry's use.
 */
package com.lorvarel.marathon.BottomTab.Policy.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorvarel.marathon.BottomTab.SocietyDocument.activity.RelatedDocumentActivity;
import com.lorvarel.marathon.Home.activity.CRMActivity;
import com.lorvarel.marathon.Home.activity.HomeActivity;
import com.lorvarel.marathon.Home.activity.LorvarelApplication;
import com.lorvarel.marathon.R;

import app.ui.helper.AppUtils;
import app.network.NetworkUtils;

public class PolicyBotomTabActivity extends AppCompatActivity implements
		View.OnClickListener, BottomNavigationView.OnNavigationItemSelectedListener {
	public BottomNavigationView bottomNavigation;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_policy);

		Toolbar t=findViewById(R.id.toolbar);
		setSupportActionBar(t);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle("Policies");

		bottomNavigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);
		// The selection is set before the listener is registered, so marking the Policies item
		// does not call onNavigationItemSelected, whose action_policies branch would start this
		// activity again and finish it.
		bottomNavigation.setSelectedItemId(R.id.action_policies);
		AppUtils.disableShiftMode(bottomNavigation);
		AppUtils.setIconSize(bottomNavigation, this);
		bottomNavigation.setOnNavigationItemSelectedListener(this);

		// These three layouts are the call, privacy policy and terms entries handled in onClick.
		LinearLayout callLayout = findViewById(R.id.callUsImageView);
		LinearLayout bus = findViewById(R.id.privacyPolicyImageView);
		LinearLayout pg = findViewById(R.id.termConditionImageView);

		pg.setOnClickListener(this);
		callLayout.setOnClickListener(this);
		bus.setOnClickListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The toolbar home arrow goes through onBackPressed, so it also ends on CRMActivity.
			onBackPressed();
			return true;
		 default:
			  
                return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.callUsImageView:
			TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			// Devices without telephony (PHONE_TYPE_NONE) get a toast and no call attempt.
			if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
				AppUtils.showToast(PolicyBotomTabActivity.this,
						"Call feature not available in this device");
			} else {
				// From API 23 CALL_PHONE must be granted at run time. If it is not yet granted,
				// the request uses code 11 and the call waits for onRequestPermissionsResult;
				// otherwise it is placed at once. Below API 23 the call is placed directly.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (ContextCompat.checkSelfPermission(this,
							Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
						requestPermissions(new String[] { Manifest.permission.CALL_PHONE }, 11);

					} else {
						callUs();
					}
				} else {
					callUs();
				}
			}
			// The call event is logged on every tap of this entry, whether a call started, a
			// permission was requested or the device cannot call.
			AppUtils.logEvent(getString(R.string.call_us),
					getString(R.string.call_us), getString(R.string.call_us));
			break;

		case R.id.privacyPolicyImageView:
			// Opens the privacy page with its title and link, then passes the title to trackScreen
			// and logs a visited event; both also run when openPolicies only shows the offline
			// toast.
			openPolicies(getString(R.string.privacy_policy),
					getString(R.string.privacy_link));
			LorvarelApplication.getInstance().trackScreen(
					getString(R.string.privacy_policy));
			AppUtils.logEvent(getString(R.string.privacy_policy),
					getString(R.string.visited),
					getString(R.string.privacy_policy));
			break;

		case R.id.termConditionImageView:
			// Same sequence as the privacy entry, using the terms title and link.
			openPolicies(getString(R.string.terms_conditions),
					getString(R.string.terms_condition_link));
			LorvarelApplication.getInstance().trackScreen(
					getString(R.string.terms_conditions));
			AppUtils.logEvent(getString(R.string.terms_conditions),
					getString(R.string.visited),
					getString(R.string.terms_conditions));
			break;

			// Home reopens CRMActivity; the account, offers, location and support entries open
			// HomeActivity with the matching string resource as the HomeActivityCalled extra.
			case R.id.mLinearLayoutHome:
				String home = getApplicationContext().getResources().getString(
						R.string.home_clicked);
				openCrm();
				break;

			case R.id.mLinearLayoutAccount:
				String account = getApplicationContext().getResources().getString(
						R.string.account_clicked);
				openHome(account);
				break;

			case R.id.mLinearLayoutOffers:
				String offer = getApplicationContext().getResources().getString(
						R.string.offer_clicked);
				openHome(offer);
				break;

			case R.id.mLinearLayoutLocation:
				String location = getApplicationContext().getResources().getString(
						R.string.location_clicked);
				openHome(location);
				break;

			case R.id.mLinearLayoutSupport:
				String support = getApplicationContext().getResources().getString(
						R.string.chat_support_clicked);
				openHome(support);
				break;

		case R.id.mLinearLayoutpolicy:
			// Starts another instance of this activity in a new task without finishing the current
			// one.
			Intent policyIntent = new Intent(this, PolicyBotomTabActivity.class);
			policyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(policyIntent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[],
			int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 11 from the call entry is handled. The call runs only when exactly one
		// result came back and it is granted, so a denial or a cancelled dialog (empty array) does
		// nothing.
		if (requestCode == 11) {
			if (grantResults.length == 1
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				callUs();
			}
		}
	}

	// Stores the page title and link for PoliciesActivity and opens it when online.
	public final void openPolicies(String title, String link) {
		// Title and link are stored before startActivity because PoliciesActivity reads them in
		// its onCreate; when NetworkUtils.isNetworkAvailable(this) is false neither is changed and the connection-error
		// toast is shown.
		if (NetworkUtils.isNetworkAvailable(this)) {
			Intent intent = new Intent(this, PoliciesActivity.class);
			((LorvarelApplication) getApplicationContext()).setPageTitle(title);
			((LorvarelApplication) getApplicationContext()).setPageUrl(link);
			startActivity(intent);
		} else
			AppUtils.showToast(this, getString(R.string.internet_connection_error));
	}

	public final void callUs() {
		// The number comes from the calling_number string, giving a URI of the form tel:<number>.
		Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ getString(R.string.calling_number)));
		// The permission is checked again here because ACTION_CALL throws a SecurityException
		// without CALL_PHONE; in that case the method returns without any message.
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

			return;
		}
		startActivity(callIntent);
	}


	@Override
	public void onBackPressed() {
		// Back never returns to the previous screen: CLEAR_TOP brings CRMActivity forward,
		// removing the activities above it if it is already in the task, and this screen finishes.
		Intent intent = new Intent(this, CRMActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// Every branch returns true, so the tapped item shows as selected.
		switch (item.getItemId()) {
			case R.id.action_home:
				Intent intent = new Intent(PolicyBotomTabActivity.this, CRMActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				return true;
			case R.id.action_policies:
				Intent intent3 = new Intent(PolicyBotomTabActivity.this, PolicyBotomTabActivity.class);
				intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent3);
				finish();
				return true;
			case R.id.action_user:
				// Unlike the other branches, this one passes an int 0 as HomeActivityCalled and
				// does not finish this screen; CLEAR_TOP still removes it if HomeActivity sits
				// below it in the task.
				Intent homeIntent = new Intent(PolicyBotomTabActivity.this, HomeActivity.class);
				homeIntent.putExtra("HomeActivityCalled", 0);
				homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(homeIntent);
				return true;
			case R.id.action_document:
				Intent intent2 = new Intent(PolicyBotomTabActivity.this, RelatedDocumentActivity.class);
				intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent2);
				finish();
				return true;
		}
		// Any other item id falls through to the same relaunch as action_policies.
		Intent intent3 = new Intent(PolicyBotomTabActivity.this, PolicyBotomTabActivity.class);
		intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent3);
		finish();
		return true;
	}

	public final void openCrm() {
		// Unlike onBackPressed, this leaves the current screen in place after opening CRMActivity.
		Intent intent = new Intent(this, CRMActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	public final void openHome(String intentCall) {
		// Passes the clicked entry's string as HomeActivityCalled and starts HomeActivity without
		// flags, leaving this screen on the stack.
		Intent intent = new Intent(this, HomeActivity.class);
		intent.putExtra("HomeActivityCalled", intentCall);
		startActivity(intent);
	}
}
