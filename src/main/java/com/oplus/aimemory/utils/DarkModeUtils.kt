/*
 * Reports night mode by masking the application context's uiMode with UI_MODE_NIGHT_MASK and
 * comparing with UI_MODE_NIGHT_YES.
 */
package com.oplus.aimemory.utils

import android.content.res.Configuration
import com.oplus.aimemory.AppContextHolder

object DarkModeUtils {
    @JvmStatic
    fun isDarkMode(): Boolean {
        return Configuration.UI_MODE_NIGHT_YES == AppContextHolder.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    }
}
