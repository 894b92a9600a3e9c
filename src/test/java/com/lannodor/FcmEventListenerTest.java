/*
 * Exercises the Firebase messaging service subclass under Robolectric by calling its callbacks
 * directly instead of waiting for delivery, then checking what the stub collaborators recorded. A
 * new token must reach both the shared event emitter, as a token-refresh event, and the
 * push-marketing helper, along with the application context. Each incoming message goes to exactly
 * one receiver, chosen by its payload. The emitter and the helper are process-wide singletons, so
 * each test clears or resets the field it asserts on before acting.
 */
package com.lannodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.dieam.reactnativepushnotification.modules.RNReceivedMessageHandler;
import com.google.firebase.messaging.RemoteMessage;
import com.moengage.firebase.MoEFireBaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import io.invertase.firebase.common.ReactNativeFirebaseEvent;
import io.invertase.firebase.common.ReactNativeFirebaseEventEmitter;
import io.invertase.firebase.messaging.ReactNativeFirebaseMessagingSerializer;

@RunWith(RobolectricTestRunner.class)
public class FcmEventListenerTest {

    /**
     * The service is built through Robolectric's controller, and create() runs onCreate, so the
     * service has the application context that the token assertions compare against.
     */
    private final FcmEventListener service = Robolectric.buildService(FcmEventListener.class).create().get();
    private final MoEFireBaseHelper pushPlatform = MoEFireBaseHelper.getInstance();

    @Test
    public void newTokenReachesTheJsSideAndThePushPlatform() {
        List<ReactNativeFirebaseEvent> events = ReactNativeFirebaseEventEmitter.getSharedInstance().sentEvents;
        // The emitter is a singleton, so events left by an earlier test would otherwise shift the
        // indexes checked below.
        events.clear();
        service.onNewToken("tok-1");
        assertEquals(1, events.size());
        assertEquals(ReactNativeFirebaseMessagingSerializer.EVENT_NEW_TOKEN, events.get(0).name);
        assertEquals("tok-1", events.get(0).body.get("token"));
        // The token must also be handed to the push platform, with the application context rather
        // than the service itself.
        assertEquals("tok-1", pushPlatform.pushToken);
        assertSame(service.getApplicationContext(), pushPlatform.context);

        // The list is not cleared between the two calls, so the second token's event is expected
        // at index 1, and the helper keeps only the latest token.
        service.onNewToken("tok-2");
        assertEquals("tok-2", events.get(1).body.get("token"));
        assertEquals("tok-2", pushPlatform.pushToken);
    }

    @Test
    public void pushPlatformMessagesGoToItAndTheRestToTheAppsHandler() {
        // Reset first so that a null after the first message proves the listener did not pass it
        // on.
        pushPlatform.pushPayload = null;
        // This payload has no "moengage" key, so the stub helper does not claim it and it should
        // reach the app's handler instead.
        RemoteMessage notice = new RemoteMessage(Map.of("title", "hello"));
        service.onMessageReceived(notice);
        assertNull(pushPlatform.pushPayload);
        // The "moengage" key is what makes the stub helper treat the payload as its own, so it is
        // passed on unchanged.
        Map<String, String> campaign = Map.of("moengage", "1", "title", "sale");
        service.onMessageReceived(new RemoteMessage(campaign));
        assertEquals(campaign, pushPlatform.pushPayload);
        // Only the non-campaign message may reach the app's handler; the campaign one must not
        // appear in this list.
        assertEquals(List.of(notice), RNReceivedMessageHandler.handledMessages);

        service.onDeletedMessages();
        service.onMessageSent("m1");
        service.onSendError("m1", new IOException("offline"));
        // The remaining callbacks are checked only through their log output, looked up by tag in
        // Robolectric's captured log.
        assertEquals("deleted", ShadowLog.getLogsForTag("onDeletedMessages fcm").get(0).msg);
        assertEquals("m1", ShadowLog.getLogsForTag("onMessageSent fcm").get(0).msg);
        // Index 1 expects two entries under this tag, with the second holding the exception's
        // toString form, class name then message.
        assertEquals("java.io.IOException: offline", ShadowLog.getLogsForTag("onSendError db fcm").get(1).msg);
        // Four entries are expected under this tag across the calls made in this test.
        assertEquals(4, ShadowLog.getLogsForTag("moengage fcm").size());
    }
}
