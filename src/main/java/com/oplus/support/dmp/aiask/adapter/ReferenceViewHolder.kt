package com.oplus.support.dmp.aiask.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.garberex.appcompat.imageview.COUIRoundImageView
import com.oplus.dmp.sdk.GlobalContext
import com.oplus.dmp.sdk.aiask.data.NoteReference
import com.oplus.dmp.sdk.aiask.data.Reference
import com.oplus.dmp.sdk.aiask.data.TodoReference
import com.oplus.support.dmp.aiask.R
import com.oplus.support.dmp.aiask.utils.BrandUtils
import com.oplus.support.dmp.aiask.utils.formatRelativeTime
import com.oplus.support.dmp.aiask.utils.replaceNewlines
import com.oplus.support.dmp.aiask.utils.setVisibilityIfChanged
import com.oplus.support.dmp.aiask.utils.toHighlightedSpannable
import com.oplus.support.dmp.aiask.viewmodel.AIAskViewModel
import com.oplus.support.dmp.aiask.work.ThumbnailManager
import com.support.appcompat.R.attr

/** For note and todo data. */
class ReferenceViewHolder(private val rootView: View, private val viewModel: AIAskViewModel,
                          private val isDetails: Boolean) : RecyclerView.ViewHolder(rootView) {

    private val thumbnailView = rootView.findViewById<COUIRoundImageView>(R.id.ai_ask_item_note_result_icon)
    private val titleView = rootView.findViewById<TextView>(R.id.ai_ask_item_note_result_one_tv)
    private val subtitleView = rootView.findViewById<TextView>(R.id.ai_ask_item_note_result_two_tv)
    private val timeView = rootView.findViewById<TextView>(R.id.ai_ask_item_note_result_three_tv)

    @SuppressLint("SetTextI18n")
    fun bind(item: Reference) {
        if (item is NoteReference) {
            // Subtitle uses the primary label color in list mode when isExpRegion() is true, and
            // the secondary color in details mode or other regions.
            if (BrandUtils.isExpRegion() && !isDetails) {
                subtitleView.setTextColor(COUIContextUtil.getAttrColor(rootView.context, attr.couiColorLabelPrimary))
            } else {
                subtitleView.setTextColor(COUIContextUtil.getAttrColor(rootView.context, attr.couiColorLabelSecondary))
            }
            // A highlight, when present, replaces the plain title. Plain text goes through
            // replaceNewlines.
            val title = item.titleHighlight?.let {
                toHighlightedSpannable(it, rootView.context, true)
            } ?: replaceNewlines(item.title)
            val content = item.textHighlight?.let {
                toHighlightedSpannable(it, rootView.context, true)
            } ?: replaceNewlines(item.text)
            // With both title and content, the title is held to one line and the content goes in
            // the subtitle. With only one of them, it moves into the title view, gets two lines,
            // and the subtitle is hidden.
            if (title.isNotBlank() && content.isNotBlank()) {
                setVisibilityIfChanged(subtitleView, View.VISIBLE)
                titleView.maxLines = 1
                titleView.text = title
                subtitleView.text = content
            } else if (title.isNotBlank()) {
                setVisibilityIfChanged(subtitleView, View.GONE)
                titleView.maxLines = 2
                titleView.text = title
            } else if (content.isNotBlank()) {
                setVisibilityIfChanged(subtitleView, View.GONE)
                titleView.maxLines = 2
                titleView.text = content
            }
            // In list mode the time line is prefixed with the note name and the ai_ask_ai_span
            // separator. Details mode shows the time alone.
            val timeTitle = if (!isDetails) rootView.context.resources.getString(R.string.ai_ask_note_name) +
            rootView.context.resources.getString(R.string.ai_ask_ai_span) else ""
            timeView.text = timeTitle + formatRelativeTime(item.updateTime, rootView.context)
            // Hiding the image on an empty URI keeps a reused holder from showing an earlier
            // note's thumbnail.
            if (item.thumbnailUri.isEmpty()) {
                setVisibilityIfChanged(thumbnailView, View.GONE)
            } else {
                setVisibilityIfChanged(thumbnailView, View.VISIBLE)
                ThumbnailManager.with(GlobalContext.getContext())
                    .load(item.thumbnailUri)
                    .placeholder(R.drawable.ai_ask_gallery_error)
                    .into(thumbnailView)
            }
        } else if (item is TodoReference) {
            setVisibilityIfChanged(subtitleView, View.GONE)
            setVisibilityIfChanged(thumbnailView, View.GONE)
            val title = item.contentHighlight?.let {
                toHighlightedSpannable(it, rootView.context, true)
            } ?: replaceNewlines(item.content)
            titleView.text = title
            titleView.maxLines = 2
            val timeTitle = if (!isDetails) rootView.context.resources.getString(R.string.ai_ask_note_name) +
            rootView.context.resources.getString(R.string.ai_ask_ai_span) else ""
            // An alarmTime of 0 means no alarm.
            if (item.alarmTime != 0L) {
                val currentTime = System.currentTimeMillis()
                // The expired suffix is added only when the alarm time has passed and finishTime
                // is still 0.
                val isMaturity = if (item.alarmTime < currentTime && item.finishTime == 0L) {
                    " " + rootView.context.resources.getString(R.string.ai_ask_expired)
                } else ""
                timeView.text = timeTitle + formatRelativeTime(item.alarmTime, rootView.context) + isMaturity
            } else {
                // With no alarm, list mode shows just the note-name label, and details mode hides
                // the time row.
                if (!isDetails) {
                    timeView.text = rootView.context.resources.getString(R.string.ai_ask_note_name)
                } else {
                    setVisibilityIfChanged(timeView, View.GONE)
                    timeView.text = ""
                }
            }
        }
    }
}
