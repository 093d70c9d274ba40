/*
 * Settings feature contract with one app-start setup hook.
 */
package com.oplus.aimemory.business.api.settings

import com.oplus.aimemory.router.annotation.AutoService

@AutoService("com.oplus.aimemory.business.settings.SettingsExport")
interface SettingsApi {
    fun onAppInit()
}
