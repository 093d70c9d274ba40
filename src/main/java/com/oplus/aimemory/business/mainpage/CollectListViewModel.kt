/*
 * ViewModel for a list of collected memories, filtered by scene type. It lazily gets a shared
 * MemoryRepository using the app context. It exposes a paged flow per scene type, which wraps each
 * repository row in MemoryUIModel and is cached in viewModelScope. It also offers deletion and
 * counting.
 */
package com.oplus.aimemory.business.mainpage

import android.content.Context
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import com.oplus.aimemory.base.BaseViewModel
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.business.mainpage.bean.MainMemoryModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * 收藏列表页面 ViewModel
 */
class CollectListViewModel :BaseViewModel(){

    private val memoryRepository by lazy {
        createMemoryRepository()
    }

    private val pagingConfig by lazy {
        createPagingConfig()
    }

    private fun createMemoryRepository() = MemoryRepository.getInstance(AppContextHolder.context)

    /**
     * The first load fetches five rows, and the next page is requested once the UI is within five
     * items of the loaded end.
     */
    private fun createPagingConfig() = PagingConfig(
        pageSize = 5,
        initialLoadSize = 5,
        prefetchDistance = 5,
        enablePlaceholders = true
    )

    /**
     * Returns a fresh source on each call, because Pager invokes the factory again after every
     * invalidation.
     */
    private fun createPagingSource(sceneType: String) = memoryRepository.getPagingMemoriesBySceneTypes(sceneType)

    fun deleteMemoryByMemoryId(context: Context, memoryId: String, isRealDelete: Boolean = false) {
        // Fire-and-forget on the IO dispatcher: the caller gets no completion signal or result.
        viewModelScope.launch(Dispatchers.IO) {
            memoryRepository.deleteMemoryById(context, memoryId, isRealDelete)
        }
    }

    /**
     * Runs on the caller's thread, with no dispatcher switch.
     */
    fun countBySceneType(sceneType:String): Int {
        return memoryRepository.getMemoryBySceneTypeCount(sceneType)
    }

    /**
     * 获取记忆数据的分页数据流
     *
     * 1. 创建Pager实例，配置分页加载参数
     * 2. Pager在需要数据时从仓库提供的PagingSource加载MemoryCoreField数据
     * 3. 将每条MemoryCoreField转换为MainMemoryModel，并包装为MemoryUIModel
     * 4. 在viewModelScope中缓存分页数据
     *
     * @return PagingData<BaseUIModel> - 包含MemoryUIModel的分页数据流，供UI层显示
     */
    fun memoryPagingData(sceneType: String): Flow<PagingData<BaseUIModel>> = Pager(
        config = pagingConfig,
        pagingSourceFactory = { createPagingSource(sceneType) }
    ).flow.map { pagingData ->
        pagingData.map {
            // The cast widens the type so the flow matches the declared BaseUIModel element type.
            MemoryUIModel(MainMemoryModel(it)) as BaseUIModel
        }
    }.cachedIn(viewModelScope)

    companion object
}
