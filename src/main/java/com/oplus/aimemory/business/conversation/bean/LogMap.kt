/*
 * Top-level log record that nests a DialogInfo and a TimeInfo beside the ids and the user's query,
 * serialized under the snake_case keys given in SerializedName.
 */
package com.oplus.aimemory.business.conversation.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable var defaulting to null, so a record can start empty and be filled
 * in step by step.
 */
@Keep
data class LogMap(
    @SerializedName("application_uuid")
    var applicationUUID: String? = null,//自己唯一id
    @SerializedName("unique_id")
    var uniqueId: String? = null,
    @SerializedName("storesale_mode")
    var storeSaleMode: String? = null,
    @SerializedName("log_time")
    var logTime: String? = null,
    @SerializedName("dialog_info")
    var dialogInfo: DialogInfo? = null,//对话信息
    @SerializedName("record_id")
    var recordId: String? = null,//问答对id
    @SerializedName("query")
    var query: String? = null,//用户提问信息
    @SerializedName("time_info")
    var timeInfo: TimeInfo? = null//时间信息
)
