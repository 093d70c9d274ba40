/*
 * Records the events of one trace, giving each a span id built from the parent log id, and turns
 * itself into JSON through JsonUtil for upload. Fields marked @Transient get the JVM transient
 * modifier.
 */
package com.platform.usercenter.account.ams.trace

import android.content.Context
import com.calvatro.JsonUtil
import androidx.annotation.Keep
import com.calvatro.SdkVersion
import com.platform.usercenter.common.util.AcEnvUtil

/**
 * 表示一条链路
 */
@Keep
class Chain(
    val traceId: String,
    val businessId: String,
    @Transient val logParentId: String = "0",
) {
    /**
     * Incremented before use, so the first event gets 1.
     */
    @Transient var curLogId = 0

    @Transient var curLogSpanId = "" // like 17.9.10
    val list = ArrayList<Map<String, Any>>()
    /**
     * Creation time; AcChainManager sorts cached chains by it.
     */
    val timestamp = System.currentTimeMillis()
    private val terminal = TERMINAL_SDK

    /**
     * 添加 trace event
     * @param result 表示接口调用结果
     */
    fun add(
        context: Context,
        map: MutableMap<String, Any>,
        startMillis: Long,
        endMillis: Long,
        methodId: String,
        eventId: String?,
        requestBody: String?,
        responseBody: String?,
        result: Boolean? = null,
    ) {
        curLogId ++
        curLogSpanId = if (logParentId == "0") curLogId.toString() else "$logParentId.$curLogId"
        // The caller's map itself is filled in and stored, so later changes by the caller show up
        // in the chain.
        map["logSpanId"] = curLogSpanId
        map["logParentId"] = logParentId
        map["startMillis"] = startMillis.toString()
        map["endMillis"] = endMillis.toString()
        map["methodId"] = methodId
        if (eventId != null) map["eventId"] = eventId
        if (requestBody != null) map["requestBody"] = requestBody
        if (responseBody != null) map["responseBody"] = responseBody
        map["appVersion"] = AcEnvUtil.getAppVersion(context)
        val sdkVersion = SdkVersion.getSdkVersionName()
        map["sdkVersion"] = sdkVersion
        // A null result leaves out the _result key.
        if (result != null) {
            val resultStr = if (result) RESULT_SUCCESS else RESULT_FAIL
            map["_result"] = resultStr
        }
        list.add(map)
    }

    override fun toString(): String {
        return JsonUtil.toJson(this)
    }

    private companion object {
        private const val RESULT_FAIL = "FAIL"
        private const val RESULT_SUCCESS = "SUCCESS"
        private const val TERMINAL_SDK = "ACCOUNT_SDK"
    }

}
