/*
 * Builds a summary row for grouped references: a count of all of them and a strip of overlapping
 * type icons. The map keys are reference class names; each maps to a drawable, half-width for all
 * but the last key, and the ids are stacked into one LayerDrawable whose layers are sized and
 * offset so they overlap left to right.
 */
package com.oplus.support.dmp.aiask.adapter

import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import com.oplus.dmp.sdk.aiask.data.CalendarReference
import com.oplus.dmp.sdk.aiask.data.FileReference
import com.oplus.dmp.sdk.aiask.data.GalleryReference
import com.oplus.dmp.sdk.aiask.data.MemoryReference
import com.oplus.dmp.sdk.aiask.data.NoteReference
import com.oplus.dmp.sdk.aiask.data.Reference
import com.oplus.dmp.sdk.aiask.data.SettingsReference
import com.oplus.support.dmp.aiask.R
import com.oplus.support.dmp.aiask.utils.dpToPxInt

class SummaryViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {

    private val titleView = rootView.findViewById<TextView>(R.id.ai_ask_item_more_result_title)
    private val iconView = rootView.findViewById<ImageView>(R.id.iv_icons)

    fun bindSummary(nonPreferenceList: Map<String, List<Reference>>) {
        // Counts items across every list, not keys; for example a map holding two file references
        // and one note reference gives the string 3.
        val referencesSize = nonPreferenceList.values
            .sumOf { it.size }
        titleView.text = rootView.context.resources.getString(
            R.string.ai_ask_other_related_content_number,
            referencesSize.toString()
        )

        // An insertion-ordered set, so icon order follows key order, and a repeated id, such as
        // the document fallback, is kept once.
        val resIds = mutableSetOf<Int>()
        nonPreferenceList.keys.forEachIndexed { index, key ->
            // The last icon is drawn whole, the others are half icons overlapped by the next one
            val resId = if (index == nonPreferenceList.keys.size - 1) {
                when (key) {
                    FileReference::class.java.name -> R.drawable.ai_ask_document_icon
                    CalendarReference::class.java.name -> R.drawable.ai_ask_calendar_icon
                    GalleryReference::class.java.name -> R.drawable.ai_ask_gallery_icon
                    SettingsReference::class.java.name -> R.drawable.ai_ask_setting_icon
                    NoteReference::class.java.name -> R.drawable.ai_ask_note_icon
                    MemoryReference::class.java.name -> R.drawable.ai_ask_memory_icon
                    else -> R.drawable.ai_ask_document_icon
                }
            } else {
                // Keys outside the listed classes fall back to the full document icon here as
                // well, not a half icon.
                when (key) {
                    FileReference::class.java.name -> R.drawable.ai_ask_document_icon_half
                    CalendarReference::class.java.name -> R.drawable.ai_ask_calendar_icon_half
                    GalleryReference::class.java.name -> R.drawable.ai_ask_gallery_icon_half
                    SettingsReference::class.java.name -> R.drawable.ai_ask_setting_icon_half
                    NoteReference::class.java.name -> R.drawable.ai_ask_note_icon_half
                    MemoryReference::class.java.name -> R.drawable.ai_ask_memory_icon_half
                    else -> R.drawable.ai_ask_document_icon
                }
            }
            resIds.add(resId)
        }

        val width = 16.dpToPxInt()
        val lastWidth = 20.dpToPxInt()
        val topHeight = 20.dpToPxInt()
        val width15Start = 15.dpToPxInt()

        // Each id becomes one layer, so layer index i matches position i in resIds.
        val layers = resIds.filter { it != 0 }
            .map { ContextCompat.getDrawable(itemView.context, it) }.toTypedArray()
        val layerDrawable = LayerDrawable(layers)

        // Example with three ids: widths 16, 16 and 20 dp, start insets 0, 15 and 30 dp, all 20 dp
        // tall, so neighbouring icons overlap by 1 dp and the strip spans 50 dp.
        for (i in 0 until resIds.size) {
            if (resIds.size > 0 && i >= 0 && i < resIds.size) {
                val currentWidth = if (i == resIds.size - 1) lastWidth else width
                layerDrawable.setLayerSize(i, currentWidth, topHeight)
                layerDrawable.setLayerInsetStart(i, width15Start * i)
            }
        }

        iconView.setImageDrawable(layerDrawable)
    }
}
