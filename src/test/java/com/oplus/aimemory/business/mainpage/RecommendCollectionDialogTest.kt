/*
 * Runs with ShadowDomesticDevice so the main screen has the collections tab. The recommendation
 * switch is turned on in the cloud prefs as JSON, and a collection holding one saved memory is
 * stored before the screen opens. After the dialog's retain button is clicked, the test polls the
 * repository for the collection's type and the screen for the header content to hide.
 */
package com.oplus.aimemory.business.mainpage

import android.view.View
import com.oplus.aimemory.db.repository.impl.CollectionRepository
import com.oplus.aimemory.storage.SpHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The main screen's header card shows a recommended collection; its dialog keeps it (type 6), and the header card no longer shows it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowDomesticDevice::class])
class RecommendCollectionDialogTest {

    @Test
    fun recommendCard_dialogKeepsRecommendation() {
        val memory = saveMemory("remember the milk")
        // commit() writes synchronously, so the switch is stored before the activity reads it.
        SpHelper.getPrefs("pref_cloud").edit()
            .putString("collection", """{"mainRecommendedCollectionSwitch":true}""").commit()
        val id = runBlocking(Dispatchers.IO) {
            // The !! fails the test if the insert returns null; the collection's id is carried out
            // of runBlocking to be looked up later.
            val collection = CollectionRepository.insertCollection("Groceries", "shopping", 5, 0)!!
            CollectionRepository.insertCollectionMemoryIds(collection.collectionId, listOf(memory.memoryId), 0)
            collection.collectionId
        }
        val activity = openMainScreen()
        // The header content being shown means the recommendation was loaded.
        assertTrue(waitUntil { activity.findViewById<View>(R.id.collection_content)!!.isShown })

        activity.findViewById<View>(R.id.layout_recommend_card_group)!!.performClick()
        // The ?. keeps polling while no dialog has been shown yet.
        assertTrue(waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.retain_btn) != null })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.retain_btn)!!.performClick()

        assertTrue(waitUntil {
            // A collection that is not found yields null, which is never equal to 6, so the wait
            // goes on.
            runBlocking(Dispatchers.IO) { CollectionRepository.getCollectionByIdWithoutFlow(id, false)?.collectionType } == 6
        })
        assertTrue(waitUntil { !activity.findViewById<View>(R.id.collection_content)!!.isShown })
    }
}
