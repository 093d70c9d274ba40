/*
 * Forwards every call to CollectionRepository and covers three record kinds: collections, label
 * cross-refs and memory cross-refs. Reads return record ids, whole records selected by record id
 * or sys record id, pending counts and totals. Writes take cloud metadata, convert it with the
 * mapper extensions and set isCloudSynced to true on every record. The records then go to the
 * repository's batch insert or batch update together with a callFrom value, which defaults to 2.
 * The object keeps no state of its own: listeners, sys-info replacement and clearing all live in
 * the repository.
 */
package com.oplus.aimemory.cloudsync.utils

import com.oplus.aimemory.cloudsync.metadata.CollectionLabelCrossRefMetadata
import com.oplus.aimemory.cloudsync.metadata.CollectionMemoryCrossRefMetadata
import com.oplus.aimemory.cloudsync.metadata.CollectionMetadata
import com.oplus.aimemory.db.bean.CloudSysInfo
import com.oplus.aimemory.db.repository.SyncCallback
import com.oplus.aimemory.db.repository.impl.CollectionRepository
import com.oplus.aimemory.db.table.CollectionLabelCrossRef
import com.oplus.aimemory.db.table.CollectionMemoryCrossRef
import com.oplus.aimemory.db.table.MemoryCollection
import com.oplus.aimemory.cloudsync.mapper.toLabelCrossRef
import com.oplus.aimemory.cloudsync.mapper.toMemoryCollection
import com.oplus.aimemory.cloudsync.mapper.toMemoryCrossRef

/**
 * Behaviour on empty lists, unknown ids or database errors is whatever CollectionRepository does,
 * since nothing here checks inputs or catches exceptions.
 */
object CollectionLocalDataRepo {

    fun getCollectionRecordIds(): List<String> {
        return CollectionRepository.getCollectionMemoryIds()
    }

    fun getLabelRecordIds(): List<String> {
        return CollectionRepository.getCollectionIdList()
    }

    fun getCollections(): List<MemoryCollection> {
        return CollectionRepository.getAllCollectionList()
    }

    /**
     * Each kind has two by-list readers, one keyed by record ids and one keyed by sys record ids;
     * both return whatever matches, which may be fewer records than ids given.
     */
    fun getCollectionsByRecordIds(recordIds: List<String>): List<MemoryCollection> {
        return CollectionRepository.getCollectionIdsByRecordIds(recordIds)
    }

    fun getMemoryRecordIds(): List<String> {
        return CollectionRepository.getCollectionLabelIds()
    }

    fun getLabelCrossRefRecordIds(): List<String> {
        return CollectionRepository.getCollectionLabelIdList()
    }

    fun getLabelCrossRefs(): List<CollectionLabelCrossRef> {
        return CollectionRepository.getAllCollectionLabelCrossRefs()
    }

    fun getLabelCrossRefsByRecordIds(recordIds: List<String>): List<CollectionLabelCrossRef> {
        return CollectionRepository.getCollectionLabelCrossRefsByRecordIds(recordIds)
    }

    /**
     * The Count-by-record readers call the repository's pending-count queries; the plain Count
     * readers near the end of the object call total-count queries instead.
     */
    fun getLabelCrossRefCountByRecord(): Int {
        return CollectionRepository.getCollectionLabelPendingCount()
    }

    fun getDeletedRecordIds(): List<String> {
        return CollectionRepository.getCollectionMemoryIdList()
    }

    fun getMemoryCrossRefs(): List<CollectionMemoryCrossRef> {
        return CollectionRepository.getAllCollectionMemoryCrossRefs()
    }

    fun getMemoryCrossRefsByRecordIds(recordIds: List<String>): List<CollectionMemoryCrossRef> {
        return CollectionRepository.getCollectionMemoryCrossRefsByRecordIds(recordIds)
    }

    fun getMemoryCrossRefCountByRecord(): Int {
        return CollectionRepository.getCollectionMemoryCrossRefPendingCount()
    }

    fun getCollectionCount(): Int {
        return CollectionRepository.getCollectionPendingCount()
    }

    fun getCollectionsBySysRecordIds(sysRecordIds: List<String>): List<MemoryCollection> {
        return CollectionRepository.getCollectionsBySysRecordIds(sysRecordIds)
    }

    fun getLabelCrossRefsBySysRecordIds(sysRecordIds: List<String>): List<CollectionLabelCrossRef> {
        return CollectionRepository.getCollectionLabelCrossRefsBySysRecordIds(sysRecordIds)
    }

    fun getMemoryCrossRefsBySysRecordIds(sysRecordIds: List<String>): List<CollectionMemoryCrossRef> {
        return CollectionRepository.getCollectionMemoryCrossRefsBySysRecordIds(sysRecordIds)
    }

    fun getCollectionVersion(): Int {
        return CollectionRepository.collectionCount()
    }

    /**
     * Registration is held by CollectionRepository, so a listener added here stays registered
     * until it is passed to removeListener.
     */
    fun addListener(listener: SyncCallback) {
        CollectionRepository.addListener(listener)
    }

    /**
     * Suspends, and must therefore be called from a coroutine; each of the three replace functions
     * hands a map from String to CloudSysInfo to the repository setup call for one record kind.
     */
    suspend fun replaceCloudSysInfo(cloudSysInfos: Map<String, CloudSysInfo>) {
        CollectionRepository.setupCollectionCloudSysInfo(cloudSysInfos)
    }

    suspend fun replaceLabelCloudSysInfo(cloudSysInfos: Map<String, CloudSysInfo>) {
        CollectionRepository.setupCollectionLcrCloudSysInfo(cloudSysInfos)
    }

