/*
 * Carries one piece of text content, the payload held by Choices.
 */
package com.oplus.aimemory.agent.memorychat

import androidx.annotation.Keep

@Keep
data class Delta (
    var content: String
)
