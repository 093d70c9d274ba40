/*
 * Holds one chat entry: its content, time, partner and attachment lists, all nullable and
 * defaulting to null.
 */
package com.oplus.aimemory.agent.memoryrefactor.flashnote

data class ChatText(
    val content: String? = null,
    val chatTime: String? = null,
    val chatPartner: String? = null,
    val attachedLinks: List<String>? = null,
    var attachedPics: List<String>? = null,
    val attachedDocs: List<String>? = null,
    val attachedAuds: List<String>? = null,
    val attachedVids: List<String>? = null,
)
