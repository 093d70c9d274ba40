package com.oplus.aimemory.db.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import com.oplus.aimemory.db.bean.AppLabelMemory
import com.oplus.aimemory.db.bean.CardInfo
import com.oplus.aimemory.db.bean.MemoryCoreField
import com.oplus.aimemory.db.bean.MemoryLabelsBean
import com.oplus.aimemory.db.bean.MemoryWithAttachments
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.bean.Source
import com.oplus.aimemory.db.bean.collect.RecommendedCollectionMemory
import com.oplus.aimemory.db.table.Memory
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO for the `memories` table and the rows that hang off a memory (attachments, entities,
 * schedules, personal infos, labels, associations). Implemented by MemoryDaoImpl.
 */
@Dao
interface MemoryDao {

    /** REPLACE: an existing memory with the same id is overwritten. */
    fun insertMemory(memory: Memory)

    /** IGNORE: a memory whose id already exists is left as it is. */
    fun insertOrIgnoreMemory(memory: Memory)

    /** REPLACE; one row id per memory. */
    fun insertOrReplaceMemories(memories: List<Memory>): List<Long>

    /** IGNORE; -1 for each memory whose id already exists. */
    fun insertOrIgnoreMemories(memories: List<Memory>): List<Long>

    suspend fun updateMemories(memories: List<Memory>)

    /** Runs block in one transaction. */
    fun runInTransaction(block: () -> Unit)

    /** True when the memory exists and lies in the recycle bin. */
    fun isMemoryRecycled(memoryId: String): Boolean

    fun updateHasCreateAssociationCollection(memoryId: String, hasCreate: Boolean)

    fun updateHasCreateAssociationRerank(memoryId: String, hasCreate: Boolean)

    fun updateMemoryState(memoryId: String, state: Int)

    fun updateSearchIndexByIds(memoryIds: List<String>, hasCreateSearchIndex: Boolean)

    fun updateAllSearchIndexFlag(hasCreateSearchIndex: Boolean)

    fun updateMemorySuggestionInfo(memoryId: String, suggestionInfo: String)

    fun updateMemoryExtraData(memoryId: String, extraData: String?)

    fun updateMemoryCardInfo(memoryId: String, cardInfo: CardInfo)

    fun updateMemoryAbstract(memoryId: String, dataAbstract: String)

    fun updateMemorySubSceneData(memoryId: String, subSceneData: String)

    fun updateMemoryOcrEntityField(memoryId: String, ocrEntity: String)

    fun updateMemoryDataFields(
        memoryId: String,
        dataCategory: String?,
        dataEntity: String?,
        sceneName: String?,
        extraData: String?,
        subSceneData: String?
    )

    fun updateMemoriesSyncStatus(memoryIds: List<String>, synced: Boolean)

    /** Clears the cloud file fields of every memory screenshot. */
    fun clearCloudSysInfo()

    fun removeMemoryById(memoryId: String)

    fun deleteMemoryByIds(memoryIds: List<String>)

    /** Moves the memory to the recycle bin, stamping recycle_time with the current time. */
    fun updateMemoryDeleteById(memoryId: String)

    fun updateMemoryDeleteByIds(
        memoryIds: List<String>,
        deleted: Boolean = true,
        deleteTime: Long = System.currentTimeMillis()
    )

    fun getMemoryById(memoryId: String): Memory?

    fun getExampleMemory(dataSource: String, screenshot: String, otherScreenshot: String): Memory?

    fun getMemoryIdByScreenshotName(screenshotName: String): String?

    fun getAllMemories(limit: Int, isDeleted: Boolean): List<Memory>

    fun getAllMemoriesByCollectionId(collectionId: String, isDeleted: Boolean, limit: Int): List<Memory>

    suspend fun findMemoriesByIds(memoryIds: List<String>): List<Memory>

    suspend fun queryMemoriesByIds(memoryIds: List<String>): List<Memory>

    suspend fun getMemoriesByIds(memoryIds: List<String>): List<Memory>

    suspend fun getMemoriesByPage(limit: Int, offset: Int): List<Memory>

    fun getMemoryWithDetails(memoryId: String): MemoryWithDetails?

    fun getMemoryWithDetailsByIdList(memoryIds: List<String>): List<MemoryWithDetails>

    fun getMemoryWithDetailsByIds(memoryIds: List<String>): List<MemoryWithDetails>

    fun getMemoryWithDetailsByLabelId(labelId: String, limit: Int, offset: Int): List<MemoryWithDetails>

    fun getValidMemoriesWithDetails(limit: Int, offset: Int): List<MemoryWithDetails>?

