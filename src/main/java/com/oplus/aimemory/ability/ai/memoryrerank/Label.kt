/*
 * Immutable pair of label type and label name strings, kept from code shrinking.
 */
package com.oplus.aimemory.ability.ai.memoryrerank

import androidx.annotation.Keep

@Keep
data class Label(
    val labelType: String,
    val labelName: String
)
