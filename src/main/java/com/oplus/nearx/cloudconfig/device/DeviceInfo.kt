/*
 * Reads device facts from Build and classifies the active network into a short label for the rest
 * of the SDK.
 */
package com.oplus.nearx.cloudconfig.device

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

/** What the device itself tells: model, SDK level, serial; and the network type. */
class DeviceInfo(private val context: Context) {
    /**
     * A null Build.MODEL becomes "".
     */
    fun model(): String = Build.MODEL ?: ""

    fun sdkInt(): Int = Build.VERSION.SDK_INT

    /** The serial needs a privileged permission, so an app gets "unknown". */
    fun serial(): String = Build.UNKNOWN

    companion object {
        /** "WIFI", "MOBILE" or "UNKNOWN" (no network). */
        fun getNetworkType(context: Context): String {
            // Having no ConnectivityManager service also gives "UNKNOWN".
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return "UNKNOWN"
            // With no active network the capability lookup gets null, which yields "UNKNOWN".
            val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return "UNKNOWN"
            return when {
                // Wi-Fi is tested before cellular, so a network reporting both transports counts
                // as "WIFI".
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "MOBILE"
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) -> "WIFI"
                else -> "UNKNOWN"
            }
        }
    }
}
