/*
 * Stand-in for the React Native Firebase event emitter, which can't be had here: with no
 * JavaScript side to send to, it keeps the events sent, in order.
 */
package io.invertase.firebase.common;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactNativeFirebaseEventEmitter {

    private static final ReactNativeFirebaseEventEmitter sharedInstance = new ReactNativeFirebaseEventEmitter();

    public final List<ReactNativeFirebaseEvent> sentEvents = new CopyOnWriteArrayList<ReactNativeFirebaseEvent>();

    public static ReactNativeFirebaseEventEmitter getSharedInstance() {
        return sharedInstance;
    }

    public void sendEvent(ReactNativeFirebaseEvent event) {
        sentEvents.add(event);
    }
}
