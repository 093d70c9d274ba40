/*
 * Binds one gallery reference into a row with a thumbnail, a date title and a fixed photo label.
 * The thumbnail comes from a ThumbnailManager request built from the item's URI, using the
 * application context from GlobalContext rather than the view's context.
 */
package com.oplus.support.dmp.aiask.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.imageview.COUIRoundImageView
import com.oplus.dmp.sdk.GlobalContext
import com.oplus.dmp.sdk.aiask.data.GalleryReference
import com.oplus.support.dmp.aiask.R
import com.oplus.support.dmp.aiask.utils.formatDateTime
import com.oplus.support.dmp.aiask.viewmodel.AIAskViewModel
import com.oplus.support.dmp.aiask.work.ThumbnailManager

class GalleryViewHolder(
    private val view: View,
    private val viewModel: AIAskViewModel,
) : RecyclerView.ViewHolder(view) {
    private val thumbnail: COUIRoundImageView
    private val titleView: TextView
    private val descView: TextView

    init {
        thumbnail = view.findViewById(R.id.ai_ask_item_gallery_result_iv)
        titleView = view.findViewById(R.id.ai_ask_item_gallery_result_title)
        descView = view.findViewById(R.id.ai_ask_item_gallery_result_desc)
    }

    fun bind(item: GalleryReference) {
        descView.text = view.context.resources.getString(R.string.ai_ask_photo_name)
        // The title shows the item's date, formatted as date and time, while the description is
        // always the same photo label.
        titleView.text = item.date.formatDateTime()

        val context = GlobalContext.getContext()
        // The request is given a transparent placeholder and a gallery error drawable, and is
        // fully set up before setImageView hands it the target view.
        val request = ThumbnailManager.newRequest(context)
            .setUri(item.uri)
            .setPlaceholderResId(R.drawable.ai_ask_transparent)
            .setErrorResId(R.drawable.ai_ask_gallery_error)
        request.setImageView(thumbnail)
    }
}
