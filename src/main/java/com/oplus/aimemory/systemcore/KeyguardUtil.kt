/*
 * Reports the device as locked only when a secure lock method is set and the keyguard is currently
 * showing, so a swipe-only or absent lock counts as unlocked. The managers are created lazily from
 * the app context.
 */
package com.oplus.aimemory.systemcore

import android.app.KeyguardManager
import android.content.Context
import android.view.OplusWindowManager
import com.oplus.aimemory.AppContextHolder

object KeyguardUtil {

    private val keyguardManager by lazy { createKeyguardManager() }
    private val windowManager by lazy { createWindowManager() }

    @JvmStatic
    val isDeviceLocked: Boolean
        get() = keyguardManager.isDeviceSecure && keyguardManager.isKeyguardLocked

    private fun createKeyguardManager(): KeyguardManager =
        AppContextHolder.getContext().getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager

    private fun createWindowManager(): OplusWindowManager {
        return OplusWindowManager()
    }
}
