/*
 * Declares the storage contract for memories together with their labels, attachments,
 * associations, schedules, cards and data entities. Non-suspend methods hand back their result
 * directly, suspend methods can only be called from a coroutine, Flow methods deliver values as
 * they are collected, and PagingSource methods plug into the Paging library. Change notices reach
 * a MemoryChangeListener given to registerListener, and several write methods carry a callFrom Int
 * that defaults to 0.
 */
package com.oplus.aimemory.db.repository

import android.content.Context

import androidx.paging.PagingSource

import com.oplus.aimemory.db.bean.CardInfo
import com.oplus.aimemory.db.dao.AttachmentDao
import com.oplus.aimemory.db.bean.CloudFileInfo
import com.oplus.aimemory.db.bean.DataAbstract
import com.oplus.aimemory.db.bean.MemoryCoreField
import com.oplus.aimemory.db.bean.MemoryLabelsBean
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.table.Attachment
import com.oplus.aimemory.db.table.DataEntity
import com.oplus.aimemory.db.table.Label
import com.oplus.aimemory.db.table.Memory
import com.oplus.aimemory.db.table.MemoryAssociationCollection
import com.oplus.aimemory.db.table.MemoryAssociationRerank
import com.oplus.aimemory.db.table.ScheduleTodo

import kotlinx.coroutines.flow.Flow

/**
 * 记忆数据访问接口。
 */
interface MemoryDataSource {

    fun updateMemoryState(memoryId: String, state: Int)

    fun updateMemoryWithDetails(memoryWithDetails: MemoryWithDetails)

    /**
     * Needs a Context, unlike most other writes here; isRealDelete defaults to false and callFrom
     * to 0, so a call passing only context and ids uses those values.
     */
    fun batchDeleteMemoryByIds(
        context: Context,
        memoryIds: List<String>,
        isRealDelete: Boolean = false,
        callFrom: Int = 0
    )

    /**
     * Returns a List<MemoryWithDetails> rather than Unit; by default notifyCalendar is true and
     * replaceOnConflict is false unless the caller passes otherwise.
     */
    fun batchInsertMemoryWithDetails(
        memoryWithDetailList: List<MemoryWithDetails>,
        notifyCalendar: Boolean = true,
        replaceOnConflict: Boolean = false,
        callFrom: Int = 0
    ): List<MemoryWithDetails>

    fun deleteMemoryById(context: Context, memoryId: String, isRealDelete: Boolean = false)

    /**
     * The outcome comes back as a Result<Unit>, which callers read through isSuccess or
     * exceptionOrNull on the returned value.
     */
    fun runInTransaction(func: () -> Unit): Result<Unit>

    fun registerListener(listener: MemoryChangeListener)

    fun updateMemoryLabels(memoryId: String, labels: List<Label>, callFrom: Int = 0)

    /**
     * isDeleted is nullable, so null is a third accepted value next to true and false; getMemories
     * defaults the same flag to null, while getMemoriesWithDetails defaults its non-null flag to
     * false.
     */
    fun getMemoryCount(isDeleted: Boolean?): Int

    fun updateSearchIndexFlag(memoryId: String, hasCreateSearchIndex: Boolean)

    /**
     * Omitting the paging arguments passes pageLimit = Int.MAX_VALUE and pageIndex = 0;
     * getMemoriesWithDetails uses the same defaults.
     */
    fun getMemoriesByLabel(
        labelId: String,
        pageLimit: Int = Int.MAX_VALUE,
        pageIndex: Int = 0
    ): List<MemoryWithDetails>

    fun updateMemoryOcrEntityField(memory: Memory)

    fun updateMemoryExtraData(memoryId: String, extraData: String?)

    fun updateSearchIndexByIds(memoryIds: List<String>, hasCreateSearchIndex: Boolean)

    suspend fun batchUpdateMemoryScreenshotFileInfo(screenshotFileInfos: Map<String, CloudFileInfo>)

    /**
     * Paging needs a new PagingSource for each generation of data, so call this inside the Pager
     * factory every time instead of reusing a returned source.
     */
    fun getPagingMemoriesByLabel(labelName: String): PagingSource<Int, MemoryCoreField>

    fun updateMemorySubSceneData(memoryId: String, sceneName: String, subSceneData: String)

    fun observeMemoryCountByLabelName(labelName: String): Flow<Int>

    /**
     * Pages by a row limit and a Long offset, while getMemoriesByLabel and getMemoriesWithDetails
     * take a page size and a page index instead.
     */
    fun getMemories(limit: Int, offset: Long, isDeleted: Boolean? = null): List<MemoryLabelsBean>

