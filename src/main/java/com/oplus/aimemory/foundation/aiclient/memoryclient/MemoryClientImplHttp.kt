/*
 * Sends memory-service requests over HTTP and hands the cloud's replies to a MemoryCallback.
 * process packs its arguments into a StringKeyValueStore, and processRequest or
 * processBreenoRequest turns the stored method into a URL through CloudEnvRouter, records the
 * action in a field, and calls executeSearch. executeSearch builds headers and a plain or
 * KMS-encrypted body, runs the call on the calling thread, and picks a response handler from the
 * recorded action. Each handler reads or decrypts the body and reports through onStream or
 * onError. Because action is an instance field that every call overwrites, requests made at the
 * same time on one instance share it.
 */
package com.oplus.aimemory.foundation.aiclient.memoryclient

import android.content.Context
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.LenientTypeAdapterFactory
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.foundation.aibase.AICouldEvent
import com.oplus.aimemory.foundation.aibase.CloudAction
import com.oplus.aimemory.foundation.aibase.CloudRequestProcessor
import com.oplus.aimemory.foundation.aibase.StringKeyValueStore
import com.oplus.aimemory.foundation.aiclient.memoryclient.utils.MemoryHttpUtil
import com.oplus.aimemory.kmsclient.KmsCipherClient
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.InputStream

/**
 * <p>Memory Post请求服务的接口实现.</p>
 */
