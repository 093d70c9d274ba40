/*
 * Lets a caller receive the status values and error codes that the settings screens send back.
 */
package com.oplus.aiunit.toolkits.callback

/**
 * Results of the AI-unit privacy and update screens started by
 * [com.oplus.aiunit.toolkits.AIUnitToolkit].
 */
interface SettingsCallback {
    /** The settings status (ai::key::settings_status); 1 = agreed, 0 = not available. */
    fun onSwitch(status: Int)

    /** The screen's status (ai::key::settings_ui_status). */
    fun onUi(status: Int)

    fun onError(code: Int)
}
