/*
 * Tracks asynchronous cloud memory requests and polls for their results, driven by events passed
 * to onMemoryResponse. Subclasses register each request with addRecord, keyed by request ID, and
 * implement sendFetchRequest and the CloudEventHandler callbacks. A submit response stores the
 * task ID on its record and schedules a delayed fetch, each query response schedules another, and
 * a finished event removes the record. The records map is reached from several coroutines, which
 * is why it is concurrent.
 */
package com.oplus.aimemory.foundation.aibase

import com.google.gson.GsonBuilder
import kotlinx.coroutines.Dispatchers
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.LenientTypeAdapterFactory
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class AsyncCloudAbility<T : AsyncMemoryRequestRecord> : CloudEventHandler {
    open val records = ConcurrentHashMap<String, T>()

    abstract fun sendFetchRequest(fetchTaskRequest: AsyncFetchRequest)


    /**
     * Waits the record's current interval, then sends a fetch keyed by its request ID, but refuses
     * once the interval exceeds one day: starting at 180000 ms, the ninth doubling gives 92160000
     * ms, which is refused.
     */
    private fun doFetchRefactorMemoryTask(requestRecord: AsyncMemoryRequestRecord) {
        AppCoroutineScope.launch {
            if (requestRecord.nextQueryInterval > 1000 * 60 * 60 * 24) {
                AiMemoryLog.e("IAsyncCloudRequest", "failed, fetch result exceed 1 day:${requestRecord.requestID}")
                return@launch
            }
            AiMemoryLog.i("IAsyncCloudRequest", "do fetch delay:${requestRecord.nextQueryInterval} type:${requestRecord.javaClass.name}")
            delay(requestRecord.nextQueryInterval)
            val fetchTaskRequest = AsyncFetchRequest(taskID = requestRecord.requestID)
            sendFetchRequest(fetchTaskRequest)
            // Back off: each further fetch waits twice as long
            requestRecord.nextQueryInterval *= 2
        }
    }

    /**
     * Adds or replaces the record by request ID; only above 100 records does it drop those whose
     * timeStamp, in epoch milliseconds, is over a day old.
     */
    protected fun addRecord(requestRecord: T) {
        records[requestRecord.requestID] = requestRecord
        // Once there are many records, drop the ones older than a day
        if (records.size > 100) {
            records.entries.forEach {
                val requestId = it.key
                val requestRecord = it.value
                if (System.currentTimeMillis() - requestRecord.timeStamp > 1000 * 60 * 60 * 24) {
                    AiMemoryLog.warn("IAsyncCloudRequest", "request duration exceed 1 day ")
                    records.remove(requestId)
                }
            }
        }
    }

    /**
     * Runs on a new IO coroutine, so handleEvent and onError run off the caller's thread; unknown
     * events are ignored and any throwable becomes error 1003.
     */
    private fun handleMemoryResponse(event: String, data: String) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                if (event == AICouldEvent.EVENT_MESSAGE_SUBMIT_RESPONSE.value) {
                    AiMemoryLog.d("IAsyncCloudRequest", "handleMemoryResponse, response data:${data}")
                    val gson = GsonBuilder().registerTypeAdapterFactory(LenientTypeAdapterFactory()).create()
                    // A parse failure becomes null, so it and an empty payload both end in error
                    // 1009.
                    val response = try {
                        gson.fromJson(data, AsyncMemoryResponse::class.java)
                    } catch (e: Exception) {
                        AiMemoryLog.errorWithThrowable("GsonExt", "type:${AsyncMemoryResponse::class.java.name} toJsonElement error,", e)
                        null
                    }
                    if (response == null) {
                        onError(1009, "response parse null")
                        return@launch
                    }
                    AiMemoryLog.d("IAsyncCloudRequest", "begin do fetch: requestID=${response.requestID} recordsize = ${records.size}")
                    // A response whose request ID has no record, for example one already pruned,
                    // is dropped.
                    records[response.requestID]?.let { record ->
                        record.taskID = response.taskID
                        doFetchRefactorMemoryTask(record)
                    }
                } else if (event == AICouldEvent.EVENT_MESSAGE_QUERY_RESPONSE.value) {
                    // Here the payload itself is the request ID, and each such event triggers the
                    // next fetch with the doubled interval.
                    records[data]?.let { record ->
                        doFetchRefactorMemoryTask(record)
                    }
                } else if (event == AICouldEvent.EVENT_SSE_MESSAGE_FINISHED.value) {
                    // The request ID returned by the subclass ends tracking of that record; a null
                    // result keeps it.
                    this@AsyncCloudAbility.handleEvent(event, data)?.let {
                        it.requestID?.let {
                            records.remove(it)
                        }
                    }
                } else if (event == AICouldEvent.EVENT_SSE_MESSAGE.value) {
                    this@AsyncCloudAbility.handleEvent(event, data)
                } else if (event == AICouldEvent.EVENT_MESSAGE_ERROR.value) {
                    AiMemoryLog.e("IAsyncCloudRequest", "handleMemoryRefactorResponse, cloud return error message:${data}")
                    onError(1003, "cloud ret error:$data")
                }
            } catch (ex: Throwable) {
                AiMemoryLog.errorWithThrowable("IAsyncCloudRequest", "handleMemoryRefactorResponse, parse result error.", ex)
                onError(1003, "parse refactor result error")
            }
        }
    }

    /**
     * Returns at once, since all handling happens in the coroutine launched by
     * handleMemoryResponse.
     */
    open fun onMemoryResponse(event: String, data: String) {
        handleMemoryResponse(event, data)
    }

    companion object
}
