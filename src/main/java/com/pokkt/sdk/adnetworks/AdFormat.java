/*
 * The four ad formats. AdNetworkParser maps comma-separated names onto them, ignoring case.
 */
package com.pokkt.sdk.adnetworks;

public enum AdFormat {
    VIDEO,
    INTERSTITIAL,
    BANNER,
    NATIVE
}
