/*
 * Checks that a recovery page marking one collection-memory link deleted removes only that link.
 * Two live links of collection trip are merged through one CollectionMcrMergeStrategy instance,
 * then a page with m1 at sysStatus 1 is merged. The links are read back by sysRecordId through
 * CollectionLocalDataRepo, all inside onDbThread.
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

/** The merge of recovered collection-memory links, as CollectionMemoryRefSyncer hands it each page. */
@RunWith(RobolectricTestRunner::class)
class CollectionMcrMergeStrategyTest {

    /**
     * Builds a cloud record linking collection trip to memoryId, so for m1 the sysRecordId is
     * trip-m1, the key the final lookup uses.
     */
    private fun record(memoryId: String, sysStatus: Int) = CloudMetaDataRecord().apply {
        sysRecordId = "trip-$memoryId"
        sysVersion = 1
        this.sysStatus = sysStatus
        fields = """{"collectionId":"trip","memoryId":"$memoryId","createdTime":1000}"""
    }

    @Test
    fun linkDeletedInTheCloud_isRemoved_andTheCollectionsOtherLinksStay(): Unit = onDbThread {
        appContext()
        val strategy = CollectionMcrMergeStrategy()
        strategy.handleOnPagingRecoveryEnd(listOf(record("m1", 0), record("m2", 0)))

        // The second page holds only m1, now at sysStatus 1. The expected result shows that m2
        // being absent from a page does not delete it.
        strategy.handleOnPagingRecoveryEnd(listOf(record("m1", 1)))

        val left = CollectionLocalDataRepo.getMemoryCrossRefsBySysRecordIds(listOf("trip-m1", "trip-m2"))
        assertEquals(listOf("m2"), left.map { it.memoryId })
    }
}
