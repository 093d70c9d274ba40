/*
 * Loads one memory record and splits it into separate LiveData streams for a detail screen:
 * header, original text, summary, schedules, suggestions, related memories and OCR links.
 * queryMemoryDetail is the entry point. It stores the record in memoryDetail, and the later edit
 * methods change that same object in place, write it to the repository and post it again. For a
 * memory in state 1, an arrange request is started. Its callbacks put streamed text into
 * summaryFlow, and startFlowSummer reveals that text one character at a time. When the request
 * succeeds, the memory is queried again. summarizingIds lives in the companion object, so every
 * instance shares it and a new screen can pick up a summary that is already being revealed.
 */
package com.oplus.aimemory.business.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.agent.memory.schedule.ScheduleAgent
import com.oplus.aimemory.base.model.MemoryData
import com.oplus.aimemory.base.superlink.EntityType
import com.oplus.aimemory.base.toModelWithDetails
import com.oplus.aimemory.business.detail.model.DetailData
import com.oplus.aimemory.business.detail.model.MemoryLabel
import com.oplus.aimemory.business.detail.model.MemorySchedule
import com.oplus.aimemory.business.detail.utils.DetailTrackUtils
import com.oplus.aimemory.commonres.R
import com.oplus.aimemory.db.bean.BreenoSuggestionInfo
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.bean.OcrEntity
import com.oplus.aimemory.db.bean.OcrUrl
import com.oplus.aimemory.db.bean.SummaryFlowData
import com.oplus.aimemory.db.repository.MemoryDataSource
import com.oplus.aimemory.db.repository.impl.CollectionRepository
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.table.DataEntity
import com.oplus.aimemory.db.table.Label
import com.oplus.aimemory.db.table.ScheduleTodo
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.debug.DebugSwitches
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.network.NetworkUtil
import com.oplus.aimemory.provider.OcrUrlHelper
import com.oplus.aimemory.scan.wrapper.MemoryScanWrapper
import com.oplus.aimemory.task.ResultCallback
import com.oplus.aimemory.utils.GsonUtil
import com.oplus.aimemory.widget.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Every public query and edit reads memoryDetail, so queryMemoryDetail must have finished loading
 * the record before edits have any effect; until then they do nothing.
 */
class MemoryDetailViewModel : ViewModel() {

    private val memoryRepository: MemoryDataSource = MemoryRepository.getInstance(AppContextHolder.context)
    /**
     * Cancelled before each relaunch, so only one association collector runs at a time.
     */
    private var relevanceJob: Job? = null
    /**
     * The character-reveal loop. It is cancelled when it restarts and on every success or error
     * callback.
     */
    private var summaryJob: Job? = null
    /**
     * Holds the latest streamed title, text type and summary. The callbacks replace the summary
     * buffer, and an empty buffer means no stream has started yet.
     */
    private val summaryFlow = SummaryFlowData(summary = StringBuffer())
    /**
     * Set back to true at the start of each reveal loop, so the streamed title reaches the header
     * only once per loop.
     */
    private var titlePending = true

    /**
     * JSON of the tracking info built from the loaded memory. It is set again on every successful
     * query.
     */
    var trackInfo: String = ""
        private set

    /**
     * Shared mutable record. It is assigned on the IO dispatcher and changed in place by the edit
     * methods and callbacks.
     */
    var memoryDetail: MemoryWithDetails? = null
        private set
    /**
     * Posted values: -5 when the record is not found, the memory's own state after a successful
     * query, and 200 after a delete or revert.
     */
    private val _status = MutableLiveData<Int>()
    val status: LiveData<Int> = _status

    private val _isDeleted = MutableLiveData<Boolean>()
    val isDeleted: LiveData<Boolean> = _isDeleted

    private val _headerData = MutableLiveData<DetailData.HeaderData?>()
    val headerData: LiveData<DetailData.HeaderData?> = _headerData

    private val _originTextData = MutableLiveData<DetailData.OriginTextData?>()
    val originTextData: LiveData<DetailData.OriginTextData?> = _originTextData

