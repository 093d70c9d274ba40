/*
 * Checks that a RecommendEntity saved through RecommendRepository can be read back by its id, with
 * its type and its recommends text unchanged.
 */
package com.oplus.aimemory.db

import com.oplus.aimemory.db.repository.impl.RecommendRepository
import com.oplus.aimemory.db.table.RecommendEntity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecommendRepositoryTest {

    @Test
    fun savedRecommendation_isReadBack(): Unit = onDbThread {
        val repository = RecommendRepository.getInstance(appContext())
        // recommends holds a JSON array as plain text, and it must come back character for
        // character.
        val entity = RecommendEntity(type = "read_later", recommends = "[\"m1\",\"m2\"]")

        repository.insertRecommend(entity)

        val read = repository.getRecommend(entity.id)
        assertEquals("read_later", read?.type)
        assertEquals("[\"m1\",\"m2\"]", read?.recommends)
    }
}
