/*
 * Turns a BannerSizeCalculationType into a calculator that gives a banner's height from its width.
 * Neither calculator reads the context argument.
 */
package com.yandex.mobile.ads.impl

import android.content.Context

fun interface BannerSizeCalculator {
    fun calculateHeight(context: Context, width: Int): Int
}

/**
 * The height of a banner in dp: CONSTANT is the standard 50; PROPORTIONAL keeps the standard
 * banner's 320 x 50 ratio for the given width.
 */
object BannerSizeCalculators {
    private const val STANDARD_WIDTH = 320
    private const val STANDARD_HEIGHT = 50

    @JvmStatic
    fun forType(type: BannerSizeCalculationType): BannerSizeCalculator = when (type) {
        // Ignores both arguments and always returns 50.
        BannerSizeCalculationType.CONSTANT -> BannerSizeCalculator { _, _ -> STANDARD_HEIGHT }
        // Width times 50 over 320, rounded. For example, a width of 360 gives 56.25, so 56, and
        // 728 gives 113.75, so 114.
        BannerSizeCalculationType.PROPORTIONAL ->
            BannerSizeCalculator { _, width -> Math.round(width * STANDARD_HEIGHT / STANDARD_WIDTH.toFloat()) }
    }
}
