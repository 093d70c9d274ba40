/*
 * Wraps one stored memory record for the main page list and derives, at construction, the card
 * layout type, the optional card text and the display time. It also exposes the image slots and
 * tracking data used when the card is bound. Building the model runs resolveViewType, which may
 * call analyzeCardInfo and fill cardText, so all three values reflect the clock at build time and
 * never change afterwards.
 */
package com.oplus.aimemory.business.mainpage.bean

import com.oplus.aimemory.DateFormatUtils
import com.oplus.aimemory.base.CommonOperationUtils
import com.oplus.aimemory.base.R as BaseR
import com.oplus.aimemory.base.toModel
import com.oplus.aimemory.business.mainpage.MemoryUIModel
import com.oplus.aimemory.business.mainpage.ModelViewType
import com.oplus.aimemory.business.mainpage.R
import com.oplus.aimemory.business.mainpage.TimeModel
import com.oplus.aimemory.db.bean.ExtraData
import com.oplus.aimemory.db.bean.MemoryCoreField
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.debug.DebugSwitches
import com.oplus.aimemory.ext.getStringRes
import com.oplus.aimemory.ext.isNullObject
import kotlin.math.abs

class MainMemoryModel(val memoryData: MemoryCoreField) {
    /**
     * Field-by-field check used by equals. Fields left out here, such as updateTime or any label
     * after the third, never make two models differ.
     */
    private fun isSameData(old: MemoryCoreField, new: MemoryCoreField): Boolean {
        if (old.memoryId != new.memoryId) return false
        if (old.dataText != new.dataText) return false
        if (old.screenshot != new.screenshot) return false
        if (old.dataAbstract?.summary != new.dataAbstract?.summary) return false
        if (old.dataAbstract?.title != new.dataAbstract?.title) return false
        if (old.createdTime != new.createdTime) return false
        if (old.state != new.state) return false
        // 只取标签前3个
        if (old.labels.take(3) != new.labels.take(3)) return false
        if (old.schedules != new.schedules) return false
        if (old.associatedMemoryCollection != new.associatedMemoryCollection) return false
        return true
    }

    /**
     * Mixes in only fields that isSameData also compares, so two equal models always get the same
     * hash.
     */
    private fun dataHash(data: MemoryCoreField): Int {
        var result = data.memoryId.hashCode()
        result = 31 * result + data.dataText.hashCode()
        result = 31 * result + (data.screenshot?.hashCode() ?: 0)
        result = 31 * result + (data.dataAbstract?.summary?.hashCode() ?: 0)
        result = 31 * result + data.createdTime.hashCode()
        result = 31 * result + data.state.hashCode()
        result = 31 * result + data.associatedMemoryCollection.hashCode()

        return result
    }

    val memoryId: String
        get() = memoryData.memoryId

    /**
     * Falls back to the screenshot when the image list is empty: no images plus a screenshot
     * counts as 1, and neither counts as 0.
     */
    private fun imageCount(): Int =
        if (imageList.isNotEmpty()) imageList.size else if (memoryData.screenshot != null) 1 else 0


    private var extraData: ExtraData? =
        memoryData.extraData
    /**
     * Must stay declared above viewType, because properties initialize in source order. If this
     * null initializer ran after resolveViewType, it would overwrite the text that analyzeCardInfo
     * set. It stays null for every state other than 2.
     */
    var cardText: String? = null
        private set


    /**
     * Must be initialized before viewType, which reads it through imageCount.
     */
    val imageList: List<String> = memoryData.imageList
    val coverImage: String? get() = if (imageList.size > 0) imageList[0] else memoryData.screenshot
    val secondImage: String? get() = if (imageList.size > 1) imageList[1] else null
    val thirdImage: String? get() = if (imageList.size > 2) imageList[2] else null
    /**
     * Counts the images after the second, so 5 images give 3.
     */
    val extraImageCount: Int get() = imageList.size - 2

    /**
     * Computed once, so a model built within 5 seconds of the record's update keeps the analyzing
     * type until a new model replaces it.
     */
    val viewType: String = resolveViewType()
    private val displayTime = formatCreatedTime()

    private fun resolveViewType(): String {
        return when {
            // Branch order matters: the analyzing states win over state -6, and the image count is
            // checked only after both.
            shouldShowAnalyzingOrReload() -> ModelViewType.MEDIA_ANALYZING_OR_RELOAD_VIEW_TYPE.type
            memoryData.state == -6 -> ModelViewType.MEDIA_LANGUAGE_NOT_SUPPORT.type
            imageCount() == 0 -> ModelViewType.MEDIA_TEXT_VIEW_TYPE.type
            imageCount() == 1 -> ModelViewType.MEDIA_SINGLE_IMAGE_TYPE.type
            imageCount() == 2 -> ModelViewType.MEDIA_TWO_IMAGES_TYPE.type
            else -> ModelViewType.MEDIA_MORE_IMAGES_TYPE.type
        }
    }

