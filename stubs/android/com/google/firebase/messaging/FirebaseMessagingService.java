/*
 * Stand-in for Firebase's FirebaseMessagingService: a plain Service whose onMessageReceived and
 * onNewToken are called only when a test or a try hands a message or token over.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
