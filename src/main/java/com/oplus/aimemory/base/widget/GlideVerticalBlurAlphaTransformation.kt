/*
 * A Glide bitmap transformation that copies the source into a pooled ARGB_8888 bitmap and fades
 * alpha vertically. Pixel alpha is scaled by a factor that falls linearly from 1 to 0 between two
 * fractions of the height, and rows outside that band keep their alpha. transform only delegates
 * to the gradient routine, and equals treats every instance of this class as equal.
 */
package com.oplus.aimemory.base.widget

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.Key
import kotlin.math.roundToInt
import java.security.MessageDigest

/**
 * Apply alpha gradient to bitmap.
 */
internal class GlideVerticalBlurAlphaTransformation
@JvmOverloads
constructor(
    private val startFraction: Float = 0f,
    private val endFraction: Float = 1f,
) : BitmapTransformation() {

    private fun applyAlphaGradient(pool: BitmapPool, inBitmap: Bitmap): Bitmap {
        val width = inBitmap.width
        val height = inBitmap.height

        // A pooled bitmap may hold old content, but the loop below overwrites every pixel.
        val outBitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)
        outBitmap.setHasAlpha(true)

        // The fractions become pixel rows. For height 100, start 0.5 and end 1, the band is rows
        // 50..100 and the range is 50.
        val startFractionY = (startFraction * height).roundToInt()
        val endFractionY = (endFraction * height).roundToInt()
        val filterRange = endFractionY - startFractionY

        fun getFraction(y: Int): Float {
            // The factor is 1 at startFractionY and 0 at endFractionY. In the example above, y =
            // 75 gives (50 - 75 + 50) / 50 = 0.5.
            return if (y in startFractionY..endFractionY) {
                (filterRange - y + startFractionY).toFloat() / filterRange.toFloat()
            } else {
                1f
            }
        }

        fun lambda(x: Int, y: Int): Int {
            val originPixel = inBitmap.getPixel(x, y)
            val fraction = getFraction(y)
            // Unsigned shift gives alpha as 0..255, with no sign extension from the top bit.
            val alpha = originPixel.ushr(24)
            val newAlphaUShr = alpha * fraction

            // The RGB bits are kept and only the alpha byte is replaced, truncated toward zero.
            return newAlphaUShr.toInt().shl(24) or (originPixel and 0x00FFFFFF)
        }

        for (y in 0 until height) {
            for (x in 0 until width) {
                outBitmap.setPixel(x, y, lambda(x, y))
            }
        }

        return outBitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(DISK_CACHE_KEY_BYTES)
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int,
    ): Bitmap {
        return applyAlphaGradient(pool, toTransform)
    }

    override fun equals(other: Any?): Boolean = other is GlideVerticalBlurAlphaTransformation

    override fun hashCode(): Int = 905653733

    companion object {
        private const val DISK_CACHE_KEY =
            "com.oplus.aimemory.base.widget.GlideVerticalBlurAlphaTransformation"
        private val DISK_CACHE_KEY_BYTES = DISK_CACHE_KEY.toByteArray(Key.CHARSET)
    }
}
