/*
 * Implements four DAO and repository interfaces as one object over a single MemoryDatabase,
 * passing calls for collections, collection–memory links and collection–label links to the
 * database's three DAOs. Most writes call a DAO and then notifyDataChanged, which reaches the
 * registered SyncCallback listeners only when callFrom is 0. Deletes pick a complete or a typed
 * form through isCompletelyDelete and cascade from collections to their links. Cloud sync fields
 * are merged from a CloudSysInfo map keyed by sysRecordId. Batch writes go in chunks of 50, and
 * workWithTransaction wraps a block in one database transaction and returns a Result.
 */
package com.oplus.aimemory.db.repository.impl

import androidx.paging.PagingSource
import com.google.gson.GsonBuilder
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.db.MemoryDatabase
import com.oplus.aimemory.db.bean.CloudSysInfo
import com.oplus.aimemory.db.bean.MemoryCoreField
import com.oplus.aimemory.db.bean.SummaryFlowData
import com.oplus.aimemory.db.bean.collect.CollectionInfo
import com.oplus.aimemory.db.bean.collect.CollectionSummary.FlowQuery
import com.oplus.aimemory.db.bean.collect.CollectionSummary.MemoryCountAroundTime
import com.oplus.aimemory.db.bean.collect.RecommendedCollectionInfo
import com.oplus.aimemory.db.repository.CollectionDao
import com.oplus.aimemory.db.repository.CollectionLabelDao
import com.oplus.aimemory.db.repository.CollectionMemoryDao
import com.oplus.aimemory.db.repository.RecommendCollectionRepository
import com.oplus.aimemory.db.repository.SyncCallback
import com.oplus.aimemory.db.table.CollectionLabelCrossRef
import com.oplus.aimemory.db.table.CollectionMemoryCrossRef
import com.oplus.aimemory.db.table.MemoryCollection
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.LenientTypeAdapterFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

