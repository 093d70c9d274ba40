/*
 * Every network broadcast is first passed to the state listener and then may trigger a fresh
 * update check.
 */
package com.oplus.nearx.cloudconfig.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.datasource.DirConfig
import com.oplus.nearx.cloudconfig.device.DeviceInfo

/**
 * On a network change, checks again for updates that failed for want of a network (status 0) or
 * waited for Wi-Fi (status 1, once Wi-Fi is there).
 */
class NetStateChangeReceiver(
    private val cloudConfig: CloudConfigCtrl,
    private val dirConfig: DirConfig
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        val networkType = DeviceInfo.getNetworkType(context)
        cloudConfig.getStateListener().onNetworkChanged(networkType)
        // Status 0 retries on any known network ("WIFI" or "MOBILE"), and status 1 only on "WIFI".
        // Any other status, or no network, does nothing.
        val retry = when (dirConfig.statusCode) {
            0 -> networkType != "UNKNOWN"
            1 -> networkType == "WIFI"
            else -> false
        }
        if (retry) {
            cloudConfig.checkUpdate(true)
        }
    }
}