    private val _summaryData = MutableLiveData<DetailData.ExtractInfoData>()
    val summaryData: LiveData<DetailData.ExtractInfoData> = _summaryData

    private val _scheduleData = MutableLiveData<DetailData.ScheduleData>()
    val scheduleData: LiveData<DetailData.ScheduleData> = _scheduleData

    private val _suggestionData = MutableLiveData<DetailData.SuggestionData>()
    val suggestionData: LiveData<DetailData.SuggestionData> = _suggestionData

    private val _relationMemoryData = MutableLiveData<DetailData.RelationMemoryData?>()
    val relationMemoryData: LiveData<DetailData.RelationMemoryData?> = _relationMemoryData

    private val _ocrUrls = MutableLiveData<List<OcrUrl>>()
    val ocrUrls: LiveData<List<OcrUrl>> = _ocrUrls

    fun queryMemoryDetail(memoryId: String?) {
        // A null or empty id returns without posting anything.
        if (memoryId.isNullOrEmpty()) return
        AiMemoryLog.debugWithThrowable(TAG, "start queryMemoryDetail memoryId = $memoryId")
        viewModelScope.launch(Dispatchers.IO) {
            val memory = memoryRepository.getMemoryWithDetails(memoryId)
            if (memory == null) {
                AiMemoryLog.debugWithThrowable(TAG, "query memory not found memoryId = $memoryId")
                _status.postValue(-5)
            } else {
                _status.postValue(memory.memory.state)
                AiMemoryLog.verbose(TAG, "query memory --> $memory")
                memoryDetail = memory
                _isDeleted.postValue(memory.memory.deleted)
                val additionInfo = DetailTrackUtils.updateAdditionInfo(memory.memory)
                trackInfo = DetailTrackUtils.toJsonSafe(additionInfo)
                // While state is 1, only the header and summary come from stored data. Labels,
                // original text, schedules and suggestions are skipped, and an arrange fetch is
                // started instead.
                if (memory.memory.state == 1) {
                    refreshDetailForNotFinish(memory)
                } else {
                    refreshDetail()
                }
                // Related memories are only loaded for memories that are not deleted.
                if (!memory.memory.deleted) {
                    updateRelevanceData(memory)
                }
                // Called last because it suspends while it collects the OCR flow.
                queryOcrUrl(memoryId)
            }
        }
    }

    private suspend fun queryOcrUrl(memoryId: String?) {
        if (memoryId.isNullOrEmpty()) {
            return
        }
        // distinctUntilChanged skips repeated identical values. JSON that does not parse, or that
        // has no URL list, posts an empty list.
        memoryRepository.getOcrEntityFlow(memoryId).distinctUntilChanged().collectLatest { result ->
            AiMemoryLog.debugWithThrowable(TAG, "ocrEntity: $result")
            _ocrUrls.postValue(GsonUtil.fromJson(result, OcrEntity::class.java)?.ocrUrls ?: emptyList())
        }

        // These checks run only after the collect above returns, which means only after the flow
        // completes.
        OcrUrlHelper.checkUrlTitleState(memoryId, memoryRepository)

        OcrUrlHelper.checkFailedState(memoryId, memoryRepository)
    }

    /**
     * Reads the current associations first. If the memory has never had an association collection
     * built, it also asks the scan wrapper to build one.
     */
    private fun updateRelevanceData(memoryWithDetails: MemoryWithDetails) {
        AiMemoryLog.info(TAG, "updateRelevanceData detail.memory.hasCreateAssociationCollection:${memoryWithDetails.memory.hasCreateAssociationCollection}")
        queryRelevanceData()
        if (!memoryWithDetails.memory.hasCreateAssociationCollection) {
            memoryDetail?.memory?.let {
                MemoryScanWrapper.requestAssociate(it.memoryId, null, null)
            }
        }
    }

