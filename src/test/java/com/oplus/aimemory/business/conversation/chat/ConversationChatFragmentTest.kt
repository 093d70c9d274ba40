package com.oplus.aimemory.business.conversation.chat

import android.app.Activity
import android.os.Looper
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oplus.aimemory.business.api.conversation.ConversationApi
import com.oplus.aimemory.business.conversation.ConversationActivity
import com.oplus.aimemory.business.conversation.FadeItemAnimator
import com.oplus.aimemory.business.conversation.R
import com.oplus.aimemory.business.conversation.recommend.RecommendAdapter
import com.oplus.aimemory.business.conversation.recommend.RecommendBean
import com.oplus.aimemory.business.conversation.widget.ConversationAnswerView
import com.oplus.aimemory.business.mainpage.findText
import com.oplus.aimemory.business.mainpage.waitUntil
import com.oplus.aimemory.db.appContext
import com.oplus.aimemory.db.onDbThread
import com.oplus.aimemory.db.bean.DataAbstract
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.conversation.ConversationRepository
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.table.Memory
import com.oplus.aimemory.foundation.aiclient.useModelServer
import com.oplus.aimemory.foundation.uikit.AnimateTextView
import com.oplus.aimemory.router.Router
import com.oplus.aimemory.scan.wrapper.MemoryScanWrapper
import com.oplus.aimodel.standin.AiModelServer
import io.noties.markwon.core.spans.StrongEmphasisSpan
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/** The conversation screen sends the typed question, with the saved memories it finds, to the AI model (stand-in) and shows its streamed answer
 * in the chat list above the input row; the answer's "2 memories found" opens the panel listing them. */
@RunWith(RobolectricTestRunner::class)
class ConversationChatFragmentTest {
    private val server = AiModelServer().start()

    @After
    fun stopServer() = server.stop()

