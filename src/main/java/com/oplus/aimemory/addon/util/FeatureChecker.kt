/*
 * Checks for a feature in two steps. It tries OplusFeatureConfigManager first and falls back to
 * the package manager.
 */
package com.oplus.aimemory.addon.util

import android.content.Context
import com.oplus.content.OplusFeatureConfigManager

object FeatureChecker {

    @JvmStatic
    fun hasFeature(
        context: Context,
        featureNameR: String = "oplus.software.pms_sellmode",
        featureNameQ: String = "oppo.specialversion.exp.sellmode"
    ): Boolean {
        if (OplusFeatureConfigManager.getInstance().hasFeature(featureNameR)) {
            return true
        }
        val packageManager = context.packageManager
        // This runs only when the first check finds nothing.
        return packageManager.hasSystemFeature(featureNameQ)
    }

}