    private fun queryRelevanceData() {
        val memory = memoryDetail?.memory
        AiMemoryLog.info(TAG, "queryRelevanceData memoryId:${memory?.memoryId}")
        memory?.let { nonNullMemory ->
            relevanceJob?.cancel()
            relevanceJob = viewModelScope.launch(Dispatchers.IO) {
                // collectLatest drops a lookup that is still running when a newer ID list arrives,
                // so only the newest list gets posted.
                memoryRepository.getMemoryValidAssociation(nonNullMemory.memoryId).collectLatest { relatedIds ->
                    val topIds = relatedIds.distinct().take(20)
                    val list = memoryRepository.getMemoryWithDetailsByIds(topIds).associateBy { it.memory.memoryId }
                    val result = mutableListOf<MemoryData>()
                    // The output follows the order of relatedIds. IDs outside the looked-up set,
                    // or whose conversion returns null, are dropped.
                    relatedIds.forEach { id ->
                        list[id]?.let { data ->
                            data.toModelWithDetails()?.let { memoryData ->
                                result.add(memoryData)
                            }
                        }
                    }
                    _relationMemoryData.postValue(DetailData.RelationMemoryData(ArrayList(result)))
                }
            }
        }
    }

    /**
     * Full refresh for a finished memory. It returns silently if nothing has been loaded yet.
     */
    private fun refreshDetail() {
        val detail = memoryDetail ?: return
        updateDetailInfo(detail)
        updateCuiData(detail)
        updateSummaryData(detail)
        updateTodoAndSchedule(detail)
        updateSuggestionData(
            detail.memory.memoryId,
            detail.memory.sceneName,
            detail.memory.breenoSuggestionInfo,
            detail.memory.subSceneData
        )
    }

    /**
     * Shows what is already stored, then asks for the arrange result. Streamed data comes back
     * through FlowSummaryCallback.
     */
    private fun refreshDetailForNotFinish(memoryWithDetails: MemoryWithDetails) {
        updateDetailInfo(memoryWithDetails)
        updateSummaryData(memoryWithDetails)
        scanMemory(memoryWithDetails.memory.memoryId)
    }

    private fun updateSummaryData(memoryWithDetails: MemoryWithDetails) {
        // Labels become null when the filtered list is empty (see toModel).
        val memoryData = memoryWithDetails.getLabelsExcludeALable().toModel()
        // info is null when the memory has no dataAbstract. textType then defaults to "" and
        // errorCode to 0.
        val info = memoryWithDetails.memory.dataAbstract?.run {
            getSummaryData(
                summary,
                memoryWithDetails.entities,
                edited,
                memoryWithDetails.memory.createdTime
            )
        }
        val textType = memoryWithDetails.memory.dataAbstract?.textType ?: ""
        _summaryData.postValue(
            DetailData.ExtractInfoData(
                info,
                null,
                memoryData,
                memoryWithDetails.memory.state,
                textType,
                memoryWithDetails.memory.memoryId,
                memoryWithDetails.memory.dataSource,
                memoryWithDetails.memory.dataAbstract?.errorCode ?: 0
            )
        )
    }

    /**
     * Returns null for an empty list. Labels are sorted by type with a stable sort, and then the
     * first label for each name is kept. Example: [(type B, "x"), (type A, "x")] becomes [(type A,
     * "x")].
     */
    private fun List<Label>.toModel(): DetailData.LabelsData? {
        var memoryData: DetailData.LabelsData? = null
        if (this.isNotEmpty()) {
            val labels = sortedWith(LabelTypeComparator()).distinctBy { it.labelName }
            memoryData = DetailData.LabelsData(
                labels.map {
                    MemoryLabel(
                        id = it.labelId,
                        name = it.labelName
                    )
                } as ArrayList<MemoryLabel>
            )
        }
        return memoryData
    }

