/*
 * Chooses an operation entry's background image URL. Night mode selects the dark variant. An
 * unfolded device selects the mid-size variant, otherwise the regular one is used.
 */
package com.oplus.aimemory.business.mainpage.ext

import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.agent.operation.OperationData
import com.oplus.aimemory.utils.ResponsiveUiHelper

fun OperationData.getBackgroundImageUrl(): String {
    val isUnfolded = ResponsiveUiHelper.isUnfolded(AppContextHolder.context)
    return if (COUIDarkModeUtil.isNightMode(AppContextHolder.context)) {
        if (isUnfolded) midBgImgUrlDark else bgImgUrlDark
    } else {
        if (isUnfolded) midBgImgUrl else bgImgUrl
    }
}
