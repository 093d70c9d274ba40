package com.oplus.aimemory.business.mainpage.data

import com.oplus.aimemory.track.IdGenerator

/**
 * 创建收录记忆集合失败提示埋点
 * @param cardID 卡片名称
 * @param resourceName 资源名称
 * @param type 元素类型，默认为text
 * @param id 事件id，默认动态生成
 */
data class CreateCollectionInputNameErrorTrackData(
    val cardId: String = "collectionChristenErrorCard",
    val resourceName: String,
    val type: String = "text",
    val id: String = IdGenerator.newId(),
) {
    /**
     * The id default is evaluated per construction, so each new instance gets a fresh id. copy()
     * keeps the existing id.
     */
    override fun toString(): String {
        return "CreateCollectionInputNameErrorTrackData(" +
                "cardID=$cardId, " +
                "resourceName=$resourceName, " +
                "type=$type, " +
                "id=$id)"
    }
}
