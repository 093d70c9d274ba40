package com.oplus.aimemory.business.detail

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.table.Memory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeletedListPurgeTest {

    @Test
    fun deletedListOpened_purgesMemoriesDeletedMoreThan30DaysAgo() {
        val context = RuntimeEnvironment.getApplication()
        AppContextHolder.setContext(context)
        val repository = MemoryRepository.getInstance(context)
        val day = 24 * 60 * 60 * 1000L
        val old = Memory(dataSource = "test", _dataText = "old", _deleted = true, recycleTime = System.currentTimeMillis() - 31 * day)
        val recent = Memory(dataSource = "test", _dataText = "recent", _deleted = true, recycleTime = System.currentTimeMillis() - day)
        runBlocking(Dispatchers.IO) {
            repository.insertMemoryWithDetails(MemoryWithDetails(old))
            repository.insertMemoryWithDetails(MemoryWithDetails(recent))
        }
        // The intent base/NavigationKt openDeletedList sends.
        val intent = Intent("com.oplus.aimemory.action.VIEW_DELETED").setPackage(context.packageName)

        ActivityScenario.launch<MemoryCollectionActivity>(intent).use {
            var purged = false
            repeat(50) {
                shadowOf(Looper.getMainLooper()).idle()
                purged = runBlocking(Dispatchers.IO) { repository.getMemoryWithDetails(old.memoryId) == null }
                if (purged) return@repeat
                Thread.sleep(100)
            }
            assertNull(runBlocking(Dispatchers.IO) { repository.getMemoryWithDetails(old.memoryId) })
            assertNotNull(runBlocking(Dispatchers.IO) { repository.getMemoryWithDetails(recent.memoryId) })
        }
    }
}
