package com.oplus.aimemory.business.conversation.bean

import com.calvatro.KeepClass
import com.calvatro.NameAlias

/**
 * Nested dialogInfo and timeInfo default to null like every other field. logTime is a string, so
 * its format is set by whoever fills it.
 */
@KeepClass
data class LogMap(
    @NameAlias("application_uuid")
    var applicationUUID: String? = null,//自己唯一id
    @NameAlias("unique_id")
    var uniqueId: String? = null,
    @NameAlias("storesale_mode")
    var storeSaleMode: String? = null,
    @NameAlias("log_time")
    var logTime: String? = null,
    @NameAlias("dialog_info")
    var dialogInfo: DialogInfo? = null,//对话信息
    @NameAlias("record_id")
    var recordId: String? = null,//问答对id
    @NameAlias("query")
    var query: String? = null,//用户提问信息
    @NameAlias("time_info")
    var timeInfo: TimeInfo? = null//时间信息
)
