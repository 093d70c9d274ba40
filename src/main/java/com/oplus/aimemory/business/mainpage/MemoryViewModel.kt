/*
 * Backs the main memory list screen. It pages memories from the repository, filtered by the
 * selected app label, and inserts time separator items between them. It keeps the label tab list
 * in step with observed label counts, and it manages an operation banner: fetching it, caching it
 * as JSON, preloading its image with Glide, and reporting exposure and close. selectedLabelFlow
 * drives both pagingData and deleteMemoryNotInMemoryIds. excludedMemoryIds, filled by
 * observeExcludedIds, filters association lists as pages are mapped. labels and pendingLabels hold
 * the label snapshots that fetchLabel compares each new emission against.
 */
package com.oplus.aimemory.business.mainpage

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.paging.insertSeparators
import androidx.paging.map
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.agent.operation.MainPageOperationAgent
import com.oplus.aimemory.agent.operation.OperationData
import com.oplus.aimemory.base.BaseViewModel
import com.oplus.aimemory.base.data.StringSetHolder
import com.oplus.aimemory.business.mainpage.bean.MainMemoryModel
import com.oplus.aimemory.business.mainpage.bean.MainPageTrackAdditionalInfo
import com.oplus.aimemory.business.mainpage.ext.getBackgroundImageUrl
import com.oplus.aimemory.business.mainpage.utilities.MainPageTrackUtil
import com.oplus.aimemory.db.DatabaseGuard
import com.oplus.aimemory.db.bean.AppLabelMemory
import com.oplus.aimemory.db.repository.impl.CollectionRepository
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.getStringRes
import com.oplus.aimemory.ext.parse
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.scan.wrapper.MemoryScanWrapper
import com.oplus.aimemory.storage.SpHelper
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class MemoryViewModel : BaseViewModel() {
    companion object {
        private const val TAG = "MemoryViewModel"

        private const val OPERATION_KEY = "key_operation"
    }

    /**
     * Created lazily with the application context on first use, which is the first page load,
     * label fetch or delete.
     */
    private val memoryRepository: MemoryRepository by lazy { createRepository() }
    private val pagingConfig by lazy { createPagingConfig() }

    /**
     * Stays null until observeExcludedIds delivers a set; while null, no association ids are
     * filtered out. A new set only affects items mapped after it arrives.
     */
    private var excludedMemoryIds: HashSet<String>? = null

    var tabPosition: Int? = null
    var selectedPosition: Int? = null

    /**
     * 新文章监听
     */
    var newMemoryListener: (() -> Unit)? = null

    /**
     * Set to true only when a cached banner is restored, and passed to the exposure tracking call.
     * A banner that comes straight from fetchOperation is tracked with false unless a cache load
     * happened earlier.
     */
    private var operationExposed: Boolean = false

    private fun createRepository(): MemoryRepository =
        MemoryRepository.getInstance(AppContextHolder.context)

    /**
     * With these values, 10 items load first, and the next page of 10 is requested once scrolling
     * comes within 10 items of the loaded end.
     */
    private fun createPagingConfig(): PagingConfig =
        PagingConfig(
            pageSize = 10,
            //预加载数量
            prefetchDistance = 10,
            //没有item是否显示placeHolder
            enablePlaceholders = true,
            //第一次加载的size
            initialLoadSize = 10
        )

    // 记录用户选择的标签（默认为空，表示“全部”）
    private val selectedLabelFlow = MutableStateFlow("")

    /**
     * flatMapLatest cancels the previous Pager whenever a new label is emitted. An empty label
     * pages all memories, and any other label pages only that label's memories.
     * DatabaseGuard.check() runs every time a paging source is created, including after
     * invalidation. cachedIn keeps the loaded pages in viewModelScope so that re-collecting the
     * flow reuses them.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    //对外提供的分页数据
    val pagingData =
        selectedLabelFlow.flatMapLatest { label ->
            Pager(config = pagingConfig, initialKey = null, pagingSourceFactory = {
                DatabaseGuard.check()
                if (label.isNotEmpty()) {
                    memoryRepository.getPagingMemoriesByLabel(label)
                } else {
                    memoryRepository.getPagingMemoriesWithCoreFields()
                }
            }).flow.flowOn(Dispatchers.IO)
                .map { pagingData ->
                    pagingData
                        .map { memory ->
                            memory.associatedMemoryCollection = if (memory.hasCreateAssociationCollection) {
                                // The `== true` test makes a null excluded set remove nothing.
                                memory.associatedMemoryCollection.filterNot {
                                    excludedMemoryIds?.contains(it) == true
                                }.toMutableList()
                            } else {
                                // Memories without a created association collection get an empty
                                // list, whatever list they carried.
                                mutableListOf()
                            }
                            MemoryUIModel(MainMemoryModel(memory))
                        }
                        .insertSeparators { before, after ->
                            when {
                                // No separator follows the last item, and the first item is
                                // preceded by its own timeModel. Between two items, the later
                                // item's timeModel is inserted only when isSameMemoryAs returns
                                // false. For A, B, C where only A and B match, the result is sepA,
                                // A, B, sepC, C.
                                after == null -> null
                                before == null -> after.timeModel
                                !before.isSameMemoryAs(after) -> after.timeModel
                                else -> null
                            }
                        }
                }.cachedIn(viewModelScope)
        }

    /**
     * Rewritten from IO coroutines in updateLabelList; a copy-on-write list lets readers iterate a
     * stable snapshot while that happens.
     */
    val currentLabels = CopyOnWriteArrayList<AppLabelMemory>()
    val labelLiveData = MutableLiveData<List<AppLabelMemory>>()
    //筛选标签相关
    val allLabel: AppLabelMemory = AppLabelMemory("", "", -1).apply {
        formatLabelName = getStringRes(R.string.tab_list_first)
        labelType = "tag_type_all"
    }
    /**
     * Appended as the last tab only when there are more than 10 app labels.
     */
    val moreLabel: AppLabelMemory = AppLabelMemory(getStringRes(R.string.tab_more), "", -1).apply {
        formatLabelName = getStringRes(R.string.tab_more)
        labelType = "tag_type_more"
    }
    val selectedLabel = MutableLiveData(allLabel)
    /**
     * The last list accepted by updateLabelList; hasNumChanged and updateLabelCounts compare new
     * emissions against it.
     */
    private var labels: List<AppLabelMemory> = arrayListOf()
    /**
     * Always the latest emission from the label observer, whether or not the tabs were rebuilt
     * from it.
     */
    private var pendingLabels: List<AppLabelMemory> = arrayListOf()

    /**
     * 运营活动
     */
    private val _operationData = MutableLiveData<OperationData?>()
    val operationData: LiveData<OperationData?> get() = _operationData

    /**
     * 运营关闭状态
     */
    private val _operationClosed = MutableLiveData<Boolean>(false)
    val operationClosed: LiveData<Boolean> get() = _operationClosed

    /**
     * 是否有中间数据更新
     */
    private fun hasNumChanged(labelList: List<AppLabelMemory>): Boolean {
        //标签数量增加，说明有新数据
        if (labelList.size > labels.size) {
            return true
        }
        // A new package counts as a change whenever its num is above 0. For old [a:3, b:2], the
        // list [a:3, b:4] returns true, while [a:3] returns false.
        for (newLabel in labelList) {
            val oldLabel = labels.find { it.packageName == newLabel.packageName }
            if (newLabel.num > (oldLabel?.num ?: 0L)) {
                return true
            }
        }
        return false
    }

    //更新标签数据source
    private fun updateLabelList(labelList: List<AppLabelMemory>) {
        labels = labelList
        // Keeps at most 10 app labels after allLabel and adds moreLabel when there are more. For
        // 12 labels, that gives allLabel, the first 10, and moreLabel, 12 tabs in all. Each app
        // tab is a copy whose formatLabelName is set from appName.
        var newLabelList =
            (listOf(allLabel) + (if (labelList.size > 10) {
                labelList.subList(0, 10)
            } else {
                labelList
            }).map { it.copy(it.packageName).apply { formatLabelName = it.appName } })
        if (labelList.size > 10) {
            newLabelList = newLabelList + moreLabel
        }

        currentLabels.clear()
        currentLabels.addAll(newLabelList)
        // postValue is used because this runs on the IO dispatcher.
        labelLiveData.postValue(newLabelList)
    }

    //更新标签数量
    private fun updateLabelCounts(labelList: List<AppLabelMemory>) {
        // Copies new counts into the existing label objects in place, so the tab order stays
        // unchanged. If any old package is missing from the new list, the tabs are rebuilt from
        // the new list instead. For old [a, b] and new [b:1], a is missing, so the tabs become
        // [all, b].
        for (oldLabel in labels) {
            val newLabel = labelList.find { it.packageName == oldLabel.packageName }
            if (newLabel == null) {
                //说明转成全部了，重新更新
                updateLabelList(labelList)
                return
            } else {
                oldLabel.num = newLabel.num
            }
        }
        updateLabelList(labels)
    }

    /**
     * 切换标签
     */
    fun labelChanged(label: String) {
        viewModelScope.launch {
            // StateFlow ignores a value equal to the current one, so reselecting the same label
            // does not rebuild the Pager.
            selectedLabelFlow.emit(label)
        }
    }

    fun loadCacheOperation() {
        viewModelScope.launch(Dispatchers.IO) {
            // 读取OperationData缓存
            var operation: OperationData? = SpHelper.getString(key = OPERATION_KEY, defValue = "")?.parse<OperationData>()
            AiMemoryLog.verbose(TAG, "loadCacheOperation get cache data success: $operation")
            // A restored banner is shown and its exposure reported only while endTimestamp is
            // still in the future.
            if (operation != null) {
                // 校验OperationData缓存是否超过有效期，超过则直接抛弃
                if (operation.endTimestamp > System.currentTimeMillis()) {
                    _operationData.postValue(operation)
                    // Set before onOperationExposure so the exposure is tracked as coming from the
                    // cache.
                    operationExposed = true
                    onOperationExposure(true)
                } else {
                    AiMemoryLog.verbose(TAG, "loadCacheOperation cache data expire: $operation")
                }
            }
        }
    }

    fun trackOperationError(errorCode: String? = null) {
        // 埋点
        _operationData.value?.let {
            // Does nothing when no banner data is held.
            MainPageTrackUtil.trackDeeplinkLog(
                deeplink = it.getBackgroundImageUrl(),
                resourceId = it.id,
                errorCode = errorCode
            )
        }
    }

    fun trackBannerClick(data: OperationData) {
        // 埋点
        MainPageTrackUtil.trackMainPageClick(cardID = "bannerCard", resourceNameEn = data.name) {
            it.putEntry(
                "additional_info",
                MainPageTrackAdditionalInfo(
                    activeId = data.id,
                    activeName = data.name,
                    target = data.landingPage
                ).toJson()
            )
        }
    }

    /**
     * The exposure-end report must come before the closed flag is set, because onOperationExposure
     * returns early once that flag is not false.
     */
    fun onOperationClose() {
        // 埋点
        MainPageTrackUtil.trackMainPageClick(cardID = "bannerCard", resourceNameEn = "close")
        // 卡片被用户关闭上报
        onOperationExposure(false)
        // This uses setValue, so the method must be called on the main thread.
        _operationClosed.value = true
        viewModelScope.launch(Dispatchers.IO) {
            // The server-side report marks userStopExposure as true, which stops further exposure
            // for this banner id.
            _operationData.value?.let { data ->
                MainPageOperationAgent(AppContextHolder.context).reportMainPageOperation(
                    id = data.id,
                    userStopExposure = true
                ) {
                    AiMemoryLog.debug(TAG, "onOperationOpen success")
                }
            }
        }
    }

    fun onOperationExposure(isShow: Boolean) {
        // A null flag is treated the same as closed.
        if (_operationClosed.value != false) {
            return
        }
        // Every call both tracks the event and reports the exposure to the server; there is no
        // deduplication here.
        _operationData.value?.let { data ->
            AiMemoryLog.debug(TAG, "onOperationExposure")
            // 埋点
            MainPageTrackUtil.trackBannerCardExposure(isShow, data, operationExposed)
            viewModelScope.launch(Dispatchers.IO) {
                MainPageOperationAgent(AppContextHolder.context).reportMainPageOperation(id = data.id, userStopExposure = false) {
                    AiMemoryLog.debug(TAG, "onOperationExposure callback success")
                }
            }
        }
    }

    fun selectLabel(label: AppLabelMemory) {
        // Compares by packageName, so tapping the current tab posts nothing.
        if (selectedLabel.value?.packageName != label.packageName) {
            selectedLabel.postValue(label)
        }
    }

    fun reapplyLabels() {
        // Rebuilds the tabs from the latest emission and makes it the new comparison baseline.
        updateLabelList(pendingLabels)
    }

    /**
     * 重新按分析文章
     */
    fun reanalyzeMemory(model: MainMemoryModel) {
        MemoryScanWrapper.requestArrangeMemory(model.memoryId, reason = "reanalyze_button")
    }

    fun retryAnalysis(model: MainMemoryModel) {
        MemoryScanWrapper.requestArrangeEntitiesAndForceAssociate(
            memoryId = model.memoryId,
            triggerPoint = "reanalyze_button"
        )
    }

    fun observeExcludedIds(lifecycleOwner: LifecycleOwner) {
        // Each update replaces the whole set with a hash copy, so later pages test membership
        // against the newest ids.
        StringSetHolder.stringSets.observe(lifecycleOwner) { excludedIds ->
            excludedMemoryIds = excludedIds.toHashSet()
        }
    }

    /**
     * 删除指定的memory
     */
    fun deleteMemoryByMemoryIds(context: Context, memoryIds: List<String>, isRealDelete: Boolean = false, listener: (() -> Unit)? = null) {
        // The memories are deleted first, then their collection cross references are marked
        // deleted. The listener is invoked on the IO dispatcher, so UI work in it must switch
        // threads.
        viewModelScope.launch(Dispatchers.IO) {
            //删除的是Memory，不是Card
            memoryRepository.batchDeleteMemoryByIds(context, memoryIds, isRealDelete)
            CollectionRepository.updateDeleteAllCrossCollectionIdByMemoryId(memoryIds, isDelete = true)
            listener?.invoke()
        }
    }

    /**
     * 删除当前标签下除指定id之外的memory
     */
    fun deleteMemoryNotInMemoryIds(context: Context, notSelectedMemoryIds: List<String>, isRealDelete: Boolean = false, listener: ((List<String>) -> Unit)? = null) {
        viewModelScope.launch(Dispatchers.IO) {
            // Uses the label that is current when the coroutine runs. For label ids [1, 2, 3] and
            // notSelectedMemoryIds [2], ids [1, 3] are deleted and passed to the listener.
            val selectedMemoryIds = memoryRepository.getMemoryIdsByLabel(selectedLabelFlow.value)
            val noSelectedMemoryIdList = selectedMemoryIds - notSelectedMemoryIds.toSet()
            memoryRepository.batchDeleteMemoryByIds(context, noSelectedMemoryIdList, isRealDelete)
            CollectionRepository.updateDeleteAllCrossCollectionIdByMemoryId(noSelectedMemoryIdList, isDelete = true)
            listener?.invoke(noSelectedMemoryIdList)
        }
    }

    /**
     * 抓取标签的入口
     */
    fun fetchLabel(newMemoryListener: () -> Unit) {
        // The listener is replaced, but each call also starts another collector that lives as long
        // as viewModelScope.
        this.newMemoryListener = newMemoryListener
        viewModelScope.launch(Dispatchers.IO) {
            // The tab names are reread from resources on every call, so a change of resources is
            // picked up.
            allLabel.formatLabelName = getStringRes(R.string.tab_list_first)
            moreLabel.formatLabelName = getStringRes(R.string.tab_more)
            // An increase in label count or num rebuilds the tabs and notifies the listener.
            // Otherwise, only the counts are updated in place.
            memoryRepository.observeAppLabelMemories(isDeleted = false).collect { labels ->
                pendingLabels = labels
                //不光要更新标签，有新的会往上抛
                if (hasNumChanged(labels)) {
                    updateLabelList(labels)
                    this@MemoryViewModel.newMemoryListener?.invoke()
                } else {
                    updateLabelCounts(labels)
                }
            }
        }
    }

    fun fetchOperation() {
        viewModelScope.launch(Dispatchers.IO) {
            val agent = MainPageOperationAgent(AppContextHolder.context)
            // On success, the operation JSON is cached before the image loads, so a later cache
            // fallback can still restore it. A result with null data changes nothing, and a failed
            // request falls back to loadCacheOperation.
            agent.fetchMainPageOperation({ operationResult ->
                // 请求拉取执行操作动作成功
                operationResult.data?.let { operation ->
                    // 按拉取到的数据更新OperationData缓存
                    SpHelper.putString(key = OPERATION_KEY, value = operation.toJson())
                    // The banner is published only after its background image is downloaded as a
                    // file, so it is never shown without a ready image.
                    Glide.with(AppContextHolder.context).asFile()
                        .load(operation.getBackgroundImageUrl())
                        .into(object : CustomTarget<File>() {
                            override fun onResourceReady(
                                resource: File,
                                transition: Transition<in File>?
                            ) {
                                // Glide delivers target callbacks on the main thread, which allows
                                // setValue here.
                                _operationData.value = operation
                                onOperationExposure(true)
                            }

                            // If the image fails to load, the banner data is left as it was and no
                            // exposure is reported.
                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                super.onLoadFailed(errorDrawable)
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                            }
                        })
                }
            }, { code, msg ->
                // 请求拉取执行操作动作失败
                loadCacheOperation()
            })
        }
    }
}