// [logic] db 数据操作层
object CollectionRepository :
    CollectionDao,
    CollectionMemoryDao,
    CollectionLabelDao,
    RecommendCollectionRepository {

    /**
     * Log tag for every log call in this object except the Gson parse error in
     * getCollectionSummaryWithTime, which logs under its own tag.
     */
    private const val TAG = "CollectionRepository"
    /**
     * Chunk size for every batch write here. For example, 120 rows become chunks of 50, 50 and 20,
     * so the DAO is called three times and each call writes on its own.
     */
    private const val MAX_BATCH_SIZE = 50

    /**
     * Set once, when the object is first accessed, so AppContextHolder.context must already hold a
     * context by then. All three DAO getters below read from this one database instance.
     */
    private val memoryDatabase: MemoryDatabase = MemoryDatabase.getInstance(AppContextHolder.context)
    /**
     * These are getters, not stored values, so each use reads the DAO property from memoryDatabase
     * again instead of keeping it in a field.
     */
    private val collectionLabelDao get() = memoryDatabase.collectionLabelDao
    private val collectionMemoryDao get() = memoryDatabase.collectionMemoryDao
    private val memoryCollectionDao get() = memoryDatabase.memoryCollectionDao

    /**
     * Registered sync callbacks. addListener, removeListener and the notify loop all synchronize
     * on this list itself.
     */
    private val listeners: MutableList<SyncCallback> = mutableListOf()

    /**
     * contains uses equals, so registering the same listener twice still gives only one callback
     * for each notification.
     */
    fun addListener(listener: SyncCallback) {
        synchronized(listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
    }

    /**
     * Removing a listener that was never added leaves the list unchanged.
     */
    fun removeListener(listener: SyncCallback) {
        synchronized(listeners) {
            listeners.remove(listener)
        }
    }

    /**
     * Callers that pass no callFrom use the default of 0, which is the only value that reaches the
     * listeners.
     */
    private fun notifyDataChanged(callFrom: Int = 0) {
        // Read outside the lock and used only for the log line, so it may not match the list at
        // the moment the listeners are called.
        val length: Int = listeners.size
        AiMemoryLog.debugWithThrowable(
            tag = TAG,
            msg = "notifyDataChanged, listenerSize: $length, callFrom: $callFrom",
        )
        // Any nonzero callFrom logs and returns at once. For example,
        // batchInsertCollectionsWithReplace(list, 1) writes its rows but no listener hears about
        // it. Because of this check, onSyncFinished is only ever called with 0.
        if (callFrom != 0) {
            return
        }
        // Callbacks run on the caller's thread while the lock is held. A slow callback therefore
        // blocks addListener and removeListener on other threads. A callback must not add or
        // remove listeners on the same thread while forEach is still iterating the list.
        synchronized(listeners) {
            listeners.forEach {
                it.onSyncFinished(callFrom)
            }
        }
    }

    //region Collection CRUD
    suspend fun clearCollections() = memoryCollectionDao.clearAll()

    /**
     * Empties the collection table, then the memory-link table, then the label-link table. These
     * are three separate DAO calls with no transaction around them, and no listener is notified.
     */
    suspend fun clearAllCollectionData() {
        memoryCollectionDao.removeAll()
        collectionMemoryDao.removeAll()
        collectionLabelDao.purgeCollectionLabels()
    }

    /**
     * Comes straight from the collection DAO's countActiveCollections query.
     */
    fun collectionCount(): Int = memoryCollectionDao.countActiveCollections()

    /**
     * All collection ids, as returned by the DAO's getCollectionIds query.
     */
    fun collectionIds(): List<String> = memoryCollectionDao.getCollectionIds()

    /**
     * Returns the ids produced by the collection DAO's getDeletedCollectionIds query.
     */
    fun getCollectionIdList(): List<String> {
        return memoryCollectionDao.getDeletedCollectionIds()
    }

    /**
     * Combines three DAO counts as active minus total plus pending. With counts of 10, 12 and 3
     * the result is 10 − 12 + 3 = 1.
     */
    fun getCollectionPendingCount(): Int {
        return memoryCollectionDao.countActiveCollections() -
            memoryCollectionDao.countCollections() +
            memoryCollectionDao.countPendingCollections()
    }

    fun getAllCollectionList(): List<MemoryCollection> {
        return memoryCollectionDao.getAllCollections()
    }

    /**
     * Stores a result request id on one collection row and then notifies listeners with callFrom
     * 0.
     */
    fun updateCollectionResultRequestId(
        collectionId: String,
        resultRequestId: String,
    ) {
        // The message is passed as a lambda, so the string is built inside debugLazy and not at
        // the call site.
        AiMemoryLog.debugLazy(
            tag = TAG,
        ) {
            "updateCollectionResultRequestId collectionId:$collectionId " +
                "resultRequestId:$resultRequestId"
        }
        // The row is chosen by collectionId. Nothing here checks that the row exists first.
        memoryCollectionDao.updateResultRequestId(
            collectionId,
            resultRequestId,
        )
        // notifyDataChanged runs even if no row matched the id.
        notifyDataChanged()
    }

    /**
     * Merges cloud sync fields into stored collections. It fetches rows by the map's keys,
     * replaces the four sys fields and writes the rows back. It does not notify listeners.
     */
    suspend fun setupCollectionCloudSysInfo(cloudSysInfos: Map<String, CloudSysInfo>) {
        val sysIds = cloudSysInfos.keys.toList()
        // The map's keys are used as sysRecordIds, so the lookup key and the later map lookup
        // refer to the same field.
        val memoryCollections = memoryCollectionDao.getCollectionsBySysIds(sysIds)
        // mapIndexedNotNull drops any row whose sysRecordId has no entry in the map, and the index
        // is used only in the log. For example, with keys "a" and "b" and only row "a" found, one
        // updated row is written back.
        val updateCollectionList = memoryCollections.mapIndexedNotNull { index, collection ->
            AiMemoryLog.debugWithThrowable(
                tag = TAG,
                msg = "setupCollectionCloudSysInfo: $index==>$collection",
            )
            // copy keeps every other field of the stored row and replaces only sysVersion,
            // sysProtocolVersion, sysStatus and sysUpdateTime.
            cloudSysInfos[collection.sysRecordId]?.let { info ->
                collection.copy(
                    sysVersion = info.sysVersion,
                    sysProtocolVersion = info.sysProtocolVersion,
                    sysStatus = info.sysStatus,
                    sysUpdateTime = info.sysUpdateTime,
                )
            }
        }
        // Written back as insert-or-replace in one call, without chunking. An empty list still
        // reaches the DAO.
        memoryCollectionDao.insertOrReplaceCollections(updateCollectionList)
    }

    /**
     * Renames one collection by id, then notifies listeners with callFrom 0.
     */
    fun updateCollectionTitle(
        collectionId: String,
        collectionName: String,
    ) {
        // The log message is built eagerly here, unlike the debugLazy calls elsewhere.
        AiMemoryLog.debugWithThrowable(
            tag = TAG,
            msg = "updateCollectionTitle collectionId: $collectionId, " +
                "collectionName: $collectionName",
        )
        memoryCollectionDao.updateCollectionTitle(
            collectionId = collectionId,
            collectionTitle = collectionName,
        )
        notifyDataChanged()
    }

    /**
     * A one-shot read, unlike the Flow-based getCollectionByName. It returns null when no row
     * matches both the name and the deleted flag.
     */
    override fun getCollectionByNameWithoutFlow(
        collectionName: String,
        isDelete: Boolean,
    ): MemoryCollection? {
        // The deleted flag is passed through, so the same name can match a live row or a deleted
        // one depending on isDelete.
        return memoryCollectionDao.getCollectionByName(collectionName, isDelete)
    }

    /**
     * Returns whole rows for the given sysRecordIds. This is the same query that
     * setupCollectionCloudSysInfo uses.
     */
    fun getCollectionsBySysRecordIds(sysRecordIds: List<String>): List<MemoryCollection> {
        return memoryCollectionDao.getCollectionsBySysIds(sysRecordIds)
    }

    /**
     * A one-shot lookup by id and deleted flag. It returns null if no row matches.
     */
    fun getCollectionByIdWithoutFlow(collectionId: String, isDelete: Boolean): MemoryCollection? {
        return memoryCollectionDao.getCollection(collectionId, isDelete)
    }

    /**
     * Returns the DAO's Flow without collecting it, so the query runs only when a caller collects.
     */
    override fun getCollectionById(
        collectionId: String,
        isDelete: Boolean,
    ): Flow<MemoryCollection?> {
        val result = memoryCollectionDao.observeCollection(
            collectionId,
            isDelete,
        )
        // result is the Flow object itself, so the log shows the Flow and not a row.
        AiMemoryLog.debugLazy(
            tag = TAG,
        ) { "getCollectionById collectionId:$collectionId isDelete:$isDelete result:$result" }
        return result
    }

    /**
     * The Flow form of getCollectionByNameWithoutFlow, filtered by name and the deleted flag.
     */
    override fun getCollectionByName(
        collectionName: String,
        isDelete: Boolean,
    ): Flow<MemoryCollection?> {
        val result = memoryCollectionDao.observeCollectionByName(
            collectionName,
            isDelete,
        )
        AiMemoryLog.debugLazy(
            tag = TAG,
        ) { "getCollectionByName collectionName:$collectionName isDelete:$isDelete result:$result" }
        return result
    }

    /**
     * Observes a FlowQuery projection for one collection instead of the full row.
     */
    fun getCollectionStatusById(collectionId: String): Flow<FlowQuery> {
        val result = memoryCollectionDao.observeCollectionStatus(collectionId)
        AiMemoryLog.debugLazy(
            tag = TAG,
        ) { "getCollectionStatusById collectionId:$collectionId result:$result" }
        return result
    }

    /**
     * Returns the collection's stored detail string as is, or null from the DAO.
     */
    fun getCollectionDetail(collectionId: String): String? {
        return memoryCollectionDao.getDetail(collectionId)
    }

    /**
     * Observes the collections that match both the id list and the type list.
     */
    fun observeCollections(
        collections: List<String>,
        collectionTypes: List<Int>,
    ): Flow<List<MemoryCollection>> {
        // The literal false goes ahead of the id and type lists, so callers cannot choose that
        // first DAO argument.
        return memoryCollectionDao.observeCollectionsByIds(false, collections, collectionTypes)
    }

    /**
     * The type filter is fixed to collectionType 5 and 7. Type 5 is the one
     * createRecommendedCollection assigns. isDelete is nullable and is passed through to the DAO
     * unchanged.
     */
    override fun getAllCollectionInfo(
        isDelete: Boolean?,
    ): List<CollectionInfo> {
        val result = memoryCollectionDao.getCollectionInfos(
            isDelete = isDelete,
            collectionTypes = listOf(5, 7),
        )
        AiMemoryLog.debugLazy(
            tag = TAG,
        ) { "getAllCollectionInfo result:$result, isDelete = $isDelete" }
        return result
    }

    /**
     * Deletes collection rows and then cascades the same deleteType and isDelete to their memory
     * links and label links. When callFrom is 0, listeners get three notifications: one from each
     * cascade method and one at the end.
     */
    override fun batchUpdateDeleteCollectionByIds(
        collectionIds: List<String>,
        deleteType: Int,
        isDelete: Boolean,
        isCompletelyDelete: Boolean,
        callFrom: Int,
    ) {
        AiMemoryLog.debugLazy(
            tag = TAG,
        ) {
            "batchDeleteCollectionByIds collectionIds:$collectionIds " +
                "deleteType:$deleteType isDelete:$isDelete " +
                "isCompletelyDelete:$isCompletelyDelete"
        }
        // A complete delete removes the rows by id. Otherwise deleteType and isDelete go to
        // deleteCollectionsWithType.
        if (isCompletelyDelete) {
            memoryCollectionDao.deleteCollectionsByIds(collectionIds)
        } else {
            memoryCollectionDao.deleteCollectionsWithType(
                collectionIds,
                deleteType,
                isDelete,
            )
        }
        // Runs after the collection rows change. This cascade also stamps the current time on
        // every listed collection through updateTimes.
        updateDeleteAllCrossMemoryIdByCollectionId(
            collectionIds,
            deleteType,
            isDelete,
            isCompletelyDelete,
            callFrom,
        )
        // The label-link cascade runs last and notifies with the same callFrom.
        updateDeleteAllCrossLabelIdByCollectionId(
            collectionIds,
            deleteType,
            isDelete,
            isCompletelyDelete,
            callFrom,
        )
        // The final notification. With a nonzero callFrom, this one and both cascade notifications
        // are all skipped.
        notifyDataChanged(callFrom)
    }

    /**
     * Removes only the collection rows. Memory and label links are left in place, and no listener
     * is notified.
     */
    fun batchDeleteCollectionByIds(collectionIds: List<String>) {
        AiMemoryLog.debugLazy(
            tag = TAG,
        ) { "batchDeleteCollectionByIds collectionIds:$collectionIds" }
        memoryCollectionDao.deleteCollectionsByIds(collectionIds)
    }

    /**
     * Enforces unique names: if a collection with this name already exists, it logs a warning and
     * returns null without inserting.
     */
    override suspend fun insertCollection(
        collectionName: String,
        collectionDescription: String,
        createType: Int,
        status: Int,
    ): MemoryCollection? {
        // first() takes one value from the Flow and stops. The one-argument overload is used, so
        // the deleted-row filter is whatever that overload applies.
        val collection = memoryCollectionDao.observeCollectionByName(collectionName).first()
        if (collection != null) {
            AiMemoryLog.warn(
                tag = TAG,
                msg = "insertCollection, collectionName exist, return null",
            )
            return null
        }
        AiMemoryLog.debugLazy(
            tag = TAG,
        ) {
            "insertCollection, collectionName=$collectionName, collectionDescription=$collectionDescription"
        }
        // Fields not passed here, collectionId among them, take the MemoryCollection constructor's
        // defaults.
        val memoryCollection = MemoryCollection(
            collectionName = collectionName,
            collectionDescription = collectionDescription,
            collectionType = createType,
            state = status,
        ).also {
            // The DAO returns the new row id, which is stored on rowId so the returned object
            // carries it.
            it.rowId = memoryCollectionDao.insertCollection(it)
        }
        // Listeners hear about the new row only after the insert has returned.
        notifyDataChanged()
        return memoryCollection
    }

    /**
     * Uses the same name-uniqueness check as insertCollection, then creates the row and its memory
     * links inside one transaction.
     */
    suspend fun insertRecommendedCollection(
        collectionInfo: RecommendedCollectionInfo,
    ): MemoryCollection? {
        // Reads the current value once through the one-argument observeCollectionByName overload.
        val collection: MemoryCollection? =
            memoryCollectionDao.observeCollectionByName(collectionInfo.collectionName)
                .first()
        if (collection != null) {
            AiMemoryLog.warn(
                tag = TAG,
                msg = "insertRecommendedCollection, collectionName exist, return null",
            )
            return null
        }
        AiMemoryLog.debugLazy(
            tag = TAG,
        ) {
            "insertRecommendedCollection," +
                "collectionName = ${collectionInfo.collectionName}, " +
                "collectionDescription = ${collectionInfo.collectionDesc}"
        }
        // The row insert and the link inserts in createRecommendedCollection commit or fail
        // together.
        val result: Result<MemoryCollection> =
            workWithTransaction {
                createRecommendedCollection(collectionInfo)
            }
        // A failed transaction and a name clash both end in null, so callers cannot tell them
        // apart from the return value.
        return result.getOrNull()
    }

    /**
     * Must run inside workWithTransaction, as insertRecommendedCollection does, so that the row
     * and its links are written atomically. The new row gets type 5 and state 2, and a null
     * a2Labels becomes an empty value through orEmpty.
     */
    private fun createRecommendedCollection(info: RecommendedCollectionInfo): MemoryCollection {
        val collection = MemoryCollection(
            collectionName = info.collectionName,
            collectionDescription = info.collectionDesc,
            collectionType = 5,
            recommendId = info.recommendId,
            a2Label = info.a2Labels.orEmpty(),
            state = 2,
        ).also {
            // Sets rowId before collection.collectionId is used for the links below.
            it.rowId = memoryCollectionDao.insertCollection(it)
        }
        // Links are written only when memoryIds is non-null, and they use createType 6.
        // insertCollectionMemoryIds also stamps the collection time and notifies, so listeners
        // hear twice in that case. An empty list still makes the calls.
        info.memoryIds?.let { memoryIds ->
            insertCollectionMemoryIds(
                collectionId = collection.collectionId,
                crossMemoryIds = memoryIds,
                createType = 6,
            )
        }
        // This notification runs inside the transaction block, before workWithTransaction returns.
        notifyDataChanged()
        return collection
    }

    /**
     * Writes both the previous and the new description in one DAO call, then notifies listeners.
     */
    fun updateCollectionDesc(
        collectionId: String,
        oldDesc: String?,
        collectionDesc: String?,
    ) {
        // Both descriptions go into the log eagerly.
        AiMemoryLog.debugWithThrowable(
            tag = TAG,
            msg = "updateCollectionDesc collectionId: $collectionId, " +
                "oldDesc: $oldDesc, collectionDesc: $collectionDesc",
        )
        memoryCollectionDao.updateDescription(
            collectionId = collectionId,
            oldDesc = oldDesc,
            collectionDescription = collectionDesc,
        )
        notifyDataChanged()
    }

    /**
     * Returns (oldDesc, collectionDescription) for one collection, or (null, null) when no row has
     * that id.
     */
    fun getCollectionDescPair(collectionId: String): Pair<String?, String?> {
        val collection = memoryCollectionDao.getCollectionById(collectionId)
        AiMemoryLog.debugWithThrowable(
            tag = TAG,
            msg = "getCollectionDesc, $collectionId, ${collection?.oldDesc}, " +
                "${collection?.collectionDescription}",
        )
        // The first item of the pair is oldDesc and the second is the current description,
        // matching the argument order of updateCollectionDesc.
        return Pair(collection?.oldDesc, collection?.collectionDescription)
    }

    /**
     * Returns the collection's createdTime together with its parsed summary. The result is (null,
     * null) with no row, (createdTime, null) with an empty summary or a parse failure, and
     * (createdTime, data) on success.
     */
    fun getCollectionSummaryWithTime(collectionId: String): Pair<Long?, SummaryFlowData?> {
        val collection = memoryCollectionDao.getCollectionById(collectionId)
        // isNullOrEmpty on the safe call covers both a missing row and a null or empty summary.
        if (collection?.summary.isNullOrEmpty()) {
            return Pair(collection?.createdTime, null)
        }
        // The summary here is known to be non-empty, so the only null left to handle comes from
        // the catch block.
        val summaryFlowData = collection?.summary?.let { summary ->
            val gson = GsonBuilder().registerTypeAdapterFactory(LenientTypeAdapterFactory()).create()
            // Any exception while parsing is caught and logged, so a malformed summary yields null
            // and never throws.
            try {
                gson.fromJson(summary, SummaryFlowData::class.java)
            } catch (e: Exception) {
                AiMemoryLog.error(
                    "GsonExt",
                    "type:${SummaryFlowData::class.java.name} toJsonElement error,",
                    e,
                )
                null
            }
        }
        // createdTime is returned even when parsing failed.
        return Pair(collection?.createdTime, summaryFlowData)
    }

    /**
     * Replaces the collection's extra string, then notifies listeners with callFrom 0.
     */
    fun updateCollectionExtra(collectionId: String, extra: String) {
        AiMemoryLog.debugLazy(
            tag = TAG,
        ) { "updateCollectionExtra collectionId:$collectionId, extra:$extra" }
        memoryCollectionDao.updateExtra(collectionId, extra)
        notifyDataChanged()
    }

    /**
     * Passes collectionName and enterSessionId, in that order, to the DAO's updateCollectionName,
     * then notifies listeners.
     */
    fun updateCollectionEnterSessionId(
        collectionName: String,
        enterSessionId: String,
    ) {
        AiMemoryLog.debugLazy(
            tag = TAG,
        ) {
            "updateCollectionEnterSessionId collectionName:$collectionName, " +
                "enterSessionId:$enterSessionId"
        }
        // The update is keyed on the collection name and not on an id.
        memoryCollectionDao.updateCollectionName(collectionName, enterSessionId)
        notifyDataChanged()
    }

    /**
     * Returns the row's summaryChange field as stored, or null when no row has that id.
     */
    fun getMemoryCountFromNewestCollectionSummary(collectionId: String): String? =
        memoryCollectionDao.getCollectionById(collectionId)?.summaryChange

    /**
     * Stores the info string through the DAO's updateChangeInfo, then notifies listeners.
     */
    fun updateCollectionInfo(collectionId: String, info: String) {
        memoryCollectionDao.updateChangeInfo(
            collectionId,
            info,
        )
        notifyDataChanged()
    }

    /**
     * Overwrites the raw summary string that getCollectionSummaryWithTime later parses as
     * SummaryFlowData.
     */
    fun updateCollectionSummary(collectionId: String, summary: String) {
        memoryCollectionDao.updateSummary(collectionId, summary)
        notifyDataChanged()
    }

    /**
     * Returns whole collection rows that match the given record ids, not ids.
     */
    fun getCollectionIdsByRecordIds(recordIds: List<String>): List<MemoryCollection> =
        memoryCollectionDao.getCollectionsByRecordIds(recordIds)

    /**
     * Sets the state column for one id and notifies listeners with callFrom 0.
     */
    fun updateCollectionState(collectionId: String, state: Int) {
        AiMemoryLog.debugLazy(
            tag = TAG,
        ) { "updateCollectionState collectionId:$collectionId state:$state" }
        memoryCollectionDao.updateState(collectionId, state)
        notifyDataChanged()
    }

    /**
     * Takes a zero-based page index and converts it to an offset.
     */
    fun getCollectionsByState(
        isDeleted: Boolean,
        stateList: List<Int>,
        pageLimit: Int,
        pageIndex: Int,
    ): List<MemoryCollection> {
        // The offset is pageIndex × pageLimit. For example, pageLimit 20 and pageIndex 3 give
        // offset 60, which reads rows 60–79.
        val result = memoryCollectionDao.getCollectionsByState(
            isDeleted,
            stateList,
            pageLimit,
            pageIndex * pageLimit,
        )
        AiMemoryLog.debugLazy(
            tag = TAG,
        ) {
            "getCollectionsListByState isDelete:$isDeleted stateList:$stateList " +
                "limit:$pageLimit index:$pageIndex result:${result.size}"
        }
        return result
    }

    /**
     * isDesc chooses the DAO query: true uses getCollectionsPage and false uses
     * getCollectionsPageTyped. Both receive the same filters.
     */
    override fun getAllCollections(
        isDelete: Boolean,
        limit: Int,
        offset: Int,
        collectionTypes: List<Int>,
        isDesc: Boolean,
    ): List<MemoryCollection> {
        val result = if (isDesc) {
            memoryCollectionDao.getCollectionsPage(isDelete, limit, offset, collectionTypes)
        } else {
            memoryCollectionDao.getCollectionsPageTyped(isDelete, limit, offset, collectionTypes)
        }

        AiMemoryLog.debugLazy(
            tag = TAG,
        ) {
            "getAllCollections isDelete:$isDelete limit:$limit offset:$offset " +
                "collectionTypes:$collectionTypes result:${result.size}"
        }
        return result
    }

    /**
     * A PagingSource restricted to collectionType 5 and 7, the same filter that
     * getAllCollectionInfo uses.
     */
    override fun getAllCollections(
        isDelete: Boolean,
    ): PagingSource<Int, MemoryCollection> {
        val result = memoryCollectionDao.getCollectionsPagingSource(
            isDelete = isDelete,
            collectionTypes = listOf(5, 7),
        )
        AiMemoryLog.debugLazy(
            tag = TAG,
        ) { "getAllCollections isDelete:$isDelete result:$result" }
        return result
    }

    /**
     * Writes the rows in chunks of MAX_BATCH_SIZE as insert-or-replace. It returns the input list
     * unchanged; the ids the DAO returns are only logged.
     */
    override fun batchInsertCollectionsWithReplace(
        memoryCollectionList: List<MemoryCollection>,
        callFrom: Int,
    ): List<MemoryCollection> {
        // Each chunk is its own DAO call, so a failure partway leaves the earlier chunks already
        // written.
        memoryCollectionList.chunked(MAX_BATCH_SIZE).forEach { list ->
            val ids = memoryCollectionDao.insertOrReplaceCollections(list)
            AiMemoryLog.debugLazy(
                tag = TAG,
            ) { "batchInsertCollectionsWithReplace, ids=$ids" }
        }
        // Notifies once after all chunks are written, and only when callFrom is 0.
        notifyDataChanged(callFrom)
        return memoryCollectionList
    }
    //endregion

    //region Recommended CRUD

    override fun getAllRecommendCollections(
        isDelete: Boolean,
        limit: Int,
        offset: Int,
        collectionTypes: List<Int>,
        isDesc: Boolean,
    ): List<MemoryCollection> {
        // Recommended collections are those of the given types (newest first), so the query keeps
        // collectionTypes rather than excluding them.
        return memoryCollectionDao.getCollectionsPageTyped(isDelete, limit, offset, collectionTypes)
    }
    //endregion

    //region Collection Label CRUD
    override fun updateDeleteCollectionLabelIds(
        collectionId: String,
        crossLabelIds: List<String>,
        deleteType: Int,
        isDelete: Boolean,
        isCompletelyDelete: Boolean,
    ) {
        // The log includes every flag passed in.
        AiMemoryLog.debugLazy(
            tag = TAG,
        ) {
            "updateDeleteCollectionLabelIds collectionId:$collectionId " +
                "crossLabelIds:$crossLabelIds " +
                "deleteType:$deleteType " +
                "isDelete:$isDelete isCompletelyDelete:$isCompletelyDelete"
        }
        // Removes or marks the listed label links of one collection using deleteType and isDelete,
        // then notifies with callFrom 0. Unlike the memory-link version, this does not stamp the
        // collection's time.
        collectionLabelDao.deleteCrossRefs(
            collectionId,
            crossLabelIds,
            deleteType,
            isDelete,
        )
        notifyDataChanged()
    }

    /**
     * The label half of the collection-delete cascade. It affects every label link of the given
     * collections.
     */
    override fun updateDeleteAllCrossLabelIdByCollectionId(
        collectionIds: List<String>,
        deleteType: Int,
        isDelete: Boolean,
        isCompletelyDelete: Boolean,
        callFrom: Int,
    ) {
        AiMemoryLog.debugLazy(
            tag = TAG,
        ) {
            "updateDeleteAllCrossLabelIdByCollectionId collectionIds:$collectionIds " +
                "deleteType:$deleteType " +
                "isDelete:$isDelete isCompletelyDelete:$isCompletelyDelete"
        }
        // The complete branch calls softDeleteCollectionLabels. The other branch passes deleteType
        // and isDelete to deleteCollectionLabels.
        if (isCompletelyDelete) {
            collectionLabelDao.softDeleteCollectionLabels(collectionIds)
        } else {
            collectionLabelDao.deleteCollectionLabels(
                collectionIds,
                deleteType,
                isDelete,
            )
        }
        // Uses the callFrom it was given, so a sync-driven cascade stays silent.
        notifyDataChanged(callFrom)
    }

    /**
     * Handles label links from the label side: every link that points at the given labels,
     * whatever collection it belongs to.
     */
    override fun updateDeleteAllCrossCollectionIdByLabelId(
        labelIds: List<String>,
        deleteType: Int,
        isDelete: Boolean,
        isCompletelyDelete: Boolean,
    ) {
        AiMemoryLog.debugLazy(
            tag = TAG,
        ) {
            "updateDeleteAllCrossCollectionIdByLabelId labelIds:$labelIds " +
                "deleteType:$deleteType " +
                "isDelete:$isDelete isCompletelyDelete:$isCompletelyDelete"
        }
        // A complete delete removes the links by label id. Otherwise deleteType and isDelete are
        // applied to them.
        if (isCompletelyDelete) {
            collectionLabelDao.deleteByLabelIds(labelIds)
        } else {
            collectionLabelDao.deleteByLabelIdsWithType(
                labelIds,
                deleteType,
                isDelete,
            )
        }
        // Always notifies with callFrom 0, since this method takes no callFrom.
        notifyDataChanged()
    }

    /**
     * Returns the label DAO's getDeletedCollectionIds query result.
     */
    fun getCollectionLabelIdList(): List<String> {
        return collectionLabelDao.getDeletedCollectionIds()
    }

    /**
     * Every collection–label link row, loaded at once with no paging.
     */
    fun getAllCollectionLabelCrossRefs(): List<CollectionLabelCrossRef> {
        return collectionLabelDao.getAllCrossRefs()
    }

    /**
     * Label links that match the given record ids.
     */
    fun getCollectionLabelCrossRefsByRecordIds(
        recordIds: List<String>,
    ): List<CollectionLabelCrossRef> {
        return collectionLabelDao.getCrossRefsByRecordIds(recordIds)
    }

    /**
     * Label links that match the given sysRecordIds. setupCollectionLcrCloudSysInfo uses the same
     * query.
     */
    fun getCollectionLabelCrossRefsBySysRecordIds(
        sysRecordIds: List<String>,
    ): List<CollectionLabelCrossRef> {
        return collectionLabelDao.getCrossRefsBySysRecordIds(sysRecordIds)
    }

    /**
     * One page of label links filtered by the deleted flag. The log prints both the size and the
     * full list.
     */
    fun getCollectionLabelCrossRefs(
        isDelete: Boolean,
        limit: Int,
        offset: Int,
    ): List<CollectionLabelCrossRef> {
        val result = collectionLabelDao.getCrossRefsPage(isDelete, limit, offset)
        AiMemoryLog.debugLazy(
            tag = TAG,
        ) { "getAllCollectionLabelCrossRef isDelete:$isDelete size: ${result.size}, result:$result" }
        return result
    }

    /**
     * A PagingSource of label ids for one collection, filtered by the deleted flag.
     */
    override fun getLabelIdsByCollectionId(
        collectionId: String,
        isDelete: Boolean,
    ): PagingSource<Int, String> {
        val result = collectionLabelDao.getLabelIdsPagingSource(collectionId, isDelete)
        AiMemoryLog.debugLazy(
            tag = TAG,
        ) {
            "getLabelIdsByCollectionId collectionId:$collectionId isDelete:$isDelete result:$result"
        }
        return result
    }

    /**
     * Label-link version of the chunked insert. Each chunk of 50 is its own DAO call, and the
     * input list is returned unchanged.
     */
    override fun batchInsertCollectionsLcrWithReplace(
        collectionsLcrList: List<CollectionLabelCrossRef>,
        callFrom: Int,
    ): List<CollectionLabelCrossRef> {
        collectionsLcrList.chunked(MAX_BATCH_SIZE)
            .forEach { list ->
                val ids = collectionLabelDao.insertCrossRefs(list)
                AiMemoryLog.debugLazy(
                    tag = TAG,
                ) { "batchInsertCollectionsLcrWithReplace, ids=$ids" }
            }
        notifyDataChanged(callFrom)
        return collectionsLcrList
    }

    /**
     * Returns the label DAO's getCrossRefIds query result.
     */
    fun getStaleCollectionLabelIds(): List<String> {
        return collectionLabelDao.getCrossRefIds()
    }

    /**
     * Returns the label DAO's getPendingCollectionIds query result.
     */
    fun getOrphanCollectionLabelIds(): List<String> {
        return collectionLabelDao.getPendingCollectionIds()
    }

    /**
     * Collection ids as listed by the label-link DAO.
     */
    fun getCollectionLabelIds(): List<String> {
        return collectionLabelDao.getCollectionIds()
    }

    /**
     * The total from the label DAO's countLabelLinks.
     */
    fun getCollectionLabelCrossRefCount(): Int {
        return collectionLabelDao.countLabelLinks()
    }

    /**
     * This uses the same arithmetic as getCollectionPendingCount, but on collectionLabelDao. For
     * example, 8 − 9 + 2 = 1.
     */
    fun getCollectionLabelPendingCount(): Int {
        return collectionLabelDao.countLabelLinks() -
            collectionLabelDao.countCollections() +
            collectionLabelDao.countDeletedLabelLinks()
    }

    /**
     * Creates one link row for each label id, with every other field left at the
     * CollectionLabelCrossRef defaults. It then notifies with callFrom 0.
     */
    fun insertCollectionLabelIds(
        collectionId: String,
        crossLabelIds: List<String>,
        createType: Int,
    ) {
        AiMemoryLog.debugLazy(
            tag = TAG,
        ) {
            "insertCollectionLabelIds collectionId:$collectionId " +
                "crossLabelIds:$crossLabelIds createType:$createType"
        }
        // All links go in one DAO call, without chunking, so a long label list is written as one
        // batch.
        collectionLabelDao.insertCrossRefs(
            crossLabelIds.map {
                CollectionLabelCrossRef(
                    collectionId = collectionId,
                    labelId = it,
                )
            },
        )
        notifyDataChanged()
    }

    /**
     * Saves label links in chunks of 50 through saveCrossRefs, then notifies once if callFrom is
     * 0.
     */
    fun batchUpdateCollectionLabelCrossRefs(
        collectionsList: List<CollectionLabelCrossRef>,
        callFrom: Int,
    ) {
        collectionsList.chunked(MAX_BATCH_SIZE)
            .forEach { list ->
                collectionLabelDao.saveCrossRefs(list)
            }
        notifyDataChanged(callFrom)
    }

    /**
     * Removes the label links of the given collections without notifying listeners.
     */
    fun purgeCollectionLabelCrossRefs(collectionIds: List<String>) {
        collectionLabelDao.removeCollectionLabels(collectionIds)
    }
    //endregion

    //region Collection Memory CRUD
    override fun updateDeleteCollectionMemoryIds(
        collectionId: String,
        crossMemoryIds: List<String>,
        deleteType: Int,
        isDelete: Boolean,
        isCompletelyDelete: Boolean,
    ) {
        // The log records every argument before the branch below runs.
        AiMemoryLog.debugLazy(
            tag = TAG,
        ) {
            "updateDeleteCollectionMemoryIds collectionId:$collectionId " +
                "crossMemoryIds:$crossMemoryIds deleteType:$deleteType " +
                "isDelete:$isDelete isCompletelyDelete:$isCompletelyDelete"
        }
        // A complete delete removes the listed memory links outright. Otherwise deleteType and
        // isDelete go to deleteMemoriesFromCollection.
        if (isCompletelyDelete) {
            collectionMemoryDao.deleteMemoriesFromCollectionCompletely(collectionId, crossMemoryIds)
        } else {
            collectionMemoryDao.deleteMemoriesFromCollection(
                collectionId,
                crossMemoryIds,
                deleteType,
                isDelete,
            )
        }
        // Stamps the current time on this one collection after its links change.
        memoryCollectionDao.updateTimes(
            listOf(collectionId),
            System.currentTimeMillis(),
        )
        notifyDataChanged()
    }

    /**
     * The memory half of the collection-delete cascade. It changes all memory links of the given
     * collections.
     */
    override fun updateDeleteAllCrossMemoryIdByCollectionId(
        collectionIds: List<String>,
        deleteType: Int,
        isDelete: Boolean,
        isCompletelyDelete: Boolean,
        callFrom: Int,
    ) {
        AiMemoryLog.debugLazy(
            tag = TAG,
        ) {
            "updateDeleteAllCrossMemoryIdByCollectionId collectionIds:$collectionIds " +
                "deleteType:$deleteType isDelete:$isDelete " +
                "isCompletelyDelete:$isCompletelyDelete"
        }
        // The complete branch deletes by collection id. The other branch applies deleteType and
        // isDelete.
        if (isCompletelyDelete) {
            collectionMemoryDao.deleteByCollectionIds(collectionIds)
        } else {
            collectionMemoryDao.deleteCollections(
                collectionIds,
                deleteType,
                isDelete,
            )
        }
        // Stamps all the given collections with one shared timestamp.
        memoryCollectionDao.updateTimes(
            collectionIds,
            System.currentTimeMillis(),
        )
        notifyDataChanged(callFrom)
    }

    /**
     * Removes memories from every collection that holds them.
     */
    override fun updateDeleteAllCrossCollectionIdByMemoryId(
        memoryIds: List<String>,
        deleteType: Int,
        isDelete: Boolean,
        isCompletelyDelete: Boolean,
    ) {
        AiMemoryLog.debugLazy(
            tag = TAG,
        ) {
            "updateDeleteAllCrossCollectionIdByMemoryId memoryIds:$memoryIds " +
                "deleteType:$deleteType isDelete:$isDelete " +
                "isCompletelyDelete:$isCompletelyDelete"
        }
        // The complete branch deletes the links by memory id. The other branch marks them through
        // deleteMemoryCollectionRefs.
        if (isCompletelyDelete) {
            collectionMemoryDao.deleteByMemoryIds(memoryIds)
        } else {
            collectionMemoryDao.deleteMemoryCollectionRefs(memoryIds, deleteType, isDelete)
        }
        // Updates times keyed by the memory ids, not the collection ids, and then notifies with
        // callFrom 0.
        memoryCollectionDao.updateMemoryTimes(memoryIds, System.currentTimeMillis())
        notifyDataChanged()
    }

    /**
     * Links memories to one collection as new, non-deleted rows. It then stamps the collection's
     * time and notifies with callFrom 0.
     */
    fun insertCollectionMemoryIds(
        collectionId: String,
        crossMemoryIds: List<String>,
        createType: Int,
    ) {
        AiMemoryLog.debugLazy(
            tag = TAG,
        ) {
            "insertCollectionMemoryIds collectionId:$collectionId crossMemoryIds:$crossMemoryIds createType:$createType"
        }
        // The whole list is written in one call, with no chunking.
        collectionMemoryDao.insertCrossRefs(
            crossMemoryIds.map {
                // currentTimeMillis is read once for each element, so links in one call can carry
                // createdTime values a few milliseconds apart.
                CollectionMemoryCrossRef(
                    collectionId = collectionId,
                    memoryId = it,
                    deleted = false,
                    createType = createType,
                    createdTime = System.currentTimeMillis(),
                )
            },
        )
        // This timestamp is read separately, after the links are written.
        memoryCollectionDao.updateTimes(
            listOf(collectionId),
            System.currentTimeMillis(),
        )
        notifyDataChanged()
    }

    /**
     * Returns the memory DAO's getDeletedCollectionIds query result.
     */
    fun getCollectionMemoryIdList(): List<String> {
        return collectionMemoryDao.getDeletedCollectionIds()
    }

    /**
     * Same active − total + pending formula as getCollectionPendingCount, on the memory-link DAO.
     * For example, 7 − 9 + 4 = 2.
     */
    fun getCollectionMemoryCrossRefPendingCount(): Int {
        return collectionMemoryDao.countActiveCollections() -
            collectionMemoryDao.countCollections() +
            collectionMemoryDao.countPendingCollections()
    }

    /**
     * Every collection–memory link row, with no paging.
     */
    fun getAllCollectionMemoryCrossRefs(): List<CollectionMemoryCrossRef> {
        return collectionMemoryDao.getAllCrossRefs()
    }

    /**
     * Memory links that match the given record ids.
     */
    fun getCollectionMemoryCrossRefsByRecordIds(
        recordIds: List<String>,
    ): List<CollectionMemoryCrossRef> {
        return collectionMemoryDao.getCrossRefsByRecordIds(recordIds)
    }

    /**
     * One page of memory links filtered by the deleted flag. The full list is logged.
     */
    fun getCollectionMemoryCrossRefs(
        isDelete: Boolean,
        limit: Int,
        offset: Int,
    ): List<CollectionMemoryCrossRef> {
        val result = collectionMemoryDao.getCrossRefsPage(isDelete, limit, offset)
        AiMemoryLog.debugLazy(
            tag = TAG,
        ) { "getAllCollectionMemoryCrossRef isDelete:$isDelete size: ${result.size}, result:$result" }
        return result
    }

    /**
     * A one-shot list of the memory ids in one collection, filtered by the deleted flag.
     */
    override fun getMemoryIDByCollectionId(
        collectionId: String,
        isDelete: Boolean,
    ): List<String> {
        val result = collectionMemoryDao.getMemoryIdsInCollection(collectionId, isDelete)
        AiMemoryLog.debugLazy(
            tag = TAG,
        ) { "getMemoryIDByCollectionId collectionId:$collectionId isDelete:$isDelete result:$result" }
        return result
    }

    /**
     * A PagingSource of memory core fields for one collection.
     */
    override fun getMemoryCoreFieldsByCollectionId(
        collectionId: String,
        isDelete: Boolean,
    ): PagingSource<Int, MemoryCoreField> {
        val result = collectionMemoryDao.getMemoriesPagingSource(collectionId, isDelete)
        AiMemoryLog.debugLazy(
            tag = TAG,
        ) {
            "getMemoryCoreFieldsByCollectionId collectionId:$collectionId isDelete:$isDelete result:$result"
        }
        return result
    }

    /**
     * A Flow that emits the collection's memory count filtered by the deleted flag. The log shows
     * the Flow object, not a count.
     */
    override fun observeMemoryCount(
        collectionId: String,
        isDelete: Boolean,
    ): Flow<Int> {
        val result = collectionMemoryDao.observeMemoryCount(collectionId, isDelete)
        AiMemoryLog.debugLazy(
            tag = TAG,
        ) { "getMemoryCountByCollectionId collectionId:$collectionId isDelete:$isDelete result:$result" }
        return result
    }

    /**
     * Flow form of getMemoryCoreFieldListByCollectionId, limited to memoryLimit rows.
     */
    fun getMemoryCoreFieldListByCollectionIdFlow(
        collectionId: String,
        memoryLimit: Int,
        isDelete: Boolean,
    ): Flow<List<MemoryCoreField>> {
        val result = collectionMemoryDao.observeMemoriesPage(collectionId, memoryLimit, isDelete)
        AiMemoryLog.debugLazy(
            tag = TAG,
        ) {
            "getMemoryCoreFieldListByCollectionId collectionId:$collectionId " +
                "memoryLimit:$memoryLimit isDelete:$isDelete"
        }
        return result
    }

    /**
     * A one-shot read of up to memoryLimit memory core fields for one collection.
     */
    override fun getMemoryCoreFieldListByCollectionId(
        collectionId: String,
        memoryLimit: Int,
        isDelete: Boolean,
    ): List<MemoryCoreField> {
        val result = collectionMemoryDao.getMemoriesPage(collectionId, memoryLimit, isDelete)
        AiMemoryLog.debugLazy(
            tag = TAG,
        ) {
            "getMemoryCoreFieldListByCollectionId collectionId:$collectionId " +
                "memoryLimit:$memoryLimit isDelete:$isDelete result:${result.size}"
        }
        return result
    }

    /**
     * Passes the collection id and timestamp to the DAO and returns its MemoryCountAroundTime
     * result as is.
     */
    fun getMemoryCountAroundTime(collectionId: String, timestamp: Long): MemoryCountAroundTime {
        return collectionMemoryDao.getMemoryCountAroundTime(collectionId, timestamp)
    }

    /**
     * Memory-link version of the chunked insert. The input list is returned unchanged, and the ids
     * are only logged.
     */
    override fun batchInsertCollectionsMcrWithReplace(
        collectionsMcrList: List<CollectionMemoryCrossRef>,
        callFrom: Int,
    ): List<CollectionMemoryCrossRef> {
        collectionsMcrList.chunked(MAX_BATCH_SIZE).forEach { list ->
            val ids = collectionMemoryDao.insertCrossRefs(list)
            AiMemoryLog.debugLazy(
                tag = TAG,
            ) { "batchInsertCollectionsMcrWithReplace, ids=$ids" }
        }
        notifyDataChanged(callFrom)
        return collectionsMcrList
    }

    /**
     * Saves memory links in chunks of 50, then notifies once if callFrom is 0.
     */
    fun batchUpdateCollectionMemoryCrossRefs(
        collectionsList: List<CollectionMemoryCrossRef>,
        callFrom: Int,
    ) {
        collectionsList.chunked(MAX_BATCH_SIZE)
            .forEach { list ->
                collectionMemoryDao.saveCrossRefs(list)
            }
        notifyDataChanged(callFrom)
    }

    /**
     * Returns the memory DAO's getCrossRefIds query result.
     */
    fun getStaleCollectionMemoryIds(): List<String> {
        return collectionMemoryDao.getCrossRefIds()
    }

    /**
     * Returns the memory DAO's getAllMemoryIds query result.
     */
    fun getOrphanCollectionMemoryIds(): List<String> {
        return collectionMemoryDao.getAllMemoryIds()
    }

    /**
     * Collection ids as listed by the memory-link DAO.
     */
    fun getCollectionMemoryIds(): List<String> {
        return collectionMemoryDao.getCollectionIds()
    }

    /**
     * The count from the memory DAO's countActiveCollections query.
     */
    fun getCollectionMemoryCrossRefCount(): Int {
        return collectionMemoryDao.countActiveCollections()
    }

    /**
     * Removes the memory links of the given collections without notifying listeners.
     */
    fun purgeCollectionMemoryCrossRefs(collectionIds: List<String>) {
        collectionMemoryDao.removeCollections(collectionIds)
    }

    /**
     * Removes memory links by sysRecordId without notifying listeners.
     */
    fun purgeCollectionMemoryCrossRefsBySysRecordIds(sysRecordIds: List<String>) {
        collectionMemoryDao.removeCrossRefsBySysRecordIds(sysRecordIds)
    }

    /**
     * Memory links that match the given sysRecordIds, the same lookup used by
     * setupCollectionMcrCloudSysInfo.
     */
    fun getCollectionMemoryCrossRefsBySysRecordIds(
        sysRecordIds: List<String>,
    ): List<CollectionMemoryCrossRef> {
        return collectionMemoryDao.getCrossRefsBySysRecordIds(sysRecordIds)
    }

    /**
     * Merges cloud sync fields into memory links. It fetches links by the map's keys, drops any
     * link with no map entry, copies in the four sys fields and saves the result. It does not
     * notify listeners.
     */
    suspend fun setupCollectionMcrCloudSysInfo(cloudSysInfos: Map<String, CloudSysInfo>) {
        collectionMemoryDao.getCrossRefsBySysRecordIds(cloudSysInfos.keys.toList())
            .mapIndexedNotNull { index, result ->
                AiMemoryLog.debugWithThrowable(
                    tag = TAG,
                    msg = "setupCollectionLcrCloudSysInfo: $index==>$result",
                )
                // copy changes only the four sys fields and keeps the rest of the stored link.
                cloudSysInfos[result.sysRecordId]?.let { info ->
                    result.copy(
                        sysVersion = info.sysVersion,
                        sysProtocolVersion = info.sysProtocolVersion,
                        sysStatus = info.sysStatus,
                        sysUpdateTime = info.sysUpdateTime,
                    )
                }
            }
            .also {
                // An empty result still reaches saveCrossRefs.
                collectionMemoryDao.saveCrossRefs(it)
            }
    }
    //endregion

    //region Collection Label Cross Ref CRUD
    suspend fun setupCollectionLcrCloudSysInfo(cloudSysInfos: Map<String, CloudSysInfo>) {
        // Label-link version of the same merge: fetch by key, replace the four sys fields, save,
        // and notify no one.
        collectionLabelDao.getCrossRefsBySysRecordIds(cloudSysInfos.keys.toList())
            .mapIndexedNotNull { index, result ->
                AiMemoryLog.debugWithThrowable(
                    tag = TAG,
                    msg = "setupCollectionLcrCloudSysInfo: $index==>$result",
                )
                cloudSysInfos[result.sysRecordId]?.let { info ->
                    result.copy(
                        sysVersion = info.sysVersion,
                        sysProtocolVersion = info.sysProtocolVersion,
                        sysStatus = info.sysStatus,
                        sysUpdateTime = info.sysUpdateTime,
                    )
                }
            }
            .also {
                // All matched links are saved in one call, without chunking.
                collectionLabelDao.saveCrossRefs(it)
            }
    }
    //endregion

    /**
     * 清空合集与标签的关联表数据
     */
    suspend fun clearCollectionLabelCrossRefs() = collectionLabelDao.clearAll()

    /**
     * Empties the memory-link table. Like clearCollectionLabelCrossRefs, it does not notify
     * listeners.
     */
    suspend fun clearCollectionMemoryCrossRefs() = collectionMemoryDao.clearAll()

    /**
     * Runs func inside one transaction on the collection DAO. func is not a suspend function, so
     * every DAO call inside it must be a blocking call.
     */
    suspend fun <T> workWithTransaction(func: () -> T): Result<T> {
        AiMemoryLog.debugWithThrowable(
            tag = TAG,
            msg = "workWithTransaction",
        )
        // runCatching turns any exception from the block or the transaction into Result.failure
        // instead of throwing it.
        return runCatching {
            // The value func returns becomes Result.success when the transaction completes.
            memoryCollectionDao.runInTransaction { func() }
        }
    }

    /**
     * Returns the single string that summaryBetween yields for the time window, or null.
     */
    fun getNewestCollectionName(sinceTimestamp: Long, untilTimestamp: Long): String? {
        val result = memoryCollectionDao.summaryBetween(sinceTimestamp, untilTimestamp)
        AiMemoryLog.debugLazy(
            tag = TAG,
        ) { "getNewestCollectionName sinceTimestamp:$sinceTimestamp untilTimestamp:$untilTimestamp" }
        return result
    }

    /**
     * Counts through countUpdatedBetween over the same since/until window.
     */
    fun getMemoryCountFromNewestCollection(sinceTimestamp: Long, untilTimestamp: Long): Int {
        val count = memoryCollectionDao.countUpdatedBetween(sinceTimestamp, untilTimestamp)
        AiMemoryLog.debugLazy(
            tag = TAG,
        ) {
            "getMemoryCountFromNewestCollection sinceTimestamp:$sinceTimestamp " +
                "untilTimestamp:$untilTimestamp"
        }
        return count
    }

    /**
     * Counts through countCollectionsBetween for the window.
     */
    fun getSinceCollectionsCount(sinceTimestamp: Long, untilTimestamp: Long): Int {
        val count = memoryCollectionDao.countCollectionsBetween(sinceTimestamp, untilTimestamp)
        AiMemoryLog.debugLazy(
            tag = TAG,
        ) {
            "getSinceCollectionsCount sinceTimestamp:$sinceTimestamp " +
                "untilTimestamp:$untilTimestamp"
        }
        return count
    }

    /**
     * True if any of the three DAOs' countDeletedCollections is above zero. The checks run in
     * order and stop at the first one that is nonzero.
     */
    fun hasCollections(): Boolean {
        return memoryCollectionDao.countDeletedCollections() > 0 ||
            collectionLabelDao.countDeletedCollections() > 0 ||
            collectionMemoryDao.countDeletedCollections() > 0
    }

    /**
     * Sets collectionType for one id, then notifies with callFrom 0. The log message carries
     * another method's name.
     */
    fun updateCollectionType(
        collectionId: String,
        collectionType: Int,
    ) {
        AiMemoryLog.debugLazy(
            tag = TAG,
        ) { "updateCollectionA2Labels collectionId:$collectionId collectionType:$collectionType" }
        memoryCollectionDao.updateType(collectionId, collectionType)
        notifyDataChanged()
    }

    /**
     * Same chunked insert-or-replace as batchInsertCollectionsWithReplace, but with no logging and
     * no return value.
     */
    fun batchUpdateCollections(
        collectionsList: List<MemoryCollection>,
        callFrom: Int,
    ) {
        collectionsList.chunked(MAX_BATCH_SIZE).forEach { list ->
            memoryCollectionDao.insertOrReplaceCollections(list)
        }

        // Notifies once after every chunk is written, and only when callFrom is 0.
        notifyDataChanged(callFrom)
    }
}