    /**
     * Turns each entity into a triple of (EntityType, shown text, extra value). Entities with
     * blank content are removed first. Unknown types are logged and dropped.
     */
    private fun getSummaryData(
        summary: String?,
        dataEntities: List<DataEntity>,
        edited: Boolean,
        createdTime: Long
    ): DetailData.SummaryData {
        AiMemoryLog.verbose(TAG, "updateSummary: $summary $dataEntities")

        // Only returns a value in the overseas area. It gives "start|end" when an end is set and
        // just the start otherwise. Example: timeStamp 1000 with timeStampEnd 2000 gives
        // "1000|2000"; with timeStampEnd -1 it gives "1000".
        fun DataEntity.getTimestamp(): Any? {
            return if (DebugSwitches.overseasArea) {
                if (timeStampEnd != -1L) {
                    "$timeStamp|$timeStampEnd"
                } else {
                    timeStamp.toString()
                }
            } else {
                null
            }
        }

        val data = dataEntities
            .filter { !it.content.isNullOrBlank() }
            .map { e ->
                when (e.type) {
                    "postal_card",
                    "ID_card",
                    "bank_card",
                    "bus",
                    "name",
                    "money",
                    "stock" -> {
                        Triple(EntityType.Copy, e.content ?: "", null)
                    }

                    "flight",
                    "express_delivery",
                    "train" -> {
                        Triple(EntityType.Digit, e.content ?: "", null)
                    }

                    "phone_number" -> {
                        Triple(EntityType.Number, e.content ?: "", null)
                    }

                    "url" -> {
                        Triple(EntityType.WebLink, e.content ?: "", null)
                    }

                    "time" -> {
                        Triple(
                            EntityType.DateTime,
                            if (e.timeStamp != -1L) e.content ?: "" else "",
                            e.getTimestamp()
                        )
                    }

                    "email" -> {
                        Triple(EntityType.Email, e.content ?: "", null)
                    }

                    "institution", "location" -> {
                        Triple(EntityType.Address, e.content ?: "", null)
                    }

                    else -> {
                        AiMemoryLog.debugWithThrowable(
                            TAG,
                            "getSummaryData unknown entity.type in $e"
                        )
                        null
                    }
                }
            }
            .filterNotNull()
            .let { ArrayList(it) }
        return DetailData.SummaryData(
            summary = summary ?: "",
            entities = data,
            edited = edited,
            createdTime = createdTime
        )
    }

    /**
     * Posts only when the memory supports the original text alone and has CUI content. Otherwise
     * nothing is posted and observers keep the previous value.
     */
    private fun updateCuiData(memoryWithDetails: MemoryWithDetails) {
        if (memoryWithDetails.memory.isOnlySupportOrigin()) {
            val cui = memoryWithDetails.memory.extraData?.cuiContent
            if (cui != null) {
                _originTextData.postValue(
                    DetailData.OriginTextData(
                        content = cui,
                        labelsData = memoryWithDetails.getLabelsExcludeALable().toModel()
                    )
                )
            }
        }
    }

    /**
     * flowTitle, passed by the reveal loop, overrides the stored title. Editing is turned off
     * while the state is 1.
     */
    private fun updateDetailInfo(memoryWithDetails: MemoryWithDetails, flowTitle: String? = null) {
        _headerData.postValue(
            DetailData.HeaderData(
                timestamp = memoryWithDetails.memory.createdTime,
                appName = memoryWithDetails.memory.appName,
                pkgName = memoryWithDetails.memory.packageName,
                activityName = memoryWithDetails.memory.activityName,
                deeplink = memoryWithDetails.memory.deeplink,
                title = flowTitle ?: memoryWithDetails.memory.dataAbstract?.title,
                imagePath = memoryWithDetails.getImageList().joinToString(),
                extraData = memoryWithDetails.memory.extraData,
                canEdit = memoryWithDetails.memory.state != 1,
                edited = memoryWithDetails.memory.dataAbstract?.titleEdited ?: false
            )
        )
    }

    private fun updateTodoAndSchedule(memoryWithDetails: MemoryWithDetails) {
        val todos = memoryWithDetails.schedules
        // Each item is wrapped together with the memory's created time and app name.
        if (todos.isNotEmpty()) {
            val scheduleDataList = ArrayList<MemorySchedule>()
            todos.forEach {
                val memorySchedule = MemorySchedule(it)
                memorySchedule.createdTime = memoryWithDetails.memory.createdTime
                memorySchedule.appName = memoryWithDetails.memory.appName
                scheduleDataList.add(memorySchedule)
            }
            _scheduleData.postValue(DetailData.ScheduleData(scheduleDataList))
        } else {
            // An empty list is still posted, so observers clear any earlier schedules.
            _scheduleData.postValue(DetailData.ScheduleData(ArrayList()))
        }
    }

