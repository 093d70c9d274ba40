/*
 * Holds the fixed tracking fields for the create-collection button; every field has a default, so
 * it is built with no arguments.
 */
package com.oplus.aimemory.business.mainpage.data

import com.oplus.aimemory.business.mainpage.R
import com.oplus.aimemory.ext.getStringRes

/**
 * @param cardID 卡片名称
 * @param nameZh 控件中文名称，创建收录记忆集合
 * @param nameEn 控件英文名称
 * @param type 控件类型，按钮-button
 */
data class CreateCollectionTrackData(
    val cardId: String = "createCollectionCard",
    val nameZh: String = createCollectionTitle,
    val nameEn: String = "create",
    val type: String = "button",
) {
    override fun toString(): String {
        return "CreateCollectionTrackData(" +
                "cardID=$cardId, " +
                "nameZh=$nameZh, " +
                "nameEn=$nameEn, " +
                "type=$type)"
    }

    companion object {
        /**
         * Looked up once at companion initialization and used as the nameZh default for every
         * instance.
         */
        @JvmStatic
        private val createCollectionTitle = getStringRes(R.string.dialog_create_collect_title)
    }
}
