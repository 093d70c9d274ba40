/*
 * Checks how CollectionRepository stores collections and their links to memories and labels,
 * reading each one back after it is written. Every collection hangs off a memory that is first
 * saved through MemoryRepository. Names and label ids carry that memory's id, so each test's rows
 * can be told apart from other rows in the same database. The second test removes links and then
 * adds them again, and expects exactly one live link of each kind afterwards.
 */
package com.oplus.aimemory.db

import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.repository.impl.CollectionRepository
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.table.Memory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CollectionRepositoryTest {

    @Test
    fun collectionWithMemory_isReadBack(): Unit = onDbThread {
        val context = appContext()
        val memory = Memory(dataSource = "test", _dataText = "in a collection")
        MemoryRepository.getInstance(context).insertMemoryWithDetails(MemoryWithDetails(memory))
        // The name carries the new memory's id, so it is different on every run.
        val name = "trip-${memory.memoryId}"

        val collection = CollectionRepository.insertCollection(name, "plans", 0, 0)
        // insertCollection returns a nullable collection, so it is checked here before the !! on
        // the next line uses it.
        assertNotNull(collection)
        CollectionRepository.insertCollectionMemoryIds(collection!!.collectionId, listOf(memory.memoryId), 0)

        // The collection is read twice with the same false flag, once for its id and once for its
        // description. Both values must match what insertCollection was given.
        assertEquals(collection.collectionId, CollectionRepository.getCollectionByIdWithoutFlow(collection.collectionId, false)?.collectionId)
        assertEquals("plans", CollectionRepository.getCollectionByIdWithoutFlow(collection.collectionId, false)?.collectionDescription)
        assertEquals(listOf(memory.memoryId), CollectionRepository.getMemoryIDByCollectionId(collection.collectionId, false))
    }

    @Test
    fun memoryAndLabelRemovedFromACollection_areLinkedAgainWhenAddedBack(): Unit = onDbThread {
        val context = appContext()
        val memory = Memory(dataSource = "test", _dataText = "added back")
        MemoryRepository.getInstance(context).insertMemoryWithDetails(MemoryWithDetails(memory))
        val collectionId = CollectionRepository.insertCollection("trip-${memory.memoryId}", "plans", 0, 0)!!.collectionId
        val labelId = "label-${memory.memoryId}"

        // Adds the memory link and the label link with the same last argument 0. It is called once
        // before the removal and once after it.
        fun addBoth() {
            CollectionRepository.insertCollectionMemoryIds(collectionId, listOf(memory.memoryId), 0)
            CollectionRepository.insertCollectionLabelIds(collectionId, listOf(labelId), 0)
        }
        addBoth()
        // Both links are removed with the same arguments (1, true, false), so the second addBoth
        // has to link them again.
        CollectionRepository.updateDeleteCollectionMemoryIds(collectionId, listOf(memory.memoryId), 1, true, false)
        CollectionRepository.updateDeleteCollectionLabelIds(collectionId, listOf(labelId), 1, true, false)
        addBoth()

        // Exactly one id is expected back. A link that was duplicated on the second add, or left
        // removed, would change this list.
        assertEquals(listOf(memory.memoryId), CollectionRepository.getMemoryIDByCollectionId(collectionId, false))
        // This read is not limited to one collection, so it is filtered down to this collection
        // before the label ids are compared.
        val labelLinks = CollectionRepository.getCollectionLabelCrossRefs(false, -1, 0).filter { it.collectionId == collectionId }
        assertEquals(listOf(labelId), labelLinks.map { it.labelId })
    }
}
