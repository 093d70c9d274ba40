/*
 * Stores two memories whose searchable words sit only in their abstracts and asks for each to be
 * donated to the search index. It waits until both are flagged as indexed, then queries
 * SearchAbility for a word from each and for one absent from both.
 */
package com.oplus.aimemory.ability.ai.search

import com.oplus.aimemory.db.appContext
import com.oplus.aimemory.db.bean.DataAbstract
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.table.Memory
import com.oplus.aimemory.scan.wrapper.MemoryScanWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchAbilityTest {

    @Test
    fun savedMemories_areFoundByTheirWords_throughTheSearchEngine(): Unit = runBlocking(Dispatchers.IO) {
        val context = appContext()
        val repository = MemoryRepository.getInstance(context)
        val lisbon = Memory(dataSource = "test", _dataText = "boarding pass")
            .apply { dataAbstract = DataAbstract(title = "Flight to Lisbon", summary = "Gate 12 at 9:40") }
        val dentist = Memory(dataSource = "test", _dataText = "reminder")
            .apply { dataAbstract = DataAbstract(title = "Dentist visit", summary = "Tuesday at 10") }
        listOf(lisbon, dentist).forEach {
            repository.insertMemoryWithDetails(MemoryWithDetails(it))
            MemoryScanWrapper.requestDonate(false, it.memoryId)
        }
        withTimeout(20_000) {
            // A null memory counts as not yet indexed because only an explicit true ends the wait;
            // the loop gives up after 20 seconds.
            while (listOf(lisbon, dentist).any { repository.getMemoryById(it.memoryId)?.hasCreateSearchIndex != true }) delay(100)
        }

        // Lower-case lisbon must match the title's Lisbon, so lookup is expected to ignore case.
        // Madrid appears nowhere and must return no keys.
        assertEquals(setOf(lisbon.memoryId), SearchAbility.getMemoryIdMap("lisbon").keys)
        assertEquals(setOf(dentist.memoryId), SearchAbility.getMemoryIdMap("Tuesday").keys)
        assertEquals(emptySet<String>(), SearchAbility.getMemoryIdMap("Madrid").keys)
    }
}
