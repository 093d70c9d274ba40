/*
 * Checks two repositories. RecommendRepository stores an entity that reads back by id with its
 * type and JSON recommends string unchanged. RecommendTopicRepository.insertTopics rejects a whole
 * list when one topic reuses a stored topicId: it throws SQLiteConstraintException, no row of the
 * failed list is stored, and the existing topic keeps its name.
 */
package com.oplus.aimemory.db

import android.database.sqlite.SQLiteConstraintException
import com.oplus.aimemory.db.repository.impl.RecommendRepository
import com.oplus.aimemory.db.repository.impl.RecommendTopicRepository
import com.oplus.aimemory.db.table.RecommendEntity
import com.oplus.aimemory.db.table.RecommendTopic
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecommendRepositoryTest {

    @Test
    fun savedRecommendation_isReadBack(): Unit = onDbThread {
        val repository = RecommendRepository.getInstance(appContext())
        val entity = RecommendEntity(type = "read_later", recommends = "[\"m1\",\"m2\"]")

        repository.insertRecommend(entity)

        val read = repository.getRecommend(entity.id)
        assertEquals("read_later", read?.type)
        assertEquals("[\"m1\",\"m2\"]", read?.recommends)
    }

    @Test
    fun topicListWithAStoredTopicId_isRefusedWhole(): Unit = onDbThread {
        val repository = RecommendTopicRepository.getInstance(appContext())
        val stored = RecommendTopic(topicName = "travel")
        repository.insertTopics(listOf(stored))

        assertThrows(SQLiteConstraintException::class.java) {
            // cooking is new, but the second item copies stored's topicId, so the constraint fails
            // the whole list.
            repository.insertTopics(listOf(RecommendTopic(topicName = "cooking"), stored.copy(topicName = "trips")))
        }
        // cooking is absent, so even the list item before the clash was not stored.
        assertNull(repository.getTopicByName("cooking"))
        // travel keeps its original topicId, so the clashing trips row did not overwrite it.
        assertEquals(stored.topicId, repository.getTopicByName("travel")?.topicId)
    }
}
