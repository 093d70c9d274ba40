package com.oplus.aimemory.cloudsync

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Environment
import com.heytap.cloudkit.libsync.service.CloudSyncService
import com.oplus.aimemory.network.NetworkUtil
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowStatFs

/** The sync SDK binds its service by action; Robolectric hands it the service's binder directly. */
internal fun bindCloudSyncService(app: Application) {
    val bindIntent = Intent("com.heytap.cloudkit.libsync.service")
        .setPackage(app.packageName)
        .putExtra("key_enable_request", true)
    val binder = Robolectric.buildService(CloudSyncService::class.java, bindIntent).create().get().onBind(bindIntent)
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
        bindIntent, ComponentName(app, CloudSyncService::class.java), binder
    )
    shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true)
}

/** A validated Wi-Fi network, as the app requires before it changes the switch or syncs. */
internal fun connectValidatedWifi(context: Context) {
    val cm = context.getSystemService(ConnectivityManager::class.java)
    val caps = ShadowNetworkCapabilities.newInstance()
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    NetworkUtil.refreshNetworkState()
}

/** The device's shared storage mounted with room to spare (4 GB free), as the sync SDK checks before it downloads a file. */
internal fun mountSharedStorage() {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
    ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000)
}
