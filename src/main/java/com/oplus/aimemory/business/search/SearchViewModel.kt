/*
 * Backs a search screen by loading labels, sources, memories and search history from repositories
 * and exposing them as flows. Label loading pushes one filtered, count-sorted list into a single
 * view-state flow, while sources, memory fields and history are returned as repository flows for
 * the caller to collect. The three loaded flags are public mutable flows that nothing in this
 * class writes, and allDataLoaded emits only when their combined result changes. History writes
 * run on the IO dispatcher and go through a mutex, so one read-modify-write of the history list
 * cannot interleave with another.
 */
package com.oplus.aimemory.business.search

import androidx.lifecycle.viewModelScope
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.base.BaseViewModel
import com.oplus.aimemory.business.search.model.SearchViewState
import com.oplus.aimemory.db.bean.MemoryCoreField
import com.oplus.aimemory.db.bean.Source
import com.oplus.aimemory.db.repository.LabelSourceDao
import com.oplus.aimemory.db.repository.MemoryDataSource
import com.oplus.aimemory.db.repository.SearchHistoryRepository
import com.oplus.aimemory.db.repository.impl.MemoryExtraRepository
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.repository.impl.SearchHistoryRepository as SearchHistoryRepositoryImpl
import com.oplus.aimemory.db.table.SearchHistory
import com.oplus.aimemory.debug.AiMemoryLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SearchViewModel : BaseViewModel() {
    /**
     * Starts as Initial; a StateFlow keeps only the latest value, so each LabelsViewState replaces
     * the previous one and an equal successive value is not re-delivered.
     */
    private val _viewState = MutableStateFlow<SearchViewState>(SearchViewState.Initial)

    val labelsLoaded = MutableStateFlow(false)
    val sourcesLoaded = MutableStateFlow(false)
    val historyLoaded = MutableStateFlow(false)
    /**
     * True only when all three flags are true; distinctUntilChanged drops repeats, so setting
     * labelsLoaded while sourcesLoaded is still false emits nothing new.
     */
    val allDataLoaded: Flow<Boolean> = combine(
        labelsLoaded,
        sourcesLoaded,
        historyLoaded
    ) { labels, sources, history ->
        labels && sources && history
    }.distinctUntilChanged()

    private val mutex = Mutex()

    /**
     * Lazy, so each repository singleton is fetched with the application context on first use, not
     * at construction.
     */
    private val memoryRepository: MemoryDataSource by lazy { createMemoryRepository() }
    private val labelRepository: LabelSourceDao by lazy { createLabelRepository() }
    private val searchHistoryRepository: SearchHistoryRepository by lazy { createSearchHistoryRepository() }
    private fun createLabelRepository(): MemoryExtraRepository {
        return MemoryExtraRepository.getInstance(AppContextHolder.context)
    }

    private fun createMemoryRepository(): MemoryRepository {
        return MemoryRepository.getInstance(AppContextHolder.context)
    }

    private fun createSearchHistoryRepository(): SearchHistoryRepositoryImpl {
        return SearchHistoryRepositoryImpl.getInstance(AppContextHolder.context)
    }

    fun getLabels() {
        viewModelScope.launch(Dispatchers.IO) {
            val labelList = labelRepository.getAllLabels()
            AiMemoryLog.debugWithThrowable(TAG, "getLabels  labelList= $labelList")
            // Labels with count zero or less are dropped, then sorted highest count first; counts
            // 3, 0, 7 become 7, 3.
            updateViewState(
                SearchViewState.LabelsViewState(
                    labelList.filter { it.count > 0 }
                        .sortedWith(LabelCountComparator())
                )
            )
        }
    }

    private fun updateViewState(viewState: SearchViewState) {
        AiMemoryLog.verbose(TAG, "updateViewState: $viewState")
        // Emission is relaunched on viewModelScope, which uses the main dispatcher, so the state
        // is set from the main thread rather than from the IO coroutine in getLabels.
        viewModelScope.launch {
            _viewState.emit(viewState)
        }
    }

    fun getViewState(): StateFlow<SearchViewState> = _viewState

    fun getMemoriesByIds(memoryIds: List<String?>): Flow<List<MemoryCoreField>> {
        AiMemoryLog.info(TAG, "getMemoriesByIds: $memoryIds")
        // Null ids are removed before querying, so a list of only nulls observes an empty id set.
        return memoryRepository.observeMemoryCoreFields(memoryIds.filterNotNull())
    }

    fun getSources(): Flow<List<Source>> {
        // A null source list maps to empty and null entries are dropped, so collectors get a
        // non-null list of non-null sources.
        return labelRepository.observeSources().map { it.orEmpty().filterNotNull() }
    }

    fun getSearchHistoryFlow(): Flow<List<SearchHistory>> {
        return searchHistoryRepository.observeSearchHistories()
    }

    fun updateHistoryData(history: SearchHistory) {
        viewModelScope.launch(Dispatchers.IO) {
            dealHistoryData(history)
        }
    }

    private suspend fun dealHistoryData(searchHistory: SearchHistory) {
        // The lock covers read, lookup and write, so two quick calls with the same text cannot
        // both miss the existing entry and insert duplicates.
        mutex.withLock {
            val historyList: MutableList<SearchHistory> = mutableListOf()
            historyList.addAll(searchHistoryRepository.getSearchHistories())
            AiMemoryLog.verbose(TAG, "updateHistoryData: $historyList")
            // A match has already been moved to the front of the local list, with a fresh
            // timestamp and its sync flag cleared, before it is saved.
            val historyData = findExistingHistory(historyList, searchHistory)
            if (historyData != null) {
                // Clearing deleted revives an entry that was marked deleted instead of inserting a
                // second row with the same content.
                historyData.deleted = 0
                searchHistoryRepository.updateSearchHistory(historyData)
            } else {
                if (historyList.size >= 10) {
                    historyList.add(0, searchHistory)
                    searchHistoryRepository.insertSearchHistory(searchHistory)
                } else {
                    historyList.add(0, searchHistory)
                    searchHistoryRepository.insertSearchHistory(searchHistory)
                }
            }
        }
    }

    // Moves an entry with the same search content to the front and refreshes its timestamp.
    private fun findExistingHistory(
        historyList: MutableList<SearchHistory>,
        searchHistory: SearchHistory
    ): SearchHistory? {
        // Matches on exact searchContent equality and returns the first hit; the list is changed
        // only just before returning, so the loop never uses stale indices. A query equal to c
        // turns [a, b, c] into [c, a, b].
        for (i in historyList.indices) {
            val history = historyList[i]
            if (history.searchContent == searchHistory.searchContent) {
                history.searchTimeStamp = System.currentTimeMillis()
                historyList.removeAt(i)
                historyList.add(0, history)
                // Clearing isCloudSynced marks the changed timestamp as not yet synced.
                history.isCloudSynced = false
                return history
            }
        }
        return null
    }

    /**
     * Runs the repository's bulk removal on the IO dispatcher, outside the history mutex.
     */
    fun markAllSearchHistoryAsDelete() {
        viewModelScope.launch(Dispatchers.IO) {
            searchHistoryRepository.removeAllSearchHistories()
        }
    }

    companion object {
        private const val TAG = "SearchViewModel"
    }
}
