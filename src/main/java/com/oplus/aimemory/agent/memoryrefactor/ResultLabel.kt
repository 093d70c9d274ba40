package com.oplus.aimemory.agent.memoryrefactor

import com.calvatro.KeepClass

/**
 * All four fields are required and non-null, with no defaults.
 */
@KeepClass
data class ResultLabel (
    val labelId: String,
    /**
     * 标签类型
     */
    val labelType: String,
    val labelName: String,
    val labelAlias: String,
)
