// Stands in for the UI kit's responsive-UI Dp unit: a dp amount whose value is in pixels of this device.
package com.garberex.component.responsiveui.unit

import android.content.res.Resources

class Dp(val dp: Int) {
    val value: Float
        get() = dp * Resources.getSystem().displayMetrics.density
}
