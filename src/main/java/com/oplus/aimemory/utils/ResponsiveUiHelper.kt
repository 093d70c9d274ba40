/*
 * Tells callers whether the configured smallest screen width reaches the wide-layout threshold.
 */
package com.oplus.aimemory.utils

import android.content.Context

/**
 * Window size class of the app.
 */
object ResponsiveUiHelper {

    /**
     * Compared with smallestScreenWidthDp, which does not change with rotation, so turning the
     * device does not change the answer.
     */
    private const val UNFOLDED_MIN_WIDTH_DP = 600

    /** True when the screen is as wide as an unfolded device or a tablet. */
    @JvmStatic
    fun isUnfolded(context: Context): Boolean =
        context.resources.configuration.smallestScreenWidthDp >= UNFOLDED_MIN_WIDTH_DP
}
