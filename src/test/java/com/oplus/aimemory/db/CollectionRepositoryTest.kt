package com.oplus.aimemory.db

import android.app.Application
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.repository.impl.CollectionRepository
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.table.Memory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CollectionRepositoryTest {

    @Test
    fun collectionWithMemory_isReadBack(): Unit = onDbThread {
        val context = appContext()
        val memory = Memory(dataSource = "test", _dataText = "in a collection")
        MemoryRepository.getInstance(context).insertMemoryWithDetails(MemoryWithDetails(memory))
        val name = "trip-${memory.memoryId}"

        val collection = CollectionRepository.insertCollection(name, "plans", 0, 0)
        assertNotNull(collection)
        CollectionRepository.insertCollectionMemoryIds(collection!!.collectionId, listOf(memory.memoryId), 0)

        assertEquals(collection.collectionId, CollectionRepository.getCollectionById2(collection.collectionId, false)?.collectionId)
        assertEquals("plans", CollectionRepository.getCollectionById2(collection.collectionId, false)?.collectionDescription)
        assertEquals(listOf(memory.memoryId), CollectionRepository.getMemoryIDByCollectionId(collection.collectionId, false))
    }
}
