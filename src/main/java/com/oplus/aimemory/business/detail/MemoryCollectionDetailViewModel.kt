/*
 * Drives the memory collection detail screen by turning a collection's stored status into analysis
 * states, loading its memories as paged data, and running summary generation. A fetch starts two
 * streams: one maps status codes to `AnalyseStatus`, and one pages memories merged with
 * `analysisStatusFlow`. A summary request registers a callback with `MemoryScanWrapper`. Progress,
 * success and failure from that callback update the shared `summaryFlowData` buffer and post an
 * `ExtractInfoData` to `extractInfo`. `checkUpdateSummary` compares the stored change baseline
 * with current memory counts and then either regenerates the summary or republishes the stored
 * one.
 */
package com.oplus.aimemory.business.detail

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.cachedIn
import com.google.gson.GsonBuilder
import com.oplus.aimemory.base.MemoryListViewModel
import com.oplus.aimemory.base.MemoryListViewState
import com.oplus.aimemory.base.MemoryAction
import com.oplus.aimemory.base.data.StringSetHolder
import com.oplus.aimemory.base.model.AnalyseStatus
import com.oplus.aimemory.base.model.CollectionDetailModel
import com.oplus.aimemory.db.bean.SummaryFlowData
import com.oplus.aimemory.db.bean.collect.CollectionSummary
import com.oplus.aimemory.db.repository.impl.CollectionRepository
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.LenientTypeAdapterFactory
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.network.NetworkUtil
import com.oplus.aimemory.scan.wrapper.MemoryScanWrapper
import com.oplus.aimemory.task.ResultCallback
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import java.lang.ref.WeakReference

class MemoryCollectionDetailViewModel : MemoryListViewModel() {
    /**
     * Must be set before `FetchCollectionById` is dispatched, because `handleViewIntent` fetches
     * this field's id rather than one carried by the intent; `checkUpdateSummary` and every
     * published `ExtractInfoData` read it as well.
     */
    var collectionId: String = ""

    var collectionTitle: String = ""

    var collectionDesc: String = ""

    var pendingSummaryId = ""

    /**
     * `generateCollectionSummary` receives only a `WeakReference`, so this field is the strong
     * reference that keeps the callback reachable while a request runs; each `requestAnalyzeFlow`
     * call replaces it.
     */
    private var summaryCallback: ResultCallback<SummaryFlowData>? = null

    /**
     * Working copy of the summary being shown: `updateSummaryState` overwrites its fields,
     * `resetSummaryFlow` replaces it, and `updateExtractData` always publishes its content rather
     * than the argument it was given.
     */
    internal var summaryFlowData = SummaryFlowData(title = "", summary = StringBuffer())

    /**
     * Written with `postValue`, so callers on IO and Default coroutines can publish; if several
     * posts land before the main thread runs, observers see only the last.
     */
    private val extractInfoLiveData = MutableLiveData<CollectionSummary.ExtractInfoData>()
    val extractInfo: LiveData<CollectionSummary.ExtractInfoData> = extractInfoLiveData

    /**
     * Starts at `NoneState`; `fetchData` merges it into the paged memory stream, where only a
     * change of subclass re-emits.
     */
    internal val analysisStatusFlow = MutableStateFlow<AnalyseStatus>(AnalyseStatus.NoneState)

    /**
     * Runs the streaming text animation; it is cancelled on success, on failure and before a new
     * animation starts.
     */
    private var flowSummerJob: Job? = null
    /**
     * Collects the collection status stream; each `fetchData` cancels the previous one so only one
     * collector is active.
     */
    private var summaryJob: Deferred<*>? = null
    /**
     * Stays null until `observeSummaryChanges` receives its first set.
     */
    internal var allMemoryIds: HashSet<String>? = null

    /**
     * Reset to null by `fetchCollection`, so the first status after a fetch always counts as a
     * change in `toAnalysisStatus`; unknown status codes fall back to it.
     */
    private var lastAnalysisStatus: AnalyseStatus? = null

    /**
     * Captured into `AnalyseFail`/`AnalyseSuccess` when they are built, before `toAnalysisStatus`
     * updates it.
     */
    private var hasError: Boolean = false

    companion object {
        private const val TAG = "MemoryCollectionDetailViewModel"

        /**
         * Lives in the companion, so one set is shared by every instance of this ViewModel;
         * success and failure remove the id, and progress checks it to pick the animation's start
         * index.
         */
        internal val pendingCollectionIds: HashSet<String> = HashSet()
    }

