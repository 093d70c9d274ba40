/*
 * Checks for and requests the app's single pinned launcher shortcut through ShortcutManager. Both
 * methods use the same shortcut id, so hasAppShortcut only finds a shortcut that addAppShortcut
 * requested. The request opens the system pin prompt and returns without waiting for the user's
 * answer.
 */
package com.oplus.aimemory.utils

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.debug.AiMemoryLog

/** The app's pinned launcher shortcut (offered by the guide and the main page tip). */
object SettingsShortcutUtils {
    private const val TAG = "SettingsShortcutUtils"
    private const val SHORTCUT_ID = "ai_memory_app_shortcut"

    @JvmStatic
    fun hasAppShortcut(): Boolean = runCatching {
        val manager = AppContextHolder.context.getSystemService(ShortcutManager::class.java)
        manager?.pinnedShortcuts?.any { it.id == SHORTCUT_ID } == true
    }.getOrDefault(false)

    @JvmStatic
    fun addAppShortcut(context: Context, name: String) {
        val manager = context.getSystemService(ShortcutManager::class.java)
        if (manager == null || !manager.isRequestPinShortcutSupported) {
            AiMemoryLog.warn(TAG, "addAppShortcut: pinning not supported")
            return
        }
        // Falls back to a bare MAIN intent limited to this package when the package declares no
        // launcher activity.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: Intent(Intent.ACTION_MAIN).setPackage(context.packageName)
        val info = ShortcutInfo.Builder(context, SHORTCUT_ID)
            .setShortLabel(name)
            .setIcon(Icon.createWithResource(context, context.applicationInfo.icon))
            .setIntent(intent)
            .build()
        runCatching { manager.requestPinShortcut(info, null) }
            .onFailure { AiMemoryLog.warn(TAG, "addAppShortcut failed: $it") }
    }
}
