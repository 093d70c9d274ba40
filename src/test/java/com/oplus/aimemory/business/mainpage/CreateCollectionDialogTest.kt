package com.oplus.aimemory.business.mainpage

import androidx.appcompat.widget.Toolbar
import com.garberex.appcompat.floatingactionbutton.COUIFloatingButton
import com.google.android.material.tabs.TabLayout
import com.oplus.aimemory.business.mainpage.widget.CreateCollectionDialog
import com.oplus.aimemory.db.repository.impl.CollectionRepository
import com.oplus.aimemory.foundation.aiclient.useModelServer
import com.oplus.aimodel.standin.AiModelServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * The collections page's create button opens a dialog that rejects a too short name and creates a valid one; that
 * collection, matching no memory, opens to its empty page under its own title (not in selection).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowDomesticDevice::class])
class CreateCollectionDialogTest {

    private val server = AiModelServer().start()

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun createButton_checksNameAndCreatesCollection() {
        val activity = openMainScreen()
        // The name check asks the AI model stand-in over a validated network.
        useModelServer(server.baseUrl)
        activity.findViewById<TabLayout>(R.id.tabs)!!.getTabAt(1)!!.select()
        // Runs pending main-thread work so the collections page and its button exist before the
        // lookup.
        ShadowLooper.idleMainLooper()

        activity.findViewById<COUIFloatingButton>(R.id.create_collection_btn)!!.mainFloatingButton.performClick()
        // The cast fails the test if the latest dialog is not the create dialog.
        val dialog = ShadowDialog.getLatestDialog() as CreateCollectionDialog
        dialog.setInputText("a")
        dialog.binding.toolbar.menu.performIdentifierAction(R.id.action_complete, 0)
        // The short name's rejection is read from the latest toast right after the tap.
        assertEquals(
            activity.getString(com.oplus.aimemory.commonres.R.string.toast_create_collect_meaning_invalid_limit),
            ShadowToast.getTextOfLatestToast()
        )

        dialog.setInputText("Groceries")
        dialog.binding.toolbar.menu.performIdentifierAction(R.id.action_complete, 0)
        assertTrue(waitUntil {
            runBlocking(Dispatchers.IO) { CollectionRepository.getCollectionByName("Groceries").firstOrNull() } != null
        })

        val detail = openCollectionFromCard(activity, "Groceries")
        val emptyTitle = detail.getString(R.string.text_collect_list_empty_title)
        assertTrue(waitUntil { findText(detail.window.decorView, emptyTitle) != null })
        assertEquals("Groceries", detail.findViewById<Toolbar>(R.id.toolbar)!!.title)
    }
}
