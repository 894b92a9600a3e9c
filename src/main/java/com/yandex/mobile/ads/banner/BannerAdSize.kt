package com.yandex.mobile.ads.banner

/**
 * A banner's width and height in dp, and its size type (4: height from the configured calculation).
 */
data class BannerAdSize(val width: Int, val height: Int, val type: Int)