    private fun scanMemory(memoryId: String) {
        // The callback is tied to this memoryId, which it uses again when it re-queries.
        MemoryScanWrapper.fetchArrangeResult(memoryId, FlowSummaryCallback(memoryId))
    }

    private fun updateSuggestionData(
        memoryId: String?,
        sceneName: String?,
        suggestionInfo: BreenoSuggestionInfo?,
        subSceneData: String?
    ) {
        AiMemoryLog.debugWithThrowable(
            TAG,
            "updateSuggestionData, memoryId=$memoryId, sceneName=$sceneName, suggestionInfo=$suggestionInfo, subSceneData=$subSceneData"
        )
        // Posts only when the scene name, suggestion info and sub-scene data are all non-null. A
        // null memoryId becomes "".
        if (sceneName != null && suggestionInfo != null && subSceneData != null) {
            _suggestionData.postValue(
                DetailData.SuggestionData(
                    memoryId.orEmpty(),
                    sceneName,
                    suggestionInfo,
                    subSceneData
                )
            )
        }
    }

    /**
     * Receives the streamed result for a memory that was already in state 1 when it was loaded.
     */
    private inner class FlowSummaryCallback(val memoryId: String) : ResultCallback<Any> {
        override fun onSuccess(result: Any?) {
            // Clears the stream state and stops the reveal loop before re-querying, so the
            // reloaded record replaces the streamed text.
            summarizingIds.remove(memoryId)
            summaryFlow.summary = StringBuffer()
            summaryJob?.cancel()
            queryMemoryDetail(memoryId)
        }

        override fun onData(result: Any?) {
            (result as? SummaryFlowData)?.let {
                // The reveal loop only starts on the first chunk, while the buffer is still empty.
                // If another instance has already been revealing this id, the loop starts at the
                // current length so text is not replayed. Example: a first chunk of 40 characters
                // with the id present starts at 40; without the id it starts at 1.
                if (summaryFlow.summary.isEmpty()) {
                    if (summarizingIds.contains(memoryId)) {
                        startFlowSummer(maxOf(it.summary.length, 1))
                    } else {
                        startFlowSummer(1)
                    }
                }
                // The fields are set after the loop starts. A start index past the buffer just
                // makes the loop wait.
                summaryFlow.title = it.title
                summaryFlow.textType = it.textType
                summaryFlow.summary = it.summary
            }
        }

        /**
         * Marks the memory with state -2 and the error code, in memory only, and posts the summary
         * so the screen shows the failure.
         */
        override fun onError(code: Int, msg: String?, values: Any?) {
            summaryJob?.cancel()
            summarizingIds.remove(memoryId)
            memoryDetail?.apply {
                memory.state = -2
                memory.dataAbstract?.errorCode = code
                updateSummaryData(this)
            }
            summaryFlow.summary = StringBuffer()
        }
    }

    // Reveals the streamed summary one more character every 33 ms
    private fun startFlowSummer(startIndex: Int) {
        // A new loop replaces any running loop, so a memory is only revealed by one loop at a
        // time.
        summaryJob?.cancel()
        titlePending = true
        summaryJob = viewModelScope.launch(Dispatchers.Default) {
            var i = startIndex
            while (true) {
                // The streamed title is pushed to the header once, as soon as it is non-empty.
                if (titlePending && summaryFlow.title.isNotEmpty()) {
                    titlePending = false
                    memoryDetail?.let { updateDetailInfo(it, summaryFlow.title) }
                }
                val buffer = summaryFlow.summary.toString()
                // Waits while the index is ahead of the buffer. Example: with i=1 and buffer "ab",
                // it posts "a", then "ab", then waits at i=3 until more text arrives.
                if (i > buffer.length) {
                    delay(33L)
                    continue
                }

                // Ends the loop for memories that only show original text. This is checked only
                // when there is text to reveal.
                if (memoryDetail?.memory?.isOnlySupportOrigin() == true) {
                    break
                }

                val summary = buffer.substring(0, i)
                val extra = DetailData.SummaryData(
                    summary = summary,
                    entities = null,
                    edited = false,
                    createdTime = 0L
                )
                _summaryData.postValue(
                    DetailData.ExtractInfoData(
                        summaryData = extra,
                        personalInfoData = null,
                        labelsData = null,
                        memoryState = 201,
                        summaryType = summaryFlow.textType ?: ""
                    )
                )
                // Records the id so another instance that gets streamed data resumes from the
                // current length.
                summarizingIds.add(memoryDetail?.memory?.memoryId ?: "")
                i++
                delay(33L)
            }
        }
    }

