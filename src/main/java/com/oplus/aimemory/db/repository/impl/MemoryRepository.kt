/*
 * Serves as the process-wide gateway to the memory database, reading and writing memories and
 * their attachments, data entities, schedules, personal infos, labels and association data through
 * the DAOs of MemoryDatabase. Write paths first bring the child tables in line with the memory
 * row. They then notify the registered MemoryChangeListeners, mostly while holding the listeners
 * lock, and many also post a URI change through MemoryExtraDataHelper. Association data lives in
 * two tables: rerank rows hold scored memory pairs, and one collection row per memory holds a
 * visible id list and a full id list. Insert, delete, recover and the one-off cleanup each rewrite
 * both lists together, so their call order matters. Read paths mostly pass straight to a DAO and
 * turn page indexes into row offsets, and instances come only from getInstance.
 */
package com.oplus.aimemory.db.repository.impl

import android.content.Context
import android.net.Uri
import androidx.paging.PagingSource
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.db.MemoryDatabase
import com.oplus.aimemory.db.dao.AttachmentDao
import com.oplus.aimemory.db.bean.AppLabelMemory
import com.oplus.aimemory.db.bean.BreenoSuggestionInfo
import com.oplus.aimemory.db.bean.CardInfo
import com.oplus.aimemory.db.bean.CloudFileInfo
import com.oplus.aimemory.db.bean.DataAbstract
import com.oplus.aimemory.db.bean.MemoryCoreField
import com.oplus.aimemory.db.bean.MemoryLabelsBean
import com.oplus.aimemory.db.bean.MemoryWithAttachments
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.bean.collect.RecommendedCollectionMemory
import com.oplus.aimemory.db.convert.parseStringList
import com.oplus.aimemory.db.repository.MemoryChangeListener
import com.oplus.aimemory.db.repository.MemoryDataSource
import com.oplus.aimemory.db.table.Attachment
import com.oplus.aimemory.db.table.DataEntity
import com.oplus.aimemory.db.table.Label
import com.oplus.aimemory.db.table.LabelType
import com.oplus.aimemory.db.table.Memory
import com.oplus.aimemory.db.table.MemoryAssociationCollection
import com.oplus.aimemory.db.table.MemoryAssociationRerank
import com.oplus.aimemory.db.table.MemoryLabelCrossRef
import com.oplus.aimemory.db.table.PersonalInfo
import com.oplus.aimemory.db.table.ScheduleTodo
import com.oplus.aimemory.db.utils.MemoryExtraDataHelper
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.formatDateTime
import com.oplus.aimemory.utils.CollectFileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 *
 *  本类向外提供数据库实现方法
 *  该类不提供Migration
 */
