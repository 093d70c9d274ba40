/*
 * Drives label generation for memories and cleans up afterwards, using tasks submitted to
 * SingleThreadTaskManager. doScan first submits a label generation task, then two status queries.
 * Memories in status 2 have their returned labels written to the local database with the
 * search-index flag reset, and are then sent in a delete request. Memories in status 3 whose
 * update time is more than 30 days old are sent in a delete request. Every task carries the
 * entrance "LabelScanner", which doScan then uses to wait for them through checkAllTaskFinish.
 */
package com.oplus.aimemory.scan.label

import androidx.lifecycle.Lifecycle
import com.google.gson.internal.LinkedTreeMap
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.DateFormatUtils
import com.oplus.aimemory.ability.memory.label.ALabelDeleteRequest
import com.oplus.aimemory.ability.memory.label.ALabelQueryMemoryStatusRequest
import com.oplus.aimemory.ability.memory.label.ALabelRequestResult
import com.oplus.aimemory.ability.memory.label.MemoryLabelAbility
import com.oplus.aimemory.ability.memory.label.MemoryLabelStatus
import com.oplus.aimemory.db.repository.MemoryDataSource
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.table.Label
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.fromJson
import com.oplus.aimemory.foundation.aibase.StringKeyValueStore
import com.oplus.aimemory.foundation.aiclient.memoryclient.MemoryCallback
import com.oplus.aimemory.idlescan.BaseScanner
import com.oplus.aimemory.task.ResultCallback
import com.oplus.aimemory.task.SingleThreadTaskManager
import java.util.UUID

class LabelScanner : BaseScanner() {

    companion object {

        private const val TAG = "LabelScanner"

    }

    override val tag: String = TAG

    private val repository: MemoryDataSource by lazy {
        MemoryRepository.getInstance(AppContextHolder.context)
    }

    override val taskId: Int = 8

    /**
     * Each call builds a new MemoryLabelAbility with a random request id; the outcome only reaches
     * MemoryClientListener, which logs it. An empty list returns before any request is built.
     */
    private fun deleteMemories(memories: List<String>) {
        if (memories.isEmpty()) {
            AiMemoryLog.info(TAG, "deleteMemories: memory list is empty, return")
            return
        }
        val memoryLabelAbility = MemoryLabelAbility(AppContextHolder.context, MemoryClientListener())
        val requestId = UUID.randomUUID().toString()
        val request = ALabelDeleteRequest(requestId, memories)
        memoryLabelAbility.handleRequest(request)
    }

    /**
     * The query task always reports ON_STOP as its lifecycle event, and its "LabelScanner"
     * entrance is what the finish check in doScan matches on.
     */
    private fun submitQueryTask(
        request: ALabelQueryMemoryStatusRequest, taskName: String, callback: ResultCallback<List<MemoryLabelStatus>>
    ) {
        val queryTask = ALabelQueryMemoryStatusTask(
            request = request,
            name = taskName,
            entrance = "LabelScanner",
            lifeCycleEvent = { Lifecycle.Event.ON_STOP }
        )
        queryTask.resultListener = callback
        SingleThreadTaskManager.submitTask(queryTask)
    }

    private fun submitGenerateLabelTask() {
        SingleThreadTaskManager.submitTask(
            SubmitMemoryGeneraALabelTask(
                name = "SubmitMemoryGeneraALabelTask",
                entrance = "LabelScanner",
                lifeCycleEvent = { Lifecycle.Event.ON_STOP }
            )
        )
    }

