/*
 * Test helper that makes the app's model client reach a given base URL.
 */
package com.oplus.aimemory.foundation.aiclient

import android.net.NetworkCapabilities
import com.oplus.aimemory.debug.DebugSwitches
import com.oplus.aimemory.foundation.aiclient.memoryclient.CloudEnvRouter
import com.oplus.aimemory.network.NetworkUtil
import com.oplus.aimemory.storage.SpHelper
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Points the app's model calls at the local AI model stand-in, over a validated Wi-Fi network. */
fun useModelServer(baseUrl: String) {
    // commit() writes synchronously, so the host is stored before the first request reads it.
    SpHelper.getPrefs(null).edit().putString(CloudEnvRouter.KEY_HOST, baseUrl).commit()
    DebugSwitches.saveAiClientEnv(2)
    // A capabilities object with Wi-Fi transport, internet and validated. It is handed to
    // NetworkUtil so the app treats the network as connected.
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    NetworkUtil.refreshCapabilities(capabilities)
}
