/*
 * Routes a JSON string to one MemoryClient request, chosen by the refactor type fixed at
 * construction. The client is built lazily on the first supported dispatch and registered with the
 * caller's callback. Because of that, request outcomes are not returned by dispatch, which returns
 * null on every path. Null or non-String params are logged and ignored without creating the
 * client.
 */
package com.oplus.aimemory.ability.ai.memoryfragment

import android.content.Context
import com.oplus.aimemory.ability.ai.memoryfragment.MemoryFragmentAbility.MemoryRefactorType.MEM_CARD_INFO_EXTRACT
import com.oplus.aimemory.ability.ai.memoryfragment.MemoryFragmentAbility.MemoryRefactorType.MEM_CLOSE_DATA_COLLECTION
import com.oplus.aimemory.ability.ai.memoryfragment.MemoryFragmentAbility.MemoryRefactorType.MEM_COMBINE_ENTITIES
import com.oplus.aimemory.ability.ai.memoryfragment.MemoryFragmentAbility.MemoryRefactorType.MEM_FULL_REFACTOR
import com.oplus.aimemory.ability.ai.memoryfragment.MemoryFragmentAbility.MemoryRefactorType.MEM_SINGLE_ENTITIES_EXTRACT
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.foundation.aiclient.memoryclient.MemoryCallback
import com.oplus.aimemory.foundation.aiclient.memoryclient.MemoryClient

class MemoryFragmentAbility(private val context: Context, private val memoryRefactorType: MemoryRefactorType, private val callback: MemoryCallback) {

    companion object {}

    enum class MemoryRefactorType {
        MEM_FULL_REFACTOR,
        MEM_SINGLE_ENTITIES_EXTRACT,
        MEM_CARD_INFO_EXTRACT,
        MEM_COMBINE_ENTITIES,
        MEM_OTHER,
        MEM_CLOSE_DATA_COLLECTION
    }

    /**
     * Lazy holder, so the MemoryClient is created and given the callback only when a supported
     * type first dispatches; later calls reuse that same instance.
     */
    private val client = lazy {
        MemoryClient(context).apply {
            setCallback(callback)
        }
    }

    fun dispatch(params: Any?): Any? {
        params ?: kotlin.run {
            AiMemoryLog.error("IAbility", "params is null")
            return null
        }
        if (params is List<*>) {
        }

        // Only String params reach the client, and the string is passed unchanged as the json
        // argument.
        if (params is String) {
            when (memoryRefactorType) {
                MEM_FULL_REFACTOR -> {
                    client.value.requestMemoriesRefactor(json = params)
                }

                MEM_SINGLE_ENTITIES_EXTRACT -> {
                    client.value.requestSingleEntities(json = params)
                }

                MEM_CARD_INFO_EXTRACT -> {
                    client.value.requestCardInfoExtract(json = params)
                }

                MEM_COMBINE_ENTITIES -> {
                    client.value.requestCombineEntities(json = params)
                }

                MEM_CLOSE_DATA_COLLECTION -> {
                    client.value.requestCloseDataCollection(json = params)
                }

                else -> {
                    // MEM_OTHER is the only type without its own branch, so it lands here: it is
                    // logged and no client is created.
                    AiMemoryLog.error("MemoryFragmentAbility","unSupported type:$memoryRefactorType")
                }
            }
        } else {
            AiMemoryLog.warn(
                "IAbility", "params is not match ,expected: ${
                    String::class.java.name
                } actual:${params.javaClass}"
            )
        }
        // Every path ends with null; dispatch never returns a request result itself.
        return null
    }

}
