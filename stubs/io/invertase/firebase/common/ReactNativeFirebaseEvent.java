/*
 * Stand-in for an event of the React Native Firebase modules, which can't be had here: a name and
 * a body for the JavaScript side.
 */
package io.invertase.firebase.common;

import java.util.Map;

public class ReactNativeFirebaseEvent {

    public final String name;
    public final Map<String, Object> body;

    public ReactNativeFirebaseEvent(String name, Map<String, Object> body) {
        this.name = name;
        this.body = body;
    }
}