    /**
     * The || chain evaluates analyzeCardInfo, and so sets cardText, only when the state is 2.
     */
    private fun shouldShowAnalyzingOrReload(): Boolean =
        memoryData.state == 1 ||
                memoryData.state == -1 ||
                memoryData.state == -2 ||
                memoryData.state == -3 ||
                (memoryData.state == 2 && !analyzeCardInfo())

    /**
     * Joins the card entries with newlines, each formatted with structure_format. It returns false
     * only while no card text exists and the record was updated at most 5 seconds ago; after that
     * it falls back to the summary text.
     */
    private fun analyzeCardInfo(): Boolean {
        cardText = memoryData.cardInfo
            ?.cardInfo
            ?.joinToString("\n") { getStringRes(BaseR.string.structure_format, it.label, it.content) }

        if (cardText.isNullObject()) {
            // 这里需要5秒的时间判断memory的当前分析是否结束
            return if (abs(System.currentTimeMillis() - memoryData.updateTime) > 5000L) {
                AiMemoryLog.debugWithThrowable(TAG, "memoryId=$memoryId time > 5s")
                cardText = CommonOperationUtils.getCardSummaryText(memoryData.toModel())
                true
            } else {
                AiMemoryLog.debugWithThrowable(TAG, "memoryId=$memoryId analysing card info")
                false
            }
        }

        AiMemoryLog.debugWithThrowable(TAG, "memoryId=$memoryId analysis card info completed")
        // Text that passed the check above can still be empty, so it is replaced by the summary
        // text as well.
        if (cardText.isNullOrEmpty()) {
            cardText = CommonOperationUtils.getCardSummaryText(memoryData.toModel())
        }

        return true
    }

    /**
     * 根据配置获取格式化后的创建时间
     */
    fun formatCreatedTime(): String {
        // In overseas builds the first space-separated token is dropped, so "A B C" becomes "B C",
        // and a result with no space becomes an empty string.
        return if (DebugSwitches.overseasArea) {
            val display = DateFormatUtils.formatFullDateTime(memoryData.createdTime)
            val list = display.split(" ")

            list.subList(1, list.size).joinToString(" ")
        } else {
            DateFormatUtils.formatDisplayTime(memoryData.createdTime)
        }
    }

    /**
     * cardText is compared here but not hashed, which still keeps equal models hashing alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as MainMemoryModel

        if (viewType != other.viewType) return false
        if (!isSameData(memoryData, other.memoryData)) return false
        if (imageList != other.imageList) return false
        if (displayTime != other.displayTime) return false
        if (cardText != other.cardText) return false

        return true
    }

    override fun hashCode(): Int {
        var result = dataHash(memoryData)
        result = 31 * result + imageList.hashCode()
        result = 31 * result + viewType.hashCode()
        result = 31 * result + displayTime.hashCode()
        return result
    }

    fun isSameDay(model: MemoryUIModel): Boolean {
        return DateFormatUtils.isSameDay(
            memoryData.createdTime,
            model.memoryModel.memoryData.createdTime
        )
    }

    override fun toString(): String {
        return "MainMemoryModel(data=${memoryData})"
    }

    companion object {
        private const val TAG = "MainMemoryModel"
    }

    fun toDateModel(): TimeModel {
        return TimeModel(memoryData.createdTime)
    }

    fun isPending(): Boolean {
        return memoryData.state == 2 || memoryData.state == 0
    }

    /**
     * Builds three tracking entries in fixed order: the source app, a picture, and the memory id
     * with its list position as a string.
     */
    fun buildTrackResources(position: Int): List<MainPageTrackResource> {
        return listOf(
            // 应用
            MainPageTrackResource(
                resourceName = memoryData.appName,
                resourceType = "button",
                resourceDesc = getStringRes(R.string.track_app_desc)

            ),
            // 图片
            MainPageTrackResource(
                resourceName = getStringRes(R.string.track_pic_name),
                resourceType = "pic",
            ),
            // 记忆
            MainPageTrackResource(
                resourceName = memoryId,
                resourceType = "memory_id",
                resourcePosition = position.toString()
            )
        )
    }
}
