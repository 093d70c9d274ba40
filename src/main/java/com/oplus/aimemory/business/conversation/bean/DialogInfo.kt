/*
 * Holds the dialog details nested in a log record. Gson maps each property to the snake_case JSON
 * key in its SerializedName, so renaming a Kotlin property does not change the JSON.
 */
package com.oplus.aimemory.business.conversation.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every field is a nullable var that defaults to null, and with default Gson settings null fields
 * are left out of the JSON. Flags such as isEmptyMemory and deepThinkingStatus are strings, not
 * booleans.
 */
@Keep
data class DialogInfo(
    @SerializedName("input_type")
    var inputType: String? = null,//输入源的分类
    @SerializedName("page_start_id")
    var pageStartId: String? = null,
    @SerializedName("collection_id")
    var collectionId: String? = null,//记忆集合id
    @SerializedName("collection_name")
    var collectionName: String? = null,//记忆集合名
    @SerializedName("is_empty_memory")
    var isEmptyMemory: String? = null,// 是否为空记忆集合
    @SerializedName("llm_model_name")
    var llmModelName: String? = null,//模型名
    @SerializedName("error_code")
    var errorCode: String? = null,
    @SerializedName("deep_thinking_status")
    var deepThinkingStatus: String? = null,//深度思考开关
    @SerializedName("interrupt_stage")
    var interruptStage: String? = null,
    @SerializedName("interrupt_reason")
    var interruptReason: String? = null,
    @SerializedName("reference_list")
    var referenceList: MutableList<ReferenceItem>? = null
)
