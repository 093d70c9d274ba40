package com.oplus.aimemory.systemcore

import android.content.Context
import com.oplus.app.OPlusAccessControlManager

/** 权限控制流程中的工具类, 判断当前包名是否经过Oplus加密 */
object EncryptedPackageChecker {
    /**
     * 检测当前包名是否经过Oplus加密, 按当前用户查询
     *
     * @param context 当前App的Context
     * @return true 表示经过了Oplus加密
     */
    @JvmStatic
    fun isEncryptedPackage(context: Context): Boolean {
        // Queries this app's own package name, for the current user only.
        return OPlusAccessControlManager.getInstance()
            .isEncryptedPackage(context.packageName, OPlusAccessControlManager.USER_CURRENT)
    }
}
