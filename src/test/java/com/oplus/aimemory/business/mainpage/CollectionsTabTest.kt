/*
 * The tests store memories and collections directly through the repositories, open the main
 * screen, switch to the collections tab (index 1) and wait for text on cards. The third test
 * follows the collection deep link. The screen that link opens starts another activity, and that
 * activity's intent is captured and used to open the main screen again. The reopened screen must
 * select the collections tab.
 */
package com.oplus.aimemory.business.mainpage

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.oplus.aimemory.MainActivity
import com.oplus.aimemory.db.repository.impl.CollectionRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The main screen's collections tab shows a collection saved through the repository, and opens from the collection deep link. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowDomesticDevice::class])
class CollectionsTabTest {

    @Test
    fun collectionsTab_showsSavedCollection() {
        val memory = saveMemory("remember the milk")
        runBlocking(Dispatchers.IO) {
            // Inserted with 0 as the last argument, unlike the analysed collections elsewhere.
            val collection = CollectionRepository.insertCollection("Groceries", "shopping", 0, 0)!!
            CollectionRepository.insertCollectionMemoryIds(collection.collectionId, listOf(memory.memoryId), 0)
        }
        val activity = openMainScreen()
        val root = activity.window.decorView
        // Waiting for the memory first ensures the main screen has loaded, so the collection
        // name's absence means it appears only on the other tab.
        assertTrue(waitUntil { findText(root, "remember the milk") != null })
        assertNull(findText(root, "Groceries"))

        activity.findViewById<TabLayout>(R.id.tabs)!!.getTabAt(1)!!.select()

        assertTrue(waitUntil { findText(root, "Groceries") != null })
    }

    @Test
    fun collectionsTab_showsNoMemoriesTip_onCollectionWithoutMemories() {
        saveMemory("book the ferry")
        // A collection whose calculation is done (state 2) and matched no memory.
        runBlocking(Dispatchers.IO) { CollectionRepository.insertCollection("Holidays", "trips", 0, 2)!! }
        val activity = openMainScreen()
        val root = activity.window.decorView
        assertTrue(waitUntil { findText(root, "book the ferry") != null })

        activity.findViewById<TabLayout>(R.id.tabs)!!.getTabAt(1)!!.select()

        assertTrue(waitUntil { findText(root, "Holidays") != null })
        var card: View = findText(root, "Holidays")!!
        // Climbs to the RecyclerView's direct child, the whole card, so the tip is searched for
        // only on this collection's card.
        while (card.parent !is RecyclerView) card = card.parent as View
        assertTrue(waitUntil { findText(card, activity.getString(R.string.text_collect_tip_no_memory)) != null })
    }

    @Test
    fun collectionDeepLink_opensCollectionsTab() {
        // The deep link restarts the list screen with currentPage=collection, in a new task.
        val linkActivity = openMainScreen(Intent(Intent.ACTION_VIEW, Uri.parse("ai_memory://memory/collection")))
        // The started intent must carry the memory list action.
        val listIntent = shadowOf(linkActivity).nextStartedActivity
        assertEquals("com.oplus.aimemory.action.VIEW_MEMORY_LIST", listIntent.action)

        // setClass makes the captured intent explicit for MainActivity while keeping its action
        // and data.
        val activity = openMainScreen(listIntent.setClass(linkActivity, MainActivity::class.java))

        val tabs = activity.findViewById<TabLayout>(R.id.tabs)!!
        assertTrue(waitUntil { tabs.selectedTabPosition == 1 })
        // Also checks the selected tab's label, as shown in English.
        assertEquals("Collections", tabs.getTabAt(tabs.selectedTabPosition)!!.text)
    }
}
