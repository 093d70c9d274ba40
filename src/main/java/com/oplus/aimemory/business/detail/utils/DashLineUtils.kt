/*
 * Builds the dash-line style for the detail screen: a blue color and a one-dp width read through
 * the app-wide context, plus two fixed 8f values.
 */
package com.oplus.aimemory.business.detail.utils

import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.base.R
import com.oplus.aimemory.base.superlink.EntityType
import com.oplus.aimemory.ext.getDimensionOrDefault
import com.oplus.aimemory.foundation.uikit.dashline.DashLineInfo

/**
 * 功能描述: 虚线样式工具
 **/
fun EntityType.createDashLine(): DashLineInfo {
    // The receiver is never read, so every EntityType gets the same style.
    return DashLineInfo(
        AppContextHolder.context.getColor(com.oplus.aimemory.business.detail.R.color.md_coui_color_blue),
        AppContextHolder.context.getDimensionOrDefault(R.dimen._1dp),
        8f,
        8f,
    )
}