    /**
     * Only saves the suggestion info as JSON. No LiveData is posted.
     */
    fun updateSuggestionInfo(suggestionData: DetailData.SuggestionData) {
        AiMemoryLog.debugWithThrowable(TAG, "updateSuggestionInfo, suggestionData=$suggestionData")
        viewModelScope.launch(Dispatchers.IO) {
            memoryRepository.updateMemorySuggestionInfo(
                suggestionData.memoryId,
                suggestionData.sceneName,
                suggestionData.suggestionInfo.toJson()
            )
        }
    }

    /**
     * Posts the new sub-scene data to observers first, then saves it.
     */
    fun updateSubSceneData(suggestionData: DetailData.SuggestionData) {
        updateSuggestionData(
            suggestionData.memoryId,
            suggestionData.sceneName,
            suggestionData.suggestionInfo,
            suggestionData.subSceneData
        )
        viewModelScope.launch(Dispatchers.IO) {
            memoryRepository.updateMemorySubSceneData(
                suggestionData.memoryId,
                suggestionData.sceneName,
                suggestionData.subSceneData
            )
        }
    }

    /**
     * Changes dataAbstract in place and does nothing if it is missing. For sources other than
     * "inbuilt", it also extracts entities again and asks for the donate state.
     */
    fun updateSummary(content: String) {
        viewModelScope.launch(Dispatchers.IO) {
            memoryDetail?.let { memoryWithDetails ->
                val dataAbstract = memoryWithDetails.memory.dataAbstract?.apply {
                    summary = content
                    edited = true
                }
                if (dataAbstract != null) {
                    updateSummaryData(memoryWithDetails)
                    memoryRepository.updateMemoryAbstract(memoryWithDetails.memory.memoryId, dataAbstract)
                    if (memoryWithDetails.memory.dataSource != "inbuilt") {
                        arrangeEntities()
                        MemoryScanWrapper.requestDonateState(memoryWithDetails.memory.memoryId)
                    }
                }
            }
        }
    }

    /**
     * Runs in the caller's coroutine context. The header is posted before the save, so the screen
     * does not wait for the database.
     */
    suspend fun updateMemoryTitle(title: String) {
        memoryDetail?.let { detail ->
            val dataAbstract = detail.memory.dataAbstract?.apply {
                this.title = title
                this.titleEdited = true
            }
            if (dataAbstract != null) {
                val memoryId = detail.memory.memoryId
                AiMemoryLog.debugWithThrowable(TAG, "start updateMemoryTitle memoryId = $memoryId")
                updateDetailInfo(memoryDetail!!)
                memoryRepository.updateMemoryAbstract(memoryId, dataAbstract)
            }
        }
    }

    /**
     * The schedule is found by id; if the id is not found, nothing happens. Only the "schedule"
     * type copies the time, remark and address fields. Status and scheduleId are reset to 0 before
     * the whole list is saved and the edit is sent to ScheduleAgent.
     */
    fun changeSchedule(schedule: MemorySchedule) {
        AiMemoryLog.debugWithThrowable(TAG, "start changeSchedule schedule = ${schedule.id}")
        viewModelScope.launch(Dispatchers.IO) {
            val todos = memoryDetail?.schedules ?: return@launch
            todos.find { it.id == schedule.id }?.let {
                it.content = schedule.content
                if (it.type == "schedule") {
                    it.time = schedule.time
                    it.startTime = schedule.startTime
                    it.endTime = schedule.endTime
                    it.remark = schedule.remark
                    it.address = schedule.address
                }
                it.status = 0
                it.scheduleId = 0L
                memoryRepository.updateMemorySchedules(it.memoryId, todos)
                updateTodoAndSchedule(memoryDetail!!)
                if (it.type == "schedule") {
                    ScheduleAgent().editSchedule(it.memoryId, it)
                } else if (it.type == "todo") {
                    ScheduleAgent().editTodo(it.memoryId, it)
                }
            }
        }
    }

