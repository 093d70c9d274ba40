package com.oplus.dmp.sdk.aiask.data

data class TodoReference(
    override val docID: Int = -1,
    val localId: String,
    val content: String,
    val contentHighlight: StringHighlight? = null,
    val finishTime: Long,
    val alarmTime: Long
): Reference(QueryScope.TODO, docID)