    fun getRecycledMemoriesWithDetails(limit: Int, offset: Int): List<MemoryWithDetails>?

    fun getMemoriesWithAttachments(sceneNames: List<String>): List<MemoryWithAttachments>

    fun getMemoriesWithLabels(limit: Int, offset: Long, isDeleted: Boolean?, state: Int): List<MemoryLabelsBean>

    fun getLatestMemories(limit: Int, isDeleted: Boolean, orderByRowId: Boolean): List<RecommendedCollectionMemory>

    fun getMemoryCoreField(memoryId: String): MemoryCoreField?

    fun getMemoryCoreFieldsByIds(memoryIds: List<String>): List<MemoryCoreField>

    fun getMemoryCoreFieldsExcludingIds(memoryIds: List<String>): List<MemoryCoreField>

    /** Ids among memoryIds that exist and are not in the recycle bin. */
    fun filterValidMemoryIds(memoryIds: List<String>): List<String>

    /** Ids among memoryIds that exist. */
    fun filterExistingMemoryIds(memoryIds: List<String>): List<String>

    fun getAllActiveMemoryIds(): List<String>

    fun getMemoryIdsByPackage(packageName: String): List<String>

    /** Ids of the memories in the recycle bin. */
    fun getInValidMemoryIds(): List<String>

    /** Recycled memories whose recycle_time is older than timestampLimit. */
    fun getExpiredMemoryIds(timestampLimit: Long): List<String>

    fun getMemoryIdsByState(isDeleted: Boolean, states: List<Int>, limit: Int, offset: Int): List<String>?

    fun getMemoryIdsNotInDataSource(isDeleted: Boolean, dataSource: String, limit: Int, offset: Int): List<String>?

    fun getMemoryIdsBySearchIndex(isDeleted: Boolean, hasCreateSearchIndex: Boolean, limit: Int, offset: Int): List<String>?

    fun getMemoryIdsByAssociation(isDeleted: Boolean, hasCreateAssociation: Boolean, limit: Int, offset: Int): List<String>?

    fun getMemoryIdsByCreateTime(isDeleted: Boolean, createTime: Long, limit: Int, offset: Int): List<String>?

    /** Ids of the deleted memories moved to the recycle bin before recycleTime. */
    fun getMemoryIdsRecycledBefore(recycleTime: Long): List<String>

    fun countMemories(isDeleted: Boolean): Int

    fun getMemoryCount(): Int

    suspend fun getTotalMemoryCount(): Int

    /** True when some memory screenshot has not been synced to the cloud yet. */
    suspend fun hasUnsyncedScreenshots(): Boolean

    fun getMemoryCountExcludeDataSource(isDeleted: Boolean, dataSource: String): Int

    fun getMemoryBySceneTypeCount(sceneTypes: List<String>): Int

    /** Number of memories created in [sinceTimestamp, untilTimestamp). */
    fun countInRange(sinceTimestamp: Long, untilTimestamp: Long): Int

    /** Valid memories grouped by app. */
    fun observeSources(): Flow<List<Source?>?>

    fun observeMemoryCountByLabelId(labelId: String): Flow<Int>

    fun observeMemoryCountByLabelName(labelName: String, excludeLabelTypes: List<String>): Flow<Int>

    fun observeMemoryCountByDataSource(packageName: String): Flow<Int>

    fun observeMemoryCountExcludeDataSource(isDeleted: Boolean, dataSource: String): Flow<Int>

    fun observeAppLabelMemories(isDeleted: Boolean): Flow<List<AppLabelMemory>>

    /** orderBy is the comma separated memoryIds; rows come in that order. */
    fun observeMemoryCoreFields(memoryIds: List<String>, orderBy: String): Flow<List<MemoryCoreField>>

    fun getOcrEntityFlow(memoryId: String): Flow<String>

    fun getPagingMemoryCoreFields(): PagingSource<Int, MemoryCoreField>

    fun getPagingMemoriesWithCoreFields(isDeleted: Boolean): PagingSource<Int, MemoryCoreField>

    fun getPagingMemoriesByPackage(packageName: String): PagingSource<Int, MemoryCoreField>

    fun getPagingMemoriesByPackageName(packageName: String): PagingSource<Int, MemoryCoreField>

    fun getPagingMemoriesBySceneTypes(sceneTypes: List<String>): PagingSource<Int, MemoryCoreField>

    fun getPagingMemoriesByLabel(labelName: String, excludeLabelTypes: List<String>): PagingSource<Int, MemoryCoreField>

    /** Ids of the memories not deleted that carry the label named labelName. */
    fun getMemoryIdsByLabel(labelName: String, excludeLabelTypes: List<String>): List<String>
}
