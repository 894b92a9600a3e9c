/*
 * Maps the configuration's text names onto the two height calculations that BannerSizeCalculators
 * provides.
 */
package com.yandex.mobile.ads.impl

/**
 * How a banner's height is worked out, by the name that the SDK configuration gives it.
 */
enum class BannerSizeCalculationType(val value: String) {
    /**
     * fromValue matches exactly and is case-sensitive, so "Constant" gives null.
     */
    CONSTANT("constant"),
    PROPORTIONAL("proportional");

    companion object {
        /**
         * Null for a null or unknown name.
         */
        @JvmStatic
        fun fromValue(value: String?): BannerSizeCalculationType? = values().firstOrNull { it.value == value }
    }
}
