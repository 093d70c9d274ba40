/*
 * Holds the fixed tracking fields for tapping the got-it button in the collect tip bubble; every
 * field has a default, so it can be built with no arguments.
 */
package com.oplus.aimemory.business.mainpage.data

import com.oplus.aimemory.business.mainpage.R
import com.oplus.aimemory.ext.getStringRes

/**
 * 收录入口提示气泡中点击知道了埋点
 * @param cardID 卡片名称
 * @param nameZh 控件中文名称
 * @param nameEn 控件英文名称
 * @param type 控件类型，按钮-button
 */
data class CollectionTipTrackData(
    val cardId: String = "collectionDescriptionCard",
    val nameZh: String = collectTipButtonText,
    val nameEn: String = "gotIt",
    val type: String = "button",
) {
    override fun toString(): String {
        return "CollectionTipTrackData(cardID=$cardId, " +
                "nameZh=$nameZh, " +
                "nameEn=$nameEn, " +
                "type=$type)"
    }
    companion object {
        /**
         * Read once when the companion initializes and reused as the nameZh default.
         */
        private val collectTipButtonText = getStringRes(R.string.text_collect_top_tips_btn)
    }
}