class MemoryClientImplHttp(hostContext: Context, private val cloudCallback: MemoryCallback, needKms: Boolean = true)
    : CloudRequestProcessor {

    /**
     * Set by processRequest and processBreenoRequest only when the store holds "custom::action".
     * Otherwise it keeps the value from the previous call, and executeSearch still uses it to
     * choose the response handler.
     */
    private var action: CloudAction? = null

    private val context: Context = hostContext

    private val requestFactory = MemoryHttpUtil()

    /**
     * Stays null when needKms is false. Every encrypt and decrypt path is guarded by the same
     * needKms check, so it is only dereferenced when it was created.
     */
    private var kmsClient: KmsCipherClient? = null

    private val needKms: Boolean = needKms

    init {
        AiMemoryLog.info(TAG, "onCreate")
        // The second element of the router's pair goes to the KMS client. The request URL itself
        // comes from the first element, in processRequest.
        val baseUrl = CloudEnvRouter.buildUrl(context).second
        if (needKms) {
            kmsClient = KmsCipherClient(hostContext, true, baseUrl)
        }
    }

    companion object {
        private const val TAG = "MemoryClientImplHttp"
        private const val EVENT_STREAM_API_TYPE = "text/event-stream; charset=utf-8"
        private const val APPLICATION_JSON = "application/json; charset=utf-8"
    }

    /**
     * Returns null when encryption fails or kmsClient is absent, and executeSearch turns that into
     * error 1013. The ciphertext is sent with the event-stream media type, not JSON.
     */
    private fun buildEncryptedBody(jsonStr: String): RequestBody? {
        val cipherResult = encryptJson(jsonStr)
        if (cipherResult == null) {
            AiMemoryLog.error(TAG, "kms encrypt return null")
            return null
        }
        return cipherResult.toRequestBody(EVENT_STREAM_API_TYPE.toMediaTypeOrNull())
    }

    private fun buildPlainBody(jsonStr: String): RequestBody {
        return jsonStr.toRequestBody(APPLICATION_JSON.toMediaTypeOrNull())
    }

    /**
     * Returns null if there is no KMS client or the cipher gives nothing. Every caller maps null
     * to error 1011.
     */
    private fun decryptStream(data: InputStream): String? {
        val decodeData = kmsClient?.cipherToString(data)
        AiMemoryLog.verbose(TAG, "decrypt data  = $decodeData")
        return decodeData
    }

    /**
     * Any exception from building the stream or from the cipher is caught here. The full plaintext
     * is logged, and null is returned.
     */
    private fun encryptJson(jsonMsg: String): ByteArray? {
        try {
            val cts = KmsCipherClient.stringToStream(jsonMsg)
            return kmsClient?.cipherToBytes(cts)
        } catch (e: Exception) {
            AiMemoryLog.errorWithThrowable(
                TAG,
                "encrypt msg error:$jsonMsg", e
            )
            return null
        }
    }

    /**
     * Only the "code" field decides the outcome. A missing code, or one that is not an Int, falls
     * back to 1012. For example, {"code":0} goes to onStream, {"code":5} gives onError(5), and
     * text that is not JSON throws and gives 1011. The string forwarded to onStream is the
     * original data, so it still contains "code", because remove only changes the parsed object.
     */
    private fun handleResponseData(data: String, type: String? = null) {
        try {
            val o = JSONObject(data)
            val code = o.remove("code") as? Int ?: 1012
            if (code != 0) {
                cloudCallback.onError(code, "cloud return error")
                return
            }
            AiMemoryLog.debug(
                TAG,
                "handleResponseData: requestID = " + o.opt("requestID")
            )
            this.cloudCallback.onStream(data, type ?: AICouldEvent.EVENT_SSE_MESSAGE_FINISHED.value)
        } catch (e: Throwable) {
            AiMemoryLog.error(
                TAG,
                "handleResponseData: exception = " + e.message + " data = " + data
            )
            cloudCallback.onError(1011, "response is parse error")
        }
    }

    /**
     * Only request states 5 and 6 read the body. Any other state, including a missing
     * x-request-state header, sends an empty onStream with EVENT_MESSAGE_QUERY_RESPONSE and
     * returns 0. The returned code becomes executeSearch's result, but processRequest ignores it.
     */
    private fun handleQueryResponse(requestState: Int?, response: Response): Int {
        AiMemoryLog.info(TAG, "onQueryResponse")
        if (requestState != null && (requestState == 5 || requestState == 6)) {
            val factStream = response.body?.byteStream()
            if (response.isSuccessful && factStream != null) {
                // In the test environment or without KMS, the body is read as text. Otherwise the
                // stream is decrypted, and a null result becomes error 1011.
                val plainData = if (CloudEnvRouter.isTestEnvironment() || !needKms) {
                    response.body?.string()
                } else {
                    decryptStream(factStream)
                }
                if (plainData != null) {
                    AiMemoryLog.debug(TAG, "response result = $plainData")
                    handleResponseData(plainData)
                    return 0
                } else {
                    cloudCallback.onError(1011, "cloud decrypt error")
                    return 1011
                }
            } else {
                cloudCallback.onError(1012, "cloud response error = ${response.message}, code=${response.code}")
                return 1012
            }
        } else {
            this.cloudCallback.onStream("", AICouldEvent.EVENT_MESSAGE_QUERY_RESPONSE.value)
            return 0
        }
    }

    /**
     * Handles the default path, used for any action other than fetch or submit, including a null
     * action. The body is forwarded as it is, but only if it parses as JSON.
     */
    private fun handleResponse(response: Response) {
        AiMemoryLog.info(TAG, "onResponse")
        val factStream = response.body?.byteStream()
        if (response.isSuccessful && factStream != null) {
            AiMemoryLog.debug(TAG, "onResponse decode")
            val plainData = if (CloudEnvRouter.isTestEnvironment() || !needKms) {
                response.body?.string()
            } else {
                decryptStream(factStream)
            }
            // lenient parse, only used to check that the payload is valid JSON
            val actionResult: Any? = if (plainData != null) {
                val gson = GsonBuilder().registerTypeAdapterFactory(LenientTypeAdapterFactory()).create()
                try {
                    gson.fromJson(plainData, Any::class.java)
                } catch (e: Exception) {
                    AiMemoryLog.errorWithThrowable(
                        "GsonExt",
                        "type:" + Any::class.java.name + " toJsonElement error,", e
                    )
                    null
                }
            } else null
            // actionResult can be non-null only when plainData was non-null, so the !! cannot
            // throw. An empty body parses to null in Gson and is therefore reported as a parse
            // error.
            if (actionResult != null) {
                this.cloudCallback.onStream(plainData!!, AICouldEvent.EVENT_SSE_MESSAGE_FINISHED.value)
            } else {
                cloudCallback.onError(1011, "response is parse error:$plainData")
            }
        } else {
            cloudCallback.onError(1012, "cloud response error: ${response.code}, ${response.message}")
        }
    }

    /**
     * Unlike the other handlers, it does not check the body's content. Any text that is non-null
     * after decryption is forwarded with EVENT_MESSAGE_SUBMIT_RESPONSE.
     */
    private fun handleSubmitResponse(response: Response) {
        AiMemoryLog.info(TAG, "onSubmitResponse")
        val factStream = response.body?.byteStream()
        if (response.isSuccessful && factStream != null) {
            val plainData = if (CloudEnvRouter.isTestEnvironment() || !needKms) {
                response.body?.string()
            } else {
                decryptStream(factStream)
            }
            if (plainData != null) {
                this.cloudCallback.onStream(plainData, AICouldEvent.EVENT_MESSAGE_SUBMIT_RESPONSE.value)
            } else {
                cloudCallback.onError(1011, "cloud decrypt error")
            }
        } else {
            cloudCallback.onError(1012, "cloud response error: ${response.code}, ${response.message}")
        }
    }

    /**
     * Every failure is reported through onError before its code is returned: 1006 for missing
     * JSON, 1013 for an encryption failure, and 1012 for any exception. On success it returns the
     * fetch handler's code, or 0 for other actions. Callers must not report these errors again.
     */
    private fun executeSearch(
        method: String = "POST",
        paramPackage: StringKeyValueStore,
        url: String,
        isBreeno: Boolean = false
    ): Int {
        try {
            AiMemoryLog.debug(TAG, "requestSearch: $url")
            // The JSON is parsed here only to check it. Malformed text makes JsonParser throw,
            // which is caught below and reported as 1012.
            val jsonStr: String? = paramPackage.getString("package::json_source")
            val reqJson = JsonParser.parseString(jsonStr)
            if (jsonStr == null || reqJson == null) {
                AiMemoryLog.info(TAG, "requestSearch: skipped for null json string")
                this.cloudCallback.onError(
                    1006,
                    "\u8bf7\u6c42\u53c2\u6570\u9519\u8bef"
                )
                return 1006
            }
            AiMemoryLog.verbose(
                TAG,
                "requestSearch: jsonStr length = " + jsonStr.length + ", jsonStr = " + jsonStr
            )
            // Breeno requests use the plain header set. Other requests use the SSE header set with
            // isSSE false and add x-request-id from "custom::request_id" when it is present. The
            // MutableMap casts are what allow that extra header to be added.
            val headerMaps = if(isBreeno) {
                MemoryHttpUtil.createHeaders(
                    duId = MemoryHttpUtil.getDeviceId(context)
                ) as MutableMap<*,*>
            } else {
                MemoryHttpUtil.createSseHeaders(
                    duId = MemoryHttpUtil.getDeviceId(context),
                    isSSE = false
                ) as MutableMap<*,*>
            }
            if(!isBreeno) {
                val requestId: String? = paramPackage.getString("custom::request_id")
                if (requestId != null) {
                    (headerMaps as MutableMap<Any, Any>)["x-request-id"] = requestId
                }
            }
            AiMemoryLog.verbose(TAG, "headerMap: " + headerMaps.toJson())
            // The body is plain JSON in the test environment or when KMS is off. Otherwise it is
            // the encrypted bytes. If encryption gives null, the method reports 1013 through
            // onError and returns it.
            val requestBody = if (CloudEnvRouter.isTestEnvironment() || !needKms) {
                buildPlainBody(jsonStr)
            } else {
                buildEncryptedBody(jsonStr)
            }
            if (requestBody != null) {
                // The header map is cast without a check, so it must hold only String keys and
                // values.
                val request = requestFactory.buildRequest(method, url, headerMaps as Map<String, String>, requestBody)
                AiMemoryLog.debug(TAG, "execute Cloud Infer request start.")
                val startTime = System.currentTimeMillis()
                // execute blocks the calling thread until the response headers arrive. The finally
                // block below closes the response after the handler has finished reading its body.
                val response = MemoryHttpUtil.createHttpClient().newCall(request)
                    .execute()
                try {
                    val endTime = System.currentTimeMillis()
                    AiMemoryLog.info(
                        TAG,
                        "cloud inference request cost time: " + (endTime - startTime)
                    )
                    val requestId: String? = response.header("x-request-id")
                    // A header value that is not numeric makes toInt throw. The outer catch
                    // reports that as 1012, and the response is still closed by the finally block.
                    val requestState: Int? =
                        response.header("x-request-state")?.toInt()
                    val requestMessage: String? = response.header("x-request-message")
                    AiMemoryLog.debug(
                        TAG,
                        "response header:$requestId, $requestState, $requestMessage"
                    )
                    // Only the fetch path passes its handler's code back. The submit and default
                    // paths fall through to return 0, even when they have already called onError.
                    if (action == CloudAction.ACTION_FETCH) {
                        return handleQueryResponse(requestState, response)
                    } else if (action == CloudAction.ACTION_SUBMIT) {
                        handleSubmitResponse(response)
                    } else {
                        handleResponse(response)
                    }
                } finally {
                    response.close()
                }
            } else {
                AiMemoryLog.error(TAG, "buildEncryptedRequestBody null")
                this.cloudCallback.onError(1013, "kms encrypt error")
                return 1013
            }
            return 0
        } catch (e: Exception) {
            this.cloudCallback.onError(1012, "cloud response error: ${e.message}")
            return 1012
        }
    }

    /**
     * The action and request id are stored only when they are non-null. This entry point always
     * goes through processRequest and never uses the Breeno variant.
     */
    override fun process(
        requestMethod: String,
        jsonSource: String,
        method: String,
        requestID: String?,
        action: CloudAction?,
        extra: StringKeyValueStore?
    ): Int {
        val request = StringKeyValueStore()
        request.put("package::json_source", jsonSource)
        request.put("custom::method", method)
        action?.let { request.put("custom::action", it) }
        requestID?.let { request.put("custom::request_id", it) }
        return this.processRequest(request, requestMethod)
    }

    /**
     * Returns 0 whenever a non-empty URL is found, whatever executeSearch then reports. It returns
     * 1006 when the method is missing or the router gives an empty URL. Any throwable returns
     * 1003, including the cast failure when "custom::action" holds something that is not a
     * CloudAction.
     */
    fun processRequest(paramPackage: StringKeyValueStore, requestMethod: String = "POST"): Int {
        try {
            val method = paramPackage.getString("custom::method")
            paramPackage.get("custom::action")?.let { this.action = it as CloudAction }

            AiMemoryLog.info(TAG, "process $method, action =$action")

            val retPair: Pair<String, String>? = if (method != null) {
                CloudEnvRouter.buildUrl(
                    method = method
                )
            } else {
                null
            }

            if (retPair != null && retPair.first.isNotEmpty()) {
                executeSearch(requestMethod, paramPackage, retPair.first,false)
                return 0
            } else {
                AiMemoryLog.warn(TAG, "process: unknown method:$method")
                return 1006
            }
        } catch (e: Throwable) {
            AiMemoryLog.errorWithThrowable(TAG, "process exception:", e)
            return 1003
        }
    }

    /**
     * Works the same way as processRequest, except that it asks the router for the Breeno URL and
     * tells executeSearch to use the Breeno header set without x-request-id.
     */
    fun processBreenoRequest(paramPackage: StringKeyValueStore, requestMethod: String = "POST"): Int {
        try {
            val method = paramPackage.getString("custom::method")
            paramPackage.get("custom::action")?.let { this.action = it as CloudAction }

            AiMemoryLog.info(TAG, "process $method, action =$action")

            val retPair: Pair<String, String>? = if (method != null) {
                CloudEnvRouter.buildUrl(
                    method = method, isBreeno = true
                )
            } else {
                null
            }

            if (retPair != null && retPair.first.isNotEmpty()) {
                executeSearch(requestMethod, paramPackage, retPair.first, true)
                return 0
            } else {
                AiMemoryLog.warn(TAG, "process: unknown method:$method")
                return 1006
            }
        } catch (e: Throwable) {
            AiMemoryLog.errorWithThrowable(TAG, "process exception:", e)
            return 1003
        }
    }


}
