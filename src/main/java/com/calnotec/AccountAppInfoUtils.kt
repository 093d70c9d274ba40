/*
 * Both checks ask PackageManager to resolve the AcRequestHelper.AUTHORITY provider and answer from
 * that alone, without calling the provider; any exception becomes the negative answer.
 */
package com.calnotec

import android.content.Context
import android.content.pm.PackageManager
import com.platform.usercenter.common.util.AcRequestHelper

/**
 * Finds the device's account app by its IPC provider.
 */
object AccountAppInfoUtils {

    /** The package of the app that serves the account IPC provider, or null when none does. */
    @JvmStatic
    fun queryPackageName(context: Context): String? {
        return try {
            // Flags 0: only the resolved provider's packageName is read, and no match gives null.
            context.packageManager.resolveContentProvider(AcRequestHelper.AUTHORITY, 0)?.packageName
        } catch (e: Exception) {
            null
        }
    }

    /** True when the account app answers IPC requests, so the inner client can be used. */
    @JvmStatic
    fun shouldUseInnerClient(context: Context): Boolean {
        return try {
            // Only whether a provider resolves counts; the metadata this flag requests is never
            // read.
            context.packageManager.resolveContentProvider(AcRequestHelper.AUTHORITY, PackageManager.GET_META_DATA) != null
        } catch (e: Exception) {
            false
        }
    }
}
