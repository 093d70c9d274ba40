/*
 * Builds two MemoryDetailActivity instances from the same VIEW_DETAIL intent, and so the same
 * pageId. It relies on app startup having registered the detail lifecycle hook through the Router.
 * Only create is run on each. After the second is created, the first must be finishing and the
 * second must not.
 */
package com.oplus.aimemory.business.detail

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.table.Memory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DetailExportTest {

    @Test
    fun appInitThroughRouter_keepsOnePagePerPageId() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // AiMemoryApp.onCreate has run DetailApi.onAppInit through the Router.
        val memory = Memory(dataSource = "test", _dataText = "one page").apply { state = 2 }
        runBlocking(Dispatchers.IO) {
            MemoryRepository.getInstance(app).insertMemoryWithDetails(MemoryWithDetails(memory))
        }
        val intent = Intent("com.oplus.aimemory.action.VIEW_DETAIL")
            .putExtra("pageId", "detail-${memory.memoryId}")
            .putExtra("id", memory.memoryId)

        val first = Robolectric.buildActivity(MemoryDetailActivity::class.java, intent).create().get()
        val second = Robolectric.buildActivity(MemoryDetailActivity::class.java, intent).create().get()

        // DetailLifecycleCallback finishes the older page with the same pageId.
        assertTrue(first.isFinishing)
        assertFalse(second.isFinishing)
    }
}
