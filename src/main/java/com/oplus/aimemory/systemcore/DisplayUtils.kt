package com.oplus.aimemory.systemcore

import android.content.Context
import android.view.View

/**
 * desc: 显示有关的工具方法
 */
object DisplayUtils {
    /**
     * 将dp转换为pixels数值
     *
     * @param context 用来获取资源尺寸
     * @param dpValue 需要转换的dp大小
     * @return 返回以像素为单位的值
     */
    @JvmStatic
    fun dpToPixels(context: Context, dpValue: Float): Int {
        val s = context.resources.displayMetrics.density
        // Adding 0.5 rounds to the nearest pixel for non-negative values: 10 dp at density 2.75 is
        // 27.5, which becomes 28 px.
        return (dpValue * s + 0.5f).toInt()
    }

    /**
     * 将dp转换为pixels数值
     *
     * @param context 用来获取资源尺寸
     * @param dpValue 需要转换的dp大小
     * @return 返回以像素为单位的值
     */
    @JvmStatic
    fun dpToPixelsFloat(context: Context, dpValue: Float): Float {
        val s = context.resources.displayMetrics.density
        // No rounding here, unlike dpToPixels.
        return dpValue * s
    }

    /** 系统language暂存参数 */
    private var language = "zh_cn"

    /** 是否为rtl布局方向 */
    @JvmStatic
    fun isRtl(context: Context?): Boolean =
        if (context == null) {
            // A null context is treated as left-to-right.
            false
        } else context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

}
