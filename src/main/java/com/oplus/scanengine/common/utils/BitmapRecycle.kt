/*
 * Frees a bitmap's pixels, skipping null and already-recycled bitmaps.
 */
package com.oplus.scanengine.common.utils

import android.graphics.Bitmap

internal fun recycleBitmap(bitmap: Bitmap?) {
    bitmap?.let {
        if (!it.isRecycled) it.recycle()
    }
}
