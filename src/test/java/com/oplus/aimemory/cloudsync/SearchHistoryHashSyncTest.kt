/*
 * Checks that a search kept with an empty record id is hashed exactly once. signInWithSyncSwitchOn
 * sets up the sync, and the entry is inserted with sysRecordId "". syncSearchHistory then runs two
 * full syncs, each awaited to the end. The test reads back every stored search history and
 * requires exactly one entry. It must hold the SHA-256 hex of the original content.
 */
package com.oplus.aimemory.cloudsync

import android.app.Application
import com.oplus.aimemory.db.repository.impl.SearchHistoryRepository
import com.oplus.aimemory.db.table.SearchHistory
import com.oplus.aimemory.utils.SignUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The search-history sync job on a search kept without a record id, as an older version kept it:
 * each sync start hashes such contents. A class of its own (a JVM of its own): the sync SDK takes
 * the server's url once, when first used, so a second sync test in SearchHistorySyncTest would
 * talk to the first test's stopped server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "zh-rCN")
class SearchHistoryHashSyncTest {

    /**
     * A new local server per test, stopped after it with the user signed out.
     */
    @get:Rule
    val syncServer = SyncServerRule()

    @Test
    fun searchSavedWithoutRecordId_staysOneEntryHashedOnce_overTwoSyncs() {
        val app = RuntimeEnvironment.getApplication()
        // With Application::class configured, the app's own start-up does not run, so this call
        // sets the context and initialises the SDK itself.
        signInWithSyncSwitchOn(app)

        // nanoTime makes the content unique, so it cannot match another stored entry.
        val content = "weather ${System.nanoTime()}"
        val repository = SearchHistoryRepository.getInstance(app)
        runBlocking(Dispatchers.IO) { repository.insertSearchHistory(SearchHistory(searchContent = content, sysRecordId = "")) }

        repeat(2) { syncSearchHistory() }

        val stored = runBlocking(Dispatchers.IO) { repository.getSearchHistories(true) }.map { it.searchContent }
        // Example: after the first sync "weather N" is stored as sha256Hex("weather N"). Hashing
        // again on the second sync would give a different value, and a duplicate entry would give
        // a list of two, so either failure breaks this equality.
        assertEquals(listOf(SignUtil.sha256Hex(content)), stored)
    }
}
