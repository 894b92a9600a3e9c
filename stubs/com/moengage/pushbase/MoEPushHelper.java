/*
 * Stand-in for the push-marketing SDK's push helper, which can't be had here: a payload is its
 * platform's when it carries the key "moengage".
 */
package com.moengage.pushbase;

import java.util.Map;

public class MoEPushHelper {

    private static final MoEPushHelper instance = new MoEPushHelper();

    public static MoEPushHelper getInstance() {
        return instance;
    }

    public boolean isFromMoEngagePlatform(Map<String, String> payload) {
        return payload != null && payload.containsKey("moengage");
    }
}
