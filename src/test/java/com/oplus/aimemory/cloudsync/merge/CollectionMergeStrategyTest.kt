/*
 * Checks that a collection recovered live and then recovered again with sysStatus 1 is removed
 * locally. Both pages go through the same CollectionMergeStrategy on the database thread, and the
 * result is read back by sysRecordId trip through CollectionLocalDataRepo.
 */
package com.oplus.aimemory.cloudsync.merge

import com.heytap.cloudkit.libsync.netrequest.metadata.CloudMetaDataRecord
import com.oplus.aimemory.cloudsync.utils.CollectionLocalDataRepo
import com.oplus.aimemory.db.appContext
import com.oplus.aimemory.db.onDbThread
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The merge of recovered collections, as CollectionSyncer hands it each page. */
@RunWith(RobolectricTestRunner::class)
class CollectionMergeStrategyTest {

    // state 2 (first matched), so the start's reanalysis leaves the collection alone
    private fun record(sysStatus: Int) = CloudMetaDataRecord().apply {
        // Both pages share this sysRecordId, so the second page targets the collection stored by
        // the first.
        sysRecordId = "trip"
        sysVersion = 1
        this.sysStatus = sysStatus
        fields = """{"collectionName":"Trip","collectionDescription":"","collectionType":0,"createdTime":1000,"updateTime":1000,"resultRequestId":"","state":2}"""
    }

    @Test
    fun collectionDeletedInTheCloud_isRemovedLocally(): Unit = onDbThread {
        appContext()
        val strategy = CollectionMergeStrategy()
        strategy.handleOnPagingRecoveryEnd(listOf(record(0)))

        // Same record with sysStatus 1, the value the test name treats as deleted in the cloud.
        strategy.handleOnPagingRecoveryEnd(listOf(record(1)))

        // An empty id list means no collection is found under trip after the second page.
        assertEquals(emptyList<String>(), CollectionLocalDataRepo.getCollectionsBySysRecordIds(listOf("trip")).map { it.collectionId })
    }
}
