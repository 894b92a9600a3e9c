/*
 * AdNetworkParser.toAdNetworks fills the format set as an EnumSet parsed from an entry's formats
 * text.
 */
package com.pokkt.sdk.adnetworks;

import com.pokkt.sdk.AdConfig;

import java.util.Set;

/**
 * An ad network's name and the ad formats it serves.
 */
public class AdNetworkInfo {

    public String networkName;
    public Set<AdFormat> supportedFormats;

    public AdNetworkInfo(String networkName, Set<AdFormat> supportedFormats) {
        this.networkName = networkName;
        this.supportedFormats = supportedFormats;
    }

    public String getNetworkName() {
        return networkName;
    }

    /**
     * True when the config's format is in the set, which must be non-null. For example, {VIDEO,
     * NATIVE} accepts a NATIVE config and rejects a BANNER config.
     */
    public boolean isAdUnitSupported(AdConfig adConfig) {
        return supportedFormats.contains(adConfig.adFormat);
    }
}
