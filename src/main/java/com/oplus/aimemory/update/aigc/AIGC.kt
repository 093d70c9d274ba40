package com.oplus.aimemory.update.aigc

import com.calvatro.KeepModel

/**
 * Data class equality compares all three fields, and isPackageVisible depends on that for its
 * contains checks.
 */
@KeepModel
data class AIGC(
    val packageName: String?,
    val versionName: String? = null,
    val versionCode: String? = null
) {
    companion object {
        const val PACKAGE_ALL = "all"
    }
}
