/*
 * Turns MemoryAction intents into view-state updates and background repository work for memory
 * lists. The fetch actions post a TotalCountUpdate carrying a count flow first, then a
 * MemoriesUpdate carrying a paging flow cached in viewModelScope. The delete, recover and
 * expired-cleanup actions run in viewModelScope on Dispatchers.IO. They change the memory rows
 * through repository first and then set or clear the delete flag on the memories' cross-collection
 * links through CollectionRepository. A separate paging flow over all memories is built lazily and
 * exposed through getPagingFlow.
 */
package com.oplus.aimemory.business.detail

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.base.MemoryAction
import com.oplus.aimemory.base.MemoryListViewModel
import com.oplus.aimemory.base.MemoryListViewState
import com.oplus.aimemory.db.bean.MemoryCoreField
import com.oplus.aimemory.db.repository.impl.CollectionRepository
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.scan.wrapper.MemoryScanWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class DetailMemoryListViewModel: MemoryListViewModel() {
    /**
     * Each call builds a new Pager, so a repeated fetch replaces the list with a fresh flow. The
     * factory lambda captures labelName, so Paging can create a new source for the same label
     * whenever the old one is invalidated.
     */
    private fun fetchMemoriesByLabel(labelName: String) {
        AiMemoryLog.info(TAG, "fetchMemoriesByLabel: $labelName")
        val countFlow = repository.observeMemoryCountByLabelName(labelName)
        AiMemoryLog.debugWithThrowable(TAG, "fetchMemoriesByLabel: CountFlow ==> $countFlow")
        val countState = MemoryListViewState.TotalCountUpdate(countFlow)
        AiMemoryLog.debugWithThrowable(TAG, "fetchMemoriesByLabel: CountState ==> $countState")
        updateViewState(countState)
        // cachedIn keeps loaded pages for as long as the ViewModel lives, so a collector that
        // restarts, for example after a configuration change, does not reload from the start.
        val pagingFlow = Pager(config = config,
            pagingSourceFactory = { createLabelPagingSource(labelName) }
        ).flow.cachedIn(viewModelScope)
        updateViewState(MemoryListViewState.MemoriesUpdate(pagingFlow))
    }

    /**
     * Follows the same two-step update as the label fetch, keyed by the data-source package name
     * instead.
     */
    private fun fetchMemoriesBySource(pkgName: String) {
        AiMemoryLog.info(TAG, "fetchMemoriesBySource: $pkgName")
        val countFlow = repository.observeMemoryCountByDataSource(pkgName)
        AiMemoryLog.debugWithThrowable(TAG, "fetchMemoriesBySource: CountFlow ==> $countFlow")
        val countState = MemoryListViewState.TotalCountUpdate(countFlow)
        AiMemoryLog.debugWithThrowable(TAG, "fetchMemoriesBySource: CountState ==> $countState")
        updateViewState(countState)
        val pagingFlow = Pager(config = config,
            pagingSourceFactory = { createSourcePagingSource(pkgName) }
        ).flow.cachedIn(viewModelScope)
        updateViewState(MemoryListViewState.MemoriesUpdate(pagingFlow))
    }

    /**
     * Built on the first read of getPagingFlow and then reused, so every collector shares one
     * cached flow over all memories.
     */
    private val pagingFlow: Flow<PagingData<MemoryCoreField>> by lazy { createPagingFlow() }

    val getPagingFlow: Flow<PagingData<MemoryCoreField>>
        get() = pagingFlow

    /**
     * Finds the ids recycled before timestampLimit. If there are none, it skips both the delete
     * and the link update.
     */
    private fun getAndDeleteExpiredMemories(timestampLimit: Long) {
        AiMemoryLog.info(TAG, "getExpiredMemories: $timestampLimit")
        viewModelScope.launch(Dispatchers.IO) {
            val memoryIds = repository.getMemoryIdsRecycledBefore(timestampLimit)
            if (memoryIds.isNotEmpty()) {
                repository.batchDeleteMemoryByIds(AppContextHolder.context, memoryIds, true)
                CollectionRepository.updateDeleteAllCrossCollectionIdByMemoryId(memoryIds, isDelete = true)
            }
        }
    }

    /**
     * Deletes the memories with the passed ids; when [isAllSelected] is set,
     * deletes all memories except the passed ids instead.
     */
    private fun deleteMemories(memoryIds: List<String>, isAllSelected: Boolean) {
        AiMemoryLog.info(TAG, "deleteMemories: memoryIds.size = ${memoryIds.size}, $memoryIds")
        viewModelScope.launch(Dispatchers.IO) {
            // With isAllSelected, the passed ids act as exclusions taken from every id recycled
            // before now. For example, recycled [a, b, c] with selection [b] gives [a, c].
            val resultIds = if (isAllSelected) {
                buildList {
                    addAll(repository.getMemoryIdsRecycledBefore(System.currentTimeMillis()))
                    memoryIds.forEach { id ->
                        if (contains(id)) {
                            remove(id)
                        }
                    }
                }.also { ids -> AiMemoryLog.info(TAG, "deleteMemories: resultIds.size = ${ids.size}") }
            } else {
                memoryIds
            }
            // The memory rows are deleted before their cross-collection links are flagged. Unlike
            // the expired-cleanup path, this runs even when resultIds is empty.
            repository.batchDeleteMemoryByIds(AppContextHolder.context, resultIds, true)
            CollectionRepository.updateDeleteAllCrossCollectionIdByMemoryId(resultIds, isDelete = true)
        }
    }

    /**
     * Recovers the memories with the passed ids; when [isAllSelected] is set,
     * recovers all memories except the passed ids instead.
     */
    private fun recoverMemories(memoryIds: List<String>, isAllSelected: Boolean) {
        AiMemoryLog.info(TAG, "recoverMemories: memoryIds.size = ${memoryIds.size}, $memoryIds")
        viewModelScope.launch(Dispatchers.IO) {
            // Uses the same exclusion rule as deleteMemories. For example, recycled [a, b] with
            // selection [] recovers both.
            val resultIds = if (isAllSelected) {
                buildList {
                    addAll(repository.getMemoryIdsRecycledBefore(System.currentTimeMillis()))
                    memoryIds.forEach { id ->
                        if (contains(id)) {
                            remove(id)
                        }
                    }
                }.also { ids -> AiMemoryLog.info(TAG, "recoverMemories: resultIds.size = ${ids.size}") }
            } else {
                memoryIds
            }
            // Restores the rows, then clears the delete flag on their cross-collection links, then
            // hands the same ids to MemoryScanWrapper.associate.
            repository.recoverMemoryByIds(resultIds)
            CollectionRepository.updateDeleteAllCrossCollectionIdByMemoryId(resultIds, isDelete = false)
            MemoryScanWrapper.associate(resultIds, null, null)
        }
    }

    /**
     * Actions not listed in the when block are only logged as warnings and cause no state change.
     */
    override fun handleViewIntent(viewIntent: MemoryAction) {
        AiMemoryLog.verbose(TAG, "handleViewIntent: $viewIntent")
        when (viewIntent) {
            is MemoryAction.FetchDataByLabel -> fetchMemoriesByLabel(viewIntent.labelName)
            is MemoryAction.FetchDataBySource -> fetchMemoriesBySource(viewIntent.pkgName)
            is MemoryAction.DeleteMemories -> deleteMemories(viewIntent.selection, viewIntent.isAllSelected)
            is MemoryAction.RecoverMemories -> recoverMemories(viewIntent.selection, viewIntent.isAllSelected)
            is MemoryAction.GetAndDeleteExpiredMemories -> getAndDeleteExpiredMemories(viewIntent.time)

            else -> { AiMemoryLog.warn(TAG, "It's not implemented, viewIntent: $viewIntent") }
        }
    }

    /**
     * Unlike the label and source flows, this one is never pushed through updateViewState; callers
     * read it through getPagingFlow.
     */
    private fun createPagingFlow(): Flow<PagingData<MemoryCoreField>> {
        return Pager(config = config,
           pagingSourceFactory = { createAllMemoriesSource() }
        ).flow.cachedIn(viewModelScope)
    }

    private fun createAllMemoriesSource() = repository.getPagingMemoryCoreFields()
    private fun createLabelPagingSource(labelName: String) = repository.getPagingMemoriesByLabel(labelName)
    private fun createSourcePagingSource(pkgName: String) = repository.getPagingMemoriesByPackage(pkgName)

    companion object {
        private const val TAG = "MemoryLabelViewModel"
    }
}
