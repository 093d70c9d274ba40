/*
 * Checks SearchHistoryRepository's list and listeners. Saved searches are listed newest first. A
 * row saved with deleted = 2, or deleted through SearchHistoryDataRepo by its sync record id, is
 * left out. A registered listener is called once per insert, including the insert of a row that is
 * not listed.
 */
package com.oplus.aimemory.db

import com.oplus.aimemory.cloudsync.utils.SearchHistoryDataRepo
import com.oplus.aimemory.db.repository.SearchHistoryListener
import com.oplus.aimemory.db.repository.impl.SearchHistoryRepository
import com.oplus.aimemory.db.table.SearchHistory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchHistoryRepositoryTest {

    @Test
    fun savedSearches_areListedNewestFirst_withoutDeletedOnes_andListenersHearEachSave(): Unit = onDbThread {
        val repository = SearchHistoryRepository.getInstance(appContext())
        var changes = 0
        // A SAM lambda that only counts calls, so the assertion can check how many times the
        // listener was notified.
        val listener = SearchHistoryListener { changes++ }
        repository.addListener(listener)
        try {
            repository.insertSearchHistory(SearchHistory(searchContent = "weather", searchTimeStamp = 1_000))
            repository.insertSearchHistory(SearchHistory(searchContent = "train ticket", searchTimeStamp = 2_000))
            repository.insertSearchHistory(SearchHistory(searchContent = "gone", searchTimeStamp = 3_000, deleted = 2))
        } finally {
            repository.removeListener(listener)
        }

        // Timestamps 2000 and 1000 come out in descending order. The row at 3000 is the newest,
        // but it is not listed because deleted = 2.
        assertEquals(listOf("train ticket", "weather"), repository.getSearchHistories().map { it.searchContent })
        // All three inserts count, including the one whose row is not listed.
        assertEquals(3, changes)
    }

    @Test
    fun searchDeletedInTheCloud_isNoLongerListed(): Unit = onDbThread {
        val repository = SearchHistoryRepository.getInstance(appContext())
        val gone = SearchHistory(searchContent = "train ticket", searchTimeStamp = 2_000)
        repository.insertSearchHistory(SearchHistory(searchContent = "weather", searchTimeStamp = 1_000))
        repository.insertSearchHistory(gone)

        // The sysRecordId is taken from the object that was passed to the insert.
        SearchHistoryDataRepo.deleteHistoriesOfRecords(listOf(gone.sysRecordId))

        assertEquals(listOf("weather"), repository.getSearchHistories().map { it.searchContent })
    }
}
