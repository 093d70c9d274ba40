/*
 * Chooses the storage context for the SDK and tells whether the caller runs on the main thread.
 * When the system property ro.crypto.type reads "file" (file-based encryption), callers get the
 * device-protected storage context. Otherwise the given context is returned as is.
 */
package com.oplus.nearx.track.internal.utils

import android.content.Context
import android.os.Build
import android.os.Looper

object CommonUtil {
    private const val logTag = "CommonUtil"
    private const val cryptoTypeKey = "ro.crypto.type"
    private const val fbeCryptoValue = "file"

    /**
     * On FBE devices, returns the device-protected storage context.
     */
    fun getProtectedContext(context: Context): Context {
        Logger.debug(
            TAG, logTag, "currentBuildVersion is ${Build.VERSION.SDK_INT}" +
                    ", isFBEVersion:${isFbeVersion()}"
        )
        return if (isFbeVersion()) {
            context.createDeviceProtectedStorageContext()
        } else {
            context
        }
    }

    fun isFbeVersion(): Boolean {
        return fbeCryptoValue == PreferenceHelper.getProperty(cryptoTypeKey)
    }

    /**
     * 判断是否是主线程
     */
    fun isMainThread(): Boolean {
        // On a thread without a looper, Looper.myLooper() is null and never equals the main
        // looper, so such a thread counts as not main.
        return Looper.getMainLooper() == Looper.myLooper()
    }
}
