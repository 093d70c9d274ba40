/*
 * Stores two deleted memories, one recycled 31 days ago and one a day ago, plus a live one. It
 * then opens the deleted-list screen through its intent action. Opening it must remove the older
 * row from the database, list the recent deleted memory and leave out the live one. The two
 * remaining rows must still be stored.
 */
package com.oplus.aimemory.business.detail

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.business.mainpage.findText
import com.oplus.aimemory.business.mainpage.waitUntil
import com.oplus.aimemory.db.bean.DataAbstract
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.table.Memory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en")
class DeletedListPurgeTest {

    @Test
    fun deletedListOpened_listsOnlyDeletedMemories_andPurgesThoseDeletedMoreThan30DaysAgo() {
        val context = RuntimeEnvironment.getApplication()
        AppContextHolder.setContext(context)
        val repository = MemoryRepository.getInstance(context)
        // One day in milliseconds, 86,400,000.
        val day = 24 * 60 * 60 * 1000L
        fun memory(text: String, deleted: Boolean, recycleTime: Long) =
            Memory(dataSource = "test", _dataText = text, _deleted = deleted, recycleTime = recycleTime).apply {
                dataAbstract = DataAbstract(title = text)
            }
        // 31 days puts this one past the 30-day limit; the recent one, at one day, is well inside
        // it.
        val old = memory("old", true, System.currentTimeMillis() - 31 * day)
        val recent = memory("recent", true, System.currentTimeMillis() - day)
        // Not deleted, with recycleTime 0.
        val live = memory("live", false, 0)
        runBlocking(Dispatchers.IO) {
            listOf(old, recent, live).forEach { repository.insertMemoryWithDetails(MemoryWithDetails(it)) }
        }
        // The intent base/Navigation.kt openDeletedList sends.
        val intent = Intent("com.oplus.aimemory.action.VIEW_DELETED").setPackage(context.packageName)

        ActivityScenario.launch<MemoryCollectionActivity>(intent).use { scenario ->
            fun stored(memory: Memory) = runBlocking(Dispatchers.IO) { repository.getMemoryWithDetails(memory.memoryId) }
            // The purge is awaited while the scenario is still open, since it follows from the
            // screen opening.
            assertTrue(waitUntil { stored(old) == null })
            scenario.onActivity { activity ->
                val root = activity.window.decorView
                assertTrue(waitUntil { findText(root, "recent") != null })
                // Checked right after the recent item appears, once the list has been drawn.
                assertNull(findText(root, "live"))
            }
            assertNotNull(stored(recent))
            assertNotNull(stored(live))
        }
    }
}
