/*
 * Carries one schedule or to-do record in its cloud-sync JSON form, each key mapped by Gson to the
 * like-named property and kept through shrinking by @Keep. Only startTime, endTime, address and
 * remark are var, so just those four can be filled in after the object is built.
 */
package com.oplus.aimemory.cloudsync.metadata

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ScheduleTodoMetadata(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("memoryId") val memoryId: String,
    @SerializedName("type") val type: String,
    @SerializedName("subType") val subType: String = "",
    @SerializedName("time") val time: String = "",
    @SerializedName("content") val content: String,
    @SerializedName("extra") val extra: String? = null,
    @SerializedName("status") val status: Int = 0,
    @SerializedName("scheduleId") val scheduleId: Long = 0,
    @SerializedName("startTime") var startTime: Long = 0L,
    @SerializedName("endTime") var endTime: Long = 0L,
    @SerializedName("address") var address: String? = null,
    @SerializedName("remark") var remark: String? = null,
) {

    /**
     * Lists all thirteen constructor properties, showing the mutable ones at their current values.
     */
    override fun toString(): String {
        return "ScheduleTodoMetadata(id=$id, memoryId=$memoryId, type=$type, subType=$subType, time=$time, content=$content, extra=$extra, status=$status, scheduleId=$scheduleId, startTime=$startTime, endTime=$endTime, address=$address, remark=$remark)"
    }
}
