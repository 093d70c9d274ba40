/*
 * Uploads a flash-note request's local screenshot and attachment files through OCS, rewrites the
 * request's paths to the returned S3 URIs, and suspends until a result code is ready.
 * processFlashNoteData chooses which paths to upload and checks that subSceneData parses as JSON.
 * It then either resumes at once or passes an OCSRequest to OCSAbility together with an
 * OcsUploadCallback. The callback shares the continuation and a Ref holder with the caller and
 * mutates the same request object, so the caller sees the rewritten paths once the suspend
 * returns. Results are pairs of a code and a message, where 0 means no error.
 */
package com.oplus.aimemory.agent.memoryrefactor.flashnote

import android.content.Context
import com.google.gson.GsonBuilder
import com.oplus.aimemory.ability.odin.ocs.OCSAbility
import com.oplus.aimemory.ability.odin.ocs.OCSCallback
import com.oplus.aimemory.ability.odin.ocs.OCSRequest
import com.oplus.aimemory.ability.odin.ocs.OCSResult
import com.oplus.aimemory.ability.odin.ocs.toS3Uri
import com.oplus.aimemory.agent.memoryrefactor.MemoryRefactorRequest
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.LenientTypeAdapterFactory
import com.oplus.aimemory.foundation.aibase.ImageFileLoader
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref

object FlashNoteAction {
    private const val TAG = "FlashNoteAction"

    suspend fun processFlashNoteData(
        memoryRefactorRequest: MemoryRefactorRequest,
        context: Context
    ): Pair<Int, String> {
        return suspendCoroutine { continuation ->
            val ref = Ref.ObjectRef<Pair<Int, String>>()
            // This default stands unless a failure path overwrites it before resuming.
            ref.element = Pair(0, "success")

            val filePaths = mutableListOf<String>()
            memoryRefactorRequest.flashNoteRequest?.let { request ->
                AiMemoryLog.verbose(TAG, "processFlashNoteData:$request")
                // 只识别路径中包含focusWindow的附件
                if (request.screenshot.isNotEmpty()) {
                    // A screenshot that is already an S3 path is not uploaded again, but the
                    // attachments are still scanned for focusWindow entries.
                    if (!ImageFileLoader.isS3Path(request.screenshot)) {
                        filePaths.add(request.screenshot)
                    }
                    request.attachments?.forEach {
                        if (it.contains("focusWindow")) {
                            filePaths.add(it)
                        }
                    }
                } else {
                    // 没截图的场景 只处理附件本身
                    request.attachments?.let { filePaths.addAll(it) }
                }

                request.subSceneData?.let {
                    // The parse only checks validity: the parsed value is dropped and subSceneData
                    // stays as the original string.
                    val gson = GsonBuilder().registerTypeAdapterFactory(LenientTypeAdapterFactory()).create()
                    val subSceneData = try {
                        gson.fromJson(it, Any::class.java)
                    } catch (e: Exception) {
                        AiMemoryLog.errorWithThrowable(
                            "GsonExt",
                            "type:${Any::class.java.name} toJsonElement error,",
                            e
                        )
                        null
                    }
                    if (subSceneData == null) {
                        // The suspendCoroutine lambda returns here, so no upload starts and the
                        // continuation is resumed exactly once with code 1006.
                        ref.element = Pair(1006, "subSceneData is not json format")
                        continuation.resume(ref.element)
                        return@suspendCoroutine
                    }
                }

                val ocsCallback = OcsUploadCallback(request, continuation, ref)
                AiMemoryLog.debugWithThrowable(TAG, "filePaths:$filePaths")
                // For example, an S3 screenshot with no focusWindow attachments leaves the list
                // empty, so the call returns (0, "empty upload list") without contacting OCS.
                if (filePaths.isEmpty()) {
                    ref.element = Pair(0, "empty upload list")
                    continuation.resume(ref.element)
                } else {
                    val ocsRequest = OCSRequest(memoryRefactorRequest.requestID, filePaths)
                    OCSAbility(context, ocsCallback).handleRequest(ocsRequest)
                }
            } ?: run {
                AiMemoryLog.error(TAG, "Flash Note Data is empty")
                ref.element = Pair(1003, "Flash Note Data is empty")
                continuation.resume(ref.element)
            }
        }
    }
    /**
     * Receives the OCS outcome and writes each returned S3 URI back into the request. It resumes
     * the caller's continuation through the shared Ref, and the responded flag lets only one
     * outcome through.
     */
    class OcsUploadCallback(
        val request: MemoryFlashNoteRequest,
        private val continuation: Continuation<Pair<Int, String>>,
        private val ref: Ref.ObjectRef<Pair<Int, String>>
    ) : OCSCallback {
        private val responded = AtomicBoolean(false)
        override fun onResult(result: Map<String, OCSResult>) {
            // Result keys are the original local paths, so a match here means the screenshot was
            // in the upload list.
            if (result[request.screenshot] != null) {
                result[request.screenshot]?.toS3Uri()?.let { ocsUrl ->
                    request.screenshot = ocsUrl
                } ?: AiMemoryLog.debugWithThrowable(
                    TAG,
                    "ocsUrl:$this, file:${request.screenshot} result:${result.keys}"
                )
            }

            request.attachments?.forEach {
                if (result[it] != null) {
                    result[it]?.toS3Uri()?.let { ocsUrl ->
                        val index = request.attachments?.indexOf(it) ?: -1
                        if (index != -1) {
                            request.attachments?.set(index, ocsUrl)
                        }
                    }
                }
            }
            AiMemoryLog.debugWithThrowable(TAG, "ocs final result = $result")
            // ref is untouched here, so a result always reports (0, "success"); only the first
            // report resumes the continuation.
            if (responded.compareAndSet(false, true)) {
                continuation.resume(ref.element)
            }
        }

        override fun onError(code: Int, errMsg: String) {
            AiMemoryLog.error(TAG, "onOCSError, code=$code, errMsg=$errMsg")
            // The flag keeps repeated reports from resuming twice.
            if (responded.compareAndSet(false, true)) {
                // Only the first reported outcome writes this 1003 pair, so a late error cannot
                // overwrite a result that was already delivered.
                ref.element = Pair(1003, "ocs process error: $errMsg")
                continuation.resume(ref.element)
            }
        }
    }
}
