/*
 * Holds one memory record together with its attachments, labels, entities, schedules, personal
 * infos and associated-memory lists, serialized with Gson under fixed names. Each list is declared
 * read-only but defaults to a mutable list, and every mutator casts it to MutableList and edits it
 * in place, so lists passed in must be mutable. Because edits happen in place, each list keeps its
 * identity for the object's lifetime. The prev* snapshots start as references to those same list
 * instances.
 */
package com.oplus.aimemory.db.bean

import com.oplus.aimemory.db.table.Attachment
import com.oplus.aimemory.db.table.DataEntity
import com.oplus.aimemory.db.table.Label
import com.oplus.aimemory.db.table.LabelType
import com.oplus.aimemory.db.table.Memory
import com.oplus.aimemory.db.table.PersonalInfo
import com.oplus.aimemory.db.table.ScheduleTodo
import com.oplus.aimemory.debug.AiMemoryLog
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * As a data class, equals, hashCode and copy cover only the constructor properties, so the
 * transient fields below never affect equality.
 */
@Keep
data class MemoryWithDetails(
    @SerializedName("memory")
    var memory: Memory,
    @SerializedName("attachments")
    val attachments: List<Attachment> = mutableListOf(),
    @SerializedName("labels")
    val labels: List<Label> = mutableListOf(),
    @SerializedName("entities")
    val entities: List<DataEntity> = mutableListOf(),
    @SerializedName("schedules")
    val schedules: List<ScheduleTodo> = mutableListOf(),
    @SerializedName("personalInfos")
    val personalInfos: List<PersonalInfo> = mutableListOf(),
    @SerializedName("associatedMemoryReranks")
    val associatedMemoryReranks: List<AssociateMemoryRerank> = mutableListOf(),
    @SerializedName("associatedMemoryCollection")
    val associatedMemoryCollection: List<String> = mutableListOf(),
) {
    
    
    /**
     * Screenshot OCS path (transient field, not persisted).
     */
    @Transient
    var screenshotOcsPath: String? = null
    
    @Transient
    var prevAttachments: List<Attachment> = attachments
    @Transient
    var prevEntities: List<DataEntity> = entities
    @Transient
    var prevSchedules: List<ScheduleTodo> = schedules
    @Transient
    var prevPersonalInfos: List<PersonalInfo> = personalInfos
    /**
     * Adds an id only if it is absent. An index outside 0..size-1 appends instead: with size 3,
     * index 1 inserts at position 1, while index 3 or -1 appends at the end.
     */
    fun addAssociatedMemoryCollectionId(memoryId: String, index: Int) {
        AiMemoryLog.debug(TAG, "addAssociatedMemoryCollectionId memoryId:$memoryId")
        if (!(associatedMemoryCollection as MutableList<String>).contains(memoryId)) {
            if (index < 0 || index > associatedMemoryCollection.size - 1) {
                associatedMemoryCollection.add(memoryId)
            } else {
                associatedMemoryCollection.add(index, memoryId)
            }
        }
    }
    
    /**
     * Keeps the first score recorded for an id. A later call with the same id and a different
     * score changes nothing.
     */
    fun addAssociatedMemoryRerankId(memoryId: String, score: Float = 0f) {
        AiMemoryLog.debug(TAG, "addAssociatedMemoryId memoryId:$memoryId score:$score")
        if (!associatedMemoryReranks.any { it.associateMemoryId == memoryId }) {
            (associatedMemoryReranks as MutableList<AssociateMemoryRerank>).add(AssociateMemoryRerank(memoryId, score))
        }
    }
    
    /**
     * Returns an empty list for a null or empty screenshot, otherwise exactly one path. The
     * bundled example .png path is swapped for its .jpg asset.
     */
    fun getImageList(): List<String> {
        val imageList = mutableListOf<String>()
        val screenshot = memory.screenshot
        if (screenshot != null && screenshot.isNotEmpty()) {
            if (memory.screenshot == "file:///android_asset/images/example_memory.png") {
                imageList.add("file:///android_asset/images/example_memory.jpg")
            } else {
                imageList.add(memory.screenshot!!)
            }
        }
        return imageList
    }
    
    /**
     * Keeps labels whose labelType is not in LabelType.A_LABEL_LIST, in their original order.
     */
    fun getLabelsExcludeALable(): List<Label> {
        val labelList = mutableListOf<Label>()
        labels.forEach {
            if (!LabelType.A_LABEL_LIST.contains(it.labelType)) {
                labelList.add(it)
            }
        }
        return labelList
    }
    
    fun removeAssociatedMemoryCollection() {
        AiMemoryLog.debug(TAG, "removeAssociatedMemoryCollection")
        (associatedMemoryCollection as MutableList<String>).clear()
    }
    
    /**
     * removeIf drops every occurrence of the id, not just the first.
     */
    fun removeAssociatedMemoryCollectionId(memoryId: String) {
        AiMemoryLog.debug(TAG, "removeAssociatedMemoryId memoryId:$memoryId")
        (associatedMemoryCollection as MutableList<String>).removeIf { it == memoryId }
    }
    
    fun removeAssociatedMemoryRerankId(memoryId: String) {
        AiMemoryLog.debug(TAG, "removeAssociatedMemoryId memoryId:$memoryId")
        (associatedMemoryReranks as MutableList<AssociateMemoryRerank>).removeIf { it.associateMemoryId == memoryId }
    }
    
    /**
     * Clearing happens before copying, so passing this object's own list as the argument leaves it
     * empty.
     */
    fun setAssociatedMemoryCollection(memoryIdList: List<String>) {
        AiMemoryLog.debug(TAG, "setAssociatedMemoryCollection memoryIdList:$memoryIdList")
        (associatedMemoryCollection as MutableList<String>).clear()
        associatedMemoryCollection.addAll(memoryIdList)
    }
    
    fun setAssociatedMemoryRerankIds(associatedList: List<AssociateMemoryRerank>) {
        AiMemoryLog.debug(TAG, "setAssociatedMemoryIds associatedList:$associatedList")
        (associatedMemoryReranks as MutableList<AssociateMemoryRerank>).clear()
        associatedMemoryReranks.addAll(associatedList)
    }
    
    /**
     * Replaces contents in place rather than swapping the reference, so holders of this list, such
     * as prevAttachments, see the new items.
     */
    fun setAttachments(attachmentList: List<Attachment>) {
        (attachments as MutableList<Attachment>).clear()
        for (attachment in attachmentList) {
            attachments.add(attachment)
        }
    }
    
    fun setDataEntities(entityList: List<DataEntity>) {
        (entities as MutableList<DataEntity>).clear()
        for (entity in entityList) {
            entities.add(entity)
        }
    }
    
    fun setLabels(labelList: List<Label>) {
        AiMemoryLog.debug(TAG, "setLabels, labelList=$labelList")
        (labels as MutableList<Label>).clear()
        labels.addAll(labelList)
    }
    
    fun setPersonalInfos(personalInfoList: List<PersonalInfo>) {
        (personalInfos as MutableList<PersonalInfo>).clear()
        for (personalInfo in personalInfoList) {
            personalInfos.add(personalInfo)
        }
    }
    
    fun setScheduleTodos(scheduleTodoList: List<ScheduleTodo>) {
        (schedules as MutableList<ScheduleTodo>).clear()
        for (scheduleTodo in scheduleTodoList) {
            schedules.add(scheduleTodo)
        }
    }
    
    /**
     * Prints the rerank list under the name associatedMemories, not under its serialized name.
     */
    override fun toString(): String {
        return "MemoryWithDetails(memory=$memory, attachments=$attachments, labels=$labels, entities=$entities, " +
            "schedules=$schedules, personalInfos=$personalInfos, associatedMemories=$associatedMemoryReranks), " +
            "associatedMemoryCollection=$associatedMemoryCollection)"
    }
    
    companion object {
        private const val TAG = "MemoryWithDetails"
    }
}
