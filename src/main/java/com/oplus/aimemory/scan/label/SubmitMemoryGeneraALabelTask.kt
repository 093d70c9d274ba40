/*
 * Submits stored memories to the label service in batches of up to 20, uploading local screenshots
 * first. buildNextRequest reads the saved record position under
 * "sp.label.task.a-label.submit.record", fetches the next batch from the repository, and wraps it
 * in an ALabelSubmitRequest whose currentRecord is the first memory's rowId. execute keeps the
 * pending request in a Ref shared with SubmitMemoryGeneraALabelTaskStreamListener. For each
 * request, processScreenshot suspends until the OCS upload listener resumes it, then the batch is
 * sent. The stream listener saves currentRecord and swaps in the next request, or null to stop.
 */
package com.oplus.aimemory.scan.label

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.ability.memory.label.ALabelRequestResult
import com.oplus.aimemory.ability.memory.label.ALabelSubmitRequest
import com.oplus.aimemory.ability.memory.label.MemoryData
import com.oplus.aimemory.ability.memory.label.MemoryLabelAbility
import com.oplus.aimemory.ability.odin.ocs.OCSAbility
import com.oplus.aimemory.ability.odin.ocs.OCSRequest
import com.oplus.aimemory.db.bean.MemoryLabelsBean
import com.oplus.aimemory.db.repository.MemoryDataSource
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.network.NetworkUtil
import com.oplus.aimemory.storage.SpHelper
import com.oplus.aimemory.task.IScanTask
import com.oplus.aimemory.task.TaskPriority
import com.oplus.aimemory.foundation.aibase.ImageFileLoader
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import java.util.UUID

/**
 * 提交记忆数据进行标签生成的任务
 * 1、读取一定量的新的待提交的记忆数据
 * 2、处理截屏数据，在持久化文件目录中的截屏文件将被上传并替换为 S3 协议路径，这样业务可正常解析路径
 * 3、将处理了截屏数据的记忆数据列表构造为 ALabelSubmitRequest 的待提交的记忆数据，发起提交
 */
