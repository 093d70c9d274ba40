/*
 * Reports the high-material effect as on only when the UIUtil level check for AnimLevel.MID_END
 * passes and the system setting system_material_blur_enable equals 1.
 */
package com.oplus.aimemory.utils

import android.provider.Settings
import com.garberex.appcompat.uiutil.AnimLevel
import com.garberex.appcompat.uiutil.UIUtil
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.debug.AiMemoryLog

object SystemSettingUtils {

    private const val SYSTEM_MATERIAL_BLUR_ENABLE = "system_material_blur_enable"

    @JvmStatic
    fun isOpenHighMaterials(): Boolean {
        return try {
            UIUtil.confirmLevelAnim(AnimLevel.MID_END) &&
                    Settings.System.getInt(AppContextHolder.context.contentResolver, SYSTEM_MATERIAL_BLUR_ENABLE, 0) == 1
        } catch (t: Throwable) {
            // The setting reads as 0 when absent, and a throwable from either check is logged and
            // treated as off.
            AiMemoryLog.errorWithThrowable("SystemSettingUtils", "isOpenHighMaterials() fail", t)
            false
        }
    }
}
