/*
 * Shared Robolectric helpers for the main-page tests. saveMemory and openMainScreen both set the
 * context holder before they touch the repository or launch an activity, so they may be called in
 * either order. waitUntil advances the main looper in steps of 100 ms while the real thread sleeps
 * between steps, which gives background work time to post its results to the UI. findText walks
 * only visible views, and openCollectionFromCard combines these helpers to click a card and build
 * the activity that the click asked to start.
 */
package com.oplus.aimemory.business.mainpage

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.MainActivity
import com.oplus.aimemory.business.detail.MemoryCollectionActivity
import com.oplus.aimemory.db.bean.DataAbstract
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.table.Memory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Saves an analysed memory (its card shows the abstract's title) through the repository. */
internal fun saveMemory(text: String): Memory {
    val context = RuntimeEnvironment.getApplication()
    AppContextHolder.setContext(context)
    val memory = Memory(dataSource = "test", _dataText = text).apply {
        dataAbstract = DataAbstract(title = text)
        state = 0
    }
    // The insert is awaited, so the memory is stored before the caller opens a screen; the
    // returned Memory carries the memoryId that callers look up later.
    runBlocking(Dispatchers.IO) {
        MemoryRepository.getInstance(context).insertMemoryWithDetails(MemoryWithDetails(memory))
    }
    return memory
}

/** The launcher activity (or [intent]), with the privacy agreement given so it shows the main screen. */
internal fun openMainScreen(intent: Intent? = null): MainActivity {
    val context = RuntimeEnvironment.getApplication()
    AppContextHolder.setContext(context)
    Settings.System.putInt(context.contentResolver, "ai_memory_privacy_enable", 1)
    // setup() drives the activity through create, start and resume before it is returned.
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
}

/** Runs the main looper, its clock moving with the wait, until [condition] holds, for at most about [tries] / 10 s. */
internal fun waitUntil(tries: Int = 50, condition: () -> Boolean): Boolean {
    repeat(tries) {
        // Each try moves the looper's clock forward by 100 ms and runs what became due before
        // checking; with the default 50 tries a false result comes after about 5 s of looper time
        // plus about 5 s of real sleep.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        if (condition()) return true
        Thread.sleep(100)
    }
    return false
}

/** The first shown TextView under [view] whose text is [text]. */
internal fun findText(view: View, text: String): TextView? {
    // A view that is not VISIBLE hides its whole subtree, so INVISIBLE and GONE branches are
    // skipped; the text must match exactly, not just contain the string.
    if (view.visibility != View.VISIBLE) return null
    if (view is TextView && view.text.toString() == text) return view
    if (view is ViewGroup) {
        // The first match in child order wins; the return inside let returns from findText itself.
        for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
    }
    return null
}

/** Taps the card titled [title] on [main]'s shown collections tab and opens the collection page it starts. */
internal fun openCollectionFromCard(main: MainActivity, title: String): MemoryCollectionActivity {
    assertTrue(waitUntil { findText(main.window.decorView, title) != null })
    var card: View = findText(main.window.decorView, title)!!
    // The climb stops at the RecyclerView's direct child, the card row, whose click starts the
    // collection page.
    while (card.parent !is RecyclerView) card = card.parent as View
    card.performClick()
    // The started intent is taken from the shadow's queue of started activities. setClass sets the
    // collection activity as the target, and the page is then built from that intent; the call
    // fails on null if the click started nothing.
    val intent = shadowOf(main).nextStartedActivity
    return Robolectric.buildActivity(MemoryCollectionActivity::class.java,
        intent.setClass(main, MemoryCollectionActivity::class.java)).setup().get()
}
