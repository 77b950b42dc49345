/*
 * Application subclass that holds app-wide call and session state and wires up the video-call
 * signalling client. onCreate runs library setup and analytics, and publishes the instance for
 * getInstance. initAgoraSignal creates the shared static Agora client and attaches agoraCallback.
 * startAgoraLogin then signs and submits a login for the stored video username. Signalling events
 * reach agoraCallback, which forwards most of them to whichever ChatEventListener was last passed
 * to setInviteListener. An incoming invite opens VideoChatViewActivity on the main thread. Callers
 * read and write call type, call state, counts and peer name through the getters and setters.
 */
package com.lorvarel.marathon.Home.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.lorvarel.marathon.VideoCall.VideoChatViewActivity;

import app.analytics.AnalyticsTrackers;
import callbacks.ChatEventListener;
import app.prefs.SessionPrefs;
import app.model2.UserAddress;

import androidx.multidex.MultiDex;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.clevertap.android.sdk.ActivityLifecycleCallback;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import io.fabric.sdk.android.Fabric;

import io.agora.AgoraAPIOnlySignal;
import io.agora.NativeAgoraAPI;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class LorvarelApplication extends Application implements Response.Listener<JSONObject>, Response.ErrorListener {
    /**
     * Returns the instance stored in onCreate, so it is null before onCreate has run.
     */
    public static synchronized LorvarelApplication getInstance() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public synchronized Tracker getTracker() {
        // Depends on AnalyticsTrackers.initialize having run in onCreate; trackEvent and
        // trackScreen both go through this tracker.
        return AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
    }

    public void onBusEvent(UserAddress event) {

    }

    public String defaultStatus = "blank";
    public String peerName = "blank";
    public String pageUrl;
    public int savedDay;
    /**
     * Static and shared by every caller of getSignal. It stays null until initAgoraSignal runs,
     * and startAgoraLogin dereferences it.
     */
    public static AgoraAPIOnlySignal mAgoraAPI;
    public int savedMonth;
    public String pageTitle;
    public ChatEventListener inviteListener;
    public int callType;
    /**
     * Overwritten with the uid reported by onLoginSuccess, so a non-zero value means a login has
     * succeeded since start.
     */
    public int loginState = 0;
    public static SessionPrefs config;
    public int pendingCount;
    public int inviteCount;
    public int savedYear;
    public int unreadCount;

    public int getSavedYear() {
        return savedYear;
    }

    public void setSavedYear(int savedYear) {
        this.savedYear = savedYear;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {

        this.unreadCount = unreadCount;
    }

    public int getSavedMonth() {
        return savedMonth;
    }

    public void setSavedMonth(int savedMonth) {
        this.savedMonth = savedMonth;
    }

    public String getDefaultStatus() {
        return defaultStatus;
    }


    public AgoraAPIOnlySignal getSignal() {
        return mAgoraAPI;
    }

    public int getLoginState() {
        return loginState;
    }

    public int getSavedDay() {
        return savedDay;
    }

    public void setSavedDay(int savedDay) {
        this.savedDay = savedDay;
    }


    public String getPeerName() {
        return peerName;
    }

    public void setPeerName(String peerName) {
        this.peerName = peerName;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setPageTitle(String s) {
        this.pageTitle = s;
    }

    public String getPageTitle() {
        return this.pageTitle;
    }


    public void onNetworkChanged(boolean hasNetwork) {

    }

    public void onSessionChanged(String sessionKey) {

    }

    public void onDatePicked(String date) {

    }

    public static LorvarelApplication instance;
    /**
     * Signalling event sink registered by initAgoraSignal. Most forwarding callbacks call
     * inviteListener directly, so setInviteListener should be called before any invite or message
     * traffic.
     */
    public NativeAgoraAPI.CallBack agoraCallback = new NativeAgoraAPI.CallBack() {
        @Override
        public void onMsg(final String s, final String s1, final String s2) {

        }

        @Override
        public void onMessageAppReceived(String s) {

        }

        @Override
        public void onMessageSendError(final String messageID, final int ecode) {
            // Send results are passed through unchanged to the current listener.
            inviteListener.onMessageSendError(messageID, ecode);
        }

        @Override
        public void onMessageSendSuccess(final String s) {

            inviteListener.onMessageSendSuccess(s);
        }

        @Override
        public void onInviteReceived(final String s, final String s1, final int i, final String s2) {
            String message = "s " + s + " s1 " + s1;
            getPeerName();
            // The signalling callback may arrive off the UI thread, so the activity launch is
            // posted to the main looper.
            Handler mainHandler = new Handler(Looper.getMainLooper());

            Runnable myRunnable = new Runnable() {
                public void run() {
                    Intent intent = new Intent(getApplicationContext(), VideoChatViewActivity.class);
                    // Uses peerName as it stands when the runnable runs, which is "blank" unless
                    // setPeerName was called earlier.
                    intent.putExtra("peer_name", getPeerName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // Each setFlags call replaces the previous flags. The intent therefore carries
                    // only FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an
                    // activity from a non-activity context such as the application context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                }
            };
            mainHandler.post(myRunnable);
        }

        @Override
        public void onInviteReceivedByPeer(final String s, final String s1, final int i) {
            inviteListener.onInviteReceivedByPeer(s, s1, i);
        }

        @Override
        public void onInviteAcceptedByPeer(final String s, final String s1, final int i, final String s2) {
            // A peer acceptance is reported to the listener through onInviteSent.
            inviteListener.onInviteSent(s, s1, i);
        }

        @Override
        public void onInviteRefusedByPeer(final String channelID, final String account, final int uid, final String extra) {
            // A peer refusal is reported through onInviteCancelled, without the extra payload.
            inviteListener.onInviteCancelled(channelID, account, uid);
        }

        @Override
        public void onInviteEndByPeer(final String channelID, final String account, final int uid, final String extra) {
            // Nothing happens here when no listener has been set.
            if (inviteListener != null) {
                inviteListener.onInviteAccepted(channelID, account, uid);
            }
        }

        @Override
        public void onInviteFailed(final String channelID, final String account, final int uid, final int ecode, final String extra) {
            // The failure's error code is passed as the count argument of onInviteSentWithCount.
            inviteListener.onInviteSentWithCount(channelID, account, uid, ecode);
        }

        @Override
        public void onInviteEndByMyself(final String channelID, final String account, final int uid) {

        }

        @Override
        public void onLog(final String txt) {
            String message = "" + txt;
        }

        @Override
        public void onLogout(final int i) {
            String message = "uid " + i;
        }

        @Override
        public void onReconnecting(final int i) {

        }

        @Override
        public void onReconnected(final int i) {

        }

        @Override
        public void onLoginSuccess(final int uid, final int i) {
            String message = "uid " + uid;
            // The reported uid becomes loginState.
            setLoginState(uid);
        }

        @Override
        public void onLoginFailed(final int uid) {
            String message = "uid " + uid;
        }

        @Override
        public void onInviteMsg(final String channelID, final String name, final int uid, final String extra, final String channelEcsHost, final String stringMessage) {

        }

        @Override
        public void onError(final String name, final int ecode, final String desc) {

        }

        @Override
        public void onUserAttrAllResult(final String account, final String jsonAttribute) {

        }

        @Override
        public void onUserAttrResult(final String account, final String name, final String value) {

        }

        @Override
        public void onChannelAttrUpdated(final String account, final String name, final String value, final String jsonAttribute) {

        }
        @Override
        public void onChannelJoinFailed(final String s, final int i) {
            String message = "channel " + s + " uid " + i;
        }

        @Override
        public void onChannelJoined(final String s) {
            String message = "channel " + s;
        }

        @Override
        public void onChannelLeaved(final String s, final int i) {

        }

        @Override
        public void onChannelUserJoined(final String s, final int i) {

        }

        @Override
        public void onChannelUserLeaved(final String s, final int i) {

        }

        @Override
        public void onChannelUserList(final String[] strings, final int[] uids) {
            for (int m = 0; m < strings.length; m++) {
                // Masking widens the signed int uid to its unsigned value, so -1 becomes
                // 4294967295. The arrays are read in parallel, so strings must not be longer than
                // uids.
                long puid = uids[m] & 0xffffffffL;
                String temp = strings[m] + ":" + (puid & 0xffffffffL);
            }
        }

        @Override
        public void onChannelQueryUserNumResult(final String s, final int i, final int ecode) {

        }

        @Override
        public void onMessageInstantReceive(final String s, final int i, final String s1) {

        }

        @Override
        public void onMessageChannelReceive(final String s, final String s1, final int i, final String s2) {
            String message = "" + s;

        }

    };


    @Override
    public void onCreate() {


        // These two calls come before super.onCreate, so they run before any framework-level
        // creation work.
        ActivityLifecycleCallback.register(this);
        Fabric.with(this, new Crashlytics());
        super.onCreate();
        // Set after super.onCreate, which is why getInstance returns null during
        // attachBaseContext.
        instance = this;
        FlurryAgent.Builder appConfigBuilder = new FlurryAgent.Builder();
        appConfigBuilder.withLogEnabled(true);
        appConfigBuilder.build(this, "YOUR_FLURRY_API_KEY");

        // Must precede every getInstance call, including the one on the next lines and those made
        // through getTracker.
        AnalyticsTrackers.initialize(this);
        Crashlytics.getInstance();
        AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);


        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

    }

    public void initAgoraSignal() {
        // Replaces the shared static config each time it is called. Later calls also replace
        // mAgoraAPI and re-register agoraCallback.
        config = new SessionPrefs(this);

        mAgoraAPI = AgoraAPIOnlySignal.getInstance(getApplicationContext(), config.getVideoCallVendorToken());

        mAgoraAPI.callbackSet(agoraCallback);
    }


    public void setInviteListener(ChatEventListener inviteListener) {
        this.inviteListener = inviteListener;
    }

    /**
     * Builds an analytics event from the category, action and label, then hands the built result to the
     * analytics tracker.
     */
    public void trackEvent(final String category, final String action, final String label) {
        Tracker tracker = getTracker();
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        eventBuilder.setCategory(category);
        eventBuilder.setAction(action);
        eventBuilder.setLabel(label);
        tracker.send(eventBuilder.build());
    }

    /**
     * Sets screenName as the tracker's screen name, sends a screen view, dispatches the local hits, then
     * logs screenName as a Flurry event.
     */
    public void trackScreen(String screenName) {
        Tracker tracker = getTracker();
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        GoogleAnalytics.getInstance(this).dispatchLocalHits();

        FlurryAgent.logEvent(screenName);
    }

    public void setLoginState(int loginState) {
        this.loginState = loginState;
    }

    public int getInviteCount() {
        return inviteCount;
    }

    public void setInviteCount(int inviteCount) {
        this.inviteCount = inviteCount;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    /**
     * App-wide start time of TimePickerFragment: stored when a start time is picked, read back when
     * the end-time picker opens.
     */
    public String startTime;
    public int startHour;
    public int startMinute;
    public int startSecond;

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getStartSecond() {
        return startSecond;
    }

    /**
     * Called by the push receiver when a message carries an empty dep_id; the app keeps no
     * department state, so there is nothing to reset.
     */
    public void resetDepartment() {
    }

    /**
     * Requires initAgoraSignal to have run first, or mAgoraAPI is null. The same vendor token is
     * used both to sign and to log in.
     */
    public void startAgoraLogin() {
        config = new SessionPrefs(this);
        String accountName = config.getVideoUsername();

        long currentTime = System.currentTimeMillis();
        // Expiry is in whole seconds, one hour ahead. For example, 1,000,000,000 ms becomes
        // 1,000,000 s, which gives an expireTime of 1,003,600.
        currentTime = currentTime / 1000;
        long expireSeconds = 3600;
        long expireTime = currentTime + expireSeconds;

        String signature = buildSignature(config.getVideoCallVendorToken(), config.getVideoCallSignKey(), accountName, expireTime);


        mAgoraAPI.login2(config.getVideoCallVendorToken(), accountName, signature, 0, "",60, 5);

        // The application context is this same Application object, so the cast succeeds.
        // onNetworkChanged currently does nothing.
        LorvarelApplication app = (LorvarelApplication) getApplicationContext();
        app.onNetworkChanged(true);
    }

    /**
     * Hashes account, vendor token, sign key and expiry, concatenated in that order, with MD5 and
     * writes the digest as 32 lowercase hex characters. The result is "1:" + vendorToken + ":" +
     * expiredTime + ":" + hex. If MD5 is unavailable, the hex part is empty but the prefix is
     * still returned.
     */
    public String buildSignature(String _vendorToken, String _signKey, String account, long expiredTime) {
        String result = "";
        String temp = account + _vendorToken + _signKey + expiredTime;
        // getBytes with no argument uses the platform default charset, so non-ASCII input hashes
        // differently on platforms with different defaults.
        byte[] data = temp.getBytes();

        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(data);
            byte[] hash = messageDigest.digest();
            char[] hexDigits = {
                    '0', '1', '2', '3', '4', '5', '6', '7',
                    '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
            };

            int j = hash.length;
            char buf[] = new char[j * 2];
            int k = 0;
            for (byte byte0 : hash) {
                // The byte is sign-extended to an int before the shift, and masking with 0xf keeps
                // the correct high nibble. For example, byte 0xA7 (-89) gives 'a' here and '7' on
                // the next line.
                buf[k++] = hexDigits[byte0 >>> 4 & 0xf];
                buf[k++] = hexDigits[byte0 & 0xf];
            }
            result = String.valueOf(buf);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        String rtnSign = "1:" + _vendorToken + ":" + expiredTime + ":" + result;

        return rtnSign;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String message = "" + error;
    }

    @Override
    public void onResponse(JSONObject response) {
        String message = "" + response;
    }
}
