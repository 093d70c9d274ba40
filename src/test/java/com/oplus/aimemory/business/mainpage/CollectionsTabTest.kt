package com.oplus.aimemory.business.mainpage

import com.google.android.material.tabs.TabLayout
import com.oplus.aimemory.db.repository.impl.CollectionRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The main screen's collections tab shows a collection saved through the repository. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowDomesticDevice::class])
class CollectionsTabTest {

    @Test
    fun collectionsTab_showsSavedCollection() {
        val memory = saveMemory("remember the milk")
        runBlocking(Dispatchers.IO) {
            val collection = CollectionRepository.insertCollection("Groceries", "shopping", 0, 0)!!
            CollectionRepository.insertCollectionMemoryIds(collection.collectionId, listOf(memory.memoryId), 0)
        }
        val activity = openMainScreen()
        val root = activity.window.decorView
        assertTrue(waitUntil { findText(root, "remember the milk") != null })
        assertNull(findText(root, "Groceries"))

        activity.findViewById<TabLayout>(R.id.tabs)!!.getTabAt(1)!!.select()

        assertTrue(waitUntil { findText(root, "Groceries") != null })
    }
}
