/*
 * A singleton whose volatile field is written by setContext and read by getContext. getSettings
 * hands out the SdkConfig singleton.
 */
package core;

import android.content.Context;

import config.SdkConfig;

/**
 * Holds the application context that the tasks hand on, for code that has none of its own.
 */
public final class AppContext {

    public static final AppContext instance = new AppContext();

    public volatile Context context;

    public static AppContext get() {
        return instance;
    }

    public void setContext(Context context) {
        // A null argument leaves the stored context unchanged. Keeping the application context
        // rather than the given one avoids holding an activity alive.
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public Context getContext() {
        return context;
    }

    public SdkConfig getSettings() {
        return SdkConfig.getInstance();
    }
}
