/*
 * Keeps settings listeners and calls each one with the changed key. Opening and closing the flash
 * memory switch send the same key, so a listener must read the setting itself to learn its new
 * state.
 */
package com.oplus.aimemory.utils

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells listeners which app setting changed.
 */
object AppSettingsHelper {

    private const val KEY_FLASH_MEMORY_SWITCH = "flash_memory_switch_enable"

    fun interface OnSettingsUpdateListener {
        fun onSettingsUpdate(key: String)
    }

    /**
     * Notifying iterates a snapshot, so a listener may add or remove listeners during its own
     * callback.
     */
    private val listeners = CopyOnWriteArrayList<OnSettingsUpdateListener>()

    @JvmStatic
    fun addListener(listener: OnSettingsUpdateListener) {
        // Adding the same listener twice still gives it one call per change.
        listeners.addIfAbsent(listener)
    }

    @JvmStatic
    fun removeListener(listener: OnSettingsUpdateListener) {
        listeners.remove(listener)
    }

    @JvmStatic
    fun onMemoryFlashSwitchOpen() = notifyUpdate(KEY_FLASH_MEMORY_SWITCH)

    @JvmStatic
    fun onMemoryFlashSwitchClose() = notifyUpdate(KEY_FLASH_MEMORY_SWITCH)

    private fun notifyUpdate(key: String) {
        listeners.forEach { it.onSettingsUpdate(key) }
    }
}
