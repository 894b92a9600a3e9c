/*
 * Turns a requested banner width into a BannerAdSize whose height comes from the calculator chosen
 * by the stored SDK configuration for the given context.
 */
package com.yandex.mobile.ads.banner

import android.content.Context
import com.yandex.mobile.ads.impl.BannerSizeCalculators
import com.yandex.mobile.ads.impl.BannerSizeCalculationType
import com.yandex.mobile.ads.impl.SdkConfigurationStore

object BannerSizeResolver {
    @JvmStatic
    fun resolveAdSize(context: Context, width: Int): BannerAdSize {
        val configuration = SdkConfigurationStore.getInstance().getConfiguration(context)
        // Falls back to the constant calculation when no type is configured
        val height = BannerSizeCalculators.forType(BannerSizeCalculationType.fromValue(configuration?.bannerSizeType())
            ?: BannerSizeCalculationType.CONSTANT).calculateHeight(context, width)
        // The caller's width passes through unchanged, so only the height depends on the
        // configuration.
        return BannerAdSize(width, height, 4)
    }
}
