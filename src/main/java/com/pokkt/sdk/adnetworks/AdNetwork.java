/*
 * Wraps one AdNetworkInfo, which AdNetworkParser.toAdNetworks builds for each entry of the
 * ad-network list.
 */
package com.pokkt.sdk.adnetworks;

/**
 * One ad network that the ad-network list offers.
 */
public class AdNetwork {

    public final AdNetworkInfo adNetworkInfo;

    public AdNetwork(AdNetworkInfo adNetworkInfo) {
        this.adNetworkInfo = adNetworkInfo;
    }

    public AdNetworkInfo getAdNetworkInfo() {
        return adNetworkInfo;
    }
}