class SubmitMemoryGeneraALabelTask(
    name: String = "TaskSubmitMemoryGeneraALabel",
    priority: TaskPriority = TaskPriority.DEFAULT,
    entrance: String,
    timeoutMills: Long = 60000,
    lifeCycleEvent: (() -> Lifecycle.Event)
) : IScanTask<ALabelRequestResult>(name, priority, entrance, timeoutMills, lifeCycleEvent) {

    companion object {
        internal const val TAG = "SubmitMemoryGeneraALabelTask"
    }

    private val taskName: String = "TaskSubmitMemoryGeneraALabel"
    private val tag: String = "SubmitMemoryGeneraALabelTask"

    /**
     * The repository is created on first use, so a task that is canceled for lack of network never
     * touches it.
     */
    private val repository: MemoryDataSource by lazy {
        MemoryRepository.getInstance(AppContextHolder.context)
    }

    internal fun buildNextRequest(): ALabelSubmitRequest? {
        var reqCount = 20
        // The loop only repeats while the last fetch returned a full batch of 20; a shorter batch
        // means the data is used up.
        while (reqCount == 20) {
            //读取当前待提交的记录，如果还有待提交的，会读取新的一批数据进行提交
            val lastRecord = SpHelper.getLong(key = "sp.label.task.a-label.submit.record", defValue = 0L)
            //每一批拉取 20 个记忆提交
            val requestMemories: List<MemoryLabelsBean> = repository.getMemories(20, lastRecord)
            reqCount = requestMemories.size
            // An empty batch returns null, which execute treats as COMPLETED and the stream
            // listener treats as the end of submission.
            if (reqCount <= 0) {
                AiMemoryLog.i(tag, "A-Label submit, no new memory, finish submit")
                return null
            } else {
                // This rowId is saved as the new record only after the service accepts the batch,
                // so a failed submit fetches the same batch again next time.
                val nextRecord = requestMemories.first().rowId
                val idList = requestMemories.map { it.memoryId }
                AiMemoryLog.d(tag, "A-Label submit, find $reqCount memory(s), id-list = $idList")
                //请求处理后的记忆数据，构造到 ALabelSubmitRequest
                val memoryList: MutableList<MemoryData> = mutableListOf()
                for (memoryBean in requestMemories) {
                    AiMemoryLog.d(tag, "requestMemories.memoryId = ${memoryBean.memoryId}")
                    memoryList.add(
                        MemoryData(
                            memoryId = memoryBean.memoryId,
                            dataText = memoryBean.dataText ?: "",
                            screenshot = memoryBean.screenshot ?: ""
                        )
                    )
                }
                // When nothing is built, the record still advances to nextRecord; a short batch
                // then ends the search, while a full one loops to fetch again.
                if (memoryList.isEmpty()) {
                    //无待提交的记忆数据，本次跳过提交，同时更新为滑动后得到的 rowId
                    AiMemoryLog.d(tag, "no memory to submit, request record = $nextRecord")
                    SpHelper.putLong(key = "sp.label.task.a-label.submit.record", value = nextRecord)
                    if (reqCount < 20) {
                        AiMemoryLog.i(tag, "submit a-label request, finish submit")
                        return null
                    }
                } else {
                    // Each batch gets a fresh random request ID.
                    val reqId = UUID.randomUUID().toString()
                    return ALabelSubmitRequest(
                        requestID = reqId,
                        memories = memoryList,
                        currentRecord = nextRecord
                    )
                }
            }
        }
        return null
    }

    /**
     * The map starts with every path mapped to itself, so duplicate paths collapse into one
     * upload. The OCS listener then overwrites uploaded keys with S3 URIs. For example, "/x.png"
     * becomes its S3 URI, while a path that is already S3 stays unchanged.
     */
    private suspend fun processScreenshot(memories: List<MemoryData>) {
        //批量上传，待上传的截屏列表
        val uploadMap: MutableMap<String, String> = mutableMapOf()
        for (memory in memories) {
            uploadMap[memory.screenshot] = memory.screenshot
        }
        val context = AppContextHolder.context
        val uploadResult: Pair<Int, String> = uploadScreenshots(uploadMap, context)
        for (memory in memories) {
            //将记忆的截屏地址替换为 S3 协议路径
            memory.screenshot =
                if (uploadResult.first == 0) uploadMap[memory.screenshot] ?: "" else ""
        }
    }

    /**
     * Suspends until either the empty-list branch or the OCS listener resumes it. The default
     * result (0, "success") is what a successful upload returns, since the listener only replaces
     * it on error.
     */
    private suspend fun uploadScreenshots(
        screenshotMap: Map<String, String>,
        context: Context
    ): Pair<Int, String> = suspendCoroutine { continuation ->
        val result: Ref.ObjectRef<Pair<Int, String>> = Ref.ObjectRef<Pair<Int, String>>().apply {
            this.element = 0 to "success"
        }
        // Only non-empty paths that are not already S3 paths are uploaded.
        val uploadFiles = mutableListOf<String>().apply {
            for (filePath in screenshotMap.keys) {
                if (filePath.isNotEmpty()) {
                    if (!ImageFileLoader.isS3Path(filePath)) {
                        add(filePath)
                    }
                }
            }
        }
        val listener = SubmitMemoryGeneraALabelTaskOcsListener(
            screenshotMap = screenshotMap,
            continuation = continuation,
            resultRef = result
        )
        // With nothing to upload, the coroutine resumes at once with code 0, so the map keeps its
        // identity entries.
        if (uploadFiles.isEmpty()) {
            result.element = 0 to "upload list is empty"
            continuation.resume(result.element)
        } else {
            val ocsAbility = OCSAbility(context = context, callback = listener)
            val reqId = UUID.randomUUID().toString()
            val ocsRequest = OCSRequest(requestId = reqId, chunks = uploadFiles)
            ocsAbility.handleRequest(ocsRequest)
        }
    }

    override val extra: String get() {
        return tag
    }

    override val logTag: String get() {
        return taskName
    }

    override suspend fun execute(): IScanTask.RunningState {
        AiMemoryLog.d(tag, "onRunning task: ${this}")
        return if (!NetworkUtil.isNetworkValidated()) {
            AiMemoryLog.i(tag, "onRunning, NetworkUtil.isNetworkValidated failed!, task canceled")
            IScanTask.RunningState.CANCELED
        } else {
            //首先构造第一个提交请求
            val requestRef: Ref.ObjectRef<ALabelSubmitRequest?> = Ref.ObjectRef<ALabelSubmitRequest?>().apply {
                this.element = buildNextRequest()
            }
            if (requestRef.element == null) {
                IScanTask.RunningState.COMPLETED
            } else {
                // The loop ends only when the stream listener, or its onError, sets the shared
                // element to null.
                while (requestRef.element != null) {
                    val request: ALabelSubmitRequest = requestRef.element!!
                    processScreenshot(memories = request.memories)
                    val ability = MemoryLabelAbility(context = AppContextHolder.context, callback = SubmitMemoryGeneraALabelTaskStreamListener(requestRef, this@SubmitMemoryGeneraALabelTask))
                    ability.handleRequest(request)
                }
                // RUNNING is returned after the loop; the listener reports the final result
                // through onTaskFinished.
                IScanTask.RunningState.RUNNING
            }
        }
    }
}
