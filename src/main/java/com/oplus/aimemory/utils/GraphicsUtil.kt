/*
 * Colour helper that scales only the alpha channel and leaves the RGB channels untouched.
 */
package com.oplus.aimemory.utils

import android.graphics.Color
import androidx.core.graphics.ColorUtils
import kotlin.math.roundToInt

object GraphicsUtil {

    /**
     * The colour with its alpha scaled by [fraction] (0..1).
     */
    @JvmStatic
    fun applyAlpha(color: Int, fraction: Float): Int {
        // Example: alpha 255 with fraction 0.5 gives 127.5, which rounds to 128. A fraction
        // outside 0..1 is clamped first.
        val alpha = (Color.alpha(color) * fraction.coerceIn(0f, 1f)).roundToInt()
        return ColorUtils.setAlphaComponent(color, alpha)
    }
}
