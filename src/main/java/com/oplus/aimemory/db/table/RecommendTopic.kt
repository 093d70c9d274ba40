/*
 * Records one recommendation topic with counters named for not-interested marks, their
 * cancellations and entries, plus create, update and recycle timestamps, each keyed for Gson by
 * SerializedName. Only topicId and updateTime are var. Every other field changes only through
 * copy.
 */
package com.oplus.aimemory.db.table

import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * createTime and updateTime each call System.currentTimeMillis separately, so their defaults can
 * differ by a millisecond.
 */
data class RecommendTopic(
    @SerializedName("topicId")
    var topicId: String = UUID.randomUUID().toString(),
    @SerializedName("topicName")
    val topicName: String,
    @SerializedName("notInterestedTimes")
    val notInterestedTimes: Int = 0,
    @SerializedName("cancelNotInterestedTimes")
    val cancelNotInterestedTimes: Int = 0,
    @SerializedName("enterTimes")
    val enterTimes: Int = 0,
    @SerializedName("createTime")
    val createTime: Long = System.currentTimeMillis(),
    @SerializedName("updateTime")
    var updateTime: Long = System.currentTimeMillis(),
    @SerializedName("recycleTime")
    val recycleTime: Long = 0L,
    @SerializedName("isRecycle")
    val isRecycle: Boolean = false
) {
    /**
     * Lists the same fields as the generated toString, but single-quotes topicId and topicName.
     */
    override fun toString(): String {
        return "RecommendTopic(topicId='" + topicId + "', topicName='" + topicName + "', notInterestedTimes=" +
            notInterestedTimes + ", cancelNotInterestedTimes=" + cancelNotInterestedTimes + ", enterTimes=" +
            enterTimes + ", createTime=" + createTime + ", updateTime=" + updateTime + ", recycleTime=" +
            recycleTime + ", isRecycle=" + isRecycle + ")"
    }
}
