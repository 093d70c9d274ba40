/*
 * Drives the main screen's memory list through edit mode. Memories are first saved through the
 * repository, then the launcher activity is opened, and each test waits until the list shows their
 * titles before it acts. Edit mode is entered either from the toolbar's edit item or by
 * long-pressing a card. Cards are checked by clicking their list rows, and the bottom bar's delete
 * action is confirmed through the newest dialog's positive button. Results are read back from the
 * repository, where a memory counts as deleted when it is missing or flagged deleted.
 */
package com.oplus.aimemory.business.mainpage

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.oplus.aimemory.db.bean.DataAbstract
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** A long press enters edit mode; in edit mode a selected memory card is deleted from the bottom bar, after the confirm dialog. */
@RunWith(RobolectricTestRunner::class)
class EditModeDeleteTest {

    /** The memory card (the list's row) that shows the text. */
    private fun card(root: View, text: String): View {
        // The climb starts at the title's TextView and stops at the child whose parent is the
        // RecyclerView, so the row itself is clicked and not the text inside it; the !! fails the
        // test when the text is not shown.
        var card: View = findText(root, text)!!
        while (card.parent !is RecyclerView) card = card.parent as View
        return card
    }

    private fun enterEditMode(activity: Activity) {
        // The menu item's action runs directly, without opening the toolbar's overflow. Idling the
        // looper afterwards lets the mode change and the list rebind run before the first card is
        // clicked.
        activity.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.action_menu_edit, 0)
        ShadowLooper.idleMainLooper()
    }

    /** Deletes the checked memories from the bottom bar, confirming in the dialog. */
    private fun deleteChecked(activity: Activity) {
        // Only the click on the positive button goes on with the deletion; the cast fails if the
        // newest dialog is not an AlertDialog.
        activity.findViewById<BottomNavigationView>(R.id.bottom_bar)!!.menu
            .performIdentifierAction(R.id.action_bottom_delete, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    private fun isDeleted(id: String) = runBlocking(Dispatchers.IO) {
        // The != false check is true both when the lookup returns null and when the deleted flag
        // is set, so a removed row and a flagged row both count as deleted.
        MemoryRepository.getInstance(RuntimeEnvironment.getApplication()).getMemoryById(id)?.deleted != false
    }

    @Test
    fun editMode_deletesSelectedMemory() {
        val kept = saveMemory("keep the receipt")
        val memory = saveMemory("remember the milk")
        val activity = openMainScreen()
        val root = activity.window.decorView
        assertTrue(waitUntil { findText(root, "remember the milk") != null })

        enterEditMode(activity)
        card(root, "remember the milk").performClick()
        deleteChecked(activity)

        // The deletion is checked by polling, because its effect reaches the repository later and
        // not within the click; the memory left unchecked must still be present.
        assertTrue(waitUntil { isDeleted(memory.memoryId) })
        assertFalse(isDeleted(kept.memoryId))
    }

    @Test
    fun editMode_keepsMemoryUnchecked_afterItsCardChanged() {
        val kept = saveMemory("water the plants")
        val memory = saveMemory("call the plumber")
        val activity = openMainScreen()
        val root = activity.window.decorView
        assertTrue(waitUntil { findText(root, "call the plumber") != null })

        enterEditMode(activity)
        card(root, "water the plants").performClick()
        // The checked memory's card changes (its title is rewritten) before it is unchecked.
        val repository = MemoryRepository.getInstance(RuntimeEnvironment.getApplication())
        // The update is awaited on the IO dispatcher. The next wait makes sure the card shows the
        // new title before it is clicked again, so the second click is on the changed card and
        // unchecks the memory it checked just before.
        runBlocking(Dispatchers.IO) { repository.updateMemoryAbstract(kept.memoryId, DataAbstract(title = "water the garden plants")) }
        assertTrue(waitUntil { findText(root, "water the garden plants") != null })
        card(root, "water the garden plants").performClick()
        card(root, "call the plumber").performClick()
        deleteChecked(activity)

        assertTrue(waitUntil { isDeleted(memory.memoryId) })
        assertFalse(isDeleted(kept.memoryId))
    }

    @Test
    fun longPress_entersEditModeWithCardChecked() {
        saveMemory("keep the receipt")
        saveMemory("remember the milk")
        val activity = openMainScreen()
        val root = activity.window.decorView
        assertTrue(waitUntil { findText(root, "remember the milk") != null })

        val card = card(root, "remember the milk")
        // performLongClick returns true only when a long-click listener handled the press.
        assertTrue(card.performLongClick())

        assertTrue(waitUntil { activity.findViewById<View>(R.id.bottom_bar)!!.isShown })
        fun checkBox(text: String): CheckBox = card(root, text).findViewById(R.id.check_selection)
        // The long press both opens edit mode and checks the pressed card; the other card must
        // show its check box, left unchecked.
        assertTrue(waitUntil { checkBox("remember the milk").let { it.isShown && it.isChecked } })
        assertTrue(checkBox("keep the receipt").isShown)
        assertFalse(checkBox("keep the receipt").isChecked)
    }
}
