/*
 * Drives the memory detail activity under Robolectric, with each test storing memories, schedules,
 * labels or an association through the repository before it launches the activity. The launch uses
 * the view-detail intent built from the memory's id, and each test then polls the window's view
 * tree until the expected text appears. The label tests share withLabelEditor, which waits for the
 * origin card's chip, long-presses it and hands the editor dialog's view to the test body. Data is
 * written before the launch so it is already stored when the screen reads it, and each scenario is
 * closed by use so no activity outlives its test.
 */
package com.oplus.aimemory.business.detail

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.test.core.app.ActivityScenario
import com.garberex.appcompat.edittext.COUIInputView
import com.garberex.appcompat.picker.COUIDatePicker
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.business.detail.model.MemorySchedule
import com.oplus.aimemory.business.detail.utils.ScheduleDialogUtils
import com.oplus.aimemory.business.mainpage.findText
import com.oplus.aimemory.business.mainpage.waitUntil
import com.oplus.aimemory.db.appContext
import com.oplus.aimemory.db.bean.DataAbstract
import com.oplus.aimemory.db.bean.ExtraData
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.onDbThread
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.table.Label
import com.oplus.aimemory.db.table.Memory
import com.oplus.aimemory.db.table.MemoryAssociationCollection
import com.oplus.aimemory.db.table.ScheduleTodo
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Robolectric runs these tests on the JVM with a paused main looper, which is why several tests
 * idle that looper by hand before reading views.
 */
@RunWith(RobolectricTestRunner::class)
class MemoryDetailScreenTest {

    @Test
    fun detailOpenedWithViewDetail_showsTheSavedMemorysTitle() {
        // This test registers the application context with AppContextHolder itself before touching
        // the repository; the later tests obtain theirs through appContext.
        val context = RuntimeEnvironment.getApplication()
        AppContextHolder.setContext(context)
        val memory = Memory(dataSource = "test", _dataText = "remember the milk").apply {
            state = 2
            dataAbstract = DataAbstract(title = "Groceries for Sunday", summary = "remember the milk")
        }
        // runBlocking on Dispatchers.IO keeps the insert off the test thread yet finishes it
        // before the launch, so the row exists when the screen asks for it.
        runBlocking(Dispatchers.IO) {
            MemoryRepository.getInstance(context).insertMemoryWithDetails(MemoryWithDetails(memory))
        }
        // use closes the scenario when the block ends, including through the early return below,
        // so the activity is torn down either way.
        ActivityScenario.launch<MemoryDetailActivity>(viewDetail(memory)).use { scenario ->
            var texts = emptyList<String>()
            // The view model reads the memory on Dispatchers.IO and posts it to the main thread.
            repeat(50) {
                // Idling the paused main looper runs whatever the view model posted; without it
                // the view tree would never change inside this loop.
                shadowOf(Looper.getMainLooper()).idle()
                // The texts are gathered inside onActivity so the view tree is read on the
                // activity's thread.
                scenario.onActivity { texts = shownTexts(it.window.decorView) }
                // return@use leaves the block as soon as the title shows, so the assertion below
                // only runs when all rounds failed.
                if (texts.any { "Groceries for Sunday" in it }) return@use
                // At most 50 rounds of 100 ms, about five seconds, before the assertion reports
                // every visible text it found.
                Thread.sleep(100)
            }
            assertTrue("shown: $texts", texts.any { "Groceries for Sunday" in it })
        }
    }

    @Test
    fun scheduleCard_listsTheMemorysSchedule() {
        val context = appContext()
        val memory = Memory(dataSource = "test", _dataText = "dentist tomorrow").apply {
            state = 2
            dataAbstract = DataAbstract(title = "Dentist", summary = "dentist tomorrow")
        }
        // The schedule takes the memory's memoryId before anything is stored, and the same id goes
        // into the intent, so both point at one record.
        val schedule = ScheduleTodo(memoryId = memory.memoryId, type = "schedule", content = "Dentist at 3 pm")
        onDbThread {
            MemoryRepository.getInstance(context).insertMemoryWithDetails(MemoryWithDetails(memory, schedules = mutableListOf(schedule)))
        }
        ActivityScenario.launch<MemoryDetailActivity>(viewDetail(memory)).use { scenario ->
            lateinit var root: View
            // Only the decor view is captured; each poll runs findText on it again, so children
            // bound later are still found.
            scenario.onActivity { root = it.window.decorView }
            assertTrue(waitUntil { findText(root, "Dentist at 3 pm") != null })
        }
    }

