/*
 * Blacklist entry whose data-class equality lets list lookups match package, version name and code
 * together.
 */
package com.oplus.aimemory.update.appicon

import androidx.annotation.Keep
@Keep
data class AppIcon(
    val packageName: String?,
    val versionName: String? = null,
    val versionCode: String? = null
) {
    companion object {
        const val PACKAGE_ALL = "all"
    }
}
