package com.calnotec

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.platform.usercenter.common.util.AcRequestHelper

/**
 * Finds the device's account app by its IPC provider.
 */
object AccountAppInfoUtils {

    /** The package of the system app that serves the account IPC provider, or null when none does. */
    @JvmStatic
    fun queryPackageName(context: Context): String? {
        return try {
            context.packageManager.resolveContentProvider(AcRequestHelper.AUTHORITY, 0)
                ?.takeIf { it.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0 }?.packageName
        } catch (e: Exception) {
            null
        }
    }

    /** True when a system account app answers IPC requests, so the inner client can be used. */
    @JvmStatic
    fun shouldUseInnerClient(context: Context): Boolean {
        return try {
            context.packageManager.resolveContentProvider(AcRequestHelper.AUTHORITY, PackageManager.GET_META_DATA)
                ?.takeIf { it.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0 } != null
        } catch (e: Exception) {
            false
        }
    }
}
