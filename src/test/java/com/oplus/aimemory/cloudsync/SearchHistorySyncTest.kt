/*
 * Checks end to end that saving a search through SearchHistoryRepository results in a record in
 * the sync server's search_history zone once syncSearchHistory runs. The insert runs under
 * runBlocking on Dispatchers.IO, so the database work leaves the test thread and finishes before
 * the sync starts. The sync must report SyncStatus.Success. The uploaded records' sysRecordId
 * values are then compared with the SHA-256 hex of the saved text.
 */
package com.oplus.aimemory.cloudsync

import android.app.Application
import com.oplus.aimemory.cloudsync.common.SyncStatus
import com.oplus.aimemory.db.repository.impl.SearchHistoryRepository
import com.oplus.aimemory.db.table.SearchHistory
import com.oplus.aimemory.utils.SignUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The search-history sync job: a search saved through the repository is backed up by its syncer,
 * through the sync SDK and its service, to the local sync server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "zh-rCN")
class SearchHistorySyncTest {

    /**
     * A JUnit rule, so each test gets the server set up before it runs and taken down after it,
     * and reads its records through syncServer.server.
     */
    @get:Rule
    val syncServer = SyncServerRule()

    @Test
    fun savedSearch_isBackedUpToTheSyncServer() {
        val app = RuntimeEnvironment.getApplication()
        signInWithSyncSwitchOn(app)

        // nanoTime makes the text differ on every run, so its hashed record id cannot match a row
        // an earlier run left behind.
        val content = "weather ${System.nanoTime()}"
        runBlocking(Dispatchers.IO) {
            SearchHistoryRepository.getInstance(app).insertSearchHistory(SearchHistory(searchContent = content))
        }

        assertEquals(SyncStatus.Success, syncSearchHistory())
        val uploadedIds = syncServer.server.recordsOfZone("search_history").map { it.get("sysRecordId").asString }
        // The uploaded ids are the failure message, so a failed check shows what did reach the
        // server.
        assertTrue(uploadedIds.toString(), uploadedIds.contains(SignUtil.sha256Hex(content)))
    }
}
