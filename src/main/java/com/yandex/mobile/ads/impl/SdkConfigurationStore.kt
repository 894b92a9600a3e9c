/*
 * Holds the last SdkConfiguration in one process-wide instance reached through getInstance.
 * Banners read their size calculation name from it.
 */
package com.yandex.mobile.ads.impl

import android.content.Context

/**
 * The SDK configuration that was last received; null until one is stored.
 */
class SdkConfigurationStore private constructor() {

    /**
     * Volatile, so a configuration set on one thread is seen by readers on other threads.
     */
    @Volatile
    private var configuration: SdkConfiguration? = null

    /**
     * Returns whatever was last set, which may be null. The context is not consulted.
     */
    fun getConfiguration(context: Context): SdkConfiguration? = configuration

    /**
     * Passing null clears the stored configuration.
     */
    fun setConfiguration(configuration: SdkConfiguration?) {
        this.configuration = configuration
    }

    companion object {
        private val instance = SdkConfigurationStore()

        @JvmStatic
        fun getInstance(): SdkConfigurationStore = instance
    }
}

/**
 * The part of the SDK configuration that banners read: the name of their size calculation.
 */
class SdkConfiguration(private val bannerSizeType: String?) {

    fun bannerSizeType(): String? = bannerSizeType
}
