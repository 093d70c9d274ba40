/*
 * Binds one calendar reference into a result row made of an icon, a title and a line of text. The
 * text line is a name prefix, which is left out in details mode, followed by a time part. The time
 * part depends on whether the event repeats and on its calendar type. A start time that cannot be
 * parsed only empties the time part, so the row still binds.
 */
package com.oplus.support.dmp.aiask.adapter

import android.graphics.drawable.LevelListDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oplus.dmp.sdk.aiask.data.CalendarReference
import com.oplus.dmp.sdk.aiask.data.CalendarReference.CalendarType
import com.oplus.dmp.sdk.common.log.Logger
import com.oplus.support.dmp.aiask.R
import com.oplus.support.dmp.aiask.utils.formatDateTime
import com.oplus.support.dmp.aiask.utils.formatTime

class CalendarViewHolder(
    private val view: View,
    private val isDetails: Boolean,
) : RecyclerView.ViewHolder(view) {
    companion object {
        private const val TAG = "MainResultAdapter"
    }

    private val icon: ImageView
    private val titleView: TextView
    private val descView: TextView

    init {
        icon = view.findViewById(R.id.ai_ask_item_calendar_result_icon)
        titleView = view.findViewById(R.id.ai_ask_item_calendar_result_title)
        descView = view.findViewById(R.id.ai_ask_item_calendar_result_desc)
    }

    fun bind(item: CalendarReference) {
        (icon.drawable as? LevelListDrawable)?.level = item.type.value
        titleView.text = item.title
        val descPrefix = if (isDetails) {
            ""
        } else {
            view.context.resources.getString(R.string.ai_ask_calendar_name) +
                view.context.resources.getString(R.string.ai_ask_ai_span)
        }

        val scheduleTimeText = try {
            // isRepeat is a string, and only its emptiness matters: an empty string means a
            // one-off event shown with a full date and time.
            when (item.isRepeat.length) {
                0 -> item.startTime.toLong().formatDateTime()
                else -> if (item.type != CalendarType.TYPE_NORMAL) {
                    view.context.resources.getString(R.string.ai_ask_repeat_schedule)
                } else {
                    view.context.resources.getString(R.string.ai_ask_repeat_schedule) +
                            " " + item.startTime.toLong().formatTime()
                }
            }
        } catch (e: NumberFormatException) {
            Logger.e(TAG, "startTime toLong failed: ${e.message}")
            ""
        }
        descView.text = descPrefix + scheduleTimeText
    }
}