    private fun answerTexts(view: View): List<String> = when {
        view is ConversationAnswerView -> texts(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { answerTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun answerViews(view: View): List<TextView> = when (view) {
        is AnimateTextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { answerViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun question_showsStreamedAnswer() {
        val context = appContext()
        useModelServer(server.baseUrl)
        // Two saved memories the question is about, indexed by the search engine the chat searches first.
        val repository = MemoryRepository.getInstance(context)
        val memories = listOf("Car park level 3", "Car park at the station").map { title ->
            Memory(dataSource = "test", _dataText = "ticket").apply { dataAbstract = DataAbstract(title = title, summary = "row B") }
        }
        kotlin.concurrent.thread {
            memories.forEach { memory ->
                repository.insertMemoryWithDetails(MemoryWithDetails(memory))
                MemoryScanWrapper.requestDonate(false, memory.memoryId)
                for (i in 0 until 200) {
                    if (repository.getMemoryById(memory.memoryId)?.hasCreateSearchIndex == true) break
                    Thread.sleep(100)
                }
            }
        }.join()
        // Opened as the app opens it for all memories, through the Router.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        Router.getService<ConversationApi>().openPage(caller, "", "", "", false)
        val intent = shadowOf(caller).nextStartedActivity
        val activity = Robolectric.buildActivity(ConversationActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<TextView>(R.id.search_text)!!.text = "where did I park"
        activity.findViewById<View>(R.id.search)!!.performClick()

        var shown = false
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            shown = answerTexts(activity.window.decorView).any { "where did I park" in it && "Car park level 3" in it } &&
                "2 memories found" in texts(activity.window.decorView)
            if (shown) break
            Thread.sleep(50)
        }
        assertTrue(server.requests.any { it.endsWith("/chat") })
        assertTrue("the streamed answer naming the memories is not shown", shown)
        // The model's answer is markdown ("**where did I park**"): it is shown bold, without its asterisks.
        val answer = answerViews(activity.window.decorView).map { it.text }.first { "Car park level 3" in it }
        assertFalse("raw markdown shown: $answer", "**" in answer)
        val bold = (answer as Spanned).getSpans(0, answer.length, StrongEmphasisSpan::class.java)
        assertTrue("the question is not bold", bold.any { answer.substring(answer.getSpanStart(it), answer.getSpanEnd(it)) == "where did I park" })
        // the answer's references, as stored
        var stored: Set<String>? = null
        for (i in 0 until 100) {
            stored = onDbThread { ConversationRepository.getInstance(context).getLatestConversation() }?.referMemoryList?.split(",")?.toSet()
            if (stored == memories.map { it.memoryId }.toSet()) break
            Thread.sleep(50)
        }
        assertEquals(memories.map { it.memoryId }.toSet(), stored)

        // The chat list ends above the input row at the bottom.
        fun top(view: View) = IntArray(2).also { view.getLocationOnScreen(it) }[1]
        val list = activity.findViewById<View>(R.id.chat_list)!!
        assertTrue(list.height > 0 && top(list) + list.height <= top(activity.findViewById(R.id.search_layout)!!))
        // Tapping "2 memories found" opens the panel listing the memories the answer drew on.
        var found: View = findText(activity.window.decorView, "2 memories found")!!
        while (!found.isClickable) found = found.parent as View
        found.performClick()
        assertTrue(waitUntil {
            val panel = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
            panel != null && memories.all { findText(panel, it.dataAbstract!!.title!!) != null }
        })
    }

    @Test
    fun recommendRow_movedByANewList_reportsItsNewPosition() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var tapped: Pair<String, Int>? = null
        val adapter = RecommendAdapter { bean, position -> tapped = bean.query to position }
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }
        activity.setContentView(list)
        adapter.submitItems(listOf("Where did I park?", "When is the trip?").map { RecommendBean(1, it) })
        shadowOf(Looper.getMainLooper()).idle()
        // The next list puts a new question ahead of the two.
        adapter.submitItems(listOf("What did I buy?", "Where did I park?", "When is the trip?").map { RecommendBean(1, it) })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        findText(list, "Where did I park?")!!.performClick()
        assertEquals("Where did I park?" to 1, tapped)
    }

    @Test
    fun refreshedRecommends_fadeIn_thenTellTheListTheyAreDone() {
        val (list, adapter) = fadingRecommendList()
        shadowOf(Looper.getMainLooper()).idle()
        adapter.submitItems(listOf("Where did I park?", "When is the trip?").map { RecommendBean(1, it) })

        // Asked while the new rows fade in, as a caller waiting for the list to settle asks.
        val (running, finished) = runningAtThenDone(list, 100)
        assertTrue("the new rows do not fade in", running)
        assertFalse(list.itemAnimator!!.isRunning)
        assertTrue("the list is not told the fades are done", finished)
    }

    @Test
    fun reorderedRecommends_pulse_andAreRunningUntilTheyFadeBackIn() {
        val (list, adapter) = fadingRecommendList()
        adapter.submitItems(listOf("Where did I park?", "When is the trip?").map { RecommendBean(1, it) })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        adapter.submitItems(listOf("When is the trip?", "Where did I park?").map { RecommendBean(1, it) })

        // At 420 ms both rows have faded out and are fading back in (until 500 and 550 ms).
        val (running, finished) = runningAtThenDone(list, 420)
        assertTrue("the rows are reported done while they fade back in", running)
        assertTrue(finished)
    }

    @Test
    fun refreshTappedWhileRecommendsFadeIn_leavesThemFullyShown() {
        val (list, adapter) = fadingRecommendList()
        shadowOf(Looper.getMainLooper()).idle()
        adapter.submitItems(listOf("Where did I park?", "When is the trip?").map { RecommendBean(1, it) })

        // At 300 ms both rows are fading in; the refresh button then puts in a new animator, which ends the old one's fades.
        list.postDelayed({ list.itemAnimator = FadeItemAnimator() }, 300)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(listOf(1f, 1f), (0 until list.childCount).map { list.getChildAt(it).alpha })
    }

    @Test
    fun endingAFadeInMidway_reportsTheRowFinishedOnce() {
        val (list, adapter) = fadingRecommendList()
        shadowOf(Looper.getMainLooper()).idle()
        adapter.submitItems(listOf("Where did I park?", "When is the trip?").map { RecommendBean(1, it) })

        // Ended at 250 ms, while the first row fades in, as the list ends the animation of a row that it recycles.
        list.postDelayed({ list.itemAnimator!!.endAnimation(list.findViewHolderForAdapterPosition(0)!!) }, 250)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(emptyList<String>(), unmatchedRecyclableReports())
    }

    @Test
    fun changedRecommendRow_isReportedFinishedOnce() {
        val (list, adapter) = fadingRecommendList()
        adapter.submitItems(listOf("Where did I park?", "When is the trip?").map { RecommendBean(1, it) })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        // A changed row keeps its holder, so RecyclerView hands the animator the same holder as old and new.
        adapter.notifyItemChanged(0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(emptyList<String>(), unmatchedRecyclableReports())
    }

    /** RecyclerView's complaints that a row was reported finished more often than it was animated. */
    private fun unmatchedRecyclableReports() = ShadowLog.getLogs().map { it.msg }.filter { "isRecyclable decremented below 0" in it }

    /** A recommend list shown in an activity, animated by FadeItemAnimator. */
    private fun fadingRecommendList(): Pair<RecyclerView, RecommendAdapter> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = RecommendAdapter { _, _ -> }
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
            itemAnimator = FadeItemAnimator()
        }
        activity.setContentView(list)
        return list to adapter
    }

    /** Whether the list's animator runs [atMillis] from now, and whether it has told that caller it is done 2 s on. */
    private fun runningAtThenDone(list: RecyclerView, atMillis: Long): Pair<Boolean, Boolean> {
        var running = false
        var finished = false
        list.postDelayed({ running = list.itemAnimator!!.isRunning { finished = true } }, atMillis)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return running to finished
    }
}
