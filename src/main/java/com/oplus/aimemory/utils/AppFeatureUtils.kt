/*
 * Reads the data region as a global system setting.
 */
package com.oplus.aimemory.utils

import android.content.Context
import android.provider.Settings

/** Device features of the app's data handling. */
object AppFeatureUtils {
    /**
     * Key in Settings.Global. Calling getInt without a default is what makes a missing value
     * throw.
     */
    private const val KEY_DATA_SAVED_REGION = "data_saved_region"

    /**
     * The region code where the user's data is kept, as the system records it; throws
     * Settings.SettingNotFoundException when the system records none.
     */
    @JvmStatic
    fun getDataSavedRegion(context: Context): Int =
        Settings.Global.getInt(context.contentResolver, KEY_DATA_SAVED_REGION)
}
