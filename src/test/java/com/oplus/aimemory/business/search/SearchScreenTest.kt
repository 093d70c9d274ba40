/*
 * Two Robolectric tests of the search screen. Both save a memory and wait until the repository
 * marks it as indexed before the screen opens. The first resolves the search action through the
 * package manager to find its activity, types a word, waits for the memory's title, and presses
 * Enter to get the query recorded in the history. The second registers a package under
 * DmpAbilityServer.PACKAGE with the ask flag, routes binds for DmpAbilityServer.ACTION to a
 * service set up in the test, and waits for the ask card to show the answer with the memory it
 * cites.
 */
package com.oplus.aimemory.business.search

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.oplus.aimemory.business.mainpage.findText
import com.oplus.aimemory.business.mainpage.saveMemory
import com.oplus.aimemory.business.mainpage.waitUntil
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.repository.impl.SearchHistoryRepository
import com.oplus.aimemory.db.table.Memory
import com.oplus.dmp.standin.DmpAbilityServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The search screen, opened by the action the main screen sends, finds a saved memory by a word of
 * its text and records the query in the search history; its AI ask answers from the donated memories.
 */
@RunWith(RobolectricTestRunner::class)
class SearchScreenTest {

    @Test
    fun search_findsSavedMemoryByWord_andRecordsHistory() {
        val memory = saveMemory("remember the milk")
        val context = RuntimeEnvironment.getApplication()
        // The memory must be indexed before searching, or the typed word would find nothing.
        assertTrue(waitUntil { donated(memory) })

        val intent = Intent("com.oplus.aimemory.action.VIEW_SEARCH").setPackage(context.packageName)
        // resolveActivity returns null when no activity in the app's own package declares a filter
        // for the action.
        val found = context.packageManager.resolveActivity(intent, 0)
        assertNotNull("no activity for the search action", found)
        intent.setClassName(context, found!!.activityInfo.name)
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(found.activityInfo.name) as Class<out Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        // Five rounds give 500 ms of looper time and about 500 ms of real sleep, time for the
        // screen's startup work to run.
        idle(5)

        val editText = findFirst(activity.window.decorView, EditText::class.java)
        assertNotNull("no search field", editText)
        // The result is waited for before Enter is pressed, so typing alone must list the memory.
        editText!!.setText("milk")
        assertTrue(waitUntil { findText(activity.window.decorView, "remember the milk") != null })

        // Enter submits the search, which records the query.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        // The history is read on the IO dispatcher and polled until the exact query appears.
        assertTrue(waitUntil {
            runBlocking(Dispatchers.IO) {
                SearchHistoryRepository.getInstance(context).getSearchHistories().any { it.searchContent == "milk" }
            }
        })
    }

    @Test
    fun aiAsk_answersFromDonatedMemory_withReference() {
        val memory = saveMemory("buy oat milk")
        val context = RuntimeEnvironment.getApplication()
        // The device's search engine app: its package declares the ask, its ability service binds by action.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = DmpAbilityServer.PACKAGE
            applicationInfo = ApplicationInfo().apply {
                packageName = DmpAbilityServer.PACKAGE
                metaData = Bundle().apply { putBoolean(DmpAbilityServer.META_DATA_AI_ASK, true) }
            }
        })
        // setupService creates the service; its onBind result is the binder handed to the app's
        // bind call.
        val service = Robolectric.setupService(DmpAbilityServer::class.java)
        // A bindService call with an intent equal to this action and package receives this binder
        // under the given ComponentName.
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(
            Intent(DmpAbilityServer.ACTION).setPackage(DmpAbilityServer.PACKAGE),
            ComponentName(DmpAbilityServer.PACKAGE, DmpAbilityServer::class.java.name),
            service.onBind(null)
        )
        assertTrue(waitUntil { donated(memory) })
        // Here SearchActivity is built directly, with the same action intent as in the first test.
        val activity = Robolectric.buildActivity(SearchActivity::class.java,
            Intent("com.oplus.aimemory.action.VIEW_SEARCH").setPackage(context.packageName)).setup().get()
        idle(5)

        findFirst(activity.window.decorView, EditText::class.java)!!.setText("oat")

        // The text must match exactly, since findText compares with equality.
        val answer = "1 of your memories mention \"oat\": buy oat milk."
        fun card() = activity.findViewById<View>(com.oplus.aimemory.R.id.rl_ac_ask)
        // the references show with the finished answer
        assertTrue(waitUntil { card()?.let { findText(it, answer) != null && findText(it, "buy oat milk") != null } == true })
    }

    /** Whether the search engine holds [memory]: the app marks a memory once it has donated it. */
    private fun donated(memory: Memory) = runBlocking(Dispatchers.IO) {
        // The == true check treats a missing memory and a null flag alike, as not indexed.
        MemoryRepository.getInstance(RuntimeEnvironment.getApplication()).getMemoryById(memory.memoryId)?.hasCreateSearchIndex == true
    }

    private fun idle(times: Int) {
        // The main looper's clock moves with the wait, so delayed work (the history debouncer) runs.
        repeat(times) {
            // Each round moves the clock by 100 ms, so five rounds let work delayed by up to about
            // 500 ms run.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(100)
        }
    }

    private fun <T : View> findFirst(view: View, type: Class<T>): T? {
        // The search is depth-first: a view is checked before its children, so the first match in
        // layout order is returned.
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findFirst(view.getChildAt(i), type)?.let { return it }
            }
        }
        return null
    }
}
