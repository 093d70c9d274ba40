/*
 * Sends memory requests to a cloud service as server-sent-event streams and reports every streamed
 * chunk, closure or failure to a MemoryCallback. A request's JSON travels through requestSearch,
 * which checks it, builds SSE headers, uses a plain JSON body in the test environment or a
 * KMS-encrypted body otherwise, checks the network, and opens an event source. The event source's
 * listener routes events to handleResponseData, handleClosed and handleFailure. Outside the test
 * environment, each incoming event is Base64-decoded and decrypted by the same KmsCipherClient
 * created in init. The open EventSource is kept in a field so that stopSearch or cancel can end
 * the stream.
 */
package com.oplus.aimemory.foundation.aiclient.memoryclient

import android.content.Context
import android.util.Base64
import com.google.gson.JsonParser
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.foundation.aibase.AICouldEvent
import com.oplus.aimemory.foundation.aibase.CloudAction
import com.oplus.aimemory.foundation.aibase.CloudRequestProcessor
import com.oplus.aimemory.foundation.aibase.StringKeyValueStore
import com.oplus.aimemory.foundation.aiclient.memoryclient.utils.MemoryHttpUtil
import com.oplus.aimemory.kmsclient.KmsCipherClient
import com.oplus.aimemory.network.NetworkUtil
import java.io.ByteArrayInputStream
import java.io.EOFException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import org.json.JSONObject

