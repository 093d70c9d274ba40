/*
 * Shared setup for the cloud-sync tests. bindCloudSyncService hands the SDK the service's binder
 * inside Robolectric. signInWithSyncSwitchOn relies on that binding and then initialises the SDK
 * and opens the switch. connectValidatedWifi and mountSharedStorage satisfy the checks made before
 * a change or a download. syncSearchHistory runs one sync and blocks until it finishes.
 * SyncServerRule gives each test its own local server and signs out after it.
 */
package com.oplus.aimemory.cloudsync

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Environment
import com.heytap.cloudkit.libsync.cloudswitch.bean.SwitchState
import com.heytap.cloudkit.libsync.ext.CloudSyncManager
import com.heytap.cloudkit.libsync.metadata.helper.CloudRecoveryRequestSource
import com.heytap.cloudkit.libsync.service.CloudDataType
import com.heytap.cloudkit.libsync.service.CloudSyncService
import com.heytap.cloudkit.stub.LocalCloudSyncServer
import com.heytap.usercenter.accountsdk.AccountAgent
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.cloudkit.CloudKitManager
import com.oplus.aimemory.cloudsync.common.SyncStatus
import com.oplus.aimemory.cloudsync.common.isFinished
import com.oplus.aimemory.cloudsync.syncer.SearchHistorySyncer
import com.oplus.aimemory.common.CloudKitEnv
import com.oplus.aimemory.network.NetworkUtil
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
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
    // The service is created through Robolectric, and onBind with the same intent yields the
    // binder that clients should receive.
    val binder = Robolectric.buildService(CloudSyncService::class.java, bindIntent).create().get().onBind(bindIntent)
    // A bindService call with an intent matching this one gets this binder, reported under the
    // service's component.
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
        bindIntent, ComponentName(app, CloudSyncService::class.java), binder
    )
    // onServiceConnected runs inside bindService itself rather than being posted to the looper, so
    // the connection exists before the bind call returns.
    shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true)
}

/** A signed-in user with the sync SDK bound and initialised, and the sync switch on, as SyncSwitchManager sets it. */
internal fun signInWithSyncSwitchOn(app: Application) {
    AppContextHolder.setContext(app)
    AccountAgent.signIn("10001", "token-10001", "tester")
    // Registered before initCloudKit, so any bind made during initialisation finds the binder.
    bindCloudSyncService(app)
    CloudKitManager.initCloudKit(app, CloudKitEnv.RELEASE, true)
    // Run on IO through runBlocking. The result's toString becomes the failure message if the
    // switch was not set.
    val switchError = runBlocking(Dispatchers.IO) { CloudSyncManager.getInstance().setSyncSwitch(SwitchState.OPEN_ALL) }
    assertTrue(switchError.toString(), switchError.isSuccess)
}

/** A validated Wi-Fi network, as the app requires before it changes the switch or syncs. */
internal fun connectValidatedWifi(context: Context) {
    val cm = context.getSystemService(ConnectivityManager::class.java)
    val caps = ShadowNetworkCapabilities.newInstance()
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    // The capabilities are attached to the currently active network, and NetworkUtil is then told
    // to read the state again.
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    NetworkUtil.refreshNetworkState()
}

/** The device's shared storage mounted with room to spare (4 GB free), as the sync SDK checks before it downloads a file. */
internal fun mountSharedStorage() {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
    // ShadowStatFs uses 4096-byte blocks, so 1,000,000 free blocks × 4096 ≈ 4.1 GB, which matches
    // the room the comment above gives.
    ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000)
}

/** Runs one manual search-history sync, as the sync switch starts it, and returns the status it finished with. */
internal fun syncSearchHistory(): SyncStatus {
    val finished = CountDownLatch(1)
    val result = AtomicReference<SyncStatus>()
    // The callback ignores intermediate statuses. The result is set before countDown, so the get
    // after await sees it.
    SearchHistorySyncer { _, status ->
        if (status.isFinished()) {
            result.set(status)
            finished.countDown()
        }
    }.start(CoroutineScope(Dispatchers.IO), CloudRecoveryRequestSource.MANUAL, CloudDataType.PRIVATE, true)
    // await returns false after 60 s without a finished status, and that fails the test.
    assertTrue("sync did not finish", finished.await(60, TimeUnit.SECONDS))
    return result.get()
}

/** The local sync server, started before each test and stopped after it, with the user signed out. */
class SyncServerRule : ExternalResource() {
    /**
     * A new server for each rule instance, that is, for each test. after signs out first, then
     * stops it.
     */
    val server = LocalCloudSyncServer()

    override fun before() {
        server.start()
    }

    override fun after() {
        AccountAgent.signOut()
        server.stop()
    }
}
