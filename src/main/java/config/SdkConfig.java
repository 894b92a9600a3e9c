/*
 * A process-wide settings object reached through instance or getInstance. Its fields are public,
 * so callers set them directly, and the getters read them at call time.
 */
package config;

import java.util.UUID;

/**
 * The SDK's settings, set by its caller, and the state it keeps.
 */
public final class SdkConfig {

    public static final SdkConfig instance = new SdkConfig();

    /** Connect and read timeout in milliseconds. */
    public int timeout = 30000;
    /**
     * A random UUID created when the class loads, so it is new on every process start unless a
     * caller assigns its own.
     */
    public String deviceId = UUID.randomUUID().toString();
    public boolean trackingAllowed = true;
    public boolean gdprRestricted = false;
    public boolean appInstalled = false;

    public static SdkConfig getInstance() {
        return instance;
    }

    public void setAppInstalled(boolean appInstalled) {
        this.appInstalled = appInstalled;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isTrackingAllowed() {
        return trackingAllowed;
    }

    public boolean isGDPRRestricted() {
        return gdprRestricted;
    }
}
