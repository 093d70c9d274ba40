package com.oplus.aimemory.cloudsync

import android.provider.Settings
import com.calvatro.AppContextHolder
import com.google.gson.JsonObject
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudBaseResponse
import com.heytap.cloudkit.libsync.ext.CloudSyncManager
import com.heytap.cloudkit.libsync.metadata.helper.CloudRecoveryRequestSource
import com.heytap.cloudkit.libsync.metadata.repository.CloudMetaDataRepository
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudRecoveryResponseData
import com.heytap.cloudkit.libsync.service.CloudDataType
import com.heytap.cloudkit.stub.LocalCloudSyncServer
import com.heytap.usercenter.accountsdk.AccountAgent
import com.oplus.aimemory.business.mainpage.findText
import com.oplus.aimemory.business.mainpage.openMainScreen
import com.oplus.aimemory.business.mainpage.waitUntil
import com.oplus.aimemory.cloudkit.utils.SyncSwitchManager
import com.oplus.aimemory.cloudsync.common.SyncStatus
import com.oplus.aimemory.db.bean.DataAbstract
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.onDbThread
import com.oplus.aimemory.db.repository.impl.MemoryAttachInfoRepository
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.table.Memory
import com.oplus.aimemory.idlescan.makeDeviceIdle
import com.oplus.aimemory.utils.CollectFileUtils
import java.io.File
import java.util.concurrent.FutureTask
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The memory sync job: a new analysed memory, saved as the app saves it, reaches the local sync
 * server stand-in (its file, then its record naming the file) once the signed-in user's cloud-sync
 * switch is turned on; and comes back from there, screenshot and all, to a device that no longer
 * holds it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh-rCN")
class MemorySyncTest {

    companion object {
        private val server = LocalCloudSyncServer()

        // Before the app starts: it sets the sync SDK up on the server's url as it starts.
        @JvmStatic @BeforeClass fun startServer() { server.start() }

        @JvmStatic @AfterClass fun stopServer() { AccountAgent.signOut(); server.stop() }
    }

    /** The signed-in user on a validated Wi-Fi, the device idle and its storage mounted, the app's config loaded. */
    @Before
    fun signInOnIdleDevice() {
        val app = RuntimeEnvironment.getApplication()
        Settings.System.putInt(app.contentResolver, "ai_memory_privacy_enable", 1)
        AccountAgent.signIn("10001", "token-10001", "tester")
        bindCloudSyncService(app)
        connectValidatedWifi(app)
        makeDeviceIdle(app) // charged and cool, as the app syncs only then
        mountSharedStorage()
        assertTrue(waitUntil { AppContextHolder.getConfig() != null })
    }

    @Test
    fun newMemory_reachesTheSyncServer_afterTheSwitchIsTurnedOn() {
        val app = RuntimeEnvironment.getApplication()
        val memory = Memory(dataSource = "test", _dataText = "buy milk on friday").apply {
            state = 2
            dataAbstract = DataAbstract(title = "buy milk on friday")
        }
        onDbThread { MemoryRepository.getInstance(app).insertMemoryWithDetails(MemoryWithDetails(memory)) }

        SyncSwitchManager.updateSyncSwitch(enableCellular = true, callback = null)

        var record: JsonObject? = null
        // the sync runs on threads of the SDK's own, after its switch and network checks
        assertTrue(waitUntil(tries = 300) {
            record = server.recordsOfZone("memory_attach_info").firstOrNull { it.toString().contains(memory.memoryId) }
            record != null
        })
        val ocloudId = record!!.getAsJsonArray("fileInfos")[0].asJsonObject.get("ocloudId").asString
        assertTrue(String(server.file(ocloudId)!!).contains("buy milk on friday"))
    }

    @Test
    fun backedUpMemory_comesBackWithItsText_toADeviceWithoutIt() {
        val app = RuntimeEnvironment.getApplication()
        // with a screenshot, kept as the app keeps a shared one: a DataCenter file behind a content uri
        val shot = File(app.filesDir, "DataCenter/shot.png").apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(1, 2, 3)) }
        val memory = Memory(dataSource = "test", _dataText = "return the library books",
            screenshot = CollectFileUtils.getDataCenterUri(app, shot).toString()).apply {
            state = 2
            dataAbstract = DataAbstract(title = "return the library books")
        }
        onDbThread { MemoryRepository.getInstance(app).insertMemoryWithDetails(MemoryWithDetails(memory)) }
        SyncSwitchManager.updateSyncSwitch(enableCellular = true, callback = null)
        assertTrue(waitUntil(tries = 300) {
            server.recordsOfZone("memory_attach_info").any { it.toString().contains(memory.memoryId) } &&
                SyncManager.currentSyncStatus == SyncStatus.Success
        })

        // As on a new device: the memory's rows and screenshot gone (dropped as the app drops synced
        // data, unheard by the sync), and the SDK's recovery versions of the account's zones.
        onDbThread {
            MemoryRepository.getInstance(app).batchDeleteMemoryByIds(app, listOf(memory.memoryId), true, 2)
            MemoryAttachInfoRepository.batchRemoveMemoryAttachInfos(listOf(memory.memoryId))
        }
        assertFalse(shot.exists())
        assertTrue(CloudSyncManager.getInstance().clearSysVersionByDataType(CloudDataType.PRIVATE).isSuccess)
        SyncManager.startSyncWithDefaults()

        assertTrue(waitUntil(tries = 300) {
            onDbThread { MemoryRepository.getInstance(app).getMemoryWithDetails(memory.memoryId) }
                ?.memory?.dataText == "return the library books"
        })
        assertTrue(waitUntil(tries = 300) { SyncManager.currentSyncStatus == SyncStatus.Success })
        assertArrayEquals(byteArrayOf(1, 2, 3), shot.readBytes())
        val main = openMainScreen()
        assertTrue(waitUntil { findText(main.window.decorView, "return the library books") != null })
    }

    @Test
    fun parallelFullRecovery_interruptedWhileAwaitingAPage_isNotReportedAsSuccess() {
        var rsp: CloudBaseResponse<CloudRecoveryResponseData>? = null
        val recovery = Thread {
            rsp = CloudMetaDataRepository.getInstance().downloadParallelMetaDataFullRecovery("aimemory", "memory",
                CloudRecoveryRequestSource.MANUAL.type, CloudDataType.PRIVATE, 0L, 2, 2)
        }
        // the server answers no page while its lock is held: the recovery is interrupted waiting for its first page
        synchronized(server) {
            recovery.start()
            assertTrue(waitUntil {
                recovery.stackTrace.any { it.className == FutureTask::class.java.name && it.methodName == "get" }
            })
            recovery.interrupt()
        }
        recovery.join(60_000)
        assertNotEquals(200, rsp!!.code)
    }
}
