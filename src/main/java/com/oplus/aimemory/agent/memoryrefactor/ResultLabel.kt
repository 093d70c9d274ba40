/*
 * Holds a label's id, type, name and alias as non-null strings.
 */
package com.oplus.aimemory.agent.memoryrefactor

import androidx.annotation.Keep

@Keep
data class ResultLabel (
    val labelId: String,
    /**
     * 标签类型
     */
    val labelType: String,
    val labelName: String,
    val labelAlias: String,
)