    fun deleteSchedule(schedule: MemorySchedule) {
        viewModelScope.launch(Dispatchers.IO) {
            // Proceeds only if the stored list is mutable at runtime, because it is edited in
            // place.
            val todos = memoryDetail?.schedules as? MutableList<ScheduleTodo>
            if (todos != null) {
                // Every entry with a matching id is removed. The list is saved and posted even if
                // nothing matched, but ScheduleAgent is only called when something was removed.
                val isRemove = todos.removeIf { it.id == schedule.id }
                memoryRepository.updateMemorySchedules(memoryDetail!!.memory.memoryId, todos)
                updateTodoAndSchedule(memoryDetail!!)
                if (isRemove && schedule.type == "schedule") {
                    ScheduleAgent().deleteSchedule(memoryDetail!!.memory.memoryId, schedule.id)
                } else if (isRemove && schedule.type == "todo") {
                    ScheduleAgent().deleteTodo(memoryDetail!!.memory.memoryId, schedule.id)
                }
            }
        }
    }

    /**
     * Deletion goes by name, not by id. Every label that shares a name with a deleted id is
     * removed. Example: deleting id 7 named "travel" also removes id 9 if it is named "travel".
     * Added names become manual labels, and the search index flag is cleared so the labels get
     * indexed again.
     */
    suspend fun updateLabels(deletedIds: List<String>, addedNames: List<String>) {
        memoryDetail?.let {
            val originLabel = mutableListOf<Label>()
            originLabel.addAll(it.labels)
            val deleted = originLabel.filter { old -> old.labelId in deletedIds }
            val filterNames = deleted.map { label -> label.labelName }
            originLabel.removeAll { label -> label.labelName in filterNames }
            originLabel.addAll(addedNames.map { Label(labelName = it, labelType = "manual_labels") })
            it.setLabels(originLabel)
            memoryRepository.updateMemoryLabels(it.memory.memoryId, originLabel)
            memoryRepository.updateSearchIndexFlag(it.memory.memoryId, false)
            updateSummaryData(it)
            updateCuiData(it)
        }
    }

    /**
     * Deletes the memory, marks its collection links as deleted, then posts status 200.
     */
    suspend fun deleteMemoryDetail(memoryId: String?) {
        if (memoryId.isNullOrEmpty()) return
        AiMemoryLog.debugWithThrowable(TAG, "start deleteMemoryDetail memoryId = $memoryId")
        memoryRepository.deleteMemoryById(AppContextHolder.context, memoryId)
        CollectionRepository.updateDeleteAllCrossCollectionIdByMemoryId(
            listOf(memoryId),
            isDelete = true
        )
        _status.postValue(200)
    }

    /**
     * Restores the memory and its collection links, and asks for association again before posting
     * status 200.
     */
    suspend fun revertMemoryDetail(memoryId: String?) {
        if (memoryId.isNullOrEmpty()) return
        AiMemoryLog.debugWithThrowable(TAG, "start revertMemoryDetail memoryId = $memoryId")
        memoryRepository.recoverMemoryByIds(listOf(memoryId))
        CollectionRepository.updateDeleteAllCrossCollectionIdByMemoryId(
            listOf(memoryId),
            isDelete = false
        )
        MemoryScanWrapper.requestAssociate(memoryId, null, null, null, true)
        _status.postValue(200)
    }

