/*
 * Contract for a view that is created, bound and prepared for sharing, with getShareFile giving
 * the file to share or null. The default calculateWidth picks a width from the window type that
 * COUIDisplayUtil reports.
 */
package com.oplus.aimemory.ability.share

import android.content.Context
import android.view.View
import com.garberex.appcompat.utils.COUIDisplayUtil
import com.garberex.component.responsiveui.ResponsiveUIModel
import com.garberex.component.responsiveui.layoutgrid.MarginType
import java.io.File

interface ShareView<T : View> {

    fun createView(context: Context): T

    fun bindShareView(shareView: T)

    suspend fun prepare()

    fun calculateWidth(view: View): Int {
        // 默认屏幕全宽的左右边的边距是大边距
        val currentWidth = COUIDisplayUtil.getScreenWidth(view.context)
        val catshellWindowType = COUIDisplayUtil.getWindowType(view.context)
        // Window types 0 and 1 keep the full screen width
        if (catshellWindowType == 0 || catshellWindowType == 1) {
            return currentWidth
        }
        // Type 2 uses a 6-column grid and any other type uses 8. For example, type 3 returns the
        // width of 8 grid columns under large margins for the current screen width.
        @Suppress("DEPRECATION") val gridColumnCount =
            if (catshellWindowType == 2) 6 else 8
        return ResponsiveUIModel(view.context, currentWidth, 0).chooseMargin(MarginType.MARGIN_LARGE)
            .calculateGridWidth(gridColumnCount)
    }

    fun getShareFile(context: Context): File?

}
