/*
 * Seeds two memories and one analysed collection holding the first, opens it from the collections
 * tab, and checks its rendered summary and expand label. It then opens the add-memory sheet from
 * the toolbar menu and finds the second memory's row. It sends a real down/up touch pair at the
 * centre of that row's check box, so the tap goes through the sheet's own touch dispatch instead
 * of performClick. Finally it reads the sheet's Save item and title.
 */
package com.oplus.aimemory.business.detail

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.oplus.aimemory.business.mainpage.ShadowDomesticDevice
import com.oplus.aimemory.business.mainpage.findText
import com.oplus.aimemory.business.mainpage.openCollectionFromCard
import com.oplus.aimemory.business.mainpage.openMainScreen
import com.oplus.aimemory.business.mainpage.saveMemory
import com.oplus.aimemory.business.mainpage.waitUntil
import com.oplus.aimemory.db.repository.impl.CollectionRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * A collection opened from the collections tab shows its summary's markdown rendered, and in its add-memory sheet
 * (menu Add) a tap on a row's check box selects the memory: Save is enabled and the title counts it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowDomesticDevice::class])
class AddMemorySheetTest {

    @Test
    fun tapOnRowCheckBox_enablesSave() {
        val memory = saveMemory("ride to the lake")
        saveMemory("buy new tyres")
        runBlocking(Dispatchers.IO) {
            // An analysed collection (state 2) whose stored summary is current for its one memory.
            val collection = CollectionRepository.insertCollection("Bike plans", "cycling", 0, 2)!!
            CollectionRepository.insertCollectionMemoryIds(collection.collectionId, listOf(memory.memoryId), 2)
            // The summary is stored as JSON with a title and a markdown bullet line; the screen
            // must show the line's text.
            CollectionRepository.updateCollectionSummary(collection.collectionId,
                """{"title":"Bike plans","summary":"- Ride to the lake with"}""")
            // totalCountBeforeLastUpdate of 1 matches the one memory linked above, and
            // summaryUpdateTime is set just past the current time.
            CollectionRepository.updateCollectionInfo(collection.collectionId,
                """{"totalCountBeforeLastUpdate":1,"summaryUpdateTime":${System.currentTimeMillis() + 1}}""")
        }
        val main = openMainScreen()
        main.findViewById<TabLayout>(R.id.tabs)!!.getTabAt(1)!!.select()
        val activity = openCollectionFromCard(main, "Bike plans")
        fun summary() = activity.findViewById<TextView>(R.id.tv_summary_content)?.text?.toString().orEmpty()
        assertTrue(waitUntil { summary().contains("Ride to the lake with") })
        // No markdown heading marker may be left in the rendered text.
        assertFalse(summary().contains("# "))
        assertEquals("Show more", activity.findViewById<TextView>(R.id.tv_expand)!!.text.toString())

        // Runs the toolbar's Add action as a menu tap would.
        activity.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.action_add, 0)
        assertTrue(waitUntil { ShadowDialog.getLatestDialog()?.let { findText(it.window!!.decorView, "buy new tyres") } != null })
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        var row: View = findText(sheet, "buy new tyres")!!
        // Climbs to the RecyclerView's direct child, the whole row that holds the check box.
        while (row.parent !is RecyclerView) row = row.parent as View
        val box = row.findViewById<View>(R.id.check_selection)
        // The touch position below is computed from the box's width and height, so the box must be
        // laid out first.
        assertTrue(waitUntil { box.isShown && box.width > 0 })
        // The user's tap, dispatched at the box's place in the sheet's window.
        val at = IntArray(2).also { box.getLocationInWindow(it) }
        val time = SystemClock.uptimeMillis()
        // Down and up share one timestamp and the same point, with metaState 0.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            sheet.dispatchTouchEvent(MotionEvent.obtain(time, time, action,
                at[0] + box.width / 2f, at[1] + box.height / 2f, 0))
        }

        val sheetToolbar = sheet.findViewById<Toolbar>(R.id.toolbar)
        // Save is enabled after the selection is processed, so it is waited for.
        assertTrue(waitUntil { sheetToolbar.menu.findItem(R.id.save).isEnabled })
        assertEquals("1 item selected", sheetToolbar.title)
    }
}