    @Test
    fun labelEdit_addedLabelJoinsTheOriginCardsChips() {
        val context = appContext()
        val memory = passportMemory()
        // Both labels have the manual_labels type, and the origin card is expected to show each
        // with a leading #.
        val labels = listOf(Label(labelName = "travel", labelType = "manual_labels"), Label(labelName = "papers", labelType = "manual_labels"))
        onDbThread {
            MemoryRepository.getInstance(context).insertMemoryWithDetails(MemoryWithDetails(memory))
            // The labels are written after the memory row, keyed by its id.
            MemoryRepository.getInstance(context).updateMemoryLabels(memory.memoryId, labels)
        }
        ActivityScenario.launch<MemoryDetailActivity>(viewDetail(memory)).use { scenario ->
            lateinit var activity: MemoryDetailActivity
            scenario.onActivity { activity = it }
            // origin is a lambda so every poll resolves the card afresh instead of keeping one
            // early lookup.
            val origin = { activity.findViewById<View>(R.id.memory_origin) }
            assertTrue(waitUntil { findText(origin(), "#travel") != null && findText(origin(), "#papers") != null })

            // What the edit dialog's Done hands to the screen's view model.
            val fragment = activity.supportFragmentManager.fragments.filterIsInstance<MemoryDetailFragment>().first()
            // updateLabels is called directly with an empty first list and visa as the only name
            // in the second, skipping the dialog; the card must then gain #visa.
            onDbThread { fragment.viewModel.updateLabels(emptyList(), listOf("visa")) }
            assertTrue(waitUntil { findText(origin(), "#visa") != null })
        }
    }

    /** Opens the detail of a memory labelled "travel" and long-presses the label, which opens the label editor. */
    private fun withLabelEditor(block: (origin: () -> View, panel: View) -> Unit) {
        val context = appContext()
        val memory = passportMemory()
        onDbThread {
            MemoryRepository.getInstance(context).insertMemoryWithDetails(MemoryWithDetails(memory))
            // A single travel label, so the editor opens with exactly one chip.
            MemoryRepository.getInstance(context).updateMemoryLabels(memory.memoryId, listOf(Label(labelName = "travel", labelType = "manual_labels")))
        }
        ActivityScenario.launch<MemoryDetailActivity>(viewDetail(memory)).use { scenario ->
            lateinit var activity: MemoryDetailActivity
            scenario.onActivity { activity = it }
            val origin = { activity.findViewById<View>(R.id.memory_origin) }
            assertTrue(waitUntil { findText(origin(), "#travel") != null })
            // The long press on the chip is what opens the editor; !! fails the test at once if
            // the chip is gone after the wait.
            findText(origin(), "#travel")!!.performLongClick()
            // The editor is a dialog, reached through ShadowDialog once it reports showing.
            assertTrue(waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
            // block gets the origin lookup and the dialog's decor view, so each test can search
            // the editor's chips and its toolbar.
            block(origin, ShadowDialog.getLatestDialog().window!!.decorView)
        }
    }

    @Test
    fun labelEdit_newLabelKeptAfterItsRefusedDelete_isSavedOnDone() {
        withLabelEditor { origin, panel ->
            // The user adds "visa", deletes "travel", then tries to delete "visa", the only label left.
            panel.findViewById<EditText>(R.id.input_view).setText("visa")
            // The name goes in through the input view and button_add; the wait confirms the new
            // chip shows in the panel.
            panel.findViewById<View>(R.id.button_add).performClick()
            assertTrue(waitUntil { findText(panel, "#visa") != null })
            // Clicking a chip in the editor deletes it; travel goes first, while visa is still
            // there.
            findText(panel, "#travel")!!.performClick()
            assertTrue(waitUntil { findText(panel, "#travel") == null })
            // Clicking visa, now the last chip, is refused, so after idling the looper the chip is
            // still in the panel.
            findText(panel, "#visa")!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(findText(panel, "#visa") != null)
            // Done is fired through the toolbar menu's action_complete item, as a tap on it would.
            panel.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_complete, 0)

            // "visa" stayed, so Done saves it as the memory's label.
            assertTrue(waitUntil { findText(origin(), "#visa") != null && findText(origin(), "#travel") == null })
        }
    }