    override suspend fun doScan() {
        AiMemoryLog.info(TAG, "onScan")

        /**
         * 1.出发抽标签任务
         * 2.查询抽标签成功状态[2]的记忆，更新标签
         * 3.查询抽标签失败状态[3]的记忆，删除
         */
        submitGenerateLabelTask()

        // 处理成功获取标签的记忆，更新记忆标签信息
        submitQueryTask(
            ALabelQueryMemoryStatusRequest(status = 2),
            "ALabelQueryMemorySuccessStatusTask",
            object : ResultCallback<List<MemoryLabelStatus>> {
                // deleteMemories here collects ids to hold back from deletion, not ids to delete.
                // For example, if the result is A, B, C and B has a null label, then delete
                // requests go to A and C. Ids whose label list is empty, or whose memory is
                // missing locally, are still deleted.
                override fun onSuccess(data: List<MemoryLabelStatus>?) {
                    val deleteMemories = mutableListOf<String>()
                    AiMemoryLog.debug(
                        TAG, "queryMemoryStatus STATUS_SUCCESS-[2] success, memory list = ${data?.map { it.memoryId }}"
                    )
                    data?.forEach {
                        val memoryId = it.memoryId
                        val labelData = it.label
                        // The label field is read as a JSON array of string maps; a null field
                        // gives null, which holds the id back.
                        val labelList = labelData?.fromJson<List<LinkedTreeMap<String, String?>>>()
                        if (labelList == null) {
                            deleteMemories.add(memoryId)
                            return@forEach
                        }
                        // An empty array becomes null, so nothing is written. Entries missing
                        // labelId, labelName or labelType default to empty strings and are dropped
                        // by the filter, while labelAlias may stay null. A non-empty array whose
                        // entries are all dropped still writes an empty label list.
                        val labels = labelList.ifEmpty { null }
                            ?.map { Label(it["labelId"] ?: "", it["labelName"] ?: "", it["labelAlias"], it["labelType"] ?: "") }
                            ?.filter { it.labelId.isNotEmpty() && it.labelType.isNotEmpty() && it.labelName.isNotEmpty() }
                        if (labels != null) {
                            AiMemoryLog.debug(TAG, "update memory labels, memoryId: $memoryId, labels: $labels")
                            // A memory absent from the local database is skipped here but stays in
                            // the delete request.
                            if (repository.getMemoryWithDetails(memoryId) == null) {
                                AiMemoryLog.debug(TAG, "memoryId is not exist")
                            } else {
                                // The labels and the flag reset are written in one transaction.
                                // Setting hasCreateSearchIndex to false means a later
                                // SingleMemoryDonateTask for this memory adds it to the search
                                // index again instead of returning early. A failed transaction
                                // holds the id back from deletion.
                                repository.runInTransaction {
                                    repository.updateMemoryLabels(memoryId, labels)
                                    // 更新搜索索引状态
                                    repository.updateSearchIndexFlag(memoryId, false)
                                }.onFailure {
                                    // 更新数据库出现异常，不删除服务端记忆
                                    AiMemoryLog.error(TAG, "onFailure, memoryId: $memoryId")
                                    deleteMemories.add(memoryId)
                                }
                            }
                        }
                    }
                    // With null data this is null and no delete request is made.
                    val deleteIt = data?.map { it.memoryId } as? MutableList<String>
                    if (deleteIt != null) {
                        deleteIt.removeAll(deleteMemories)
                        deleteMemories(deleteIt)
                    }
                }

                override fun onError(code: Int, msg: String?, extra: Any?) {
                    AiMemoryLog.error(TAG, "queryMemoryStatus STATUS_SUCCESS-[2] error: code = $code, msg = $msg")
                }
            },
        )


        // 处理在30天内获取标签失败的记忆，删除超过30天未成功生成的记忆
        submitQueryTask(
            ALabelQueryMemoryStatusRequest(status = 3),
            "ALabelQueryMemoryFailureStatusTask",
            object : ResultCallback<List<MemoryLabelStatus>> {

                // An id is deleted once now is later than its update time plus 2,592,000,000 ms
                // (30 days). An entry updated 31 days ago is deleted, and one updated 29 days ago
                // is kept. If parseDateTime returns null, the time falls back to 0, so the entry
                // always counts as expired. When nothing passes the filter, an empty list reaches
                // deleteMemories, which returns early.
                override fun onSuccess(data: List<MemoryLabelStatus>?) {
                    val deleteMemories = data?.map { it.memoryId to it.updateTime }
                    AiMemoryLog.debug(
                        TAG,
                        "queryMemoryStatus STATUS_FAILURE-[3] success, memory list = $deleteMemories"
                    )
                    deleteMemories?.filter { (_, updateTimeStr) ->
                        val updateTime = DateFormatUtils.parseDateTime(updateTimeStr, "yyyy-MM-dd HH:mm:ss")
                            ?: 0L
                        System.currentTimeMillis() > updateTime + 1000L * 60 * 60 * 24 * 30
                    }?.let { deleteList ->
                        val mapIt = deleteList.map { it.first }
                        AiMemoryLog.debug(TAG, "queryMemoryStatus, begin deleting memory on server")
                        deleteMemories(mapIt)
                    }
                }

                override fun onError(code: Int, msg: String?, extra: Any?) {
                    AiMemoryLog.error(TAG, "queryMemoryStatus STATUS_FAILURE-[3]  error: code = $code, msg = $msg")
                }
            },
        )

        // The wait covers any task whose entrance is "LabelScanner", including the three submitted
        // above; its result is only logged.
        checkAllTaskFinish(5 * 1000L, 10 * 60 * 1000L) { task -> task.entrance == "LabelScanner" }.run {
            AiMemoryLog.info(TAG, "onScan finished? $this")
        }
    }

    /**
     * Neither callback changes state; onError returns true after logging.
     */
    class MemoryClientListener : MemoryCallback {
        override fun onStream(data: String, event: String, extra: StringKeyValueStore?) {
            val fromJson = data.fromJson<ALabelRequestResult>()
            AiMemoryLog.debug(TAG, "onStream, deleteMemories success: result = $fromJson")
        }

        override fun onError(errCode: Int, errMsg: String?): Boolean {
            AiMemoryLog.error(TAG, "onError, deleteMemories failed, errCode: $errCode, errMsg: $errMsg")
            return true
        }
    }
}
