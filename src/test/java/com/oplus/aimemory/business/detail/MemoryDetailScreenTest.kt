package com.oplus.aimemory.business.detail

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.db.bean.DataAbstract
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.table.Memory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MemoryDetailScreenTest {

    @Test
    fun detailOpenedWithViewDetail_showsTheSavedMemorysTitle() {
        val context = RuntimeEnvironment.getApplication()
        AppContextHolder.setContext(context)
        val memory = Memory(dataSource = "test", _dataText = "remember the milk").apply {
            state = 2
            dataAbstract = DataAbstract(title = "Groceries for Sunday", summary = "remember the milk")
        }
        runBlocking(Dispatchers.IO) {
            MemoryRepository.getInstance(context).insertMemoryWithDetails(MemoryWithDetails(memory))
        }
        // The intent base/NavigationKt openDetail sends.
        val intent = Intent("com.oplus.aimemory.action.VIEW_DETAIL")
            .setPackage(context.packageName)
            .putExtra("pageType", "detail")
            .putExtra("pageId", "detail-${memory.memoryId}")
            .putExtra("id", memory.memoryId)

        ActivityScenario.launch<MemoryDetailActivity>(intent).use { scenario ->
            var texts = emptyList<String>()
            // The view model reads the memory on Dispatchers.IO and posts it to the main thread.
            repeat(50) {
                shadowOf(Looper.getMainLooper()).idle()
                scenario.onActivity { texts = shownTexts(it.window.decorView) }
                if (texts.any { "Groceries for Sunday" in it }) return@use
                Thread.sleep(100)
            }
            assertTrue("shown: $texts", texts.any { "Groceries for Sunday" in it })
        }
    }

    private fun shownTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
