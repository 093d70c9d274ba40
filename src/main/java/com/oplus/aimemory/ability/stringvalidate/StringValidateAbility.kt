/*
 * Sends a collection title and description for validation through a MemoryClient and turns the
 * streamed JSON reply into callback calls. validateRequest serialises a StringValidateRequest and
 * sends it under method_request_collection_validate, and the client delivers replies to
 * httpCallback. onStream parses the reply and collects each entry for which isValid is false. It
 * then either runs awaitValidation on Dispatchers.IO or reports a failure through onResult, while
 * onError forwards client errors unchanged.
 */
package com.oplus.aimemory.ability.stringvalidate

import kotlinx.coroutines.Dispatchers
import com.google.gson.GsonBuilder
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.LenientTypeAdapterFactory
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.foundation.aiclient.memoryclient.MemoryCallback
import com.oplus.aimemory.foundation.aiclient.memoryclient.MemoryClient
import com.oplus.aimemory.foundation.aibase.StringKeyValueStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class StringValidateAbility(type: String, callback: StringValidateCallback) {
    /**
     * The delegate is lazy because an eager initialiser would run before httpCallback, declared
     * below, is set, so createClient would read an uninitialised field. The client is first built
     * on the first validateRequest call.
     */
    private val client: MemoryClient by lazy { createClient(this) }

    fun validateRequest(requestId: String, isNewCollection: Boolean, title: String, titleDesc: String) {
        val request = StringValidateRequest(requestId, isNewCollection, title, titleDesc)
        client.sendRequest(request.toJson(), "method_request_collection_validate")
    }

    private val httpCallback = object : MemoryCallback {
        override fun onStream(data: String, event: String, extra: StringKeyValueStore?) {
            AiMemoryLog.info(TAG, "onStream, event: $event, data: $data")
            // A new Gson with the lenient adapter factory is built on each stream event. A parse
            // failure is logged and leaves result null, which leads to code 1009.
            val gsonBuilder = GsonBuilder()
            gsonBuilder.registerTypeAdapterFactory(LenientTypeAdapterFactory())
            var result: StringValidateResult? = null
            try {
                result = gsonBuilder.create().fromJson(data, StringValidateResult::class.java)
            } catch (e: Exception) {
                AiMemoryLog.errorWithThrowable(
                        "GsonExt",
                        "type:${StringValidateResult::class.java.name} toJsonElement error,",
                        e
                )
            }
            val validMap = mutableMapOf<String, ErrorMsg>()
            if (result != null) {
                // Only a result with data whose entries are all valid counts as passed
                var checkResult = false
                result.data?.let { validateData ->
                    checkResult = true
                    // For example, if isValid is false only for titleDesc, with errorCode 5, then
                    // only titleDesc goes into validMap and checkResult ends false.
                    validateData.validity.forEach { entry ->
                        val key = entry.key
                        if (!result.isValid(key)) {
                            checkResult = false
                            val valueData = entry.value
                            validMap[key] = ErrorMsg(valueData.errorCode, valueData.validity)
                        }
                    }
                }
                if (checkResult) {
                    // Success is not reported through onResult; awaitValidation runs in a new
                    // coroutine scope on Dispatchers.IO.
                    CoroutineScope(Dispatchers.IO).launch {
                        callback.awaitValidation()
                    }
                } else {
                    AiMemoryLog.error(TAG, "onStream error $validMap type=$type")
                    // An empty map here can only mean data was null, because any failing entry
                    // would have been added to it.
                    if (validMap.isEmpty()) {
                        callback.onResult(
                                CODE_CONTENT_ERROR,
                                "verifyContent, stream data is null",
                                null
                        )
                    } else {
                        // This uses the error code of the entry whose key equals the constructor's
                        // type. For example, type titleDesc with errorCode 5 reports 5, while a
                        // type absent from the map reports 1009.
                        callback.onResult(
                                validMap[type]?.code ?: CODE_CONTENT_ERROR,
                                "verifyContent, content invalid",
                                validMap
                        )
                    }
                }
            } else {
                AiMemoryLog.info(TAG, "onStream: 1009  errMsg: return empty result")
                callback.onResult(CODE_CONTENT_ERROR, "verifyContent, return empty result", null)
            }
        }

        override fun onError(errCode: Int, errMsg: String?): Boolean {
            AiMemoryLog.info(TAG, "onError errCode: $errCode  errMsg: $errMsg")
            // Passes the client's code and message through as-is, with no error map.
            callback.onResult(errCode, errMsg, null)
            return true
        }
    }

    companion object {
        private const val TAG = "StringValidateAbility"
        private const val CODE_CONTENT_ERROR = 1009

        /**
         * Builds the client on the application context from AppContextHolder and registers the
         * given ability's httpCallback on it.
         */
        private fun createClient(ability: StringValidateAbility): MemoryClient {
            val androidContext = AppContextHolder.context
            val applicationContext = androidContext.applicationContext
            return MemoryClient(applicationContext).apply {
                setCallback(ability.httpCallback)
            }
        }
    }
}
