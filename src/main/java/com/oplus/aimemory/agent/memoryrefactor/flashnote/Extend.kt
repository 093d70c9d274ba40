/*
 * Extra nullable fields for an entry, of which only attachedPics can be reassigned.
 */
package com.oplus.aimemory.agent.memoryrefactor.flashnote

data class Extend(
    var attachedPics: List<String>? = null,
    val applink: String? = null,
    val imgCacheUrl: String? = null,
)
