/*
 * Holds an article recommendation with its topic, image, title, summary and memory ids. It can be
 * shown only while RecommendData.isTimeValid accepts its creation time. title returns the stored
 * title, and summary formats the topic name and summary into a string resource.
 */
package com.oplus.aimemory.update.recommend

import android.content.Context
import com.oplus.aimemory.currentTimeMillis
import com.oplus.aimemory.db.R
import com.oplus.aimemory.formatDateTime

class ReadLater(
    val topicId: String = "",
    val topicName: String = "",
    val image: String = "",
    val title: String = "",
    val summary: String = "",
    val memoryIds: List<String> = listOf()
) : RecommendData(
    RECOMMEND_TYPE_ARTICLE,
    currentTimeMillis()
) {
    companion object {
        private const val TAG = "ReadLater"
    }

    override fun canRecommend(): Boolean {
        // The time checked here is the construction time, or the stored create time once
        // entityToData has restored it.
        return isTimeValid()
    }

    override fun label(context: Context): String {
        return context.getString(R.string.recommend_label_read_later)
    }

    override fun summary(context: Context): String {
        return context.getString(R.string.recommend_summary_read_later, topicName, summary)
    }

    override fun title(context: Context): String {
        return title
    }

    override fun toString(): String {
        return "ReadLater($id, $topicId, $topicName, ${time.formatDateTime()})"
    }
}
