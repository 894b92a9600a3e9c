/*
 * Stand-in for the push-marketing SDK's Firebase helper, which can't be had here: it keeps the
 * last push token and payload it was handed, with their context, so a run can see them.
 */
package com.moengage.firebase;

import android.content.Context;

import java.util.Map;

public class MoEFireBaseHelper {

    private static final MoEFireBaseHelper instance = new MoEFireBaseHelper();

    public Context context;
    public String pushToken;
    public Map<String, String> pushPayload;

    public static MoEFireBaseHelper getInstance() {
        return instance;
    }

    public void passPushToken(Context context, String token) {
        this.context = context;
        this.pushToken = token;
    }

    public void passPushPayload(Context context, Map<String, String> payload) {
        this.context = context;
        this.pushPayload = payload;
    }
}
