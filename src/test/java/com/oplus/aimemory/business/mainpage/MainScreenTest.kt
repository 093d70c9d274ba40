/*
 * Checks the main screen under Robolectric: a memory saved through the repository shows on its
 * card, and one with a screenshot gets a view with image_container. A chip group rebound with no
 * tags ends up empty, and the header adapter keeps answering for the rows the list still shows
 * while the removal of its tips row is pending. The screen tests store data first, then start the
 * activity and poll its view tree until the text appears.
 */
package com.oplus.aimemory.business.mainpage

import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.MainActivity
import com.oplus.aimemory.agent.operation.OperationData
import com.oplus.aimemory.base.CommonOperationUtils
import com.oplus.aimemory.base.widget.SingleLineChipGroup
import com.oplus.aimemory.business.mainpage.adapter.MainListHeaderAdapter
import com.oplus.aimemory.db.bean.DataAbstract
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.table.Memory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The main screen, opened by the launcher activity, lists a memory saved through the repository. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    @Test
    fun mainScreen_listsMemorySavedThroughRepository() {
        val context = RuntimeEnvironment.getApplication()
        AppContextHolder.setContext(context)
        // The privacy agreement is given, so the launcher shows the main screen, not the guide.
        Settings.System.putInt(context.contentResolver, "ai_memory_privacy_enable", 1)
        // An analysed memory: its card shows the abstract's title.
        val memory = Memory(dataSource = "test", _dataText = "remember the milk").apply {
            dataAbstract = DataAbstract(title = "remember the milk")
            state = 0
        }
        // The insert finishes on Dispatchers.IO before the activity is built, so the list can find
        // it on its first load.
        runBlocking(Dispatchers.IO) {
            MemoryRepository.getInstance(context).insertMemoryWithDetails(MemoryWithDetails(memory))
        }

        // setup drives the activity through create, start and resume, so its window and views
        // exist before polling starts.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        var texts = emptyList<String>()
        // Up to 50 rounds of 100 ms: each idles the main looper so posted list updates bind, then
        // gathers the visible non-empty texts anew.
        for (i in 0 until 50) {
            ShadowLooper.idleMainLooper()
            // A fresh list each round, so texts holds only the latest view tree for the failure
            // message.
            texts = mutableListOf<String>().also { collectTexts(activity.window.decorView, it) }
            if (texts.any { it.contains("remember the milk") }) break
            Thread.sleep(100)
        }
        assertTrue("shown: $texts", texts.any { it.contains("remember the milk") })
    }

    @Test
    fun mainScreen_showsMemoryWithScreenshot_onItsImageCard() {
        val context = RuntimeEnvironment.getApplication()
        AppContextHolder.setContext(context)
        // The test never opens this uri; it only checks that such a memory gets a view with
        // image_container.
        val memory = Memory(dataSource = "test", _dataText = "boarding pass", screenshot = "content://test/shot.png").apply {
            dataAbstract = DataAbstract(title = "boarding pass")
            state = 0
        }
        runBlocking(Dispatchers.IO) {
            MemoryRepository.getInstance(context).insertMemoryWithDetails(MemoryWithDetails(memory))
        }
        val activity = openMainScreen()
        assertTrue(waitUntil { findText(activity.window.decorView, "boarding pass") != null })
        // The lookup covers the whole window, so any view with that id satisfies it.
        assertNotNull(activity.window.decorView.findViewById<View>(R.id.image_container))
    }

    @Test
    fun tagGroup_reboundForACardWithoutTags_dropsTheOldChips() {
        val activity = openMainScreen()
        val group = SingleLineChipGroup(activity)
        // One app-source tag, so populateChips builds exactly one chip.
        val appTag = CommonOperationUtils.TagData("Notes", null, CommonOperationUtils.TagData.Type.AppSource)
        CommonOperationUtils.populateChips(listOf(appTag), group, false)
        assertEquals(1, group.childCount)
        // the recycled card's next memory has no app name, schedule or association
        CommonOperationUtils.populateChips(emptyList(), group, false)
        // A count of 0 shows populateChips removes the earlier chips rather than only adding to
        // the group.
        assertEquals(0, group.childCount)
    }

    @Test
    fun headerRows_whileHidingTheTipsRowIsDiffed_answerForTheRowsTheListStillShows() {
        val context = RuntimeEnvironment.getApplication()
        // A private preferences file and a click handler that does nothing are enough; the adapter
        // is exercised without being attached to a list.
        val header = MainListHeaderAdapter(context.getSharedPreferences("top_tips_test", 0)) { _, _ -> }
        header.setOperationData(OperationData(1, "", "", 0L, "op1", "", 0, "", "", "Spring tips", 0L))
        header.setShowTopTips(true)
        // With operation data and top tips both on, the header reports two rows; waitUntil polls
        // because the count changes only once the update lands.
        assertTrue(waitUntil { header.itemCount == 2 })

        header.setShowTopTips(false)
        // The diff lands on a later main-loop turn; a layout before it asks for both rows the list shows.
        assertEquals(listOf(MainListHeaderAdapter.TYPE_TOP_TIPS, MainListHeaderAdapter.TYPE_OPERATION),
            (0 until header.itemCount).map { header.getItemViewType(it) })
        assertTrue(waitUntil { header.itemCount == 1 })
        // Once the diff applies, the only row left is the operation row.
        assertEquals(MainListHeaderAdapter.TYPE_OPERATION, header.getItemViewType(0))
    }

    /**
     * Same walk as in the detail test, but empty texts are skipped and results go into the
     * caller's list.
     */
    private fun collectTexts(view: View, out: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) out.add(view.text.toString())
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), out)
        }
    }
}
