/*
 * Carries the extra fields of conversation tracking events, each a nullable string that Gson
 * writes under its snake_case key. All fields default to null and are mutable, so a tracker can
 * build one from session data and set the rest afterwards.
 */
package com.oplus.aimemory.business.conversation.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Times and flags such as onScreenTime and interrupted are strings too; finishTimeStamp is written
 * as finish_time and interruptReason as interrupted_reason.
 */
@Keep
data class ConversationAdditionalInfo(
    @SerializedName("session_id")
    var sessionId: String? = null,
    @SerializedName("session_type")
    var sessionType: String? = null,
    @SerializedName("collection_id")
    var collectionId: String? = null,
    @SerializedName("collection_name")
    var collectionName: String? = null,
    @SerializedName("input_text")
    var inputText: String? = null,
    @SerializedName("input_type")
    var inputType: String? = null,
    @SerializedName("deep_thinking_switch")
    var deepThinkingSwitch: String? = null,
    @SerializedName("on_screen_time")
    var onScreenTime: String? = null,
    @SerializedName("record_id")
    var recordId: String? = null,
    @SerializedName("answer")
    var answer: String? = null,
    @SerializedName("finish_time")
    var finishTimeStamp: String? = null,
    @SerializedName("interrupted")
    var interrupted: String? = null,
    @SerializedName("interrupted_reason")
    var interruptReason: String? = null,
    @SerializedName("select_text")
    var selectText: String? = null,
    @SerializedName("req_id")
    var reqId: String? = null,
    @SerializedName("select_record_list")
    var selectRecordList: String? = null,
)
