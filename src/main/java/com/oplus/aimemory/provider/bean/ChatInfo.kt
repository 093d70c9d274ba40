/*
 * Carries one raw chat memory: nullable chat text plus the BaseCommon fields it overrides.
 * attachedLinks alone defaults to an empty list, while the other attachment lists and extraData
 * default to null.
 */
package com.oplus.aimemory.provider.bean

/**
 * 原始Chat记忆的Provider数据结构
 */
data class ChatInfo(
    var chatTexts: String?,
    override val deeplink: String? = null,
    override var attachedLinks: List<String>? = emptyList(),
    override var attachedPics: List<String>? = null,
    override var attachedDocs: List<String>? = null,
    override var attachedAuds: List<String>? = null,
    override var attachedVids: List<String>? = null,
    override var extraData: String? = null
): BaseCommon() {
    companion object {
        const val TAG = "ChatInfo"
    }
}
