/*
 * Tests MemoryRepository and the memory-association DAO on the Robolectric database, all run
 * through onDbThread. Memories go in through insertMemoryWithDetails, optionally with attachments
 * or association lists. They come back through getMemoryWithDetails, two paging reads and the DAO.
 * Further cases check that a registered listener hears inserts, that replaceAssociations swaps a
 * memory's rows, and that deleting a memory removes its id from another memory's association
 * lists. Tests compare only the ids they created, so rows other tests leave in the shared database
 * do not affect the checks.
 */
package com.oplus.aimemory.db

import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.repository.MemoryChangeListener
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.table.Attachment
import com.oplus.aimemory.db.table.Label
import com.oplus.aimemory.db.table.Memory
import com.oplus.aimemory.db.table.MemoryAssociationCollection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MemoryRepositoryTest {

    @Test
    fun savedMemory_isReadBackWithItsText(): Unit = onDbThread {
        val repository = MemoryRepository.getInstance(appContext())
        val memory = Memory(dataSource = "test", _dataText = "remember the milk")

        repository.insertMemoryWithDetails(MemoryWithDetails(memory))

        assertEquals("remember the milk", repository.getMemoryWithDetails(memory.memoryId)?.memory?.dataText)
    }

    @Test
    fun attachmentsSavedWithMemory_areReadBack(): Unit = onDbThread {
        val repository = MemoryRepository.getInstance(appContext())
        val memory = Memory(dataSource = "test", _dataText = "with picture")
        // The attachment takes the memory's id before the insert, which ties it to that memory
        // when both are saved together.
        val attachment = Attachment(memoryId = memory.memoryId, path = "/sdcard/a.png")

        repository.insertMemoryWithDetails(MemoryWithDetails(memory, attachments = listOf(attachment)))

        val attachments = repository.getMemoryWithDetails(memory.memoryId)?.attachments.orEmpty()
        assertEquals(listOf(attachment.attachmentId), attachments.map { it.attachmentId })
        assertEquals("/sdcard/a.png", attachments.single().path)
    }

    @Test
    fun labelsGivenToMemory_areReadBackWithIt(): Unit = onDbThread {
        val repository = MemoryRepository.getInstance(appContext())
        val memory = Memory(dataSource = "test", _dataText = "labelled")
        repository.insertMemoryWithDetails(MemoryWithDetails(memory))

        // The label name carries the memory id so it stays unique across tests sharing the
        // database.
        repository.updateMemoryLabels(memory.memoryId, listOf(Label(labelName = "travel-${memory.memoryId}", labelType = "topic")), 0)

        val labels = repository.getMemoryWithDetails(memory.memoryId)?.labels.orEmpty()
        assertEquals(listOf("travel-${memory.memoryId}"), labels.map { it.labelName })
    }

    @Test
    fun registeredListener_hearsInsertedMemory(): Unit = onDbThread {
        val repository = MemoryRepository.getInstance(appContext())
        val inserted = mutableListOf<String>()
        val listener = object : MemoryChangeListener {
            override fun onInsertedMemory(memoryWithDetails: MemoryWithDetails, from: Int) {
                inserted.add(memoryWithDetails.memory.memoryId)
            }
        }
        repository.registerListener(listener)
        val memory = Memory(dataSource = "test", _dataText = "heard")

        // finally unregisters even if the insert throws, so the listener is not left on the
        // repository from getInstance for later tests.
        try {
            repository.insertMemoryWithDetails(MemoryWithDetails(memory))
        } finally {
            repository.unregisterListener(listener)
        }

        // Checked with in, since the list only needs to contain this memory's id.
        assertTrue(memory.memoryId in inserted)
    }

    @Test
    fun memoriesReadInBatchesFromARowId_areEachReadOnce(): Unit = onDbThread {
        val repository = MemoryRepository.getInstance(appContext())
        // Five memories, each with state set to 2 before insert; their ids are kept for the final
        // comparison.
        val ids = List(5) { Memory(dataSource = "test", _dataText = "batch $it").apply { state = 2 } }
            .onEach { repository.insertMemoryWithDetails(MemoryWithDetails(it)) }
            .map { it.memoryId }

        // As the A-label submit task reads them: the next batch starts after the first row's rowId.
        val read = mutableListOf<String>()
        // record is the rowId cursor, and 0 starts the first batch.
        var record = 0L
        do {
            val batch = repository.getMemories(2, record)
            read += batch.map { it.memoryId }
            // For example, a batch whose first row has rowId 7 sets record to 7 for the next read.
            // An empty batch leaves record unchanged and ends the loop.
            record = batch.firstOrNull()?.rowId ?: record
        } while (batch.isNotEmpty())

        // Reads are filtered to this test's ids and compared sorted, so each of the five ids must
        // appear exactly once: a duplicate would lengthen the read list.
        assertEquals(ids.sorted(), read.filter { it in ids }.sorted())
    }

    @Test
    fun memoriesOutsideADataSource_pagedUntilAnEmptyPage_areTheLiveOnesEachOnce(): Unit = onDbThread {
        val repository = MemoryRepository.getInstance(appContext())
        val live = List(3) { Memory(dataSource = "test", _dataText = "outside $it") }
        // deleted = true marks the recycled memory, which the paging read must not return.
        val recycled = Memory(dataSource = "test", _dataText = "recycled").apply { deleted = true }
        (live + recycled).forEach { repository.insertMemoryWithDetails(MemoryWithDetails(it)) }

        val read = mutableListOf<String>()
        var offset = 0
        do {
            // Reads pages of two ids at the given offset, excluding data source inbuilt.
            val page = repository.getMemoryNotInDataSource(false, 2, offset, "inbuilt")
            read += page
            // offset advances by the page size even when a page comes back short; the next page is
            // then empty and stops the loop.
            offset += 2
        } while (page.isNotEmpty() && offset < 100)

        // Reaching 100 means 50 non-empty pages in a row, taken as paging that never ends.
        assertTrue("paging did not end", offset < 100)
        // distinct equals the list only if no id came back on two pages.
        assertEquals(read.distinct(), read)
        assertTrue(read.containsAll(live.map { it.memoryId }))
        assertTrue(recycled.memoryId !in read)
    }

    @Test
    fun associationsReplacedForTheSameMemory_areTheNewOnes(): Unit = onDbThread {
        val dao = MemoryDatabase.getInstance(appContext()).memoryAssociationCollectionDao
        val memoryId = "replaced-owner"
        // Memory replaced-owner starts with one association row pointing at old.
        dao.insertAssociation(MemoryAssociationCollection(memoryId = memoryId, associatedMemoryIds = listOf("old"), valid = true))

        // The second list names the memories whose existing rows are replaced; afterwards only the
        // row pointing at new remains for replaced-owner.
        dao.replaceAssociations(
            listOf(MemoryAssociationCollection(memoryId = memoryId, associatedMemoryIds = listOf("new"), valid = true)),
            listOf(memoryId)
        )

        assertEquals(listOf(listOf("new")), dao.getCollectionsForMemory(memoryId).map { it.associatedMemoryIds })
    }

    @Test
    fun deletedMemory_isDroppedFromAnotherMemorysAssociations(): Unit = onDbThread {
        val repository = MemoryRepository.getInstance(appContext())
        val kept = Memory(dataSource = "test", _dataText = "kept")
        val deleted = Memory(dataSource = "test", _dataText = "deleted")
        val owner = Memory(dataSource = "test", _dataText = "owner")
        listOf(kept, deleted).forEach { repository.insertMemoryWithDetails(MemoryWithDetails(it)) }
        repository.insertMemoryWithDetails(
            MemoryWithDetails(owner, associatedMemoryCollection = listOf(kept.memoryId, deleted.memoryId))
        )

        // Deleting by the deleted memory's id also rewrites owner's association lists that mention
        // it.
        repository.deleteMemoryAssociationCollectionsByIds(listOf(deleted.memoryId), true)

        val stored = MemoryDatabase.getInstance(appContext()).memoryAssociationCollectionDao
            .getCollectionsForMemory(owner.memoryId).single()
        // Both associatedMemoryIds and entireAssociatedMemoryIds drop the deleted id and keep only
        // kept.
        assertEquals(listOf(kept.memoryId), stored.associatedMemoryIds)
        assertEquals(listOf(kept.memoryId), stored.entireAssociatedMemoryIds)
    }
}
