package com.oplus.aimemory.business.conversation.bean

import com.calvatro.KeepClass
import com.calvatro.NameAlias

/**
 * Every field defaults to null so each event fills only what it needs. Some NameAlias keys differ
 * from the property names: finishTimeStamp maps to "finish_time" and interruptReason to
 * "interrupted_reason".
 */
@KeepClass
data class ConversationAdditionalInfo(
    @NameAlias("session_id")
    var sessionId: String? = null,
    @NameAlias("session_type")
    var sessionType: String? = null,
    @NameAlias("collection_id")
    var collectionId: String? = null,
    @NameAlias("collection_name")
    var collectionName: String? = null,
    @NameAlias("input_text")
    var inputText: String? = null,
    @NameAlias("input_type")
    var inputType: String? = null,
    @NameAlias("deep_thinking_switch")
    var deepThinkingSwitch: String? = null,
    @NameAlias("on_screen_time")
    var onScreenTime: String? = null,
    @NameAlias("record_id")
    var recordId: String? = null,
    @NameAlias("answer")
    var answer: String? = null,
    @NameAlias("finish_time")
    var finishTimeStamp: String? = null,
    @NameAlias("interrupted")
    var interrupted: String? = null,
    @NameAlias("interrupted_reason")
    var interruptReason: String? = null,
    @NameAlias("select_text")
    var selectText: String? = null,
    @NameAlias("req_id")
    var reqId: String? = null,
    @NameAlias("select_record_list")
    var selectRecordList: String? = null,
)
