/*
 * Returns the Settings.Secure ANDROID_ID string through the given context's content resolver, with
 * the hardware-id lint warning suppressed.
 */
package com.oplus.aimemory.systemcore

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

object DeviceIdUtil {

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getAndroidId(context: Context): String {
        return Settings.Secure.getString(
            context.contentResolver, Settings.Secure.ANDROID_ID)
    }


}