    suspend fun replaceMemoryCloudSysInfo(cloudSysInfos: Map<String, CloudSysInfo>) {
        CollectionRepository.setupCollectionMcrCloudSysInfo(cloudSysInfos)
    }

    fun getCloudSyncIds(): List<String> {
        return CollectionRepository.collectionIds()
    }

    fun removeListener(listener: SyncCallback) {
        CollectionRepository.removeListener(listener)
    }

    /**
     * Every mapped record is marked isCloudSynced = true before the batch insert, so rows written
     * from cloud metadata count as synced; callFrom is passed on unchanged.
     */
    fun insertLabelCrossRefs(collectionMetadataList: List<CollectionLabelCrossRefMetadata>, callFrom: Int = 2) {
        CollectionRepository.batchInsertCollectionsLcrWithReplace(collectionMetadataList.map {
            val labelCrossRef = it.toLabelCrossRef()
            labelCrossRef.isCloudSynced = true
            labelCrossRef
        }, callFrom)
    }

    /**
     * Same conversion as the label variant, here for memory cross-refs.
     */
    fun insertMemoryCrossRefs(collectionMetadataList: List<CollectionMemoryCrossRefMetadata>, callFrom: Int = 2) {
        CollectionRepository.batchInsertCollectionsMcrWithReplace(collectionMetadataList.map {
            val labelCrossRef = it.toMemoryCrossRef()
            labelCrossRef.isCloudSynced = true
            labelCrossRef
        }, callFrom)
    }

    /**
     * Same conversion for collections, using toMemoryCollection.
     */
    fun insertCollections(collectionMetadataList: List<CollectionMetadata>, callFrom: Int = 2) {
        CollectionRepository.batchInsertCollectionsWithReplace(collectionMetadataList.map {
            val labelCrossRef = it.toMemoryCollection()
            labelCrossRef.isCloudSynced = true
            labelCrossRef
        }, callFrom)
    }

    /**
     * Sets isCloudSynced = true and then goes through this object's own updateLabelCrossRefs, so
     * the metadata path and the plain update path end in the same repository call.
     */
    fun updateLabelCrossRefsFromMetadata(
        collectionMetadataList: List<CollectionLabelCrossRefMetadata>,
        callFrom: Int = 2,
    ) {
        updateLabelCrossRefs(collectionMetadataList.map {
            val labelCrossRef = it.toLabelCrossRef()
            labelCrossRef.isCloudSynced = true
            labelCrossRef
        }, callFrom)
    }

    fun updateMemoryCrossRefsFromMetadata(
        collectionMetadataList: List<CollectionMemoryCrossRefMetadata>,
        callFrom: Int = 2,
    ) {
        updateMemoryCrossRefs(collectionMetadataList.map {
            val memoryCrossRef = it.toMemoryCrossRef()
            memoryCrossRef.isCloudSynced = true
            memoryCrossRef
        }, callFrom)
    }

    /**
     * Collection counterpart of the metadata update functions above; only isCloudSynced is changed
     * after mapping.
     */
    fun updateCollectionsFromMetadata(collectionMetadataList: List<CollectionMetadata>, callFrom: Int = 2) {
        updateCollections(collectionMetadataList.map {
            val memoryCollection = it.toMemoryCollection()
            memoryCollection.isCloudSynced = true
            memoryCollection
        }, callFrom)
    }

    /**
     * Plain update that passes records exactly as given; unlike the FromMetadata variants it does
     * not touch isCloudSynced.
     */
    fun updateCollections(updateCollections: List<MemoryCollection>, callFrom: Int = 2) {
        CollectionRepository.batchUpdateCollections(updateCollections, callFrom)
    }

    fun updateLabelCrossRefs(updateCollections: List<CollectionLabelCrossRef>, callFrom: Int = 2) {
        CollectionRepository.batchUpdateCollectionLabelCrossRefs(updateCollections, callFrom)
    }

    fun updateMemoryCrossRefs(updateCollections: List<CollectionMemoryCrossRef>, callFrom: Int = 2) {
        CollectionRepository.batchUpdateCollectionMemoryCrossRefs(updateCollections, callFrom)
    }

    /**
     * The delete functions take id lists and return nothing, so callers get no count of removed
     * rows.
     */
    fun deleteCollections(collectionIds: List<String>) {
        CollectionRepository.purgeCollectionLabelCrossRefs(collectionIds)
    }

    fun deleteLabelCrossRefs(collectionIds: List<String>) {
        CollectionRepository.purgeCollectionMemoryCrossRefs(collectionIds)
    }

    /**
     * Unlike the other deletes, this one selects rows by sys record id rather than by record id.
     */
    fun deleteMemoryCrossRefsBySysRecordIds(sysRecordIds: List<String>) {
        CollectionRepository.purgeCollectionMemoryCrossRefsBySysRecordIds(sysRecordIds)
    }

    fun deleteMemoryCrossRefs(collectionIds: List<String>) {
        CollectionRepository.batchDeleteCollectionByIds(collectionIds)
    }

    /**
     * Clears the three kinds one after another in this order; if one call throws, the later ones
     * do not run.
     */
    suspend fun clearCloudSysInfo() {
        CollectionRepository.clearCollections()
        CollectionRepository.clearCollectionLabelCrossRefs()
        CollectionRepository.clearCollectionMemoryCrossRefs()
    }

    /**
     * Total cross-ref counts, as opposed to the pending counts returned by the Count-by-record
     * readers.
     */
    fun getLabelCrossRefCount(): Int {
        return CollectionRepository.getCollectionLabelCrossRefCount()
    }

    fun getMemoryCrossRefCount(): Int {
        return CollectionRepository.getCollectionMemoryCrossRefCount()
    }

}
