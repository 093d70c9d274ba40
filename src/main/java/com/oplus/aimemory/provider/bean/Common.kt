/*
 * Carries a general memory with just the BaseCommon fields. All of them default to null,
 * attachedLinks included (unlike ChatInfo), so Common() needs no arguments.
 */
package com.oplus.aimemory.provider.bean

/**
 * 通用记忆结构体
 */
data class Common(
    override val deeplink: String? = null,
    override var attachedLinks: List<String>? = null,
    override var attachedPics: List<String>? = null,
    override var attachedDocs: List<String>? = null,
    override var attachedAuds: List<String>? = null,
    override var attachedVids: List<String>? = null,
    override var extraData: String? = null
): BaseCommon() {
    companion object {
        const val TAG = "Common"
    }
}
