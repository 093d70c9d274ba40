/*
 * Wraps a memory collection, with its top memories and its memory count, for the main page. The
 * screenshot list, type text and date strings are computed once at construction. equals and
 * hashCode decide whether a list diff sees two models as the same; memoryCount, and topMemoryList
 * beyond its screenshots, are never compared.
 */
package com.oplus.aimemory.business.mainpage.bean

import com.oplus.aimemory.DateFormatUtils
import com.oplus.aimemory.business.mainpage.ModelCollectionType
import com.oplus.aimemory.db.bean.MemoryCoreField
import com.oplus.aimemory.db.table.MemoryCollection

class MemoryCollectionModel(
    val collection: MemoryCollection,
    val topMemoryList: List<MemoryCoreField>,
    val memoryCount: Int,
) {

    /**
     * Compares nine collection fields, including updateTime, which collectionHash leaves out.
     */
    private fun isCollectionEqual(old: MemoryCollection, new: MemoryCollection): Boolean {
        if (old.collectionId != new.collectionId) return false
        if (old.collectionDescription != new.collectionDescription) return false
        if (old.collectionName != new.collectionName) return false
        if (old.collectionType != new.collectionType) return false
        if (old.createdTime != new.createdTime) return false
        if (old.recycleTime != new.recycleTime) return false
        if (old.resultRequestId != new.resultRequestId) return false
        if (old.state != new.state) return false
        if (old.updateTime != new.updateTime) return false

        return true
    }

    /**
     * Seeds the hash with the collection's own hashCode, then mixes in the listed fields.
     */
    fun collectionHash(): Int {
        var result = collection.hashCode()
        result = 31 * result + collection.collectionName.hashCode()
        result = 31 * result + collection.collectionDescription.hashCode()
        result = 31 * result + collection.collectionType.hashCode()
        result = 31 * result + collection.createdTime.hashCode()
        result = 31 * result + (collection.recycleTime?.hashCode() ?: 0)
        result = 31 * result + collection.resultRequestId.hashCode()
        result = 31 * result + collection.state.hashCode()

        return result
    }

    /**
     * Keeps only the non-null, non-empty screenshots, in top-memory order.
     */
    val screenshots: List<String> = topMemoryList
        .mapNotNull { it.screenshot }
        .filter { it.isNotEmpty() }

    val memoryTypeText: String = resolveMemoryTypeText()
    /**
     * Takes the second space-separated token of the full date-time. The formatted string must
     * contain a space, or index 1 throws during construction.
     */
    val createdDate: String = DateFormatUtils.formatFullDateTime(collection.createdTime)
        .split(" ")[1]

    val updatedDate: String = DateFormatUtils.formatFullDateTime(collection.updateTime)
        .split(" ")[1]

    private fun resolveMemoryTypeText(): String {
        // Always returns the media collection type, whatever the collection holds.
        return ModelCollectionType.MEDIA_COLLECTION_TYPE.type
    }

    /**
     * 获取合集描述，如果描述为空则返回提供的默认值
     */
    fun getDescriptionOrDefault(defaultText: String = ""): String {
        // Blank text such as "  " counts as missing, so the default is returned.
        return collection.collectionDescription.takeIf { it.isNotBlank() } ?: defaultText
    }

    /**
     * 获取合集名称，如果名称为空则返回提供的默认值
     */
    fun getNameOrDefault(defaultText: String = ""): String {
        return collection.collectionName.takeIf { it.isNotBlank() } ?: defaultText
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as MemoryCollectionModel

        // updatedDate itself is not compared, but updateTime is, through isCollectionEqual.
        if (memoryTypeText != other.memoryTypeText) return false
        if (!isCollectionEqual(collection, other.collection)) return false
        if (screenshots != other.screenshots) return false
        if (createdDate != other.createdDate) return false

        return true
    }

    override fun hashCode(): Int {
        var result = collectionHash()
        result = 31 * result + screenshots.hashCode()
        result = 31 * result + memoryTypeText.hashCode()
        result = 31 * result + createdDate.hashCode()
        return result
    }

    override fun toString(): String {
        return "MemoryCollectionModel(data=${collection.collectionName}, " +
                "memoryCount=$memoryCount, memoryType='$memoryTypeText')"
    }

    companion object
}
