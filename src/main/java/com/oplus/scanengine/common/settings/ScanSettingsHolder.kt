/*
 * Read-only view of a private switch that starts out false.
 */
package com.oplus.scanengine.common.settings

object ScanSettingsHolder {

    private var enabled: Boolean = false

    val isEnabled: Boolean
        get() = enabled

}