internal class MemoryRepository private constructor(context: Context) :
    MemoryDataSource {

    /**
     * Registered change listeners. Registration, removal and most notification loops run inside
     * synchronized(listeners), so a listener added from another thread cannot change the list
     * while it is being walked.
     */
    private val listeners = mutableListOf<MemoryChangeListener>()
    /**
     * Fetched once at construction; every DAO used below comes from this database object.
     */
    private val database: MemoryDatabase = MemoryDatabase.getInstance(context)

    /**
     * Writes the child rows and association data for a memory whose own row the caller has already
     * inserted; both insertMemoryWithDetails and batchInsertMemoryWithDetails call it only after
     * that insert. callFrom defaults to 0, and only the value 2 leads to the full association
     * rebuild in updateAssociations at the end.
     */
    private fun insertMemoryDetails(memoryWithDetails: MemoryWithDetails, callFrom: Int = 0) {
        AiMemoryLog.info(TAG) { "insertMemoryDetails, memoryWithDetails=$memoryWithDetails" }
        memoryWithDetails.apply {
            prevAttachments = attachments
            prevEntities = entities
            prevSchedules = schedules
            prevPersonalInfos = personalInfos
            database.attachmentDao.insertAttachments(attachments)
            database.dataDao.insertDataEntities(entities)
            database.scheduleTodoDao.insertScheduleTodos(schedules)
            database.personalInfoDao.insertPersonalInfos(personalInfos)
            //有新的关联就会覆盖式更新新的数据
            val newMemoryAssociationReranks = mutableListOf<MemoryAssociationRerank>()
            // Only pairs for which hasRerank reports nothing become new rerank rows, so a stored
            // score for an existing pair is kept. For example, reranks to B and C, where the pair
            // with B already exists, produce one new row for C only.
            associatedMemoryReranks.forEach {
                if (!database.memoryAssociationRerankDao.hasRerank(
                        memory.memoryId,
                        it.associateMemoryId
                    )
                ) {
                    newMemoryAssociationReranks.add(
                        MemoryAssociationRerank(
                            memoryId1 = memory.memoryId,
                            memoryId2 = it.associateMemoryId,
                            score = it.score
                        )
                    )
                }
            }
            if (newMemoryAssociationReranks.isNotEmpty()) {
                insertMemoryAssociations(newMemoryAssociationReranks)
            }
            // The memory's collection row is always deleted first, and a new one is written only
            // when associatedMemoryCollection is non-empty. An empty list therefore leaves the
            // memory with no collection row, and a fresh row starts with its visible and full
            // lists equal.
            database.memoryAssociationCollectionDao.deleteByMemoryId(memory.memoryId)
            val memoryAssociationCollection = MemoryAssociationCollection(
                memoryId = memory.memoryId,
                associatedMemoryIds = associatedMemoryCollection,
                entireAssociatedMemoryIds = associatedMemoryCollection,
                valid = true
            )
            if (associatedMemoryCollection.isNotEmpty()) {
                database.memoryAssociationCollectionDao.insertAssociation(memoryAssociationCollection)
            }
            // When callFrom is 2, updateAssociations receives only the rerank rows built above,
            // not the pairs that were skipped, plus the collection object whether or not it was
            // inserted.
            if (callFrom == 2) {
                updateAssociations(
                    this,
                    newMemoryAssociationReranks,
                    memoryAssociationCollection
                )
            }
        }
    }

    /**
     * Deletes the files behind one memory and then its attachment rows. The screenshot string is
     * parsed as a Uri and removed through the data-center helper, and each attachment is removed
     * by its path. The paths come from getMemoryCoreField, so this must run while the memory row
     * still exists. When that lookup returns null no file is touched, but the attachment rows are
     * still deleted.
     */
    private fun deleteAttachmentsByMemoryId(context: Context, memoryId: String) {
        AiMemoryLog.debug(TAG) { "deleteAttachmentsByMemoryId, memoryId=$memoryId" }
        getMemoryCoreField(memoryId)?.apply {

            screenshot?.run {
                CollectFileUtils.deleteDataCenterFile(context, Uri.parse(this))
            }
            attachments.forEach { attachment ->
                CollectFileUtils.deleteFileByPath(attachment.path)
            }
        }
        database.attachmentDao.deleteByMemoryId(memoryId)
    }

    /**
     * Builds replacement collections for the other memories that now gain currentMemoryId. The id
     * is placed in each target's full list by rerank score, and the visible list is then derived
     * from it. Collections whose visible list holds more than 19 ids are left out of the result
     * and so are not rewritten by the caller. Example: target T has the full list [A,B,C] with
     * T-to-other scores 0.9, 0.5 and 0.3, and the new score is 0.6. The first lower score is at
     * index 1, giving [A,N,B,C].
     */
    private fun computeAssociationCollections(
        currentMemoryId: String,
        otherAssociationCollections: Set<MemoryAssociationCollection>,
        inValidMemoryIds: List<String>
    ): MutableSet<MemoryAssociationCollection> {
        val dao = database.memoryAssociationRerankDao
        val result = mutableSetOf<MemoryAssociationCollection>()
        val validCollections =
            otherAssociationCollections.filter { it.associatedMemoryIds.size <= 19 }
        validCollections.forEach { associationCollection ->
            val targetMemoryId = associationCollection.memoryId
            val isInValid = inValidMemoryIds.contains(targetMemoryId)

            // Score of the new memory is read for the pair (currentMemoryId, targetMemoryId),
            // taking the first row; it counts as 0 when there is no rerank row, which then only
            // matches entries whose own score is negative.
            val scoreOfNew = dao.getReranks(currentMemoryId, targetMemoryId).firstOrNull()?.score ?: 0f
            val oldEntireAssociatedMemoryIds =
                associationCollection.entireAssociatedMemoryIds.toMutableList()
            // Entries with no rerank row from the target are passed over rather than compared, so
            // they never fix the insert position.
            val insertIndex = oldEntireAssociatedMemoryIds.indexOfFirst { otherMemoryId ->
                val scoreOfOther = dao.getReranks(targetMemoryId, otherMemoryId).firstOrNull()
                scoreOfOther != null && scoreOfNew > scoreOfOther.score
            }
            if (insertIndex != -1) {//向列表中插入，按score
                oldEntireAssociatedMemoryIds.add(insertIndex, currentMemoryId)
            } else {//追加到列表尾部
                oldEntireAssociatedMemoryIds.add(currentMemoryId)
            }
            // A target that is itself invalid gets an empty visible list; otherwise the visible
            // list is the updated full list minus every invalid id. For example, full [A,N,B] with
            // B invalid gives visible [A,N].
            val newAssociatedMemoryIds =
                if (isInValid) {
                    emptyList()
                } else {
                    oldEntireAssociatedMemoryIds.filter { !inValidMemoryIds.contains(it) }
                }
            // The existing row's id is carried into the rebuilt collection, while valid is set to
            // true for every entry.
            result.add(
                MemoryAssociationCollection(
                    id = associationCollection.id,
                    memoryId = targetMemoryId,
                    associatedMemoryIds = newAssociatedMemoryIds,
                    entireAssociatedMemoryIds = oldEntireAssociatedMemoryIds,
                    valid = true
                )
            )
            AiMemoryLog.logAssociation(
                TAG,
                "database update  targetMemoryId:$targetMemoryId old associatedMemoryIds:${associationCollection.associatedMemoryIds} old entireAssociatedMemoryIds:${associationCollection.entireAssociatedMemoryIds} new associatedMemoryIds:$newAssociatedMemoryIds " +
                        "new entireAssociatedMemoryIds:$oldEntireAssociatedMemoryIds insert:$currentMemoryId " +
                        "insertIndex:$insertIndex"
            )
        }
        return result
    }

    /**
     * Batch form of deleteAttachmentsByMemoryId: files are removed memory by memory using each
     * memory's core fields, and then one DAO call deletes the attachment rows for all the ids. An
     * id with no core fields only loses its rows.
     */
    private fun deleteAttachmentsByMemoryIds(context: Context, memoryIds: List<String>) {
        AiMemoryLog.debug(TAG) { "deleteAttachmentsByMemoryIds, memoryIds=$memoryIds" }

        memoryIds.forEach { memoryId ->
            val memoryCoreField = getMemoryCoreField(memoryId)
            AiMemoryLog.verbose(
                TAG,
                "deleteAttachmentsByMemoryIds, memoryId=$memoryId, memoryCoreField=$memoryCoreField"
            )
            memoryCoreField?.apply {
                screenshot?.run {
                    CollectFileUtils.deleteDataCenterFile(context, Uri.parse(this))
                }
                attachments.forEach { attachment ->
                    CollectFileUtils.deleteFileByPath(attachment.path)
                }
            }
        }

        database.attachmentDao.deleteByMemoryIds(memoryIds)
    }

    /**
     * Restores the visible lists after memoryIds have left the recycle state; recoverMemoryByIds
     * calls it after un-deleting the rows. Full lists are kept as they are, and each visible list
     * is rebuilt from its full list. Example: full [A,B,C], where B is still recycled and C is
     * being recovered, gives visible [A,C]. A collection whose rebuilt visible list would be empty
     * is not rewritten, so it keeps its stored lists.
     */
    private fun recoverMemoryAssociationCollections(memoryIds: List<String>) {
        //每个需要更新需要更新的collection可能对应多个id的递归关联列表。需要去重
        val associationCollections = collectAssociationCollectionsByMemoryIds(memoryIds).filter {
            // Collections whose owner is reported by memoryDao.isMemoryRecycled are not rebuilt
            // here.
            !database.memoryDao.isMemoryRecycled(it.memoryId)
        }

        // toMutableList copies the full list, and the copy is written back unchanged as
        // entireAssociatedMemoryIds.
        val newAssociationCollections = associationCollections.mapNotNull { associationCollection ->
            val entireAssociatedMemoryIds = associationCollection.entireAssociatedMemoryIds.toMutableList()
            val targetAssociatedIds = mutableListOf<String>()
            entireAssociatedMemoryIds.forEach {
                //当前恢复的id集合里含有的不删除
                if (database.memoryDao.isMemoryRecycled(it) && !memoryIds.contains(it)) {
                    return@forEach
                }
                targetAssociatedIds.add(it)
            }
            AiMemoryLog.debug(TAG) {
                "recoverMemoryAssociationCollectionsByIds associationCollection=$associationCollection associatedMemoryIds:$targetAssociatedIds"
            }
            return@mapNotNull if (targetAssociatedIds.isNotEmpty())
                associationCollection.copy(
                    associatedMemoryIds = targetAssociatedIds,
                    entireAssociatedMemoryIds = entireAssociatedMemoryIds
                ) else null

        }
        // insertAssociationList receives only the non-empty rebuilds; when none qualify, no write
        // is made.
        if (newAssociationCollections.isNotEmpty()) {
            database.memoryAssociationCollectionDao.insertAssociationList(newAssociationCollections)
        }
        // Both creation flags are cleared for every recovered id, whatever happened to the
        // collections above.
        memoryIds.forEach { memoryId ->
            database.memoryDao.updateHasCreateAssociationCollection(memoryId, false)
            database.memoryDao.updateHasCreateAssociationRerank(memoryId, false)
        }
    }

    /**
     * Gathers every collection touched by the given ids: those returned by getByMemoryId for each
     * id, plus those returned by getByMemoryIds for the whole list. MemoryAssociationCollection
     * supports copy, so it is a data class, and the set drops a row found both ways only when all
     * its fields are equal.
     */
    private fun collectAssociationCollectionsByMemoryIds(memoryIds: List<String>): Set<MemoryAssociationCollection> {
        val dao = database.memoryAssociationCollectionDao
        val associationCollections = mutableSetOf<MemoryAssociationCollection>()
        //1. 将所有递归关联的合集加入到待更新列表
        memoryIds.forEach {
            associationCollections.addAll(dao.getByMemoryId(it))
        }
        //2. 查找其他关联列表中没有关联删除memory但是在其他关联列表中的
        associationCollections.addAll(dao.getByMemoryIds(memoryIds))
        return associationCollections
    }

    /**
     * Replaces a memory's entities by deleting all of them and then inserting the given list;
     * nothing here checks that each entity's memoryId matches. Both steps run as separate DAO
     * calls, so callers that need them atomic must wrap them in runInTransaction. Listeners hear
     * onUpdatedMemory only when hasCallback is true.
     */
    fun updateMemoryEntities(memoryId: String, entities: List<DataEntity>, hasCallback: Boolean) {
        AiMemoryLog.info(TAG) { "updateMemoryEntities, memoryId=$memoryId, entities=$entities" }
        database.dataDao.deleteByMemoryId(memoryId)
        database.dataDao.insertDataEntities(entities)
        if (hasCallback) {
            synchronized(listeners) {
                listeners.forEach {
                    it.onUpdatedMemory(memoryId)
                }
            }
        }
    }

    /**
     * Same delete-then-insert replacement as updateMemoryEntities, applied to personal infos, with
     * the same optional listener call.
     */
    fun updateMemoryPersonalInfos(memoryId: String, personalInfos: List<PersonalInfo>, hasCallback: Boolean) {
        AiMemoryLog.info(TAG) { "updateMemoryPersonalInfos, memoryId=$memoryId, personalInfos=$personalInfos" }
        database.personalInfoDao.deleteByMemoryId(memoryId)
        database.personalInfoDao.insertPersonalInfos(personalInfos)
        if (hasCallback) {
            synchronized(listeners) {
                listeners.forEach {
                    it.onUpdatedMemory(memoryId)
                }
            }
        }
    }

    /**
     * Returns null when the DAO finds no row; the delete helpers rely on that to skip file
     * removal.
     */
    fun getMemoryCoreField(memoryId: String): MemoryCoreField? {
        val result = database.memoryDao.getMemoryCoreField(memoryId)
        AiMemoryLog.info(TAG) { "getMemoryCoreFieldById memoryId:$memoryId result:$result" }
        return result
    }

    /**
     * Used only by the collection cleanup below; which ids count as valid is decided by the DAO
     * query.
     */
    private fun filterValidMemoryIds(memoryIds: List<String>): List<String> {
        val validMemoryIds = database.memoryDao.filterValidMemoryIds(memoryIds)
        AiMemoryLog.info(TAG) { "getAllMemoriesByIds memoryId:$memoryIds result:$validMemoryIds" }
        return validMemoryIds
    }

    /**
     * Counterpart to filterValidMemoryIds for the full lists, used by the same cleanup.
     */
    private fun filterExistingMemoryIds(memoryIds: List<String>): List<String> {
        val existingMemoryIds = database.memoryDao.filterExistingMemoryIds(memoryIds)
        AiMemoryLog.info(TAG) { "getAllMemoriesByIds memoryId:$memoryIds result:$existingMemoryIds" }
        return existingMemoryIds
    }

    /**
     * Inserts the given rows as they are; the duplicate-pair check lives in insertMemoryDetails,
     * not here.
     */
    fun insertMemoryAssociations(memoryAssociationReranks: List<MemoryAssociationRerank>) {
        AiMemoryLog.logAssociation(
            TAG,
            "database batchInsertMemoryAssociations, memoryAssociations=$memoryAssociationReranks"
        )
        database.memoryAssociationRerankDao.insertReranks(memoryAssociationReranks)
    }

    /**
     * Splits the pairs into two lists aligned by index, so (A,B) and (C,D) become [A,C] and [B,D].
     * The DAO receives these together with memoryIds in a single delete call.
     */
    fun batchDeleteMemoryAssociations(
        memoryAssociationReranks: List<MemoryAssociationRerank>,
        memoryIds: List<String>
    ) {
        AiMemoryLog.logAssociation(
            TAG,
            "database batchDeleteMemoryAssociations, memoryAssociations=$memoryAssociationReranks memoryIds:$memoryIds"
        )
        val memoryIds1 = memoryAssociationReranks.map { it.memoryId1 }
        val memoryIds2 = memoryAssociationReranks.map { it.memoryId2 }
        database.memoryAssociationRerankDao.deleteReranksByPairs(memoryIds1, memoryIds2, memoryIds)
    }

    /**
     * Removes memoryIds from every collection that mentions them or is owned by them. An owner
     * being deleted has its visible list cleared, and any other collection has those ids removed
     * from its visible list. Only a real delete also prunes the full lists. Example: A holds
     * visible and full [B,C]. Recycling B leaves A with visible [C] and full [B,C], so recovery
     * can bring B back; a real delete of B leaves both lists as [C].
     */
    fun deleteMemoryAssociationCollectionsByIds(
        memoryIds: List<String>,
        isRealDelete: Boolean
    ) {
        val dao = database.memoryAssociationCollectionDao
        val associationCollections = collectAssociationCollectionsByMemoryIds(memoryIds)
        AiMemoryLog.logAssociation(
            TAG,
            "deleteMemoryAssociationCollectionsByIds, memoryIds=$memoryIds associationCollections=$associationCollections isRealDelete:$isRealDelete"
        )

        // A real delete starts with the given ids queued for deletion, so their own collection
        // rows are dropped even when their full lists are not empty. A recycle starts with an
        // empty queue and keeps those rows.
        val deleteMemoryIds = if (isRealDelete) memoryIds.toSet().toMutableSet() else mutableSetOf()
        val associationCollectionsToUpdate = mutableMapOf<String, MemoryAssociationCollection>()
        associationCollections.forEach { associationCollection ->
            val oldAssociatedMemoryIds = associationCollection.associatedMemoryIds.toMutableList()
            val oldEntireAssociatedMemoryIds =
                associationCollection.entireAssociatedMemoryIds.toMutableList()
            if (memoryIds.contains(associationCollection.memoryId)) {
                oldAssociatedMemoryIds.clear()
            } else {
                oldAssociatedMemoryIds.removeAll(memoryIds)
            }
            if (isRealDelete) {
                oldEntireAssociatedMemoryIds.removeAll(memoryIds)
            }
            // A collection whose full list ends up empty is queued for deletion, and any update
            // already queued for the same owner is dropped. Example: a real delete of both B and C
            // empties A's full list [B,C], so A's row is removed.
            if (oldEntireAssociatedMemoryIds.isEmpty()) {
                deleteMemoryIds.add(associationCollection.memoryId)
                associationCollectionsToUpdate.remove(associationCollection.memoryId)
            } else {
                associationCollectionsToUpdate[associationCollection.memoryId] =
                    associationCollection.copy(
                        associatedMemoryIds = oldAssociatedMemoryIds,
                        entireAssociatedMemoryIds = oldEntireAssociatedMemoryIds
                    )
            }

            AiMemoryLog.logAssociation(
                TAG,
                "deleteMemoryAssociationCollectionsByIds, update memoryIds=${associationCollection.id} associationCollection:$associationCollection newAssociatedMemoryIds:$oldAssociatedMemoryIds newEntireAssociatedMemoryIds:$oldEntireAssociatedMemoryIds"
            )
        }
        // Final pass, so that no owner is both updated and deleted; this covers the owners seeded
        // into deleteMemoryIds at the start.
        associationCollectionsToUpdate.keys.removeAll(deleteMemoryIds)
        AiMemoryLog.logAssociation(
            TAG,
            "database deleteMemoryAssociationCollectionsByIds, memoryIds=$deleteMemoryIds associationCollectionsToUpdate:${associationCollectionsToUpdate.values}"
        )
        // The updates and deletions go to the DAO together in one replaceAssociations call.
        dao.replaceAssociations(associationCollectionsToUpdate.values.toList(), deleteMemoryIds.toList())
    }

    /**
     * Writes only the state column; no listener or URI notification follows.
     */
    override fun updateMemoryState(
        memoryId: String,
        state: Int,
    ) {
        AiMemoryLog.debug(TAG) { "updateMemoryState, memoryId=$memoryId, state=" + state }
        database.memoryDao.updateMemoryState(memoryId, state)
    }

    /**
     * Replaces schedules, entities and personal infos without their own callbacks, then rewrites
     * the memory row and its labels. It ends with one detailed onUpdatedMemory per listener and a
     * URI change tagged with the scene name. Attachments are not touched here. Because
     * updateMemoryLabels notifies listeners by itself, they hear about this memory twice.
     */
    override fun updateMemoryWithDetails(memoryWithDetails: MemoryWithDetails) {
        AiMemoryLog.info(TAG) { "updateMemoryWithDetails, memoryWithDetails=$memoryWithDetails" }
        updateMemorySchedules(
            memoryWithDetails.memory.memoryId,
            memoryWithDetails.schedules,
            false
        )
        updateMemoryEntities(memoryWithDetails.memory.memoryId, memoryWithDetails.entities, false)
        updateMemoryPersonalInfos(memoryWithDetails.memory.memoryId, memoryWithDetails.personalInfos, false)
        // isDirty is set to true just before the check, so the row is always rewritten with the
        // current time as updateTime and then marked clean.
        memoryWithDetails.memory.run {
            isDirty = true
        }
        if (memoryWithDetails.memory.isDirty) {
            memoryWithDetails.memory.updateTime = System.currentTimeMillis()
            database.memoryDao.insertMemory(memoryWithDetails.memory)
            memoryWithDetails.memory.isDirty = false
        }
        // Runs after insertMemory, because updateMemoryLabels sets the deleted flag of each cross
        // ref from isMemoryRecycled, which reads the row just written.
        updateMemoryLabels(
            memoryId = memoryWithDetails.memory.memoryId,
            labels = memoryWithDetails.labels
        )

        // The prev lists are set only after every write above has returned.
        memoryWithDetails.prevAttachments = memoryWithDetails.attachments
        memoryWithDetails.prevEntities = memoryWithDetails.entities
        memoryWithDetails.prevSchedules = memoryWithDetails.schedules
        memoryWithDetails.prevPersonalInfos = memoryWithDetails.personalInfos
        synchronized(listeners) {
            listeners.forEach {
                it.onUpdatedMemory(
                    memoryWithDetails.memory.memoryId,
                    memoryWithDetails
                )
            }
            // The URI change is posted while the listeners lock is still held.
            MemoryExtraDataHelper.notifyUriChange(
                AppContextHolder.context,
                listOf(memoryWithDetails.memory.memoryId),
                "update",
                memoryWithDetails.memory.sceneName
            )
        }
    }

    /**
     * Inserts memories in chunks of 100, so 250 items run as chunks of 100, 100 and 50. Each
     * returned id is matched to its item by index. A missing id or -1 marks the item dirty and
     * skips its details and listeners; any other id clears the flag, writes the details and
     * notifies. The same list is returned, and its isDirty flags show which items were not
     * inserted. One URI change is posted after all chunks, with no ids or scene name.
     */
    override fun batchInsertMemoryWithDetails(
        memoryWithDetailList: List<MemoryWithDetails>,
        notifyCalendar: Boolean,
        replaceOnConflict: Boolean,
        callFrom: Int
    ): List<MemoryWithDetails> {
        AiMemoryLog.info(TAG) { "batchInsertMemoryWithDetails, memoryWithDetailList=$memoryWithDetailList" }
        memoryWithDetailList.chunked(100).forEach { chunked ->
            val memories = chunked.map { it.memory }
            // replaceOnConflict chooses between the replacing and the ignoring insert; with the
            // ignoring insert an existing memoryId is expected to come back as -1.
            val ids = if (replaceOnConflict) {
                database.memoryDao.insertOrReplaceMemories(memories)
            } else {
                database.memoryDao.insertOrIgnoreMemories(memories)
            }
            // When callFrom is 2, label cross refs take their deleted flag from each memory's
            // deleted field, split into one call for deleted memories and one for the rest.
            if (callFrom == 2) {
                val split = memories.partition {
                    it.deleted
                }
                database.memoryLabelDao.markMemoriesDeleted(
                    split.first.map { it.memoryId },
                    true
                )
                database.memoryLabelDao.markMemoriesDeleted(
                    split.second.map { it.memoryId },
                    false
                )
            }
            AiMemoryLog.debugWithThrowable(
                TAG,
                "batchInsertMemoryWithDetails, memoryWithDetailList=${memoryWithDetailList.map { it.memory.memoryId }}, ids=$ids"
            )
            for ((index, details) in chunked.withIndex()) {
                // getOrNull covers an ids list shorter than the chunk; the missing positions are
                // treated like -1.
                val id = ids.getOrNull(index)
                if (id != null && id != -1L) {
                    details.memory.run {
                        this.isDirty = false
                    }
                    insertMemoryDetails(
                        details,
                        callFrom
                    )
                    synchronized(listeners) {
                        listeners.forEach { listener ->
                            listener.onInsertedMemory(
                                details,
                                callFrom
                            )
                            // onInsertedMemory reaches every listener, while
                            // onInsertedMemoryDetails is sent only when notifyCalendar is true.
                            if (notifyCalendar) {
                                listener.onInsertedMemoryDetails(details)
                            }
                        }
                    }
                } else {
                    details.memory.run {
                        this.isDirty = true
                    }
                }
            }
        }

        MemoryExtraDataHelper.notifyUriChange(
            AppContextHolder.context,
            paramType = "batchInsert"
        ) // 批量插入不指定sceneName
        return memoryWithDetailList
    }

    /**
     * Single-item insert that ignores conflicts. It always goes on to write the details with
     * callFrom 0, so no association rebuild runs, and then notifies listeners and posts an insert
     * URI change for the memory's scene.
     */
    fun insertMemoryWithDetails(memoryWithDetails: MemoryWithDetails) {
        AiMemoryLog.info(TAG) { "insertMemoryWithDetails, memoryWithDetails=$memoryWithDetails" }
        database.memoryDao.insertOrIgnoreMemory(memoryWithDetails.memory)
        memoryWithDetails.memory.isDirty = false
        insertMemoryDetails(memoryWithDetails)
        synchronized(listeners) {
            listeners.forEach {
                it.onInsertedMemory(memoryWithDetails)
            }
            MemoryExtraDataHelper.notifyUriChange(
                AppContextHolder.context,
                listOf(memoryWithDetails.memory.memoryId),
                "insert",
                memoryWithDetails.memory.sceneName
            )
        }
    }

    override fun updateSearchIndexFlag(
        memoryId: String,
        hasCreateSearchIndex: Boolean
    ) {
        AiMemoryLog.debug(TAG) { "updateMemoryHasCreateSearchIndex, memoryId:$memoryId hasCreateSearchIndex:$hasCreateSearchIndex" }
        // Delegates to the list form, so a single update notifies the same filtered set of
        // listeners.
        updateSearchIndexByIds(listOf(memoryId), hasCreateSearchIndex)
    }

    override fun updateSearchIndexByIds(
        memoryIds: List<String>,
        hasCreateSearchIndex: Boolean
    ) {
        AiMemoryLog.debug(TAG) { "updateMemoryHasCreateSearchIndex, memoryIds:$memoryIds hasCreateSearchIndex:$hasCreateSearchIndex" }
        database.memoryDao.updateSearchIndexByIds(memoryIds, hasCreateSearchIndex)
        // Told outside the lock: a listener reads the database, which an insert holds while it
        // waits for the lock.
        val targets = synchronized(listeners) { listeners.filter { it.getSource() != 1 } }
        // The filter copies the listener list, so it stays fixed after the lock is released.
        // Listeners whose getSource() is 1 are left out. Each remaining listener gets one call per
        // id, so two ids and three listeners make six calls.
        memoryIds.forEach { key ->
            targets.forEach { listener ->
                listener.onUpdatedMemory(key)
            }
        }
    }

    fun updateHasCreateSearchIndexAll(hasCreateSearchIndex: Boolean) {
        AiMemoryLog.debug(TAG) { "updateHasCreateSearchIndexAll, hasCreateSearchIndex:$hasCreateSearchIndex" }
        // Sets the flag on every memory row in one DAO call and notifies no one.
        database.memoryDao.updateAllSearchIndexFlag(hasCreateSearchIndex)
    }

    /**
     * Turns the given labels into cross refs for memoryId. A label whose id already exists is used
     * as it is. Failing that, a stored label with the same name and type lends its id, which is
     * written back into the caller's Label object. Any other label is inserted as new. Example: an
     * input label with an unknown id whose name and type match stored label L ends up carrying
     * L.labelId. Listeners receive onUpdatedMemory with callFrom at the end.
     */
    override fun updateMemoryLabels(
        memoryId: String,
        labels: List<Label>,
        callFrom: Int
    ) {
        AiMemoryLog.debug(TAG) { "updateMemoryLabels, memoryId=$memoryId, labels=$labels" }
        val newLabelIds = labels.map { it.labelId }
        val existingInputLabelIds =
            database.labelDao.getLabelsByIds(newLabelIds).map { it.labelId }.toSet()
        // The whole label table is read once per call. If two stored labels share a name and type,
        // associateBy keeps the last one.
        val existingMap = database.labelDao.getAllLabels()
            .associateBy { Pair(it.labelName, it.labelType) }

        val labelsToInsert = mutableListOf<Label>()
        val validIds = mutableListOf<String>()
        for (label in labels) {
            if (label.labelId in existingInputLabelIds) {
                validIds.add(label.labelId)
                continue
            }
            val existing = existingMap[Pair(label.labelName, label.labelType)]
            if (existing != null) {
                label.labelId = existing.labelId
                validIds.add(existing.labelId)
            } else {
                labelsToInsert.add(label)
            }
        }

        if (labelsToInsert.isNotEmpty()) {
            database.labelDao.insertLabels(labelsToInsert)
            // New labels keep the ids they arrived with, so their ids are known without reading
            // them back after the insert.
            validIds.addAll(labelsToInsert.map { it.labelId })
        }

        // The isDeleted value of every new cross ref comes from memoryDao.isMemoryRecycled for this
        // memory.
        val isRecycled = database.memoryDao.isMemoryRecycled(memoryId)
        val newLabelIdsSet = validIds.map {
            MemoryLabelCrossRef(
                memoryId = memoryId,
                labelId = it,
                delete = isRecycled
            )
        }

        // Only cross refs for the resolved labels are written here; this step does not remove
        // links to labels that are missing from the input.
        database.memoryLabelDao.insertCrossRefs(newLabelIdsSet)

        val existingLabelIds = database.memoryLabelDao.getCrossRefsByMemoryId(memoryId).map { it.labelId }

        val labelIdsToInsert = existingLabelIds.toSet().subtract(validIds.toSet())
        for (id in labelIdsToInsert) {
            database.memoryLabelDao.insertMemoryLabel(memoryId, id)
        }

        synchronized(listeners) {
            listeners.forEach { listener ->
                listener.onUpdatedMemory(
                    memoryId,
                    from = callFrom
                )
            }
        }
    }


    // DataEntity related operations
    override fun insertDataEntity(entity: DataEntity) {
        // Single entity insert with no listener or URI notification.
        AiMemoryLog.debug(TAG) { "updateEntity, entity=${entity.content}, memoryId=${entity.memoryId}" }
        database.dataDao.insertDataEntity(entity)
    }

    fun getDataEntitiesBetween(sinceTimestamp: Long, untilTimestamp: Long): List<DataEntity> {
        // Both bounds go to the DAO as given, and the query decides whether they are inclusive.
        return database.dataDao.getDataEntitiesBetween(sinceTimestamp, untilTimestamp)
    }

    override fun updateMemorySuggestionInfo(
        memoryId: String,
        sceneName: String,
        suggestionInfo: String
    ) {
        // Stores the suggestion string as given, then posts an update URI change tagged with
        // sceneName; listeners are not called.
        AiMemoryLog.debugWithThrowable(
            TAG,
            "updateMemorySuggestionInfo, memoryId=$memoryId, suggestionInfo=$suggestionInfo"
        )
        database.memoryDao.updateMemorySuggestionInfo(
            memoryId,
            suggestionInfo
        )
        MemoryExtraDataHelper.notifyUriChange(
            AppContextHolder.context,
            listOf(memoryId),
            "update",
            sceneName
        )
    }

    /**
     * Read-modify-write on the suggestion JSON. The memory is loaded, its BreenoSuggestionInfo is
     * taken or a default one is created, only hasBreenoAdvice is changed, and the whole object is
     * serialized back. An unknown memoryId returns without writing. Unlike
     * updateMemorySuggestionInfo, it sends no URI change.
     */
    fun updateMemoryHasBreenoAdvice(memoryId: String, hasBreenoAdvice: Boolean) {
        AiMemoryLog.debug(TAG) { "updateMemoryHasBreenoAdvice, memoryId=$memoryId, hasBreenoAdvice=$hasBreenoAdvice" }
        val memoryWithDetails = getMemoryWithDetails(memoryId) ?: return
        val breenoSuggestionInfo =
            memoryWithDetails.memory.breenoSuggestionInfo ?: BreenoSuggestionInfo()
        breenoSuggestionInfo.hasBreenoAdvice = hasBreenoAdvice
        database.memoryDao.updateMemorySuggestionInfo(memoryId, breenoSuggestionInfo.toJson())
    }

    override fun updateMemoryExtraData(memoryId: String, extraData: String?) {
        AiMemoryLog.info(TAG) { "updateExtraData, memoryId=$memoryId, extraData=$extraData" }
        // A null extraData is passed to the DAO as null.
        database.memoryDao.updateMemoryExtraData(memoryId, extraData)
    }

    override fun updateMemoryCardInfo(memoryId: String, cardInfo: CardInfo) {
        AiMemoryLog.verbose(TAG, "updateMemoryCardInfo, memoryId=$memoryId, cardInfo=$cardInfo")
        // Writes only the card info column, with no notification.
        database.memoryDao.updateMemoryCardInfo(memoryId, cardInfo)
    }

    override fun updateMemoryAbstract(memoryId: String, dataAbstract: DataAbstract) {
        AiMemoryLog.info(TAG) { "updateMemoryAbstract, memoryId=$memoryId, dataAbstract=$dataAbstract" }
        // The abstract is stored as JSON. Listeners get onUpdatedMemory, but no URI change is
        // posted.
        database.memoryDao.updateMemoryAbstract(memoryId, dataAbstract.toJson())
        synchronized(listeners) {
            listeners.forEach {
                it.onUpdatedMemory(memoryId)
            }
        }
    }

    /**
     * Deletes or recycles one memory. Collections are adjusted first, and the memory with its
     * details is read before any row goes, so listeners receive that snapshot, which may be null.
     * A real delete removes files, attachments, the memory row, child rows, rerank rows and label
     * links. A recycle only marks the memory and its label links as deleted and keeps the child
     * and rerank rows, which recoverMemoryByIds relies on.
     */
    override fun deleteMemoryById(
        context: Context,
        memoryId: String,
        isRealDelete: Boolean
    ) {
        AiMemoryLog.debug(TAG) { "deleteMemory, memoryId=$memoryId, isRealDelete=$isRealDelete" }
        deleteMemoryAssociationCollectionsByIds(listOf(memoryId), isRealDelete)
        val memory = database.memoryDao.getMemoryWithDetails(memoryId)
        if (isRealDelete) {
            // Must run before removeMemoryById, because it finds the files through the memory's
            // core fields.
            deleteAttachmentsByMemoryId(context, memoryId)
            database.memoryDao.removeMemoryById(memoryId)
            database.dataDao.deleteByMemoryId(memoryId)
            database.scheduleTodoDao.deleteByMemoryId(memoryId)
            database.personalInfoDao.deleteByMemoryId(memoryId)
            database.memoryAssociationRerankDao.deleteByMemoryId(memoryId)
            database.memoryLabelDao.deleteByMemoryId(memoryId)
        } else {
            database.memoryDao.updateMemoryDeleteById(memoryId)
            database.memoryLabelDao.markMemoryDeleted(memoryId, true)
        }
        synchronized(listeners) {
            listeners.forEach { listener ->
                listener.onDeletedMemory(
                    memory,
                    isRealDelete
                )
            }
            // The URI change uses the caller's context and the tag delete or recycle.
            MemoryExtraDataHelper.notifyUriChange(
                context,
                listOf(memoryId),
                if (isRealDelete) "delete" else "recycle"
            )
        }
    }

    /**
     * Batch form of deleteMemoryById with the same order of steps. Memories are loaded first and
     * keyed by id, so an id with no row reaches each listener with null. The notification loop
     * runs per listener and, within that, per id, and callFrom is passed along.
     */
    override fun batchDeleteMemoryByIds(
        context: Context,
        memoryIds: List<String>,
        isRealDelete: Boolean,
        callFrom: Int
    ) {
        AiMemoryLog.debug(TAG) { "batchDeleteMemoryByIds, memories=$memoryIds, isRealDelete=$isRealDelete" }
        val memories = database.memoryDao.getMemoryWithDetailsByIdList(
            memoryIds
        ).associateBy { it.memory.memoryId }
        deleteMemoryAssociationCollectionsByIds(memoryIds, isRealDelete)
        if (isRealDelete) {
            deleteAttachmentsByMemoryIds(context, memoryIds)
            database.memoryDao.deleteMemoryByIds(memoryIds)
            database.dataDao.deleteByMemoryIds(memoryIds)
            database.scheduleTodoDao.deleteByMemoryIds(memoryIds)
            database.personalInfoDao.deleteByMemoryIds(memoryIds)
            database.memoryAssociationRerankDao.deleteByMemoryIds(memoryIds)
            database.memoryLabelDao.deleteByMemoryIds(memoryIds)
        } else {
            database.memoryDao.updateMemoryDeleteByIds(memoryIds)
            database.memoryLabelDao.markMemoriesDeleted(memoryIds, true)
        }

        synchronized(listeners) {
            listeners.forEach { listener ->
                memoryIds.forEach { key ->
                    listener.onDeletedMemory(
                        memories[key],
                        isRealDelete,
                        callFrom
                    )
                }
            }
            MemoryExtraDataHelper.notifyUriChange(
                context,
                memoryIds,
                if (isRealDelete) "delete" else "recycle"
            )
        }
    }

    /**
     * The rows are un-deleted first with deleteTime reset to 0, so isMemoryRecycled inside
     * recoverMemoryAssociationCollections already treats these ids as live. Label links are
     * unmarked afterwards, and each listener then gets one onRecoverMemory per id.
     */
    override fun recoverMemoryByIds(memoryIds: List<String>, callFrom: Int) {
        AiMemoryLog.debug(TAG) { "recoverMemoryByIds, memoryIds=$memoryIds" }
        database.memoryDao.updateMemoryDeleteByIds(
            memoryIds,
            deleted = false,
            deleteTime = 0L
        )
        recoverMemoryAssociationCollections(memoryIds)
        database.memoryLabelDao.markMemoriesDeleted(memoryIds, false)
        synchronized(listeners) {
            listeners.forEach { listener ->
                memoryIds.forEach { key ->
                    listener.onRecoverMemory(key, callFrom)
                }
            }
            MemoryExtraDataHelper.notifyUriChange(
                AppContextHolder.context,
                memoryIds,
                "recover"
            )
        }
    }

    override fun runInTransaction(func: () -> Unit): Result<Unit> {
        AiMemoryLog.debugWithThrowable(TAG, "workWithTransaction")
        // runCatching turns any exception from func or from the transaction into a failed Result
        // instead of letting it propagate, so callers must inspect the returned value.
        return runCatching {
            database.memoryDao.runInTransaction {
                func.invoke()
            }
        }
    }

    override fun registerListener(listener: MemoryChangeListener) {
        AiMemoryLog.debug(TAG) { "registerMemoryChangedListener, listener:$listener" }
        synchronized(listeners) {
            // The contains check means registering the same listener twice still gives it one
            // notification per event.
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
    }

    fun unregisterListener(listener: MemoryChangeListener) {
        AiMemoryLog.debug(TAG) { "unregisterMemoryChangedListener, listener:$listener" }
        synchronized(listeners) {
            // Removing a listener that was never registered does nothing.
            listeners.remove(listener)
        }
    }

    // Paged Memory related operations
    override fun getPagingMemoriesByLabel(labelName: String): PagingSource<Int, MemoryCoreField> {
        // Matching is limited to labels of type LabelType.A_LABEL_LIST, so the same name under
        // another label type does not match.
        val result = database.memoryDao
            .getPagingMemoriesByLabel(labelName, LabelType.A_LABEL_LIST)
        AiMemoryLog.info(TAG) { "getPagingMemoriesByLabelName, labelName:$labelName result:$result" }
        return result
    }

    /**
     * Ids of the memories under the label named labelName, as getPagingMemoriesByLabel lists them;
     * an empty name means all memories not deleted.
     */
    fun getMemoryIdsByLabel(labelName: String): List<String> {
        if (labelName.isEmpty()) {
            return database.memoryDao.getAllActiveMemoryIds()
        }
        // Uses the same label type restriction as the paging query above, so both return the same
        // set of memories.
        return database.memoryDao.getMemoryIdsByLabel(labelName, LabelType.A_LABEL_LIST)
    }

    fun observeMemoryCountByLabelId(labelId: String): Flow<Int> {
        // The DAO flow is returned as it is; the log line shows the flow object, not a count.
        val memoryByLabelCountFlow = database.memoryDao.observeMemoryCountByLabelId(labelId)
        AiMemoryLog.debug(TAG) { "getMemoryByLabelCountFlow, labelId:$labelId result:$memoryByLabelCountFlow" }
        return memoryByLabelCountFlow
    }

    override fun observeMemoryCountByLabelName(labelName: String): Flow<Int> {
        // Counts by label name under LabelType.A_LABEL_LIST, like the paging and id queries.
        val memoryByLabelNameCountFlow =
            database.memoryDao.observeMemoryCountByLabelName(
                labelName,
                LabelType.A_LABEL_LIST
            )
        AiMemoryLog.debug(TAG) { "getMemoryByLabelNameCountFlow, labelName:$labelName result:$memoryByLabelNameCountFlow" }
        return memoryByLabelNameCountFlow
    }

    override fun observeMemoryCountByDataSource(packageName: String): Flow<Int> {
        val result =
            database.memoryDao.observeMemoryCountByDataSource(packageName)
        AiMemoryLog.debug(TAG) { "getMemoryBySourceCountFlow packageName:$packageName result:$result" }
        return result
    }

    fun observeAppLabelMemories(isDeleted: Boolean): Flow<List<AppLabelMemory>> {
        return database.memoryDao.observeAppLabelMemories(isDeleted)
    }

    override fun observeMemoryCoreFields(memoryIds: List<String>): Flow<List<MemoryCoreField>> {
        // The ids are also joined with commas and passed as orderBy, so [a,b,c] becomes "a,b,c".
        val orderBy = memoryIds.joinToString(separator = ",")
        val result =
            database.memoryDao.observeMemoryCoreFields(memoryIds, orderBy)
        AiMemoryLog.info(TAG) { "getMemoriesByIdsFlow memoryId:$memoryIds result:$result" }
        return result
    }

    /**
     * The stored value is a comma separated string list and is parsed on each emission.
     */
    override fun getMemoryValidAssociation(memoryId: String): Flow<List<String>> {
        val result = database.memoryAssociationCollectionDao.observeCollectionIds(memoryId)
        return result.memoryValidAssociation()
    }

    override fun getOcrEntityFlow(memoryId: String): Flow<String> {
        AiMemoryLog.debugWithThrowable(TAG, "getOcrEntityFlow, memoryId = $memoryId")
        return database.memoryDao.getOcrEntityFlow(memoryId)
    }

    override fun getPagingMemoryCoreFields(): PagingSource<Int, MemoryCoreField> {
        val result = database.memoryDao.getPagingMemoryCoreFields()
        AiMemoryLog.info(TAG) { "getPagingRecycledMemories result:$result" }
        return result
    }

    override fun getPagingMemoriesByPackage(packageName: String): PagingSource<Int, MemoryCoreField> {
        val result = database.memoryDao
            .getPagingMemoriesByPackage(packageName)
        AiMemoryLog.info(TAG) { "getPagingMemoriesBySource packageName:$packageName result:$result" }
        return result
    }

    fun getPagingMemoriesByPackageName(packageName: String): PagingSource<Int, MemoryCoreField> {
        return database.memoryDao.getPagingMemoriesByPackageName(packageName)
    }

    fun getPagingMemoriesBySceneTypes(
        sceneType: String
    ): PagingSource<Int, MemoryCoreField> {
        // The sceneType string is split into a list by parseStringList before the query.
        val sceneTypeList = parseStringList(sceneType)
        AiMemoryLog.debug(TAG) { "getValidMemoriesWithSceneTypes, sceneTypeList=$sceneTypeList" }
        return database.memoryDao.getPagingMemoriesBySceneTypes(
            sceneTypeList
        )
    }

    override fun getPagingMemoriesWithCoreFields(isDeleted: Boolean): PagingSource<Int, MemoryCoreField> {

        val result = database.memoryDao.getPagingMemoriesWithCoreFields(isDeleted)
        AiMemoryLog.info(TAG) { "getPagingMemoriesWithCoreFields isDeleted:$isDeleted result:$result" }
        return result
    }


    // Common/Utility operations
    override fun getMemoryCount(isDeleted: Boolean?): Int {
        // A null isDeleted falls back to getMemoryCount, which applies no deleted filter here.
        return if (isDeleted != null)
            database.memoryDao.countMemories(isDeleted)
        else database.memoryDao.getMemoryCount()
    }

    override suspend fun getTotalMemoryCount(): Int {
        return database.memoryDao.getTotalMemoryCount()
    }


    override suspend fun getDeletedMemoryCount(): Int {
        return database.attachmentDao.countAttachments()
    }

    suspend fun hasNotSyncedFiles(): Boolean {
        // Returns as soon as unsynced screenshots are found; only otherwise does it ask whether
        // attachment rows exist.
        if (database.memoryDao.hasUnsyncedScreenshots()) return true
        return database.attachmentDao.hasAttachments()
    }

    override fun getExpiredMemories(timestampLimit: Long): List<String> {
        // timestampLimit is formatted only for the log; the DAO receives the raw value.
        AiMemoryLog.debug(TAG) { "getExpiredMemories " + timestampLimit.formatDateTime() }
        return database.memoryDao.getExpiredMemoryIds(timestampLimit)
    }

    fun getAllMemoryCountExceptDataSourceFlow(isDeleted: Boolean, dataSource: String): Flow<Int> {
        val result =
            database.memoryDao.observeMemoryCountExcludeDataSource(isDeleted, dataSource)
        AiMemoryLog.debug(TAG) { "getAllMemoryCountExcludesource result:$result" }
        return result
    }

    fun getAllMemoryCountExceptDataSource(isDeleted: Boolean, dataSource: String): Int {
        val result = database.memoryDao.getMemoryCountExcludeDataSource(isDeleted, dataSource)
        AiMemoryLog.debug(TAG) { "getAllMemoryIdList result:$result" }
        return result
    }

    override suspend fun clearCloudSysInfo() {
        // Runs on Dispatchers.IO: first clears the cloud info on memories, then calls clearAll on
        // the attachment DAO.
        withContext(Dispatchers.IO) {
            database.memoryDao.clearCloudSysInfo()
            database.attachmentDao.clearAll()
        }
    }

    override suspend fun batchUpdateMemoryScreenshotSynced(memoryIds: List<String>, synced: Boolean) {
        withContext(Dispatchers.IO) {
            // Moved to Dispatchers.IO; sets the screenshot sync flag for all the ids in one call.
            database.memoryDao.updateMemoriesSyncStatus(memoryIds, synced)
        }
    }

    override suspend fun batchUpdateAttachmentSynced(attachmentIds: List<String>, synced: Boolean) {
        // Moved to Dispatchers.IO; the attachment ids go to the DAO as given.
        withContext(Dispatchers.IO) {
            database.attachmentDao.updateSyncStatus(
                attachmentIds,
                synced
            )
        }
    }

    override fun updateMemorySubSceneData(memoryId: String, sceneName: String, subSceneData: String) {
        AiMemoryLog.debugWithThrowable(
            TAG,
            "updateMemorySubSceneData, memoryId=$memoryId, subSceneData=$subSceneData"
        )
        // Writes the sub-scene data, then posts an update URI change for sceneName; listeners are
        // not called.
        database.memoryDao.updateMemorySubSceneData(memoryId, subSceneData)
        MemoryExtraDataHelper.notifyUriChange(
            AppContextHolder.context, listOf(memoryId),
            "update", sceneName
        )
    }


    override fun getMemoryWithDetailsByIds(
        memoryIds: List<String>
    ): List<MemoryWithDetails> {
        val result = database.memoryDao.getMemoryWithDetailsByIds(memoryIds)
        AiMemoryLog.info(TAG) { "getMemoriesByIds memoryId:$memoryIds result:$result" }
        return result
    }

    fun loadMemoryCoreFields(excludedMemoryIds: List<String>): List<MemoryCoreField> {
        // Returns core fields for every memory except the listed ids.
        return database.memoryDao.getMemoryCoreFieldsExcludingIds(excludedMemoryIds)
    }

    fun getMemoryCoreFieldsByIds(ids: List<String>): List<MemoryCoreField> {
        val result = database.memoryDao.getMemoryCoreFieldsByIds(ids)
        AiMemoryLog.info(TAG) { "getAllInValidMemoryIds result:$result" }
        return result
    }

    override fun getMemoriesByLabel(
        labelId: String,
        pageLimit: Int,
        pageIndex: Int
    ): List<MemoryWithDetails> {
        // pageIndex is passed to the DAO unchanged here, while most paging reads in this class
        // turn it into a row offset first.
        val result = database.memoryDao.getMemoryWithDetailsByLabelId(
            labelId, pageLimit, pageIndex
        )
        AiMemoryLog.info(TAG) { "getMemoriesByLabel, labelId:$labelId pageLimit:$pageLimit pageIndex:$pageIndex result:$result" }
        return result
    }

    override fun getMemoryWithDetails(memoryId: String): MemoryWithDetails? {
        val result = database.memoryDao.getMemoryWithDetails(memoryId)
        AiMemoryLog.info(TAG) { "getMemoryById memoryId:$memoryId result:$result" }
        return result
    }


    override fun getMemoriesWithDetails(
        isDeleted: Boolean,
        pageLimit: Int,
        pageIndex: Int
    ): List<MemoryWithDetails> {
        val start = System.currentTimeMillis()
        // Page index becomes a row offset: a limit of 20 at page 3 starts at row 60.
        val offset = pageIndex * pageLimit
        // isDeleted false reads valid memories and true reads recycled ones; a null DAO result
        // becomes an empty list.
        val result = (if (!isDeleted) {
            database.memoryDao.getValidMemoriesWithDetails(pageLimit, offset)
        } else {
            database.memoryDao.getRecycledMemoriesWithDetails(pageLimit, offset)
        }) ?: mutableListOf()
        AiMemoryLog.debugWithThrowable(
            TAG,
            "getMemoriesWithDetails, count=${result.size}, cost ${System.currentTimeMillis() - start} ms"
        )
        return result
    }


    override fun getDataEntities(memoryId: String?): List<DataEntity> {
        AiMemoryLog.debug(TAG) { "getEntityForPOI, memoryId = $memoryId" }
        // Only entities of the types location and institution are returned, and a null memoryId is
        // passed straight to the DAO.
        return database.dataDao.getDataEntitiesByTypes(
            memoryId,
            "location",
            "institution"
        )
    }

    //memory表相关
    fun updateMemoryDataFields(memory: Memory) {
        AiMemoryLog.info(TAG) { "updateMemoryArrangeField, memory:$memory" }
        // Updates only these columns; extraData is serialized to JSON, or stays null, and every
        // other column is left untouched.
        database.memoryDao.updateMemoryDataFields(
            memoryId = memory.memoryId,
            dataCategory = memory.dataCategory,
            dataEntity = (memory.dataEntity),
            sceneName = memory.sceneName,
            extraData = memory.extraData?.toJson(),
            subSceneData = memory.subSceneData
        )
    }

    override fun updateMemoryOcrEntityField(memory: Memory) {
        AiMemoryLog.info(TAG) { "updateMemoryOcrEntityField, ocrEntity:${memory.ocrEntity}" }
        // Only the ocrEntity column is written, keyed by the memory's id.
        database.memoryDao.updateMemoryOcrEntityField(memory.memoryId, memory.ocrEntity)
    }

    fun insertMemory(memory: Memory) {
        AiMemoryLog.info(TAG) { "updateMemory, memory:$memory" }
        // Plain row write with no child rows, listeners or URI change.
        database.memoryDao.insertMemory(memory)
    }

    override fun getMemoryById(memoryId: String): Memory? {
        AiMemoryLog.debugWithThrowable(TAG, "getMemoryInfoById, memoryId = $memoryId")
        return database.memoryDao.getMemoryById(memoryId)
    }

    fun getExampleMemory(): Memory? {
        // Looks up the built-in example memory by the value inbuilt together with two asset image
        // URIs, one jpg and one png.
        return database.memoryDao.getExampleMemory(
            "inbuilt",
            "file:///android_asset/images/example_memory.jpg",
            "file:///android_asset/images/example_memory.png"
        )
    }

    /**
     * Hands out the attachment DAO itself, so callers can bypass this class's notifications.
     */
    override fun getAttachmentDao(): AttachmentDao = database.attachmentDao

    fun getMemoryIdByScreenshotName(screenshotName: String): String? {
        return database.memoryDao.getMemoryIdByScreenshotName(screenshotName)
    }

    override fun getMemories(
        limit: Int,
        offset: Long,
        isDeleted: Boolean?
    ): List<MemoryLabelsBean> {
        AiMemoryLog.debugWithThrowable(
            TAG,
            "getMemories, limit = $limit, offset = $offset, isDeleted = $isDeleted"
        )
        // offset is a Long here and is passed on without converting a page index.
        return database.memoryDao.getMemoriesWithLabels(
            limit,
            offset,
            isDeleted,
            2
        )
    }

    fun getValidMemoryIdsBySource(packageName: String?): List<String> {
        AiMemoryLog.debugWithThrowable(
            TAG,
            "getValidMemoryIdsBySource, packageName=$packageName"
        )
        // A null or empty package name returns every active memory id instead of filtering.
        if (packageName.isNullOrEmpty()) {
            return database.memoryDao.getAllActiveMemoryIds()
        } else {
            return database.memoryDao.getMemoryIdsByPackage(packageName)
        }
    }

    fun getMemoryBySceneTypeCount(sceneType: String): Int {
        val sceneTypeList = parseStringList(sceneType)
        // The sceneType string is parsed into a list, as in getPagingMemoriesBySceneTypes, before
        // counting.
        val count = database.memoryDao.getMemoryBySceneTypeCount(
            sceneTypeList
        )
        AiMemoryLog.debugWithThrowable(
            TAG,
            "getMemoryBySceneTypeCount, sceneType=$sceneType, memoryBySceneTypeCount=$count"
        )
        return count
    }

    fun getLatestMemories(
        limit: Int,
        isDeleted: Boolean,
        orderByRowId: Boolean
    ): List<RecommendedCollectionMemory> {
        AiMemoryLog.debugWithThrowable(
            TAG,
            "getLatestMemories, limit = $limit, isDeleted = $isDeleted, orderByRowId = $orderByRowId"
        )
        // The limit and both flags go to the DAO unchanged.
        return database.memoryDao.getLatestMemories(limit, isDeleted, orderByRowId)
    }

    fun getAllMemoriesByCollectionId(collectionId: String, isDeleted: Boolean, limit: Int): List<Memory> {
        AiMemoryLog.debugWithThrowable(
            TAG,
            "getAllMemories, collectionId = $collectionId, limit = $limit, isDeleted = $isDeleted"
        )
        return database.memoryDao.getAllMemoriesByCollectionId(collectionId, isDeleted, limit)
    }

    fun getAllMemories(limit: Int, isDeleted: Boolean): List<Memory> {
        AiMemoryLog.debugWithThrowable(TAG, "getAllMemories, limit = $limit, isDeleted = $isDeleted")
        return database.memoryDao.getAllMemories(limit, isDeleted)
    }

    override suspend fun findMemoriesByIds(memoryIds: List<String>): List<Memory> {
        return database.memoryDao.findMemoriesByIds(memoryIds)
    }

    override suspend fun queryMemoriesByIds(memoryIds: List<String>): List<Memory> {
        return database.memoryDao.queryMemoriesByIds(memoryIds)
    }

    override suspend fun getMemoriesByPage(pageSize: Int, page: Int): List<Memory> {
        // Page index becomes an offset: page 2 of size 50 starts at row 100.
        return database.memoryDao.getMemoriesByPage(pageSize, page * pageSize)
    }

    override fun getMemoryIdsByState(
        isDeleted: Boolean,
        stateList: List<Int>,
        pageLimit: Int,
        pageIndex: Int
    ): List<String> {
        val start = System.currentTimeMillis()
        // Offset is pageIndex times pageLimit; a null DAO result becomes an empty list.
        val result = database.memoryDao.getMemoryIdsByState(
            isDeleted,
            stateList,
            pageLimit,
            pageIndex * pageLimit
        ) ?: listOf()
        AiMemoryLog.debug(TAG) {
            "getMemoryIdListByState, count=${result.size}, cost ${System.currentTimeMillis() - start} ms"
        }
        return result
    }


    override fun getMemoryIdsRecycledBefore(timestampLimit: Long): List<String> {
        // Returns ids recycled before timestampLimit, as decided by the DAO query.
        val result = database.memoryDao.getMemoryIdsRecycledBefore(timestampLimit)
        AiMemoryLog.debug(TAG) { "getMemoryIdsRecycledBefore, limit=$timestampLimit, count=${result.size}" }
        return result
    }

    override fun getMemoryNotInDataSource(
        isDeleted: Boolean,
        limitCount: Int,
        offset: Int,
        dataSource: String
    ): List<String> {
        val start = System.currentTimeMillis()
        // offset is used as a row offset directly, not as a page index; a null result becomes an
        // empty list.
        val result = database.memoryDao.getMemoryIdsNotInDataSource(
            isDeleted,
            dataSource,
            limitCount,
            offset
        ) ?: mutableListOf()
        AiMemoryLog.debugWithThrowable(
            TAG,
            "getMemoryNotInDataSource, count=${result.size}, cost ${System.currentTimeMillis() - start} ms"
        )
        return result
    }

    override fun getMemoryIdsByCreateSearchIndex(
        isDeleted: Boolean,
        isCreateSearchIndex: Boolean,
        pageLimit: Int,
        pageIndex: Int
    ): List<String> {
        val start = System.currentTimeMillis()
        // Same paging arithmetic as getMemoryIdsByState, filtered on the search index flag.
        val result = database.memoryDao.getMemoryIdsBySearchIndex(
            isDeleted,
            isCreateSearchIndex,
            pageLimit,
            pageIndex * pageLimit
        ) ?: listOf()
        AiMemoryLog.debug(TAG) {
            "getMemoryIdListByCreateSearchIndex, count=${result.size}, cost ${System.currentTimeMillis() - start} ms"
        }
        return result
    }

    override fun getMemoryIdsByCreateAssociation(
        isDeleted: Boolean,
        isCreateAssociation: Boolean,
        pageLimit: Int,
        pageIndex: Int
    ): List<String> {
        val start = System.currentTimeMillis()
        // Same paging arithmetic, filtered on the association creation flag.
        val result =
            database.memoryDao.getMemoryIdsByAssociation(
                isDeleted,
                isCreateAssociation,
                pageLimit,
                pageIndex * pageLimit
            ) ?: listOf()
        AiMemoryLog.debug(TAG) {
            "getMemoryIdListByCreateAssociation, count=${result.size}, cost ${System.currentTimeMillis() - start} ms"
        }
        return result
    }


    fun getMemoryIdsByCreateTime(
        isDeleted: Boolean,
        createTime: Long,
        pageLimit: Int,
        pageIndex: Int
    ): List<String> {
        val start = System.currentTimeMillis()
        // Same paging arithmetic, filtered against createTime by the DAO query.
        val result = database.memoryDao.getMemoryIdsByCreateTime(
            isDeleted,
            createTime,
            pageLimit,
            pageLimit * pageIndex
        ) ?: listOf()
        AiMemoryLog.debug(TAG) {
            "getMemoryIdListAfterCreateTime, count=${result.size}, cost ${System.currentTimeMillis() - start} ms"
        }
        return result
    }

    fun updateMemoryAttachments(
        memoryId: String,
        attachments: List<Attachment>
    ) {
        AiMemoryLog.debugWithThrowable(
            TAG,
            "updateMemoryAttachments, memoryId=$memoryId, attachments=$attachments"
        )
        // Replaces attachment rows only, deleting then inserting; unlike
        // deleteAttachmentsByMemoryId, it removes no files from disk.
        database.attachmentDao.apply {
            deleteByMemoryId(memoryId)
            insertAttachments(attachments)
        }
    }

    override fun updateMemorySchedules(
        memoryId: String,
        schedules: List<ScheduleTodo>,
        hasCallback: Boolean
    ) {
        AiMemoryLog.debug(TAG) { "updateMemorySchedules, memoryId=$memoryId, schedules=$schedules" }
        // Delete-then-insert replacement of schedules; listeners are called only when hasCallback
        // is true.
        database.scheduleTodoDao.deleteByMemoryId(memoryId)
        database.scheduleTodoDao.insertScheduleTodos(schedules)
        if (hasCallback) {
            synchronized(listeners) {
                listeners.forEach {
                    it.onUpdatedMemory(memoryId)
                }
            }
        }
    }

    /**
     * Rebuilds all association data for one memory M inside synchronized(this), so concurrent
     * rebuilds on the singleton run one at a time. Reranks are replaced, or deleted when the list
     * is empty. M is then removed from every collection as a real delete. M's new collection keeps
     * all ids in its full list and only valid ids in its visible list. Each associated id either
     * receives a new one-item collection or has M inserted by score. Example: M associates [A,B],
     * A is invalid and holds a collection, B holds none. M gets visible [B] and full [A,B], B gets
     * [M], and A's visible list becomes empty.
     */
    override fun updateAssociations(
        memoryWithDetails: MemoryWithDetails,
        newMemoryAssociationReranks: List<MemoryAssociationRerank>,
        newMemoryAssociationCollection: MemoryAssociationCollection
    ) {
        AiMemoryLog.logAssociation(
            TAG,
            "updateMemoryAssociationsDatabase  newMemoryAssociations:$newMemoryAssociationReranks newMemoryAssociationCollection:$newMemoryAssociationCollection"
        )
        synchronized(this) {
            val rerankDao = database.memoryAssociationRerankDao
            val collectionDao = database.memoryAssociationCollectionDao
            val memoryId = newMemoryAssociationCollection.memoryId
            val inValidMemoryIds = database.memoryDao.getInValidMemoryIds()
            AiMemoryLog.logAssociation(
                TAG,
                "database delete Association:$memoryId insert AssociationCollection:$newMemoryAssociationReranks"
            )
            if (newMemoryAssociationReranks.isEmpty()) {
                rerankDao.deleteByMemoryId(memoryId)
            } else {
                rerankDao.replaceReranks(listOf(memoryId), newMemoryAssociationReranks)
            }
            // Runs as a real delete so that M is gone from every full list before
            // computeAssociationCollections adds it back, which keeps M from appearing twice in
            // any list.
            deleteMemoryAssociationCollectionsByIds(listOf(memoryId), true)
            if (newMemoryAssociationCollection.associatedMemoryIds.isNotEmpty()) {
                val associationCollectionsToInsert = mutableSetOf<MemoryAssociationCollection>()
                val validAssociatedMemoryIds = newMemoryAssociationCollection.associatedMemoryIds.filter {
                    !inValidMemoryIds.contains(it)
                }
                associationCollectionsToInsert.add(
                    MemoryAssociationCollection(
                        memoryId = memoryId,
                        associatedMemoryIds = validAssociatedMemoryIds,
                        entireAssociatedMemoryIds = newMemoryAssociationCollection.associatedMemoryIds,
                        valid = true
                    )
                )
                // Besides the database, the caller's MemoryWithDetails is updated with the visible
                // list and the flag, so it matches what was written.
                memoryWithDetails.setAssociatedMemoryCollection(validAssociatedMemoryIds)
                memoryWithDetails.memory.hasCreateAssociationCollection = true
                val otherAssociationCollections = mutableSetOf<MemoryAssociationCollection>()
                for (associatedMemoryId in newMemoryAssociationCollection.associatedMemoryIds) {
                    val isInValid = inValidMemoryIds.contains(associatedMemoryId)
                    val associationCollection =
                        collectionDao.getCollectionsForMemory(associatedMemoryId).firstOrNull()
                    if (associationCollection != null) {
                        otherAssociationCollections.add(associationCollection)
                    } else {
                        // An associated id without a collection gets one holding just M in its
                        // full list; its visible list is empty when that id is invalid.
                        associationCollectionsToInsert.add(
                            MemoryAssociationCollection(
                                memoryId = associatedMemoryId,
                                associatedMemoryIds = if (isInValid) emptyList() else listOf(memoryId),
                                entireAssociatedMemoryIds = listOf(memoryId),
                                valid = true
                            )
                        )
                    }
                }
                // New collections are inserted before the existing ones are recomputed and
                // written.
                collectionDao.insertAssociations(associationCollectionsToInsert.toList())
                AiMemoryLog.logAssociation(
                    TAG,
                    "database batchInsertMemoryAssociationCollections:$associationCollectionsToInsert"
                )
                val updatedAssociationCollections =
                    computeAssociationCollections(memoryId, otherAssociationCollections, inValidMemoryIds)
                collectionDao.insertAssociationList(updatedAssociationCollections.toMutableList())
                AiMemoryLog.logAssociation(
                    TAG,
                    "database batchUpdateMemoryAssociationCollection:$updatedAssociationCollections"
                )
            }
            // Both creation flags are set to true, even when the new collection was empty and
            // nothing was rebuilt.
            database.memoryDao.updateHasCreateAssociationCollection(memoryId, true)
            database.memoryDao.updateHasCreateAssociationRerank(memoryId, true)
        }
    }

    /**
     * Prunes every stored collection: visible lists keep only valid ids and full lists keep only
     * existing ids. Rows whose full list becomes empty are deleted, and all others are rewritten
     * with valid set to true. Example: visible [A,B] and full [A,B,C], where B is no longer valid
     * and C no longer exists, becomes visible [A] and full [A,B]. With no collections at all it
     * returns before querying anything.
     */
    override fun updateMemoryAssociationCollectionFrom6To7() {
        AiMemoryLog.debug(TAG) { "updateMemoryAssociationCollectionFrom6To7" }
        val dao = database.memoryAssociationCollectionDao
        val invalidAssociationCollections = dao.getAllAssociations()
        AiMemoryLog.debug(TAG) {
            "updateMemoryAssociationCollectionFrom6To7, invalidAssociationCollections=$invalidAssociationCollections"
        }
        if (invalidAssociationCollections.isEmpty()) {
            return
        }
        val associationCollectionsToUpdate = mutableMapOf<String, MemoryAssociationCollection>()
        val deleteMemoryIds = mutableSetOf<String>()
        // Ids are pooled across all collections, duplicates included, so each filter needs a
        // single DAO call rather than one per collection.
        val associatedMemoryIds = mutableListOf<String>()
        val entireAssociatedMemoryIds = mutableListOf<String>()
        invalidAssociationCollections.forEach { associationCollection ->
            associatedMemoryIds.addAll(associationCollection.associatedMemoryIds)
            entireAssociatedMemoryIds.addAll(associationCollection.entireAssociatedMemoryIds)
        }
        // Visible lists keep only the ids returned by filterValidMemoryIds; full lists keep
        // only those returned by filterExistingMemoryIds.
        val validMemoryIds = filterValidMemoryIds(associatedMemoryIds)
        val existingMemoryIds = filterExistingMemoryIds(entireAssociatedMemoryIds)
        invalidAssociationCollections.forEach { associationCollection ->
            val newAssociatedMemoryIds = associationCollection.associatedMemoryIds.toMutableList()
            val newEntireAssociatedMemoryIds =
                associationCollection.entireAssociatedMemoryIds.toMutableList()
            val idsToRemove = newAssociatedMemoryIds.filter { !validMemoryIds.contains(it) }
            val entireIdsToRemove = newEntireAssociatedMemoryIds.filter { !existingMemoryIds.contains(it) }
            newAssociatedMemoryIds.removeAll(idsToRemove)
            newEntireAssociatedMemoryIds.removeAll(entireIdsToRemove)
            if (newEntireAssociatedMemoryIds.isEmpty()) {
                deleteMemoryIds.add(associationCollection.memoryId)
            } else {
                associationCollectionsToUpdate[associationCollection.memoryId] =
                    associationCollection.copy(
                        associatedMemoryIds = newAssociatedMemoryIds,
                        entireAssociatedMemoryIds = newEntireAssociatedMemoryIds,
                        valid = true
                    )
            }
            AiMemoryLog.logAssociation(
                TAG,
                "database  memoryId=${associationCollection.memoryId} associationCollection:$associationCollection newAssociatedMemoryIds:$newAssociatedMemoryIds newEntireAssociatedMemoryIds:$newEntireAssociatedMemoryIds"
            )
        }
        // Ensures an owner queued for deletion is not also rewritten.
        associationCollectionsToUpdate.keys.removeAll(deleteMemoryIds)
        AiMemoryLog.logAssociation(
            TAG,
            "database deleteMemoryIds=$deleteMemoryIds associationCollectionsToUpdate:${associationCollectionsToUpdate.values}"
        )
        // Updates and deletions go to the DAO together in one replaceAssociations call.
        dao.replaceAssociations(associationCollectionsToUpdate.values.toList(), deleteMemoryIds.toList())
    }

    fun getMemoriesWithAttachmentsBySceneNames(sceneNames: List<String>): List<MemoryWithAttachments> {
        // Returns each memory together with its attachments for the given scene names.
        return database.memoryDao.getMemoriesWithAttachments(sceneNames)
    }

    override suspend fun getAttachmentsByMemoryIds(memoryIds: List<String>): List<Attachment> {
        return database.attachmentDao.getAttachmentsByMemoryIds(memoryIds)
    }

    override suspend fun queryAttachmentsByMemoryIds(memoryIds: List<String>): List<Attachment> {
        return database.attachmentDao.getMemoryAttachments(memoryIds)
    }

    override suspend fun getAttachmentsByPage(pageSize: Int, page: Int): List<Attachment> {
        // Page index becomes a row offset, as in getMemoriesByPage.
        return database.attachmentDao.getAttachmentsPage(pageSize, page * pageSize)
    }

    override suspend fun batchUpdateMemoryScreenshotFileInfo(screenshotFileInfos: Map<String, CloudFileInfo>) {
        // The map is keyed by memoryId. Ids with no stored memory are dropped by mapNotNull, and
        // each matching memory is copied with the cloud file fields and cloudFileSynced set to
        // true before one bulk update.
        val memoryIds = screenshotFileInfos.keys.toList()
        val memories =
            database.memoryDao.getMemoriesByIds(memoryIds).mapNotNull { memory ->
                screenshotFileInfos[memory.memoryId]?.let {
                    memory.copy(
                        cloudFileId = it.cloudFileId,
                        cloudFileMD5 = it.cloudFileMD5,
                        cloudFileSize = it.cloudFileSize,
                        cloudFileType = it.cloudFileType,
                        cloudFileCheckPayload = it.cloudFileCheckPayload,
                        cloudFileSynced = true
                    )
                }
            }
        database.memoryDao.updateMemories(memories)
    }

    override suspend fun batchUpdateAttachmentFileInfo(fileInfos: Map<String, CloudFileInfo>) {
        // Runs on Dispatchers.IO. The map is keyed by attachmentId; unknown ids are dropped, and
        // each matching attachment is copied with the cloud fields and marked synced before
        // saveAttachments writes them.
        withContext(Dispatchers.IO) {
            // 更新 attachment 表
            database.attachmentDao.run {
                val targetAttachments = getAttachmentsByIds(fileInfos.keys.toList()).mapNotNull { attachment ->
                    fileInfos[attachment.attachmentId]?.let { fileInfo ->
                        attachment.copy(
                            cloudFileId = fileInfo.cloudFileId,
                            cloudFileMD5 = fileInfo.cloudFileMD5,
                            cloudFileSize = fileInfo.cloudFileSize,
                            cloudFileType = fileInfo.cloudFileType,
                            cloudFileCheckPayload = fileInfo.cloudFileCheckPayload,
                            cloudFileSynced = true
                        )
                    }
                }
                saveAttachments(targetAttachments)
            }
        }
    }

    fun getLabelById(labelId: String): Label? {
        // Returns null when no label has this id.
        return database.labelDao.getLabelById(labelId)
    }

    companion object {
        private const val TAG = "MemoryRepository"

        /**
         * Volatile so that a thread reading instance outside the lock sees a fully constructed
         * repository.
         */
        @Volatile
        private var instance: MemoryRepository? = null

        /**
         * Double-checked creation: the first call builds the repository from its context, and
         * every later call returns that same instance and ignores its context argument.
         */
        fun getInstance(context: Context): MemoryRepository {
            return instance ?: synchronized(this) {
                instance ?: MemoryRepository(context).also { instance = it }
            }
        }
    }

}
