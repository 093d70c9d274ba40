/*
 * Binds one gallery reference into the grid item's image view by building a thumbnail request for
 * the item's URI through ThumbnailManager.
 */
package com.oplus.support.dmp.aiask.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.imageview.COUIRoundImageView
import com.oplus.dmp.sdk.GlobalContext
import com.oplus.dmp.sdk.aiask.data.GalleryReference
import com.oplus.support.dmp.aiask.R
import com.oplus.support.dmp.aiask.work.ThumbnailManager

/** For gallery data. */
class PanelGalleryViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {

    /**
     * Looked up once per holder, so every rebind reuses the same view.
     */
    private val imageView = rootView.findViewById<COUIRoundImageView>(R.id.ai_ask_panel_item_grid_iv)

    /**
     * The transparent placeholder shows while loading, and the error drawable only if the load
     * fails. The loader takes GlobalContext's context, not the item view's.
     */
    fun bind(item: GalleryReference) {
        ThumbnailManager.newRequest(GlobalContext.getContext())
            .setUri(item.uri)
            .setPlaceholderResId(R.drawable.ai_ask_transparent)
            .setErrorResId(R.drawable.ai_ask_gallery_error)
            .setImageView(imageView)
    }
}