    /**
     * Sets state 1 both in memory and in the database, shows the pending summary, starts the
     * reveal loop at index 1, then asks for a new arrange.
     */
    fun requestAnalyze() {
        viewModelScope.launch(Dispatchers.IO) {
            memoryDetail?.let {
                it.memory.state = 1
                updateSummaryData(it)
                memoryRepository.updateMemoryState(it.memory.memoryId, 1)
                startFlowSummer(1)
                MemoryScanWrapper.requestArrangeInPackage(
                    it.memory.memoryId,
                    it.memory.packageName,
                    null,
                    RequestAnalyzeCallback(it),
                    triggerPoint = "reanalyze_button"
                )
            }
        }
    }

    /**
     * Feeds reanalysis results back. The reveal loop was already started by requestAnalyze, so
     * onData only replaces the buffer.
     */
    private inner class RequestAnalyzeCallback(val originEntry: MemoryWithDetails) :
        ResultCallback<MemoryWithDetails> {
        override fun onSuccess(result: MemoryWithDetails?) {
            AiMemoryLog.info(TAG, "requestArrange: AI analyze successful")
            summaryFlow.summary = StringBuffer()
            summaryJob?.cancel()
            summarizingIds.remove(originEntry.memory.memoryId)

            // Re-querying reloads the finished record and posts all streams again.
            queryMemoryDetail(originEntry.memory.memoryId)
        }

        override fun onData(result: Any?) {
            (result as? SummaryFlowData)?.let {
                summaryFlow.title = it.title
                summaryFlow.textType = it.textType
                summaryFlow.summary = it.summary
            }
        }

        override fun onError(code: Int, msg: String?, values: Any?) {
            AiMemoryLog.info(TAG, "requestArrange: AI analyze failed: code: $code, msg: $msg, extra: $values")
            // For this code with values true, the callback only logs and returns. The reveal loop,
            // the stream state and state 1 are all kept.
            if (code == 3000703 && values == true) {
                AiMemoryLog.info(TAG, "link not exist retry")
                return
            }
            // Shows the network toast on the main thread whenever the network is not validated.
            if (!NetworkUtil.isValidated) {
                // Show a toast when no network is available
                viewModelScope.launch(Dispatchers.Main) { ToastUtil.showShortResToast(R.string.network_error) }
            }

            summarizingIds.remove(originEntry.memory.memoryId)
            summaryFlow.summary = StringBuffer()
            summaryJob?.cancel()
            memoryDetail?.apply {
                // Code 3100100 maps to state -6, and every other code maps to -2. The new state is
                // kept in memory only.
                memory.state = if (3100100 == code) -6 else -2
                memory.dataAbstract?.errorCode = code
                updateSummaryData(this)
            }
        }
    }

    /**
     * Replaces the entities on the held record and posts the summary again. A null result clears
     * the entities.
     */
    private inner class ArrangeEntitiesCallback(private val details: MemoryWithDetails) :
        ResultCallback<MemoryWithDetails> {
        override fun onSuccess(result: MemoryWithDetails?) {
            AiMemoryLog.info(TAG, "requestArrangeEntities: AI analyze successful")
            details.setDataEntities(result?.entities ?: arrayListOf())
            updateSummaryData(details)
        }

        override fun onError(code: Int, msg: String?, values: Any?) {
            AiMemoryLog.info(TAG, "requestArrangeEntities: AI analyze failed: code: $code, msg: $msg, extra: $values")
        }
    }

    /**
     * Called after a summary edit with trigger point "modify". The result arrives through
     * ArrangeEntitiesCallback.
     */
    private suspend fun arrangeEntities() {
        memoryDetail?.let {
            MemoryScanWrapper.requestArrangeEntitiesAndForceAssociate(
                it.memory.memoryId,
                null,
                ArrangeEntitiesCallback(it),
                triggerPoint = "modify"
            )
        }
    }

    /**
     * Orders labels by labelType only, using compareValues.
     */
    private class LabelTypeComparator : Comparator<Label> {
        override fun compare(label1: Label, label2: Label): Int {
            return compareValues(label1.labelType, label2.labelType)
        }
    }

    companion object {
        private const val TAG = "MemoryDetailViewModel"
        /**
         * Shared by every instance of this view model. It holds ids whose summary is being
         * revealed, and is added to by the reveal loop and removed from by the callbacks.
         */
        private val summarizingIds = HashSet<String>()
    }
}
