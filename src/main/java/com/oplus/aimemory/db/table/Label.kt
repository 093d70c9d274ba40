/*
 * A tag attached to memories. It is serialized by Gson, and each new label gets a random UUID id
 * and the current time. The count and formatLabelName properties are @Transient, so Gson leaves
 * them out. They hold display-only state that is lost across serialization.
 */
package com.oplus.aimemory.db.table

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * 用于对记忆的标签标记,含有标签名(例：风景)，与记忆的关联数量的属性
 * */
@Keep
data class Label(
    @SerializedName("labelId")
    var labelId: String = UUID.randomUUID().toString(),

    @SerializedName("labelName")
    val labelName: String,

    @SerializedName("labelAlias")
    var labelAlias: String? = null,

    @SerializedName("labelType")
    val labelType: String,

    @SerializedName("timestamp")
    var timestamp: Long = System.currentTimeMillis(),

    @SerializedName("lastCount")
    var lastCount: Int = 0,
) {
    /**
     * Only an exact match with "l1_labels" counts as first level. Any other labelType counts as
     * not first level.
     */
    fun isFirstLevel() = labelType == "l1_labels"
    /**
     * 以下属性只做为显示使用，不做为数据存储
     * */
    @Transient
    var count: Int = 0

    /** 用于保存去掉了前缀编码的标签名称 */
    @Transient
    private var _formatLabelName: String? = null
    /**
     * Until it is set, this returns labelName. After it is set to "scenery", for example, it
     * returns "scenery".
     */
    var formatLabelName: String
        get() = _formatLabelName ?: labelName
        set(value) {
            _formatLabelName = value
        }

    /**
     * Includes the transient count but leaves out timestamp and formatLabelName.
     */
    override fun toString(): String {
        return "Label(labelId='$labelId', labelName='$labelName', labelAlias=$labelAlias, labelType='$labelType', count='$count', lastCount=$lastCount)"
    }

    companion object {
        private const val THRESHOLD_NOT_INTERESTED = -2.0f
    }

}
