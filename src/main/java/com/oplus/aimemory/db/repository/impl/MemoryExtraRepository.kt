/*
 * Serves label statistics and memory-label link operations over the MemoryDatabase singleton,
 * through one process-wide instance. getAllLabels and getLabelsWithCounts both load labels plus
 * memory-label cross references. Each then hands them to a private helper that writes usage counts
 * into the Label objects it receives. groupLabelsByName resets counts, counts each memory-label
 * pair once and merges labels that share a name, while countLabelsFromCrossRefs adds one per cross
 * reference and sorts by type. The remaining methods delegate to the memory, attachment and label
 * DAOs, and workWithTransaction runs a caller's block in a database transaction and returns the
 * outcome as a Result.
 */
package com.oplus.aimemory.db.repository.impl

import android.content.Context
import com.oplus.aimemory.db.MemoryDatabase
import com.oplus.aimemory.db.bean.MemoryLabelCrossRefWithLabelInfo
import com.oplus.aimemory.db.bean.Source
import com.oplus.aimemory.db.bean.collect.LabelIdMemoryData
import com.oplus.aimemory.db.bean.collect.LabelMatchedCount
import com.oplus.aimemory.db.repository.LabelSourceDao
import com.oplus.aimemory.db.table.Label
import com.oplus.aimemory.db.table.LabelType
import com.oplus.aimemory.debug.AiMemoryLog
import kotlinx.coroutines.flow.Flow

internal class MemoryExtraRepository private constructor(context: Context) : LabelSourceDao {

    companion object {
        private const val TAG = "MemoryExtraRepository"

        @Volatile
        private var instance: MemoryExtraRepository? = null

        /**
         * Returns the cached instance when it is set; otherwise it builds one under the companion
         * lock, stores it in the volatile field and returns it.
         */
        fun getInstance(context: Context): MemoryExtraRepository {
            return instance
                ?: synchronized(this) {
                    val repository = MemoryExtraRepository(context)
                    instance = repository
                    repository
                }
        }
    }

    /**
     * Resolved once at construction; every query method below reads its DAOs from this database.
     */
    private val database: MemoryDatabase = MemoryDatabase.getInstance(context)

    override fun countMemoriesInRange(sinceTimestamp: Long, untilTimestamp: Long): Int {
        return database.memoryDao.countInRange(sinceTimestamp, untilTimestamp)
    }

    override fun observeSources(): Flow<List<Source?>?> {
        return database.memoryDao.observeSources()
    }

    override fun deleteAttachmentById(attachmentId: String) {
        database.attachmentDao.deleteAttachment(attachmentId)
    }

    /**
     * Both the label query and the cross-reference query are filtered by LabelType.A_LABEL_LIST,
     * and only labels referenced by a matching cross reference reach the grouping step.
     */
    override fun getAllLabels(): List<Label> {
        // 获取所有基础标签列表（不包含A标签）
        val labels = database.labelDao.getLabelsByTypes(LabelType.A_LABEL_LIST)
        // 获取所有记忆关联的标签关系
        val crossRefs = database.memoryLabelDao.getLabelInfoByTypes(LabelType.A_LABEL_LIST)
        // 按标签名称分组并计数
        val labelList = groupLabelsByName(labels, crossRefs)
        AiMemoryLog.debugWithThrowable(TAG, "getLabelsExcludeALabelGroupByName: $labelList")
        return labelList
    }

    /**
     * 根据标签关联数据统计标签使用次数
     *
     * 遍历标签关联记录，为每条记录对应的标签对象累加计数，
     * 然后按标签类型排序
     *
     * @param allLabels 所有标签列表
     * @param labelCrossRefs 记忆与标签的关联关系列表
     * @return 按标签类型排序、包含计数的标签列表
     */
    private fun countLabelsFromCrossRefs(
        allLabels: List<Label>,
        labelCrossRefs: List<MemoryLabelCrossRefWithLabelInfo>
    ): List<Label> {
        // Keyed by labelId, so a later label with the same id replaces an earlier one. Counts are
        // not reset here, so each cross reference adds one to whatever count the loaded Label
        // already carries.
        val labelsMap = mutableMapOf<String, Label>()

        // 初始化标签映射
        allLabels.forEach { label ->
            labelsMap[label.labelId] = label
        }

        // 遍历关联数据进行计数
        labelCrossRefs.forEach { crossRef ->
            labelsMap[crossRef.labelId]?.let {
                // There is no deduplication here: a memory linked twice to the same label adds 2.
                // Cross references whose labelId has no Label are skipped.
                it.count += 1
            }
        }

        // The comparator orders by labelType with null types first, and sortedWith is stable, so
        // labels of equal type keep their map insertion order.
        val labelList = labelsMap.values.toList().sortedWith(LabelTypeComparator())
        AiMemoryLog.debugWithThrowable(TAG, "getLabelsFromCrossRefs, labelList=$labelList")
        return labelList
    }

