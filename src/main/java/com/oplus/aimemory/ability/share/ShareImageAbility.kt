/*
 * Turns a ShareView into a JPEG file in two steps: start returns a Deferred bitmap, and the caller
 * then passes that bitmap to saveShareImage. Data preparation runs on coroutineScope's own
 * dispatcher, while view creation, layout and drawing switch to the main thread.
 */
package com.oplus.aimemory.ability.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Draws a share view off screen into a bitmap and saves it as the share file.
 */
class ShareImageAbility<T : View>(
    private val context: Context,
    private val shareView: ShareView<T>,
    private val coroutineScope: CoroutineScope
) {

    /**
     * Prepares the share view's data, lays the view out at its share width and draws it.
     * The argument is not used.
     */
    fun start(arg: Any?): Deferred<Bitmap> = coroutineScope.async {
        shareView.prepare()
        withContext(Dispatchers.Main) {
            val view = shareView.createView(context)
            shareView.bindShareView(view)
            val width = shareView.calculateWidth(view)
            // Width is fixed at the share width while height is UNSPECIFIED, so the view takes its
            // full content height rather than the screen's.
            view.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            // coerceAtLeast(1) keeps createBitmap from throwing when a view with no content
            // measures zero wide or high.
            val bitmap = Bitmap.createBitmap(
                view.measuredWidth.coerceAtLeast(1),
                view.measuredHeight.coerceAtLeast(1),
                Bitmap.Config.ARGB_8888
            )
            view.draw(Canvas(bitmap))
            bitmap
        }
    }

    /** Writes the bitmap as JPEG to the share view's file. */
    suspend fun saveShareImage(bitmap: Bitmap): File = withContext(Dispatchers.IO) {
        // Without a file from the share view, every save goes to the same cache file name and
        // overwrites the previous image; JPEG quality is 95 of 100.
        val file = shareView.getShareFile(context) ?: File(context.cacheDir, "share_image.jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        file
    }
}
