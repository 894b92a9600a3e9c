/*
 * A mutable pair of screen name and format. AdParser takes the format's ordinal, AdNetworkInfo
 * checks the format against what a network supports, and AdNetworkUrls sends both values.
 */
package com.pokkt.sdk;

import com.pokkt.sdk.adnetworks.AdFormat;

/**
 * What an ad request asks for: the screen (placement) it is shown on and its format.
 */
public class AdConfig {

    public String screenName;
    public AdFormat adFormat;

    public AdConfig(String screenName, AdFormat adFormat) {
        this.screenName = screenName;
        this.adFormat = adFormat;
    }

    public String toStringForLog() {
        return "screen: " + screenName + ", format: " + adFormat;
    }
}
