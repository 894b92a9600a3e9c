/*
 * Stand-in for the React Native Firebase messaging serializer, which can't be had here: turns a
 * new push token into the event that tells the JavaScript side of it.
 */
package io.invertase.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

import io.invertase.firebase.common.ReactNativeFirebaseEvent;

public class ReactNativeFirebaseMessagingSerializer {

    public static final String EVENT_NEW_TOKEN = "messaging_token_refresh";

    public static ReactNativeFirebaseEvent newTokenToTokenEvent(String token) {
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("token", token);
        return new ReactNativeFirebaseEvent(EVENT_NEW_TOKEN, body);
    }
}
