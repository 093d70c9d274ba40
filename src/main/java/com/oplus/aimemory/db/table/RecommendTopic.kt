package com.oplus.aimemory.db.table

import com.calvatro.NameAlias
import java.util.UUID

/**
 * Only topicId and updateTime can be reassigned after construction. createTime and updateTime each
 * read the clock separately, so on one new instance they can differ by a millisecond.
 */
data class RecommendTopic(
    @NameAlias("topicId")
    var topicId: String = UUID.randomUUID().toString(),
    @NameAlias("topicName")
    val topicName: String,
    @NameAlias("notInterestedTimes")
    val notInterestedTimes: Int = 0,
    @NameAlias("cancelNotInterestedTimes")
    val cancelNotInterestedTimes: Int = 0,
    @NameAlias("enterTimes")
    val enterTimes: Int = 0,
    @NameAlias("createTime")
    val createTime: Long = System.currentTimeMillis(),
    @NameAlias("updateTime")
    var updateTime: Long = System.currentTimeMillis(),
    @NameAlias("recycleTime")
    val recycleTime: Long = 0L,
    @NameAlias("isRecycle")
    val isRecycle: Boolean = false
) {
    /**
     * This replaces the generated toString, so new fields must be added here by hand.
     */
    override fun toString(): String {
        return "RecommendTopic(topicId='" + topicId + "', topicName='" + topicName + "', notInterestedTimes=" +
            notInterestedTimes + ", cancelNotInterestedTimes=" + cancelNotInterestedTimes + ", enterTimes=" +
            enterTimes + ", createTime=" + createTime + ", updateTime=" + updateTime + ", recycleTime=" +
            recycleTime + ", isRecycle=" + isRecycle + ")"
    }
}
