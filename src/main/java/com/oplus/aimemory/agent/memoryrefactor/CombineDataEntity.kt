/*
 * One typed text entity with an optional subtype, as listed in CombineDataEntityResult.
 */
package com.oplus.aimemory.agent.memoryrefactor

data class CombineDataEntity(
    /**
     * 实体的类型
     */
    val type: String,
    /**
     * 子类型，可为空
     */
    val subtype: String? = null,
    /**
     * 文本内容
     */
    val detail: String
)
