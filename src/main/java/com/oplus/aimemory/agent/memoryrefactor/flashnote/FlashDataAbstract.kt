/*
 * Mutable holder for a subject, intent, summary and keywords, where every field starts as null.
 */
package com.oplus.aimemory.agent.memoryrefactor.flashnote

data class FlashDataAbstract(
    var subject: String? = null,
    var intent: String? = null,
    var summary: String? = null,
    var keywords: List<String>? = null,
)
