/*
 * Names a package, optionally pinned to a version name or code, for AIGC filtering.
 */
package com.oplus.aimemory.update.aigc

import androidx.annotation.Keep
@Keep
data class AIGC(
    val packageName: String?,
    val versionName: String? = null,
    val versionCode: String? = null
) {
    companion object {
        const val PACKAGE_ALL = "all"
    }
}
