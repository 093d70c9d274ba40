/*
 * Builds the tracking record for the not-interested and keep-for-later buttons of the recommended
 * collection dialog; the two factories differ only in the localized and English names, and
 * inputText stays empty in both.
 */
package com.oplus.aimemory.business.mainpage.data

import com.oplus.aimemory.business.mainpage.R
import com.oplus.aimemory.ext.getStringRes

/**
 * 创建推荐集合弹窗中^点击暂不感兴趣和保留到时添加到收录按钮时埋点
 * @param cardID 卡片名称
 * @param resourceName 暂不感兴趣/保留到时添加到收录
 * @param resourceNameEn uninterested（暂不感兴趣）/saveCollection（保留到时添加到收录）
 * @param type 元素类型，按钮-button
 */
data class CreateRecommendCollectionDialogTrackData(
    val cardId: String = "feedbackCard",
    val resourceName: String,
    val resourceNameEn: String,
    val type: String = "button",
    val inputText: String = "",
) {
    override fun toString(): String {
        return "CreateRecommendCollectionDialogTrackData(cardID=$cardId, " +
                "resourceName=$resourceName, " +
                "resourceNameEn=$resourceNameEn, " +
                "type=$type, " +
                "inputText=$inputText)"
    }

    companion object {
        /**
         * Pairs notInterestedText with the English name uninterested; cardId, type and inputText
         * keep their defaults.
         */
        @JvmStatic
        fun createNotInterestedData() = CreateRecommendCollectionDialogTrackData(
            resourceName = notInterestedText,
            resourceNameEn = "uninterested",
        )

        /**
         * Pairs reserveText with saveCollection.
         */
        @JvmStatic
        fun createSaveCollectionData() = CreateRecommendCollectionDialogTrackData(
            resourceName = reserveText,
            resourceNameEn = "saveCollection",
        )

        /**
         * Unlike the private texts in the other records, both texts are public and resolved once
         * when the companion initializes.
         */
        @JvmStatic
        val notInterestedText = getStringRes(R.string.button_collect_recommend_not_interested)
        @JvmStatic
        val reserveText = getStringRes(R.string.button_collect_recommend_reserve)
    }
}
