/*
 * Supplies the main-page collection list as paged UI models and, separately, a live list of
 * recommended collections. A Pager over the repository's collection source loads pages of six on
 * the IO dispatcher, drops types 5 and 7 and special collections, then turns each remaining item
 * into a UI model with up to three core fields and its memory count, caching the result in the
 * view model scope. The recommendation path checks the collection config switch, picks a limited
 * set of type-5 collections, and pushes rebuilt UI models to a callback each time those
 * collections change.
 */
package com.oplus.aimemory.business.mainpage

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import androidx.paging.filter
import androidx.paging.map
import com.oplus.aimemory.base.BaseViewModel
import com.oplus.aimemory.business.mainpage.bean.MemoryCollectionModel
import com.oplus.aimemory.db.repository.impl.CollectionRepository
import com.oplus.aimemory.db.table.MemoryCollection
import com.oplus.aimemory.db.table.isSpecial
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.update.collection.CollectionConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class CollectionViewModel : BaseViewModel() {
    /**
     * Lazy, so the config is built once, when the Pager below first needs it.
     */
    private val pagingConfig: PagingConfig by lazy { createPagingConfig() }
    private fun createPagingSource(): PagingSource<Int, MemoryCollection> {
        return CollectionRepository.getAllCollections()
    }

    private fun createPagingConfig(): PagingConfig {
        return PagingConfig(
            pageSize = 6, // page load size
            prefetchDistance = 6, // preload size
            enablePlaceholders = true,
            initialLoadSize = 6,
        )
    }

    val pagingData = Pager(pagingConfig) {
        createPagingSource()
    }.flow
        .flowOn(Dispatchers.IO)
        .map { pagingData ->
            // drop collections of type 5 and 7 and special collections
            pagingData.filter {
                it.collectionType != 5 &&
                        it.collectionType != 7 &&
                        !it.isSpecial()
            }.map {// change MemoryCollection to MemoryCollectionUIModel
                // Each item is built in an async block that is awaited at once, so the map step
                // suspends until both repository calls for that item finish.
                viewModelScope.async(Dispatchers.IO) {
                val list = CollectionRepository.getMemoryCoreFieldListByCollectionId(it.collectionId, 3)
                // Only the first emitted count is taken, so the count is a snapshot at load time
                // and does not keep updating.
                val count = CollectionRepository.observeMemoryCount(it.collectionId).first()
                MemoryCollectionUIModel(MemoryCollectionModel(it, list, count))
            }.await() // replace the MemoryCollection in pagingData with MemoryCollectionUIModel
        }
    }.cachedIn(viewModelScope)

    /**
     * Returns only after the observed flow completes, because collectLatest suspends until then.
     */
    suspend fun fetchCollectionRecommendData(
        closeRecommend: () -> Unit,
        memoryChange: (memoryCollectionUIModelList: List<MemoryCollectionUIModel>) -> Unit
    ): Int {
            AiMemoryLog.d(TAG, "fetchCollectionRecommendData")
            // With the switch off, closeRecommend is called and 0 is returned before any query
            // runs.
            if (!CollectionConfig.getCollectionConfig().recommendedCollectionSwitch) { // recommendation switch is off
                closeRecommend()
                return 0
            }
            val recommendCount = CollectionConfig.getCollectionConfig().recommendCount
            // Type 5 is the type filtered out of pagingData, so these collections appear only
            // through this recommendation stream.
            val recommendCollectionList = CollectionRepository.getAllRecommendCollections(limit = recommendCount, collectionTypes = listOf(5))
            val recommendCollectionIds = recommendCollectionList.map { it.collectionId }
            AiMemoryLog.d(TAG, "fetchCollectionRecommendData recommendCount=$recommendCount " +
                    "recommendCollectionList=${recommendCollectionList.size} $recommendCollectionList recommendCollectionIds=${recommendCollectionIds.size} $recommendCollectionIds}")
            CollectionRepository.observeCollections(recommendCollectionIds, listOf(5))
                .distinctUntilChanged()
                .collectLatest {
                    val memoryCollectionUIModelList = it.map {
                        val list = CollectionRepository.getMemoryCoreFieldListByCollectionId(it.collectionId, 3)
                        val count = CollectionRepository.observeMemoryCount(it.collectionId).first()
                        MemoryCollectionUIModel(MemoryCollectionModel(it, list, count))
                    }
                    AiMemoryLog.d(TAG, "fetchCollectionRecommendData memoryCollectionUIModelList ${memoryCollectionUIModelList.size} $memoryCollectionUIModelList")
                    memoryChange(memoryCollectionUIModelList)
                }
        // Gives the size of the initial query, not the size of any later list passed to
        // memoryChange.
        return recommendCollectionList.size
    }

    companion object{
        private const val TAG = "CollectionViewModel"
    }
}
