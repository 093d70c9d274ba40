/*
 * Reacts to the header image load: on failure it hides the header and scrolls back to the top, and
 * on success it reports the drawable's size to the fragment.
 */
package com.oplus.aimemory.business.detail

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.calvatro.ResourceListener
import com.calvatro.ResourceTarget

class ImageLoadListener internal constructor(
    private val fragment: MemoryDetailFragment,
) : ResourceListener<Drawable> {

    private fun updateHeaderSize(drawable: Drawable) {
        // Intrinsic sizes are -1 when the drawable has none, so the fragment can receive -1 here.
        fragment.onHeaderImageSized(drawable.intrinsicWidth, drawable.intrinsicHeight)
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: ResourceTarget<Drawable>,
        isFirstResource: Boolean,
    ): Boolean {
        fragment.hideHeaderImage()
        fragment.viewBinding.scrollView.smoothCOUIScrollTo(0, 0)
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: ResourceTarget<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean,
    ): Boolean {
        // Posting to the toolbar's queue makes the size update run on the main thread after this
        // callback returns.
        fragment.viewBinding.headerToolbar.post { updateHeaderSize(resource) }
        return false
    }
}
