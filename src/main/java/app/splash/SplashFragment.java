/*
 * Runs the splash step. It checks Google Play Services, fetches a Firebase instance-id token when
 * the session lacks one, and registers the device with the backend. After two seconds it hands off
 * to SplashRedirectTask, which either opens login or fetches the account. The fragment is the
 * Volley listener for every request it or SplashRedirectTask sends, so onResponse sorts replies by
 * their keys. An account body carrying number_verified is copied into SharedState and SessionPrefs
 * and then routes to OtpFragment or CRMActivity. fetchAccount serves both the redirect task and
 * the retry button, which appears when a request fails or the device is offline.
 */
package app.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.lorvarel.marathon.Home.activity.CRMActivity;
import com.lorvarel.marathon.Home.activity.LorvarelApplication;
import com.lorvarel.marathon.R;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.FacebookSdk;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import app.network.NetworkUtils;
import app.state.SharedState;
import app.prefs.SessionPrefs;
import app.network.ApiClient;
import app.ui.helper.AppUtils;
import app.dashboard2.MenuPermissions;
import app.otp.OtpFragment;
import app.model2.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashFragment extends Fragment implements Response.Listener, Response.ErrorListener, View.OnClickListener {
    /**
     * Singleton shared state whose items list receives the parsed UserProfile.
     */
    public SharedState appData;
    public SessionPrefs session;
    public String gcmKey, deviceType, deviceName, osVersion;
    public TextView retryButton;
    /**
     * Queue tag for the role request that SplashRedirectTask sends with this fragment as listener.
     */
    public String roleTag = "GET_ROLES";
    public String TAG = SplashFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_splash, container, false);

        appData = SharedState.getInstance();
        session = new SessionPrefs(getActivity());

        LinearLayout defaultLorvarelImage = (LinearLayout) rootView.findViewById(R.id.mImageCustomLogo);
        retryButton = (TextView) rootView.findViewById(R.id.mButtonHomeRetry);
        ImageView customSocietyLogo = (ImageView) rootView.findViewById(R.id.customSocietyLogo);
        ImageView mainLorvarelImageView = (ImageView) rootView.findViewById(R.id.mainLorvarelImageView);
        // Called only for its effect on the shared ApiClient; the returned queue is not kept.
        ApiClient.getInstance(getActivity()).getRequestQueue();
        retryButton.setVisibility(View.GONE);

        boolean canProceed = false;
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(getActivity());
        // A result of 0 is ConnectionResult.SUCCESS. A recoverable failure shows the library's
        // error dialog with 9000 as its request code, and any other failure toasts and finishes
        // the activity. Both failure paths leave canProceed false, so no token fetch or device
        // registration starts.
        if (resultCode != 0) {
            if (GooglePlayServicesUtilLight.isUserRecoverableError(resultCode)) {
                apiAvailability.getErrorDialog(getActivity(), resultCode, 9000).show();
            } else {
                Toast.makeText(FacebookSdk.getApplicationContext(), "This device is not supported. Google " +
                        "Play Services not installed!", Toast.LENGTH_LONG).show();
                getActivity().finish();
            }
        } else {
            canProceed = true;
        }

        if (canProceed) {
            // A missing or "blank" GCM id, or an empty token, triggers an asynchronous instance-id
            // fetch whose TokenSuccessListener stores the token and then calls registerDevice.
            // Otherwise registration starts at once.
            if (session.getGcmId() == null || session.getGcmId().equals("blank") || session.getLorvarelToken().equals("")) {
                FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(getActivity(), new TokenSuccessListener(this));
            } else {
                registerDevice();
            }
        }
        // Posted whatever the Play Services result, so the redirect still runs two seconds later
        // even after a failed check.
        new Handler().postDelayed(new SplashRedirectTask(this), 2000);

        retryButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (getActivity() != null) {
            // Any failed request, whether registration, account or role, reveals the retry button,
            // which only refetches the account.
            retryButton.setVisibility(View.VISIBLE);
            NetworkUtils.handleError(getActivity(), error);
        }
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onResponse(Object response) {
        // Each request here is a JSON request, so the reply is cast to JSONObject before the
        // attachment check.
        JSONObject obj = (JSONObject) response;
        if (getActivity() != null) {
            retryButton.setVisibility(View.GONE);

            // Replies without number_verified, such as the device registration reply, only hide
            // the retry button.
            if (obj.has("number_verified")) {
                Gson gson = new Gson();
                if (obj.has("number_verified")) {
                    // Cleared first so SharedState holds exactly the one profile parsed from this
                    // reply.
                    appData.items.clear();
                    UserProfile user = gson.fromJson(obj.toString(), UserProfile.class);
                    appData.items.add(user);
                    // Any residence at all, even a single one, sets the multiple-society flag.
                    if (user.getResidences().size() > 0) {
                        session.setMultipleSociety(true);
                    } else {
                        session.setMultipleSociety(false);
                    }
                    session.setPrimary(user.getPrimary());
                    session.setOwnership(user.getOwnership());
                    session.setContactNumber(user.getMobile());
                    session.setCustomUrl(user.getSplashScreen());
                    session.setProjectType(user.getProjectType());
                    session.setUserSocietyId(user.getSelectedSociety());
                    session.setUserId(String.valueOf(user.getId()));
                    session.setFirstName(user.getFirstName());
                    session.setLastName(user.getLastName());
                    String verified = "" + user.isApproved();
                    session.setApproved(user.isApproved());
                    String isVerified = "" + session.getApproved();
                    session.setNotyValue(false);

                    if(obj.has("country_code")) {
                        session.setCountryCode(user.getCountryCode());
                    }
                    if (obj.has("country_code_name")) {
                        session.setCountryNameCode(user.getCountryCodeName());
                    }

                    if (obj.has("user_flat")) {
                        if (user.getFlat() != null) {
                            // Builds "block/flat-building". Block "A", flat "101" and building
                            // "Tower" give "A/101-Tower"; with no society the result ends in
                            // "A/101-".
                            session.setSocietyName(user.getFlat().getBlock() + "/" + user.getFlat().getFlat() + "-" + (user.getSociety() != null ? user.getSociety().getBuildingName() : ""));
                        } else if (user.getResidences() != null && !user.getResidences().isEmpty()) {
                            session.setSocietyName(user.getResidences().get(0).getBlock() + "/" + user.getResidences().get(0).getFlat() + "-"
                                    + user.getResidences().get(0).getSociety().getBuildingName());
                        }
                    }

                    // "Pre Sales" maps to 0 and "Post Sales" to 1; any other or missing value
                    // leaves the stored display view unchanged.
                    if (user.getDisplayView() != null && user.getDisplayView().equals("Pre Sales")) {
                        session.setDisplayView(0);
                    } else if (user.getDisplayView() != null && user.getDisplayView().equals("Post Sales")) {
                        session.setDisplayView(1);
                    }

                    // The society id comes from the user's society, else from the first residence,
                    // else the key is set to "blank".
                    if (user.getSociety() != null) {
                        session.setSocietyUrl(user.getSociety().getUrl());
                        session.setSocietyId(String.valueOf(user.getSociety().getId()));
                        if (user.getSociety().getOsrSubscription() != null) {
                            session.setOsrStaffSubscription(user.getSociety().getOsrSubscription());
                        }
                    } else if (user.getResidences() != null && user.getResidences().size() != 0) {
                        session.setSocietyId(String.valueOf(user.getResidences().get(0).getSocietyId()));
                    } else {
                        session.editor.putString(session.societyIdKey, "blank").commit();
                    }

                    // mobile number not verified yet: continue with the OTP screen
                    if (user.getNumberVerified() == 0) {
                        if (getActivity() != null) {
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.container, new OtpFragment(), null);
                            transaction.commitAllowingStateLoss();
                        }
                    } else {
                        // The activity is finished after starting CRMActivity so Back does not
                        // return to the splash.
                        startActivity(new Intent(getActivity(), CRMActivity.class));
                        getActivity().finish();
                    }
                } else if (obj.has("name") && obj.has("permissions")) {
                    MenuPermissions.getInstance().initialize(getActivity(), obj.toString());
                    fetchAccount();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mButtonHomeRetry:
                // The retry only repeats the account fetch; device registration and the role
                // request are not resent.
                retryButton.setVisibility(View.GONE);
                fetchAccount();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LorvarelApplication.getInstance().trackScreen(getActivity().getString(R.string.splash_screen));
    }

    public final void fetchAccount() {
        if (getActivity() != null) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                // The session token travels as a query parameter, so token "abc" gives a URL
                // ending in "?token=abc".
                String url = "https://www.backend.example/api/users/account" + "?token=" + session.getLorvarelToken();
                ApiClient.getInstance(getActivity()).addJsonRequest("SplashFragment", Request.Method.GET, url, null, this, this);
            } else {
                AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
                retryButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void registerDevice() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // The GCM key and token for this request come from this named preferences file, not
            // from the session object.
            SharedPreferences mPref = getActivity().getSharedPreferences("LORVAREL_PREFS", Context.MODE_PRIVATE);
            mPref.edit();

            // Stays 0 if the package lookup fails, and that 0 is sent as app_version.
            int versionCode = 0;
            try {
                PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                versionCode = pInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            deviceType = "android";
            gcmKey = mPref.getString("GCMID", "blank");
            deviceName = Build.MODEL;
            final String apiRelease = Build.VERSION.RELEASE;
            // SDK 29 with release "10" gives "Android SDK: 29 (10)".
            osVersion = "Android SDK: " + android.os.Build.VERSION.SDK_INT + " (" + apiRelease + ")";
            JSONObject user_device = new JSONObject();
            JSONObject obj = new JSONObject();

            try {
                // device_id and app_id are sent as fixed strings, not read from the device.
                user_device.put("device_id", "1");
                user_device.put("app_id", "11");
                user_device.put("device_type", deviceType);
                user_device.put("gcm_key", gcmKey);
                user_device.put("device_name", deviceName);
                user_device.put("device_os_version", osVersion);
                user_device.put("app_version", versionCode);
                obj.put("user_device", user_device);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An absent token gives an empty string, so the URL ends in "?token=".
            String requestUrl = "https://www.backend.example/user_devices.json" + "?token=" + mPref.getString("Lorvarel_Token", "");
            String TAG_STRING_REQUEST = "SEN_USER_DEVICE_DETAILS";
            ApiClient.getInstance(getActivity()).addJsonRequest(TAG_STRING_REQUEST, Request.Method.POST, requestUrl, obj, this, this);
        } else {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.internet_connection_error));
        }
    }
}