    private fun calculateCollection(collectionId: String, forceReStart: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            calculateCollectionTask(collectionId, forceReStart)
        }
    }

    private fun deleteCollection(collectionId: String) {
        AiMemoryLog.info(TAG, "deleteCollectionMemory: memoryIds=$collectionId")
        viewModelScope.launch(Dispatchers.IO) {
            deleteCollectionTask(collectionId)
        }
    }

    private fun deleteCollectionMemory(
        collectionId: String,
        memoryIds: List<String>,
        isAllSelected: Boolean
    ) {
        AiMemoryLog.info(
            TAG,
            "deleteCollectionMemory: memoryIds.size = ${memoryIds.size}, $isAllSelected, $memoryIds"
        )
        viewModelScope.launch(Dispatchers.IO) {
            deleteCollectionMemoryTask(isAllSelected, collectionId, memoryIds)
        }
    }

    /**
     * `filterNotNull` drops null status rows, so downstream mapping only ever sees a present
     * collection.
     */
    private fun fetchCollection(collectionId: String): Flow<CollectionDetailModel> {
        lastAnalysisStatus = null
        return mapCollectionDetail(CollectionRepository.getCollectionStatusById(collectionId).filterNotNull(), collectionId)
    }

    /**
     * Starts a fresh status collector and a new paged memory stream; `cachedIn(viewModelScope)`
     * keeps the loaded pages across re-collection until the ViewModel is cleared.
     */
    private fun fetchData(collectionId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val collectionDetailFlow = fetchCollection(collectionId).distinctUntilChanged()
            summaryJob?.cancel()
            summaryJob = async {
                fetchData(collectionDetailFlow)
            }
            val statusFlow = mapPagingData(Pager(
                config = config,
                pagingSourceFactory = {
                    CollectionRepository.getMemoryCoreFieldsByCollectionId(collectionId)
                }
            ).flow)
                .flowOn(Dispatchers.IO)
                .cachedIn(viewModelScope)
                .pagingWithStatus(analysisStatusFlow.distinctUntilChanged { old, new ->
                    old::class == new::class
                })
            updateViewState(MemoryListViewState.MemoriesUpdate(statusFlow))
        }
    }

    private suspend fun getAllMemoryCount(): Int {
        return withContext(Dispatchers.IO) {
            getAllMemoryCountBlock()
        }
    }

    private fun getCollectionSummary(
        collectionId: String,
        collectionSummary: (summary: SummaryFlowData?) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            getCollectionSummaryTask(collectionId, collectionSummary)
        }
    }

    /**
     * True only for the two terminal states, success and fail; `toAnalysisStatus` uses it to
     * decide whether `hasError` is cleared or set.
     */
    private fun isLoadingStatus(analyseStatus: AnalyseStatus) =
        when (analyseStatus) {
            is AnalyseStatus.AnalyseSuccess,
            is AnalyseStatus.AnalyseFail -> true
            else -> false
        }

    /**
     * Handles a failed summary request: it drops the pending mark, empties the buffer and stops
     * the animation. The failure-status branch publishes status -1 with an empty summary, while
     * error code -1 instead publishes status 2 with the title and content cleared.
     */
    private fun onAnalyseCollectionSummaryFail(
        collectionId: String,
        errorCode: Int,
        errorMsg: String?,
        extra: Any?
    ) {
        AiMemoryLog.error(
            TAG,
            "onAnalyseCollectionSummaryFail: $collectionId, code: $errorCode, msg: $errorMsg, extra: $extra"
        )
        // The extra main-thread step runs only when the network is not validated; all other work
        // here runs on the caller's thread.
        if (!NetworkUtil.isValidated) {
            viewModelScope.launch(Dispatchers.Main) {
                onAnalyseCollectionSummaryFailTask()
            }
        }
        pendingCollectionIds.remove(collectionId)
        summaryFlowData.summary = StringBuffer()
        flowSummerJob?.cancel()
        if (errorCode != -1) {
            updateExtractData(summaryFlowData, -1, false, false)
        } else {
            updateExtractData(null, 2, false, false)
        }
    }

    /**
     * Ignores any payload that is not a `SummaryFlowData`. The animation starts only while the
     * shared buffer is still empty, meaning on the first chunk after a reset.
     */
    private fun onAnalyseCollectionSummaryProgress(collectionId: String, data: Any?) {
        val progress = (data as? SummaryFlowData) ?: return
        if (summaryFlowData.summaryContent.isEmpty()) {
            // For a collection still marked pending, the animation resumes at the chunk's length,
            // with a minimum of 1: a first chunk of 40 characters starts at 40, and an empty one
            // starts at 1. Otherwise it starts at 1.
            val startIndex = if (pendingCollectionIds.contains(collectionId)) {
                progress.summaryContent.length.coerceAtLeast(1)
            } else {
                1
            }
            startFlowSummer(startIndex, collectionId)
        }
        updateSummaryState(progress)
    }

    /**
     * A null result is only logged, which leaves the pending mark and the animation job untouched.
     */
    private fun onAnalyseCollectionSummarySuccess(
        collectionId: String,
        msg: SummaryFlowData?,
        needEraseAnimation: Boolean
    ) {
        AiMemoryLog.verbose(
            TAG,
            "onAnalyseCollectionSummarySuccess, $collectionId, $needEraseAnimation, $msg"
        )
        msg ?: run {
            AiMemoryLog.error(TAG, "onAnalyseCollectionSummarySuccess, get msg==null")
            return
        }
        flowSummerJob?.cancel()
        pendingCollectionIds.remove(collectionId)
        // The change baseline is written before publishing, so a later `checkUpdateSummary`
        // measures changes from this summary's memory count and time.
        viewModelScope.launch(Dispatchers.IO) {
            updateCollectionSummaryChangeInfo(collectionId)
            publishSummaryUpdate(msg, needEraseAnimation)
        }
    }

    /**
     * When `needFlow` is false, intermediate `onData` chunks are dropped and the UI updates only
     * on success or failure.
     */
    internal fun requestAnalyzeFlow(
        collectionId: String,
        collectionTitle: String,
        summaryType: Int,
        needEraseAnimation: Boolean,
        needFlow: Boolean
    ) {
        summaryCallback = object : ResultCallback<SummaryFlowData> {
            override fun onError(errorCode: Int, errorMsg: String?, extra: Any?) {
                onAnalyseCollectionSummaryFail(collectionId, errorCode, errorMsg, extra)
            }

            override fun onSuccess(data: SummaryFlowData?) {
                onAnalyseCollectionSummarySuccess(collectionId, data, needEraseAnimation)
            }

            override fun onData(data: Any?) {
                if (needFlow) {
                    onAnalyseCollectionSummaryProgress(collectionId, data)
                }
            }
        }
        MemoryScanWrapper.generateCollectionSummary(
            collectionId,
            collectionTitle,
            summaryType,
            WeakReference(summaryCallback)
        )
    }

    /**
     * Cancels any running animation first, so at most one animation job is active; it runs on
     * `Dispatchers.Default`.
     */
    internal fun startFlowSummer(currentIndex: Int, collectionId: String) {
        flowSummerJob?.cancel()
        flowSummerJob = viewModelScope.launch(Dispatchers.Default) {
            StartFlowSummerAction(currentIndex, this@MemoryCollectionDetailViewModel, collectionId).run { invoke() }
        }
    }

    /**
     * Maps stored status codes: 11 loop, 1 first, 10 deep, -1 fail, 2 success, 0 none. Any other
     * code repeats the last status, or `NoneState` if there is none.
     */
    internal suspend fun toAnalysisStatus(
        memoryCount: Int,
        collectionStatus: Int,
        collectionId: String
    ) = when (collectionStatus) {
        11 -> AnalyseStatus.AnalysingLoop
        1 -> AnalyseStatus.AnalysingFirst(getAllMemoryCount())
        10 -> AnalyseStatus.AnalysingDeep(getAllMemoryCount())
        -1 -> AnalyseStatus.AnalyseFail(hasError)
        2 -> AnalyseStatus.AnalyseSuccess(memoryCount, hasError)
        0 -> AnalyseStatus.NoneState
        else -> {
            lastAnalysisStatus ?: AnalyseStatus.NoneState
        }
    }.apply {
        // Side effects run only when the subclass changes. Example: after `AnalysingFirst` sets
        // `hasError` to true, status 2 builds `AnalyseSuccess(count, true)` and then resets
        // `hasError` to false.
        if (lastAnalysisStatus == null || lastAnalysisStatus!!::class != this::class) {
            lastAnalysisStatus = this
            if (isLoadingStatus(this)) {
                if (hasError) {
                    hasError = false
                }
            } else {
                hasError = true
            }
            // Status 0 triggers a calculation only on entering `NoneState`, not on every repeated
            // 0.
            if (collectionStatus == 0) {
                calculateCollection(collectionId)
            }
        }
    }

    /**
     * Copies summary and title into a new object before publishing with status 2 and the
     * latest-content tip enabled.
     */
    private fun publishSummaryUpdate(msg: SummaryFlowData, needEraseAnimation: Boolean) {
        updateExtractData(
            SummaryFlowData(summary = msg.summary, title = msg.title),
            2,
            needEraseAnimation,
            true
        )
    }

    internal fun publishExtractInfo(data: CollectionSummary.ExtractInfoData) {
        extractInfoLiveData.postValue(data)
    }

    /**
     * Generates a summary when none is stored; otherwise it republishes the stored text with
     * status 2 and no animation or tip.
     */
    private fun refreshCollectionSummary() {
        getCollectionSummary(collectionId) { summaryFlowData ->
            AiMemoryLog.verbose(TAG, "getCollectionSummary summary=$summaryFlowData")
            if (summaryFlowData == null) {
                requestAnalyze()
            } else {
                publishExtractInfo(
                    CollectionSummary.ExtractInfoData(
                        CollectionSummary.SummaryData(
                            summaryFlowData.summaryContent.toString()
                        ), 2, collectionId, collectionTitle, false, false
                    )
                )
            }
        }
    }

    /**
     * Records the collection's current memory-id count and the current time as the baseline JSON
     * that `checkUpdateSummary` parses later.
     */
    private fun updateCollectionSummaryChangeInfo(collectionId: String) {
        val memoryCount = CollectionRepository.getMemoryIDByCollectionId(collectionId).size
        AiMemoryLog.debugWithThrowable(TAG, "updateCollectionSummaryChangeInfo count=$memoryCount")
        CollectionRepository.updateCollectionInfo(
            collectionId,
            CollectionSummary.ChangeInfo(
                memoryCount,
                System.currentTimeMillis()
            ).toJson()
        )
    }

    @Suppress("MagicNumber")
    internal fun updateExtractData(
        summary: SummaryFlowData?,
        status: Int,
        needEraseAnimation: Boolean,
        needShowLatestTip: Boolean
    ) {
        // A null summary clears the shared title and content, so the published content is then
        // empty.
        updateSummaryState(summary)
        val extractInfoData = CollectionSummary.ExtractInfoData(
            CollectionSummary.SummaryData(
                summaryFlowData.summaryContent.toString(),
                false,
                System.currentTimeMillis()
            ),
            status,
            collectionId,
            collectionTitle,
            needEraseAnimation,
            needShowLatestTip
        )
        AiMemoryLog.verbose(
            TAG,
            "updateExtractData, summary=$summary, status=$status, needEraseAnimation=$needEraseAnimation, needShowLatestTip=$needShowLatestTip"
        )
        publishExtractInfo(extractInfoData)
    }

    private fun updateSummaryState(summary: SummaryFlowData?) {
        summaryFlowData.summary = summary?.summary ?: StringBuffer()
        summaryFlowData.title = summary?.title ?: ""
    }

    /**
     * 检测当前集合的摘要是否需要更新
     */
    fun checkUpdateSummary() {
        viewModelScope.launch(Dispatchers.IO) {
            val changeInfoJson = CollectionRepository.getMemoryCountFromNewestCollectionSummary(
                collectionId
            )
            // A missing or unparsable record becomes `ChangeInfo(0, 0)`, which leads to the full
            // regeneration branch below.
            val changeInfo = changeInfoJson?.let {
                val gson = GsonBuilder()
                    .registerTypeAdapterFactory(LenientTypeAdapterFactory())
                    .create()
                try {
                    gson.fromJson(it, CollectionSummary.ChangeInfo::class.java)
                } catch (e: Exception) {
                    AiMemoryLog.errorWithThrowable(
                        "GsonExt",
                        "type:${CollectionSummary.ChangeInfo::class.java.name} toJsonElement error,",
                        e
                    )
                    null
                }
            } ?: CollectionSummary.ChangeInfo(0, 0)

            val memoryCount =
                CollectionRepository.getMemoryCountAroundTime(collectionId, changeInfo.summaryUpdateTime)
            AiMemoryLog.debugWithThrowable(
                TAG,
                "checkUpdateSummary $collectionId $collectionTitle $memoryCount $changeInfo"
            )
            if (changeInfo.totalCountBeforeLastUpdate < 0) {
                AiMemoryLog.error(TAG, "checkUpdateSummary error totalCountBeforeLastUpdate<0")
                return@launch
            } else if (changeInfo.totalCountBeforeLastUpdate == 0) {
                requestAnalyze()
                return@launch
            }

            // Example: a baseline of 20, `countBefore` 18 and `countAfter` 3 give 20 − 18 + 3 = 5,
            // so 5 / 20 = 0.25 and summary type 3 is requested. A ratio of 0.5 or more requests
            // type 2, and anything below 0.1 only refreshes.
            val changeCount =
                changeInfo.totalCountBeforeLastUpdate - memoryCount.countBefore + memoryCount.countAfter

            val changePercent =
                Math.abs(changeCount).toFloat() / changeInfo.totalCountBeforeLastUpdate
            AiMemoryLog.debugWithThrowable(
                TAG,
                "checkUpdateSummary changePercent=$changePercent"
            )
            when {
                changePercent >= 0.5 ->
                    requestAnalyze(
                        2,
                        needFlow = false,
                        needEraseAnimation = true,
                        needLoadingAnimation = false
                    )
                changePercent >= 0.1 ->
                    requestAnalyze(
                        3,
                        needFlow = false,
                        needEraseAnimation = true,
                        needLoadingAnimation = false
                    )
                else ->
                    refreshCollectionSummary()
            }
        }
    }

    /**
     * Defaults request a streamed type-2 summary with the loading animation; the buffer is reset
     * synchronously, before the coroutine launches, so text from an earlier summary does not carry
     * into this request.
     */
    fun requestAnalyze(
        summaryType: Int = 2,
        needFlow: Boolean = true,
        needEraseAnimation: Boolean = false,
        needLoadingAnimation: Boolean = true
    ) {
        AiMemoryLog.debugWithThrowable(
            TAG,
            "requestAnalyze, summaryType=$summaryType, needFlow=$needFlow, needEraseAnimation=$needEraseAnimation" +
                "， needLoadingAnimation=$needLoadingAnimation"
        )
        resetSummaryFlow()

        viewModelScope.launch(Dispatchers.IO) {
            RequestAnalyzeAction(
                needLoadingAnimation,
                this@MemoryCollectionDetailViewModel,
                needEraseAnimation,
                needFlow,
                summaryType
            ).run { invoke() }
        }
    }

    /**
     * Gives the action classes this ViewModel passes itself to a way to push view states through
     * `updateViewState`.
     */
    internal fun setViewState(viewState: MemoryListViewState) = updateViewState(viewState)

    fun resetSummaryFlow() {
        summaryFlowData = SummaryFlowData(title = "", summary = StringBuffer())
    }

    /**
     * Intents not listed here are only logged as warnings.
     */
    override fun handleViewIntent(viewIntent: MemoryAction) {
        AiMemoryLog.verbose(TAG, "handleViewIntent: $viewIntent")
        when (viewIntent) {
            is MemoryAction.FetchCollectionById -> fetchData(collectionId)
            is MemoryAction.DeleteCollectionMemory -> deleteCollectionMemory(
                viewIntent.collectionId, viewIntent.selection, viewIntent.isAllSelected
            )
            is MemoryAction.DeleteCollection -> deleteCollection(viewIntent.collectionId)
            is MemoryAction.ReCalculateCollection ->
                calculateCollection(viewIntent.collectionId, true)
            else -> AiMemoryLog.warn(TAG, "It's not implemented, viewIntent: $viewIntent")
        }
    }

    /**
     * Each emitted set is copied into a new `HashSet`; the observer is tied to the owner's
     * lifecycle.
     */
    fun observeSummaryChanges(lifecycleOwner: LifecycleOwner) {
        StringSetHolder.stringSets.observe(lifecycleOwner, Observer { stringSets ->
            allMemoryIds = stringSets.toHashSet()
        })
    }

    /**
     * Posts an empty summary with status 2 and no animation or tip, replacing whatever was shown.
     */
    fun resetExtractData() {
        extractInfoLiveData.postValue(
            CollectionSummary.ExtractInfoData(
                CollectionSummary.SummaryData(""),
                2,
                collectionId,
                collectionTitle,
                false,
                false
            )
        )
    }
}
