package com.oplus.aimemory.business.mainpage

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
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

/** In edit mode a selected memory card is deleted from the bottom bar, after the confirm dialog. */
@RunWith(RobolectricTestRunner::class)
class EditModeDeleteTest {

    @Test
    fun editMode_deletesSelectedMemory() {
        val kept = saveMemory("keep the receipt")
        val memory = saveMemory("remember the milk")
        val activity = openMainScreen()
        val root = activity.window.decorView
        assertTrue(waitUntil { findText(root, "remember the milk") != null })

        activity.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.action_menu_edit, 0)
        ShadowLooper.idleMainLooper()
        var card: View = findText(root, "remember the milk")!!
        while (card.parent !is RecyclerView) card = card.parent as View
        card.performClick()
        activity.findViewById<BottomNavigationView>(R.id.bottom_bar)!!.menu
            .performIdentifierAction(R.id.action_bottom_delete, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        val repository = MemoryRepository.getInstance(RuntimeEnvironment.getApplication())
        fun deleted(id: String) = runBlocking(Dispatchers.IO) { repository.getMemory2(id)?.deleted != false }
        assertTrue(waitUntil { deleted(memory.memoryId) })
        assertFalse(deleted(kept.memoryId))
    }
}