class MemoryClientImplSSE(
    private val hostContext: Context,
    private val cloudCallback: MemoryCallback
) : CloudRequestProcessor {

    companion object {
        private const val TAG = "MemoryClientImplSSE"
    }

    private val httpClient = MemoryHttpUtil()
    /**
     * Set only in onOpen and cleared in onClosed or onFailure, so a stopSearch before the stream
     * opens finds nothing to cancel. Because there is one field, a later onOpen replaces the
     * reference to an earlier stream.
     */
    private var eventSource: EventSource? = null
    /**
     * Shared by encryptData and decryptData; if it is null, both return null, which leads to error
     * code 1013 on the send or receive side.
     */
    private var kmsClient: KmsCipherClient? = null

    init {
        AiMemoryLog.info(TAG, "onCreate")
        // Only the second element of the built URL pair is handed to the cipher client.
        val url = CloudEnvRouter.instance
            .buildUrl(hostContext).second
        kmsClient = KmsCipherClient(hostContext, true, url)
    }

    /**
     * @param requestMethod for example: GET, POST etc.
     * @param jsonSource package string request body
     * @param method request url
     * @param requestID the value request id, stored in the param package when not null
     * @param action not used
     * @param extra not used
     *
     * @return request native result code
     */
    override fun process(
        requestMethod: String,
        jsonSource: String,
        method: String,
        requestID: String?,
        action: CloudAction?,
        extra: StringKeyValueStore?
    ): Int {
        // Wraps the raw arguments under the same keys that requestSearch reads. Unlike
        // processMethod, the result code from requestSearch is returned unchanged.
        val paramPackage = StringKeyValueStore()
        paramPackage.putString("package::json_source", jsonSource)
        if (requestID != null) {
            paramPackage.putString("custom::request_id", requestID)
        }
        return requestSearch(requestMethod, paramPackage, method)
    }

    /**
     * Chooses the action from the "custom::method" key. "method_stop_search" cancels the current
     * stream and returns 0. Any other name must resolve to a non-empty URL, otherwise the result
     * is 1006. Any exception thrown here becomes 1003.
     */
    fun processMethod(paramPackage: StringKeyValueStore, requestMethod: String = "POST"): Int {
        return runCatching {
            val method = paramPackage.getString("custom::method")
            AiMemoryLog.info(TAG, "process $method")
            when (method) {
                "method_stop_search" -> {
                    stopSearch(paramPackage)
                }

                else -> {
                    val urlPair = if (null != method) {
                        CloudEnvRouter.instance.buildUrl(method = method)
                    } else {
                        null
                    }
                    if (urlPair != null && urlPair.first.isNotEmpty()) {
                        requestSearch(requestMethod, paramPackage, urlPair.first)
                        // Returns 0 whatever requestSearch returned; its failures reach the caller
                        // only through cloudCallback.onError.
                        0
                    } else {
                        AiMemoryLog.warn(TAG, "process: unknown method:$method")
                        1006
                    }
                }
            }
        }.onFailure {
            AiMemoryLog.errorWithThrowable(TAG, "process exception", it)
        }.getOrNull() ?: 1003
    }

    private fun requestSearch(
        method: String,
        paramPackage: StringKeyValueStore,
        url: String
    ): Int {
        try {
            val jsonStr = paramPackage.getString("package::json_source")
            AiMemoryLog.instance.verboseLong(TAG, "requestSearch url:$url  input:$jsonStr")
            // Parsing runs before the emptiness check, so malformed text throws and is reported by
            // the catch as 1012. Valid JSON that is not an object, such as an array, gives 1006.
            val jsonObject = JsonParser.parseString(jsonStr)
            if (jsonStr.isNullOrEmpty() || jsonObject == null || !jsonObject.isJsonObject) {
                AiMemoryLog.info(TAG, "requestSearch: skipped for null json string")
                cloudCallback.onError(1006, "请求参数错误")
                return 1006
            }
            //构建sse请求
            val context = hostContext
            val headerMap = MemoryHttpUtil.createSseHeaders(
                MemoryHttpUtil.getDeviceId(context)
            )
            AiMemoryLog.verbose(TAG, "headerMap: ${headerMap.toJson()}")

            // The test environment sends readable JSON and expects readable events; otherwise both
            // directions go through KMS. handleResponseData makes the same check, so the two must
            // agree.
            val requestBody = if (CloudEnvRouter.instance.isTestEnvironment()) {
                buildJsonRequestBody(jsonStr)
            } else {
                buildEncryptedRequestBody(jsonStr)
            }
            if (requestBody == null) {
                AiMemoryLog.error(TAG, "buildEncryptedRequestBody null")
                cloudCallback.onError(1013, "request body is null")
                return 1013
            }
            // The network is checked only after the body is built, so encryption still runs when
            // the device is offline.
            if (!NetworkUtil.isNetworkValidated()) {
                cloudCallback.onError(1001, "network is Unable")
                return 1001
            }
            val request = httpClient.buildRequest(method, url, headerMap, requestBody)
            // The 0 returned below only means the stream was started; data and errors arrive later
            // through these listener callbacks.
            httpClient.startEventSource(request, object : EventSourceListener() {
                override fun onOpen(eventSource: EventSource, response: Response) {
                    AiMemoryLog.info(TAG, "sse onOpen")
                    // Kept so that stopSearch can cancel this stream from outside the listener.
                    this@MemoryClientImplSSE.eventSource = eventSource
                }

                override fun onClosed(eventSource: EventSource) {
                    AiMemoryLog.debugWithThrowable(TAG, "sse onClosed")
                    this@MemoryClientImplSSE.eventSource = null
                    handleClosed(eventSource)
                }

                override fun onEvent(
                    eventSource: EventSource,
                    id: String?,
                    type: String?,
                    data: String
                ) {
                    AiMemoryLog.debugWithThrowable(
                        TAG,
                        "sse onEvent, id = $id, type = $type, data length = ${data.length}"
                    )
                    handleResponseData(data, type)
                }

                override fun onFailure(
                    eventSource: EventSource,
                    t: Throwable?,
                    response: Response?
                ) {
                    AiMemoryLog.error(TAG, "sse on fail, response: %s, t: %s".format(response, t))
                    this@MemoryClientImplSSE.eventSource = null
                    handleFailure(eventSource, t, response)
                }
            })
            return 0
        } catch (e: Exception) {
            cloudCallback.onError(1012, "cloud response error: ${e.message}")
            return 1012
        }
    }

    private fun handleClosed(eventSource: EventSource) {
        kotlin.runCatching {
            //关闭eventSource，释放资源
            eventSource.cancel()
            //通知响应结束
            cloudCallback.onClosed()
        }.onFailure {
            AiMemoryLog.error(TAG, "handleClosed: exception = ${it.message}")
        }
    }

    private fun handleFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
        val failMsg = when {
            // An unsuccessful HTTP response is tested before the throwable, so a failed response
            // wins even when t is also set.
            response != null && !response.isSuccessful -> {
                "server response failed: $response"
            }

            null != t -> {
                "server exception occurred: $t"
            }

            else -> {
                "unknown error"
            }
        }
        // Example mapping: an HTTP 500 response gives 1012, a SocketTimeoutException gives 1002,
        // EOF, unknown-host or socket errors give 1012, and any other throwable, or none at all,
        // gives 1011.
        val errorCode = when{
            response != null && !response.isSuccessful -> {
                1012
            }
            null != t -> {
                if(t is SocketTimeoutException){
                    1002
                }else if(t is EOFException || t is UnknownHostException || t is SocketException){
                    1012
                }else{
                    1011
                }
            }
            else -> {
                1011
            }
        }
        //onError 返回 true 时取消 eventSource
        if (cloudCallback.onError(errorCode, failMsg)) {
            eventSource.cancel()
        }
    }

    /**
     * Any exception in here, including bad Base64, failed JSON parsing or a callback that throws,
     * is reported as onError 1011 with the exception message.
     */
    private fun handleResponseData(data: String?, type: String?) {
        kotlin.runCatching {
            val responseData = if (CloudEnvRouter.instance.isTestEnvironment()) {
                data
            } else {
                decryptData(data)
            }
            if (responseData != null) {
                // Parsed even for plain message events, so a message that is not a JSON object
                // fails here and becomes 1011.
                val responseJson = JSONObject(responseData)
                if (type == AICouldEvent.EVENT_SSE_MESSAGE.value) {
                    cloudCallback.onStream(responseData, type)
                } else {
                    //对于非 EVENT_SSE_MESSAGE 的响应来说，处理逻辑是：移除code字段，如果值不为0，则调用 onError，否则调用 onStream
                    val code = (responseJson.remove("code") as? Int)
                        ?: 1012
                    if (code != 0) {
                        cloudCallback.onError(code, "cloud return error")
                    } else {
                        AiMemoryLog.debugWithThrowable(
                            TAG,
                            "handleResponseData: requestID = " + responseJson.opt("requestID")
                        )
                        // A null event type is passed on as the finished-event value.
                        cloudCallback.onStream(responseData, type ?: AICouldEvent.EVENT_SSE_MESSAGE_FINISHED.value)
                    }
                }
            } else {
                AiMemoryLog.error(TAG, "decrypt null")
                cloudCallback.onError(1013, "decrypt null")
            }
        }.onFailure {
            AiMemoryLog.error(TAG, "handleResponseData: exception = ${it.message} data = $data")
            cloudCallback.onError(1011, it.message.toString())
        }
    }

    private fun buildJsonRequestBody(jsonStr: String): RequestBody {
        return jsonStr.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }

    private fun buildEncryptedRequestBody(jsonStr: String): RequestBody? {
        val encryptedBytes = encryptData(jsonStr)
        if (encryptedBytes == null) {
            AiMemoryLog.error(TAG, "kms encrypt return null")
            return null
        }
        // The encrypted bytes are sent with a text/event-stream media type, while the test path
        // uses application/json.
        return encryptedBytes.toRequestBody("text/event-stream; charset=utf-8".toMediaTypeOrNull())
    }

    private fun encryptData(jsonMsg: String): ByteArray? {
        return try {
            // An exception from the cipher is logged and turned into null, which requestSearch
            // reports as 1013.
            val stream = KmsCipherClient.stringToStream(jsonMsg)
            kmsClient?.cipherToBytes(stream)
        } catch (e: Exception) {
            AiMemoryLog.errorWithThrowable(TAG, "encrypt msg error:$jsonMsg", e)
            null
        }
    }

    private fun decryptData(data: String?): String? {
        // Events are expected to be Base64 text; invalid input throws, and handleResponseData
        // turns that into 1011.
        val byteData = Base64.decode(data, Base64.DEFAULT)
        val dataStream = ByteArrayInputStream(byteData)
        val decryptStream = kmsClient?.cipherToString(dataStream)
        AiMemoryLog.verbose(TAG, "decrypt data  = $decryptStream")
        return decryptStream
    }

    /**
     * The extra argument is ignored; it simply stops the current stream.
     */
    fun cancel(@Suppress("UNUSED_PARAMETER") extra: StringKeyValueStore?) {
        stopSearch()
    }

    /**
     * framePackage is not read, and the result is always 0. The field is not cleared here; that is
     * left to the listener callbacks.
     */
    fun stopSearch(framePackage: StringKeyValueStore? = null): Int {
        AiMemoryLog.debugWithThrowable(TAG, "stopSearch")
        eventSource?.cancel()
        return 0
    }
}
