/*
 * Handles background requests that either change the device's Firebase Cloud Messaging topic
 * subscriptions or refresh the stored registration token. onHandleIntent reads the "key" extra.
 * "subscribe" and "unsubscribe" pass the "topic" extra to the matching method. Any other key, or a
 * missing key, goes to sendRegistrationToServer. That method saves the token through SessionPrefs,
 * records the outcome under "sentTokenToServer" in the default preferences, and then always sends
 * a local "registrationComplete" broadcast.
 */
package com.lorvarel.marathon.CommonFiles.pushnotification;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import app.prefs.SessionPrefs;

public class GcmIntentService extends IntentService {
    public static final String TAG = GcmIntentService.class.getSimpleName();
    public SessionPrefs prefHelper;

    public GcmIntentService() {
        super(TAG);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // IntentService may pass a null intent, and such a call does nothing.
        if (intent != null) {
            if (intent.hasExtra("key")) {
                String key = intent.getStringExtra("key");
                // A "key" extra that is present but null does nothing, whereas a missing key
                // triggers the token step.
                if (key != null) {
                    switch (key) {
                        case "subscribe":
                            String topic1 = intent.getStringExtra("topic");
                            subscribeTopic(topic1);
                            break;
                        case "unsubscribe":
                            String topic2 = intent.getStringExtra("topic");
                            unsubscribeTopic(topic2);
                            break;
                        default:
                            sendRegistrationToServer();
                            break;
                    }
                }
            } else {
                sendRegistrationToServer();
            }
        }
    }

    public final void sendRegistrationToServer() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean sentToken;
        String token;
        // Fetching the token and saving it form one unit, so a failure in either one stores false
        // for the flag.
        try {
            token = FirebaseInstanceId.getInstance().getToken();
            prefHelper = new SessionPrefs(getApplicationContext());
            prefHelper.setGcmId(token);
            sentToken = true;
            sharedPreferences.edit().putBoolean("sentTokenToServer", sentToken).apply();
        } catch (Exception e) {
            sentToken = false;
            sharedPreferences.edit().putBoolean("sentTokenToServer", sentToken).apply();
        }
        // The broadcast goes out after both success and failure, so receivers must read
        // "sentTokenToServer" to learn which one happened.
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", (String) null);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    public void subscribeTopic(String topic) {
        FirebaseMessaging pubSub = FirebaseMessaging.getInstance();
        // subscribeToTopic runs asynchronously and its returned Task is not observed, so this
        // method returns before the subscription is done.
        pubSub.subscribeToTopic(topic);
    }

    public void unsubscribeTopic(String topic) {
        FirebaseMessaging pubSub = FirebaseMessaging.getInstance();
        pubSub.unsubscribeFromTopic(topic);
    }

}
