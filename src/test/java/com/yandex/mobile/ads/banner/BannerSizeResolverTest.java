/*
 * Checks that the banner size chosen for a given width follows the calculation named in the stored
 * SDK configuration. "proportional" scales the height with the width. No configuration, an unknown
 * name or a null name all give the fixed height of 50. The configuration store is a singleton that
 * every test shares.
 */
package com.yandex.mobile.ads.banner;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.yandex.mobile.ads.impl.SdkConfiguration;
import com.yandex.mobile.ads.impl.SdkConfigurationStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BannerSizeResolverTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SdkConfigurationStore store = SdkConfigurationStore.getInstance();

    @After
    public void forget() {
        // The store outlives each test, so it is cleared after every run and the next test starts
        // with no configuration.
        store.setConfiguration(null);
    }

    @Test
    public void heightFollowsTheConfiguredCalculation() {
        store.setConfiguration(new SdkConfiguration("proportional"));
        // The expected heights keep the ratio 50/320: width 320 gives 50, and width 728 gives
        // 113.75, expected here as 114.
        assertEquals(new BannerAdSize(320, 50, 4), BannerSizeResolver.resolveAdSize(context, 320));
        assertEquals(new BannerAdSize(728, 114, 4), BannerSizeResolver.resolveAdSize(context, 728));
    }

    @Test
    public void missingOrUnknownCalculationFallsBackToConstant() {
        // No configuration is set yet because forget() cleared it, so the height stays 50 however
        // wide the banner is.
        assertEquals(new BannerAdSize(728, 50, 4), BannerSizeResolver.resolveAdSize(context, 728));
        store.setConfiguration(new SdkConfiguration("stretchy"));
        assertEquals(new BannerAdSize(728, 50, 4), BannerSizeResolver.resolveAdSize(context, 728));
        // A configuration whose calculation name is null must fall back to the fixed height as
        // well.
        store.setConfiguration(new SdkConfiguration(null));
        assertEquals(new BannerAdSize(320, 50, 4), BannerSizeResolver.resolveAdSize(context, 320));
    }
}
