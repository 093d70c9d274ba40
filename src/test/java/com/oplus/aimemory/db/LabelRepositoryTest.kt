/*
 * Covers labels in three ways: listing through MemoryExtraRepository.getAllLabels, repeat inserts
 * through the label DAO, and reading with Gson via LabelListTypeToken. Two memories share one
 * label name under two label types, and one also gets an A1 label. The listing should merge the
 * shared name into a single entry with count 2 and leave the A1 label out. insertLabels replaces a
 * row with the same labelId, and formatLabelName equals labelName for a plain name read from JSON.
 */
package com.oplus.aimemory.db

import com.google.gson.Gson
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.convert.LabelListTypeToken
import com.oplus.aimemory.db.repository.impl.MemoryExtraRepository
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.table.Label
import com.oplus.aimemory.db.table.LabelType
import com.oplus.aimemory.db.table.Memory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LabelRepositoryTest {

    @Test
    fun labelsOfOneName_areListedOnceWithTheirMemoryCount_aLabelsLeftOut(): Unit = onDbThread {
        val context = appContext()
        val memories = MemoryRepository.getInstance(context)
        val first = Memory(dataSource = "test", _dataText = "green tea")
        val second = Memory(dataSource = "test", _dataText = "black tea")
        memories.insertMemoryWithDetails(MemoryWithDetails(first))
        memories.insertMemoryWithDetails(MemoryWithDetails(second))
        // The name ends in the first memory's id, so it cannot clash with labels other tests leave
        // in the shared database; the filter below relies on this suffix.
        val name = "tea-${first.memoryId}"

        memories.updateMemoryLabels(first.memoryId, listOf(Label(labelName = name, labelType = LabelType.WIDE)), 0)
        memories.updateMemoryLabels(
            second.memoryId,
            listOf(Label(labelName = name, labelType = LabelType.MANUAL), Label(labelName = "a-$name", labelType = LabelType.A1)),
            0
        )

        // endsWith also matches a-$name. The single expected entry therefore shows that
        // getAllLabels itself drops the A1 label, not the filter.
        val listed = MemoryExtraRepository.getInstance(context).getAllLabels().filter { it.labelName.endsWith(name) }
        // WIDE on the first memory and MANUAL on the second merge into one entry counting both
        // memories, so the count is 2.
        assertEquals(listOf(name to 2), listed.map { it.labelName to it.count })
    }

    @Test
    fun labelInsertedAgainUnderItsId_replacesTheStoredOne(): Unit = onDbThread {
        val labelDao = MemoryDatabase.getInstance(appContext()).labelDao
        val label = Label(labelName = "trip", labelType = LabelType.WIDE)

        labelDao.insertLabels(listOf(label))
        // copy keeps labelId, so this second insert hits the stored row and only labelAlias
        // differs.
        labelDao.insertLabels(listOf(label.copy(labelAlias = "journey")))

        assertEquals("journey", labelDao.getLabelById(label.labelId)?.labelAlias)
    }

    @Test
    fun labelReadFromJson_showsItsNameAsFormattedName() {
        val labels: List<Label> = Gson().fromJson(
            """[{"labelId":"l1","labelName":"travel","labelType":"topic"}]""",
            LabelListTypeToken().type
        )

        // labelType is given as the string topic in the JSON, and the name travel comes back
        // unchanged as formatLabelName.
        assertEquals("travel", labels.single().formatLabelName)
    }
}
