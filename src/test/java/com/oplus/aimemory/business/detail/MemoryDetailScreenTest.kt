package com.oplus.aimemory.business.detail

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
import com.oplus.aimemory.db.table.MemoryAssociationCollection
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
@Config(qualifiers = "en")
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

    @Test
    fun detailOfAMemoryWithAnAssociation_showsTheRelatedMemory() {
        val context = RuntimeEnvironment.getApplication()
        AppContextHolder.setContext(context)
        fun analysed(title: String) = Memory(dataSource = "test", _dataText = title).apply {
            state = 2
            dataAbstract = DataAbstract(title = title, summary = title)
        }
        val memory = analysed("Groceries for Sunday")
        val related = analysed("Milk prices at the market")
        val repository = MemoryRepository.getInstance(context)
        runBlocking(Dispatchers.IO) {
            repository.insertMemoryWithDetails(MemoryWithDetails(memory))
            repository.insertMemoryWithDetails(MemoryWithDetails(related))
            // As the association scan stores what it found.
            repository.updateAssociations(
                MemoryWithDetails(memory), emptyList(),
                MemoryAssociationCollection(memoryId = memory.memoryId, associatedMemoryIds = listOf(related.memoryId))
            )
        }
        val intent = Intent("com.oplus.aimemory.action.VIEW_DETAIL")
            .setPackage(context.packageName)
            .putExtra("pageType", "detail")
            .putExtra("pageId", "detail-${memory.memoryId}")
            .putExtra("id", memory.memoryId)

        ActivityScenario.launch<MemoryDetailActivity>(intent).use { scenario ->
            var texts = emptyList<String>()
            repeat(50) {
                shadowOf(Looper.getMainLooper()).idle()
                scenario.onActivity { texts = shownTexts(it.window.decorView) }
                if (texts.any { "Milk prices at the market" in it }) return@use
                Thread.sleep(100)
            }
            assertTrue("shown: $texts", texts.any { "Milk prices at the market" in it })
        }
    }

    private fun shownTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