    /**
     * 按名称分组标签并统计使用次数
     *
     * 只保留出现在关联关系中的标签并将其计数清零，
     * 对每个记忆-标签组合只统计一次，
     * 然后按标签名称分组，累加相同名称标签的计数
     *
     * @param allLabels 所有标签列表
     * @param labelCrossRefs 记忆与标签的关联关系列表
     * @return 按名称分组的标签列表
     */
    private fun groupLabelsByName(
        allLabels: List<Label>,
        labelCrossRefs: List<MemoryLabelCrossRefWithLabelInfo>
    ): List<Label> {
        // Maps labelId to the caller's own Label objects, which are mutated in place below.
        val labelsMap = mutableMapOf<String, Label>()

        // 初始化标签映射
        val labelIds = labelCrossRefs.map { it.labelId }
        // Keeps only labels referenced by at least one cross reference and zeroes their count so
        // the tally starts clean; lastCount is left as loaded.
        allLabels.forEach { label ->
            if (labelIds.contains(label.labelId)) {
                label.count = 0
                labelsMap[label.labelId] = label
            }
        }

        // 按标签类型排序后遍历关联数据进行计数
        labelCrossRefs.sortedWith(CrossRefTypeComparator())
            .fold(initial = mutableSetOf<Pair<String, String>>()) { acc, crossRef ->
                val pair = crossRef.memoryId to crossRef.labelId
                // A (memoryId, labelId) pair that was already seen is skipped. For example, cross
                // references (m1,L1), (m1,L1), (m2,L1) give L1 a count of 2, not 3.
                if (acc.contains(pair)) return@fold acc
                labelsMap[crossRef.labelId]?.let {
                    it.count += 1
                }
                acc.add(pair)
                acc
            }

        // 按名称分组
        val groupedMap = mutableMapOf<String, Label>()

        // 累加相同名称的标签计数
        labelsMap.values.forEach { label ->
            val name = label.labelName
            // The first label met for a name supplies the group's id and type, and labelsMap keeps
            // insertion order, so this is the first such label in allLabels. For example, L1
            // "Food" with count 2 and L3 "Food" with count 3 merge into one entry carrying L1's
            // id, with 2 and 3 added onto its counts.
            val groupedLabel =
                groupedMap.getOrDefault(
                    label.labelName,
                    Label(label.labelId, label.labelName, labelType = label.labelType)
                )
            groupedLabel.count += label.count
            groupedLabel.lastCount += label.lastCount
            groupedMap[name] = groupedLabel
        }

        // Output order follows the first appearance of each name, and no type sort is applied.
        val labelList = groupedMap.values.toList()
        AiMemoryLog.debugWithThrowable(TAG, "getLabelsGroupByNameFromCrossRefs, LabelList=$labelList")
        return labelList
    }

    /**
     * 标签类型比较器
     *
     * 用于标签排序，根据标签类型进行比较
     */
    class LabelTypeComparator : Comparator<Label> {
        /**
         * compareValues places a null label or null labelType before any non-null type.
         */
        override fun compare(first: Label?, second: Label?): Int {
            return compareValues(first?.labelType, second?.labelType)
        }
    }

    /**
     * 标签关联类型比较器
     *
     * 用于标签关联数据排序，根据标签类型进行比较
     */
    class CrossRefTypeComparator : Comparator<MemoryLabelCrossRefWithLabelInfo> {
        override fun compare(
            first: MemoryLabelCrossRefWithLabelInfo?,
            second: MemoryLabelCrossRefWithLabelInfo?
        ): Int {
            // Same ordering as LabelTypeComparator, with null cross references or null types
            // first.
            return compareValues(first?.labelType, second?.labelType)
        }
    }

    // region 标签相关

    fun getLabelIds(): List<String> {
        return database.memoryLabelDao.getAllMemoryLabelIds()
    }

    fun getOrphanLabelIds(): List<String> {
        return database.memoryLabelDao.getAllLabelIds()
    }

    fun deleteLabels(labelIds: List<String>) {
        database.memoryLabelDao.deleteByLabelIds(labelIds)
    }

    fun getLabelIdsForMemory(memoryId: String, labelType: String): List<String> {
        return database.memoryLabelDao.getLabelTypesForMemory(memoryId, labelType)
    }

    fun deleteMemoryLinks(memoryIds: List<String>) {
        database.memoryLabelDao.deleteByMemoryIds(memoryIds)
    }

    /**
     * Unlike getAllLabels, this path uses every label and every cross reference with no type
     * filter, and it counts duplicate links.
     */
    fun getLabelsWithCounts(): List<Label> {
        // 获取标签及关联数据并统计计数
        val labelsWithCounts =
            countLabelsFromCrossRefs(
                database.labelDao.getAllLabels(), database.memoryLabelDao.getAllLabelInfo()
            )
        return labelsWithCounts
    }

    fun getMatchedLabelIds(labelType: String, memories: List<String>): List<String> {
        AiMemoryLog.debugWithThrowable(TAG, "getMatchedLabelFromMemoriesByLabelType, labelType = $labelType")
        return database.memoryLabelDao.getMemoryIdsByLabelTypes(memories, listOf(labelType))
    }

    fun getLabelCounts(
        labelId: List<String>,
        minCount: Int
    ): List<LabelMatchedCount> {
        return database.memoryLabelDao.getLabelCounts(labelId, minCount)
    }

    fun getLabelMemoryData(
        labelId: List<String>,
        totalLimit: Int
    ): List<LabelIdMemoryData> {
        return database.memoryLabelDao.getLabelMemoryData(labelId, totalLimit)
    }

    /**
     * If func throws, runInTransaction never marks the transaction successful, so Room rolls it
     * back and rethrows. runCatching then returns the error as Result.failure, while a normal
     * return gives Result.success(Unit).
     */
    fun workWithTransaction(func: Function0<Unit>): Result<Unit> {
        AiMemoryLog.debugWithThrowable(TAG, "workWithTransaction")
        return runCatching<Unit> {
            database.runInTransaction {
                func.invoke()
            }
        }
    }

}
