/*
 * Subclasses name the unit and supply its input slot, output slot, API level and memory-pool
 * configuration, and process combines these into one content-provider call. The call picks the
 * installed service app, merges the base bundle with the slot's parameters and the process keys,
 * and sends everything through ServiceCaller. The returned JSON is then copied into the output.
 */
package com.oplus.aiunit.core.base

import android.content.Context
import com.oplus.aiunit.core.protocol.ProtocolUtils
import com.oplus.aiunit.core.data.ServiceType
import com.oplus.aiunit.core.service.ServiceCaller
import com.oplus.aiunit.core.utils.AiLog
import com.oplus.aiunit.nlp.slot.SlotBase

/**
 * Runs one AI unit of the device's AI-unit service: the input slot goes to the service, the JSON it
 * answers with goes into the output slot.
 */
abstract class BaseDetector<I : SlotBase, O : OutputSlot>(
    context: Context,
    private val unitName: String
) : AiContext {
    /**
     * Keeps the application context, or the given context when there is none, so a detector does
     * not hold on to an activity.
     */
    private val appContext: Context = context.applicationContext ?: context

    override fun getContext(): Context = appContext

    override fun getUnitName(): String = unitName

    abstract fun getConfigMemoryPool(): IntArray

    abstract fun createInputSlot(): I

    abstract fun createOutputSlot(): O

    abstract fun getApiLevel(): Int

    /**
     * Sends the input to the unit and stores its answer in output; a failed call leaves the output
     * empty and answers its error code (0 on success).
     */
    open fun process(input: I, output: O): Int {
        val serviceType = ProtocolUtils.getServiceType(appContext)
        // Without an installed service app nothing is sent and ERROR_NO_SERVICE, -1, is returned.
        if (serviceType == ServiceType.NONE) {
            AiLog.warn(TAG, "process $unitName: no AI-unit service")
            return ERROR_NO_SERVICE
        }
        val bundle = ProtocolUtils.getBaseBundle(appContext).apply {
            putAll(input.toBundle())
            putString("package::unit_name", unitName)
            putInt("ai::key::api_level", getApiLevel())
            putIntArray("ai::key::memory_pool", getConfigMemoryPool())
            putString("ai::key::method_call", "ai::value::process")
        }
        val result = ServiceCaller.callService(appContext, serviceType, unitName, bundle)
        // A null answer, which ServiceCaller gives on any failure, is reported with the same -1.
        if (result == null) {
            AiLog.warn(TAG, "process $unitName: no answer")
            return ERROR_NO_SERVICE
        }
        // An answer without an error code counts as success, 0. The JSON is stored even when the
        // code reports an error.
        val code = result.getInt("package::error_code", 0)
        output.setJsonResult(result.getString(KEY_JSON_RESULT))
        return code
    }

    companion object {
        private const val TAG = "BaseDetector"
        private const val ERROR_NO_SERVICE = -1
        const val KEY_JSON_RESULT = "ai::key::json_result"
    }
}
