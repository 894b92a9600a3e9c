package com.lannodor;

import android.util.Log;

import com.dieam.reactnativepushnotification.modules.RNReceivedMessageHandler;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.moengage.firebase.MoEFireBaseHelper;
import com.moengage.pushbase.MoEPushHelper;

import io.invertase.firebase.common.ReactNativeFirebaseEventEmitter;
import io.invertase.firebase.messaging.ReactNativeFirebaseMessagingSerializer;

/**
 * Receives FCM callbacks. A refreshed token goes to both the React Native Firebase module and
 * MoEngage, while incoming messages go to MoEngage when they are its own and to the
 * push-notification handler otherwise.
 */
public class FcmEventListener extends FirebaseMessagingService {
    private RNReceivedMessageHandler mMessageReceivedHandler = new RNReceivedMessageHandler(this);

    @Override // com.google.firebase.messaging.FirebaseMessagingService
    public void onDeletedMessages() {
        String tag = "onDeletedMessages fcm";
        Log.i(tag, "deleted");
        String moengageTag = "moengage fcm";
        String event = "onDeletedMessages";
        // Priority 3 is Log.DEBUG, so these entries fall below the info-level lines above.
        Log.println(3, moengageTag, event);
    }

    @Override // com.google.firebase.messaging.FirebaseMessagingService
    public void onMessageSent(String msgId) {
        String tag = "onMessageSent fcm";
        Log.i(tag, msgId);
        Log.println(3, "moengage fcm", "onMessageSent");
    }

    @Override // com.google.firebase.messaging.FirebaseMessagingService
    public void onSendError(String msgId, Exception exception) {
        String tag = "onSendError db fcm";
        Log.i(tag, msgId);
        Log.i(tag, exception.toString());
        Log.println(3, "moengage fcm", "onSendError");
    }

    @Override // com.google.firebase.messaging.FirebaseMessagingService
    public void onNewToken(String token) {
        // The JavaScript side is told of the new token first; MoEngage receives the same token
        // afterwards.
        ReactNativeFirebaseEventEmitter.getSharedInstance().sendEvent(ReactNativeFirebaseMessagingSerializer.newTokenToTokenEvent(token));
        String tag = "onNewToken fcm";
        // The push token itself is not written to the log
        Log.i(tag, "token refreshed");
        Log.println(3, "moengage fcm", "onNewToken");
        MoEFireBaseHelper.getInstance().passPushToken(getApplicationContext(), token);
    }

    @Override // com.google.firebase.messaging.FirebaseMessagingService
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages not recognised as MoEngage payloads go to the push-notification handler.
        if (MoEPushHelper.getInstance().isFromMoEngagePlatform(remoteMessage.getData())) {
            Log.println(3, "moengage fcm", remoteMessage.getData().toString());
            MoEFireBaseHelper.getInstance().passPushPayload(getApplicationContext(), remoteMessage.getData());
        } else {
            mMessageReceivedHandler.handleReceivedMessage(remoteMessage);
        }
    }
}
