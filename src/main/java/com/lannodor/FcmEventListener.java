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

    @Override
    public void onDeletedMessages() {
        Log.i("onDeletedMessages fcm", "deleted");
        Log.println(Log.DEBUG, "moengage fcm", "onDeletedMessages");
    }

    @Override
    public void onMessageSent(String msgId) {
        Log.i("onMessageSent fcm", msgId);
        Log.println(Log.DEBUG, "moengage fcm", "onMessageSent");
    }

    @Override
    public void onSendError(String msgId, Exception exception) {
        String tag = "onSendError db fcm";
        Log.i(tag, msgId);
        Log.i(tag, exception.toString());
        Log.println(Log.DEBUG, "moengage fcm", "onSendError");
    }

    @Override
    public void onNewToken(String token) {
        // The JavaScript side is told of the new token first; MoEngage receives the same token
        // afterwards.
        ReactNativeFirebaseEventEmitter.getSharedInstance().sendEvent(ReactNativeFirebaseMessagingSerializer.newTokenToTokenEvent(token));
        // The push token itself is not written to the log
        Log.i("onNewToken fcm", "token refreshed");
        Log.println(Log.DEBUG, "moengage fcm", "onNewToken");
        MoEFireBaseHelper.getInstance().passPushToken(getApplicationContext(), token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages not recognised as MoEngage payloads go to the push-notification handler.
        if (MoEPushHelper.getInstance().isFromMoEngagePlatform(remoteMessage.getData())) {
            Log.println(Log.DEBUG, "moengage fcm", remoteMessage.getData().toString());
            MoEFireBaseHelper.getInstance().passPushPayload(getApplicationContext(), remoteMessage.getData());
        } else {
            mMessageReceivedHandler.handleReceivedMessage(remoteMessage);
        }
    }
}
