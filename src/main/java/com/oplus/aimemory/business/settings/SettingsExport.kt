package com.oplus.aimemory.business.settings

import com.oplus.aimemory.business.api.settings.SettingsApi
import com.oplus.aimemory.business.settings.utils.SettingsTrackUtil
import com.oplus.aimemory.business.settings.utils.UserInfoHelper
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.cpu.getTrackDispatcher
import com.oplus.aimemory.router.Router
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SettingsExport : SettingsApi, Router {
    override fun onAppInit() {
        // Track setup runs asynchronously on the track dispatcher, while checkCloseStatus runs on
        // the caller and may finish first.
        AppCoroutineScope.launch(Dispatchers.getTrackDispatcher()) { SettingsTrackUtil.trackMemoryConfigs() }
        UserInfoHelper.checkCloseStatus()
    }
}