    fun updateMemorySuggestionInfo(memoryId: String, sceneName: String, suggestionInfo: String)

    suspend fun batchUpdateAttachmentFileInfo(fileInfos: Map<String, CloudFileInfo>)

    fun updateAssociations(
        memoryWithDetails: MemoryWithDetails,
        newMemoryAssociationReranks: List<MemoryAssociationRerank>,
        newMemoryAssociationCollection: MemoryAssociationCollection
    )

    fun updateMemoryAssociationCollectionFrom6To7()

    fun observeMemoryCoreFields(memoryIds: List<String>): Flow<List<MemoryCoreField>>

    fun updateMemorySchedules(memoryId: String, schedules: List<ScheduleTodo>, hasCallback: Boolean = true)

    fun getMemoriesWithDetails(
        isDeleted: Boolean = false,
        pageLimit: Int = Int.MAX_VALUE,
        pageIndex: Int = 0
    ): List<MemoryWithDetails>

    suspend fun clearCloudSysInfo()

    fun updateMemoryAbstract(memoryId: String, dataAbstract: DataAbstract)

    suspend fun batchUpdateAttachmentSynced(attachmentIds: List<String>, synced: Boolean)

    /** Ids of the memories in the recycle bin that were deleted before timestampLimit. */
    fun getMemoryIdsRecycledBefore(timestampLimit: Long): List<String>

    /**
     * dataSource follows parameters that have defaults and has none itself, so a caller keeping
     * those defaults must name it, as in dataSource = value.
     */
    fun getMemoryNotInDataSource(
        isDeleted: Boolean = false,
        limitCount: Int = 1,
        offset: Int = 0,
        dataSource: String
    ): List<String>

    suspend fun getAttachmentsByMemoryIds(memoryIds: List<String>): List<Attachment>

    fun getPagingMemoryCoreFields(): PagingSource<Int, MemoryCoreField>

    fun getMemoryIdsByCreateAssociation(
        isDeleted: Boolean,
        isCreateAssociation: Boolean,
        pageLimit: Int,
        pageIndex: Int
    ): List<String>

    fun recoverMemoryByIds(memoryIds: List<String>, callFrom: Int = 0)

    fun getMemoryWithDetailsByIds(memoryIds: List<String>): List<MemoryWithDetails>

    suspend fun queryAttachmentsByMemoryIds(memoryIds: List<String>): List<Attachment>

    suspend fun getAttachmentsByPage(pageSize: Int, page: Int): List<Attachment>

    suspend fun batchUpdateMemoryScreenshotSynced(memoryIds: List<String>, synced: Boolean)

    suspend fun queryMemoriesByIds(memoryIds: List<String>): List<Memory>

    fun getOcrEntityFlow(memoryId: String): Flow<String>

    /**
     * 获取指定包名下的记忆分页列表。
     */
    fun getPagingMemoriesByPackage(packageName: String): PagingSource<Int, MemoryCoreField>

    fun getMemoryIdsByCreateSearchIndex(
        isDeleted: Boolean,
        isCreateSearchIndex: Boolean,
        pageLimit: Int,
        pageIndex: Int
    ): List<String>

    suspend fun getTotalMemoryCount(): Int

    fun getMemoryValidAssociation(memoryId: String): Flow<List<String>>

    fun getMemoryIdsByState(
        isDeleted: Boolean,
        stateList: List<Int>,
        pageLimit: Int,
        pageIndex: Int
    ): List<String>

    fun insertDataEntity(entity: DataEntity)

    fun getPagingMemoriesWithCoreFields(isDeleted: Boolean = false): PagingSource<Int, MemoryCoreField>

    /**
     * The nullable return means callers must handle null; getMemoryById is nullable in the same
     * way.
     */
    fun getMemoryWithDetails(memoryId: String): MemoryWithDetails?

    fun observeMemoryCountByDataSource(packageName: String): Flow<Int>

    suspend fun getMemoriesByPage(pageSize: Int, page: Int): List<Memory>

    suspend fun findMemoriesByIds(memoryIds: List<String>): List<Memory>

    fun getMemoryById(memoryId: String): Memory?

    suspend fun getDeletedMemoryCount(): Int

    fun getExpiredMemories(timestampLimit: Long): List<String>

    fun updateMemoryCardInfo(memoryId: String, cardInfo: CardInfo)

    fun getDataEntities(memoryId: String? = null): List<DataEntity>

    /**
     * Hands out the AttachmentDao itself, giving callers access to attachment queries beyond the
     * attachment methods declared here.
     */
    fun getAttachmentDao(): AttachmentDao
}
