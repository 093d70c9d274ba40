package com.oplus.aimemory.business.conversation.bean

import com.calvatro.KeepClass
import com.calvatro.NameAlias

/**
 * Every field is nullable and defaults to null, so an instance may carry any subset. Even yes/no
 * values like isEmptyMemory and deepThinkingStatus are held as strings.
 */
@KeepClass
data class DialogInfo(
    @NameAlias("input_type")
    var inputType: String? = null,//输入源的分类
    @NameAlias("page_start_id")
    var pageStartId: String? = null,
    @NameAlias("collection_id")
    var collectionId: String? = null,//记忆集合id
    @NameAlias("collection_name")
    var collectionName: String? = null,//记忆集合名
    @NameAlias("is_empty_memory")
    var isEmptyMemory: String? = null,// 是否为空记忆集合
    @NameAlias("llm_model_name")
    var llmModelName: String? = null,//模型名
    @NameAlias("error_code")
    var errorCode: String? = null,
    @NameAlias("deep_thinking_status")
    var deepThinkingStatus: String? = null,//深度思考开关
    @NameAlias("interrupt_stage")
    var interruptStage: String? = null,
    @NameAlias("interrupt_reason")
    var interruptReason: String? = null,
    @NameAlias("reference_list")
    var referenceList: MutableList<ReferenceItem>? = null
)