    @Test
    @Config(shadows = [ShadowTrackedEvents::class])
    fun labelEditDone_clickCarriesTheDetailPagesStartId() {
        withLabelEditor { _, panel ->
            panel.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_complete, 0)

            // The tracker hands each event to the statistics SDK off the main thread.
            val events = ShadowTrackedEvents.EVENTS
            // labelClick is re-evaluated on every poll because events arrive off the main thread;
            // it takes the first event from the labelEditCard card that carries a click_resource
            // key.
            val labelClick = { events.firstOrNull { it["card_id"] == "labelEditCard" && "click_resource" in it } }
            assertTrue(waitUntil { labelClick() != null })
            // The last page_in exposure of memoryDetailPage is taken, in case several were
            // recorded; its page_start_id must equal the click's, tying the click to this page
            // visit.
            val pageIn = events.last { it["page_id"] == "memoryDetailPage" && it["exposure_type"] == "page_in" }
            assertEquals(pageIn["page_start_id"], labelClick()!!["page_start_id"])
        }
    }

    @Test
    fun detailOfAMemoryWithAnAssociation_showsTheRelatedMemory() {
        val context = appContext()
        // Local helper: each memory gets the same state, with the given text as its data, title
        // and summary.
        fun analysed(title: String) = Memory(dataSource = "test", _dataText = title).apply {
            state = 2
            dataAbstract = DataAbstract(title = title, summary = title)
        }
        val memory = analysed("Groceries for Sunday")
        val related = analysed("Milk prices at the market")
        val repository = MemoryRepository.getInstance(context)
        onDbThread {
            repository.insertMemoryWithDetails(MemoryWithDetails(memory))
            // Both memories are stored first; the association only lists the related one by its
            // id.
            repository.insertMemoryWithDetails(MemoryWithDetails(related))
            // As the association scan stores what it found.
            repository.updateAssociations(
                MemoryWithDetails(memory), emptyList(),
                MemoryAssociationCollection(memoryId = memory.memoryId, associatedMemoryIds = listOf(related.memoryId))
            )
        }
        ActivityScenario.launch<MemoryDetailActivity>(viewDetail(memory)).use { scenario ->
            lateinit var root: View
            scenario.onActivity { root = it.window.decorView }
            // The related memory's title, not this memory's, is what shows the association was
            // loaded into the screen.
            assertTrue(waitUntil { findText(root, "Milk prices at the market") != null })
        }
    }

    @Test
    fun scheduleEdit_endPickedBeforeTheStart_stillSavesTheOtherEdits() {
        val memory = passportMemory()
        onDbThread { MemoryRepository.getInstance(appContext()).insertMemoryWithDetails(MemoryWithDetails(memory)) }
        ActivityScenario.launch<MemoryDetailActivity>(viewDetail(memory)).use { scenario ->
            // 10 June 2025, 15:00 to 16:00.
            val start = Calendar.getInstance().apply { set(2025, Calendar.JUNE, 10, 15, 0) }.timeInMillis
            // The start is 15:00 and the end 3 600 000 ms later, one hour, so 16:00 on the same
            // day.
            val schedule = MemorySchedule(1, "schedule", "Dentist", "", 0, startTime = start, endTime = start + 3_600_000)
            var edited: MemorySchedule? = null
            // The callback captures the schedule the dialog hands back on confirm, so the test can
            // inspect it afterwards.
            scenario.onActivity { ScheduleDialogUtils.showEditDialog(it, schedule, HashMap()) { s -> edited = s } }
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            // The user moves the end back to 9 June, then types a remark and confirms.
            dialog.findViewById<View>(R.id.end_date)!!.performClick()
            // Clicking end_date opens a second dialog, so the latest dialog is now the date
            // picker, not the edit dialog.
            val picker = ShadowDialog.getLatestDialog() as AlertDialog
            (picker.findViewById<ViewGroup>(androidx.appcompat.R.id.custom)!!.getChildAt(0) as COUIDatePicker)
                .updateDate(2025, Calendar.JUNE, 9)
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            dialog.findViewById<COUIInputView>(R.id.input_remark)!!.editText.setText("Bring the insurance card")
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Idles the main looper so anything the confirm posted has run before the checks.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("Bring the insurance card", edited?.remark)
            // endTime equals the start, neither the old 16:00 end nor the picked 9 June: the end
            // before the start is not kept, while the remark still is.
            assertEquals(start, edited?.endTime)
        }
    }

    /** A memory kept as its original text, whose labels show and are edited on the origin card. */
    private fun passportMemory() = Memory(dataSource = "xiaobu", _dataText = "passport").apply {
        state = 2
        dataAbstract = DataAbstract(title = "Passport renewal", summary = "renew the passport")
        extraData = ExtraData(cuiContent = "Renew the passport before June")
    }

    /** The intent base/Navigation.kt openDetail sends. */
    private fun viewDetail(memory: Memory) = Intent("com.oplus.aimemory.action.VIEW_DETAIL")
        .setPackage(RuntimeEnvironment.getApplication().packageName)
        .putExtra("pageType", "detail")
        .putExtra("pageId", "detail-${memory.memoryId}")
        .putExtra("id", memory.memoryId)

    /**
     * Collects the text of each visible TextView depth first; a view that is not visible hides its
     * whole subtree, and empty texts are kept as empty strings.
     */
    private fun shownTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
