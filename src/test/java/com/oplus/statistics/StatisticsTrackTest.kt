/*
 * Makes two j.m calls for page "memory_detail" with different event names, after a j.f call. It
 * then expects StatisticSQLiteDB to count two events for that page and none for "other_page".
 */
package com.oplus.statistics

import com.qualevel.statistic.db.StatisticSQLiteDB
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StatisticsTrackTest {

    @Test
    fun trackedEventsAreRecordedInTheEventStore() {
        val context = RuntimeEnvironment.getApplication()
        j.f(context, a_2.b().f())

        j.m(context, "142100", "memory_detail", "click_share", mapOf("source" to "detail"))
        j.m(context, "142100", "memory_detail", "click_delete", mapOf("source" to "detail"))

        assertEquals(2, StatisticSQLiteDB.getInstance(context).getEventsSize("memory_detail"))
        assertEquals(0, StatisticSQLiteDB.getInstance(context).getEventsSize("other_page"))
    }
}
