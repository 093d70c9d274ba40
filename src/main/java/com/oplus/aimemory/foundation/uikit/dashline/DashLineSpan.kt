/*
 * Text span type that supplies a Paint, which DashLineSpanTextView uses to stroke a line under the
 * span's text.
 */
package com.oplus.aimemory.foundation.uikit.dashline

import android.graphics.Paint
import android.text.style.UpdateAppearance

interface DashLineSpan : UpdateAppearance {
    val paint: Paint
}
