/*
 * Builds the tracking record for the finish or cancel button when naming a new collection; the two
 * companion factories fill the localized and English button names and leave every other field at
 * its default.
 */
package com.oplus.aimemory.business.mainpage.data

import com.oplus.aimemory.commonres.R
import com.oplus.aimemory.ext.getStringRes
import com.oplus.aimemory.track.IdGenerator

/**
 * 创建收录记忆集合点击完成或取消时埋点
 * @param cardID 卡片名称
 * @param resourceName 完成/取消
 * @param resourceNameEn finish/cancel
 * @param type 元素类型，按钮-button
 * @param inputText 收录记忆集合名称
 * @param id 点击事件id，此处需动态生成
 */
data class CreateCollectionInputNameTrackData(
    val cardId: String = "collectionChristenCard",
    val resourceName: String,
    val resourceNameEn: String,
    val type: String = "button",
    val inputText: String = "",
    val id: String = IdGenerator.newId(),
) {
    override fun toString(): String {
        return "CreateCollectionInputNameTrackData(cardID=$cardId, " +
                "resourceName=$resourceName, " +
                "resourceNameEn=$resourceNameEn, " +
                "type=$type, " +
                "inputText=$inputText, " +
                "id=$id)"
    }

    companion object {
        /**
         * Each call evaluates the id default again, so every cancel record gets its own
         * IdGenerator.newId() value; inputText stays empty.
         */
        @JvmStatic
        fun createCancelData() = CreateCollectionInputNameTrackData(
            resourceName = cancelText,
            resourceNameEn = "cancel",
        )

        @JvmStatic
        fun createCompleteData() = CreateCollectionInputNameTrackData(
            resourceName = completeText,
            resourceNameEn = "finish",
        )

        /**
         * Initialized with the companion before either factory can run, although declared after
         * them.
         */
        @JvmStatic
        private val cancelText = getStringRes(R.string.action_cancel)

        @JvmStatic
        private val completeText = getStringRes(R.string.action_complete)
    }
}
