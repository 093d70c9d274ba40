/*
 * Holds one memory record for list display, with its text, images, labels, source app, schedules,
 * attachments, card info and state. It reports a fixed view type, so an adapter can choose its
 * layout from viewType.
 */
package com.oplus.aimemory.base.model

import com.oplus.aimemory.base.adapter.MemoryViewType
import com.oplus.aimemory.db.bean.CardInfo
import com.oplus.aimemory.db.bean.DataAbstract
import com.oplus.aimemory.db.bean.ExtraData
import com.oplus.aimemory.db.table.Attachment
import com.oplus.aimemory.db.table.Label
import com.oplus.aimemory.db.table.ScheduleTodo

/**
 * 记忆表模型
 */
data class MemoryData(
    val id: String,
    val title: String,
    val summary: String,
    val images: List<String> = emptyList(),
    val createTime: Long,
    val recycleTime: Long,
    var labels: List<Label> = mutableListOf(),
    val appName: String? = null,
    val packageName: String? = null,
    val dataAbstract: DataAbstract? = null,
    val schedules: List<ScheduleTodo> = mutableListOf(),
    val attachments: List<Attachment> = mutableListOf(),
    val associatedMemoryCollection: List<String> = ArrayList(),
    val hasCreateAssociationCollection: Boolean = false,
    val extraData: ExtraData? = null,
    val deepLink: String? = null,
    var cardInfo: CardInfo? = null,
    val dataSource: String? = null,
    val state: Int
) : ViewTyped {
    /**
     * This is always the ordinal of MemoryViewType.MemoryData, so every instance maps to the same
     * item layout. Reordering that enum changes the value.
     */
    override val viewType: Int
        get() = MemoryViewType.MemoryData.ordinal

    /**
     * True only when dataSource equals one of these two literal tags. A null or any other value
     * gives false.
     */
    val isFromAiSource: Boolean
        get() = dataSource == "xiaobu" || dataSource == "aiMemory"

    /**
     * Returns the first image entry, or null when images is empty.
     */
    val imagesText: String?
        get() = images.firstOrNull()
}
