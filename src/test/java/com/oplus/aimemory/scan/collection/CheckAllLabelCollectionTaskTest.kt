/*
 * Checks that MemoryScanWrapper.requestCheckAllLabelCollection builds a collection from a memory's
 * label. Cloud config in preferences switches automatic collections on with a minimum of one
 * memory. A memory then gets an l1 label named after its id. The test polls CollectionRepository
 * first for a collection with that name, then for its memory ids.
 */
package com.oplus.aimemory.scan.collection

import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.repository.impl.CollectionRepository
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.table.Label
import com.oplus.aimemory.db.table.Memory
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.scan.wrapper.MemoryScanWrapper
import com.oplus.aimemory.storage.SpHelper
import com.oplus.aimemory.update.collection.CollectionUpdateEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CheckAllLabelCollectionTaskTest {

    @Test
    fun labelledMemory_getsItsLabelCollection_throughTheWrapper(): Unit = runBlocking(Dispatchers.IO) {
        val context = RuntimeEnvironment.getApplication()
        // The context is registered with AppContextHolder before any repository call in this test.
        AppContextHolder.setContext(context)
        // cloud config: label collections switched on, one memory is enough
        val config = CollectionUpdateEntity().apply {
            autoCreateCollectionSwitch = true
            autoCreateCollectionMemoryMin = 1
        }
        // commit writes synchronously, so the config is stored before the request is made.
        SpHelper.getPrefs("pref_cloud").edit().putString("collection", config.toJson()).commit()
        val repository = MemoryRepository.getInstance(context)
        val memory = Memory(dataSource = "test", _dataText = "flight to Lisbon on friday")
        repository.insertMemoryWithDetails(MemoryWithDetails(memory))
        // Including the memory id keeps the label, and so the collection name, unique to this
        // memory.
        val name = "travel-${memory.memoryId}"
        repository.updateMemoryLabels(memory.memoryId, listOf(Label(labelName = name, labelType = "l1_labels")), 0)

        MemoryScanWrapper.requestCheckAllLabelCollection()

        val collection = withTimeout(10_000) {
            // getCollectionByName is a Flow, and first takes its current value. That value is null
            // until the collection exists, so the query repeats every 100 ms.
            var found = CollectionRepository.getCollectionByName(name).first()
            while (found == null) {
                delay(100)
                found = CollectionRepository.getCollectionByName(name).first()
            }
            found!!
        }
        withTimeout(10_000) {
            while (CollectionRepository.getMemoryIDByCollectionId(collection.collectionId, false).isEmpty()) delay(100)
        }
        assertEquals(listOf(memory.memoryId), CollectionRepository.getMemoryIDByCollectionId(collection.collectionId, false))
    }
}
