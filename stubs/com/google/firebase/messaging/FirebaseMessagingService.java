/*
 * Stand-in for Firebase Cloud Messaging's service, which can't be had here whole: an Android
 * service whose callbacks a subclass overrides. The real one calls them when the push service
 * delivers; here a caller (a test) calls them. The defaults do nothing.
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

    public void onDeletedMessages() {
    }

    public void onMessageSent(String msgId) {
    }

    public void onSendError(String msgId, Exception exception) {
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
