/*
 * Decides whether this device appears in a JSON list of test devices. It compares each parsed
 * entry's IMEI, DUID, OUID and custom client ID with the device's own values. A match switches the
 * app's remote config into test mode: the config is released, the global test flag is set, and the
 * config is initialised again with isTest true. The identifier defaults are evaluated on each
 * call, so callers can pass their own values instead.
 */
package com.oplus.nearx.track.internal.remoteconfig

import com.oplus.nearx.track.StdId
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.content.ContentConfig
import com.oplus.nearx.track.internal.utils.LogHelper

internal object TestDeviceChecker {
    private var TAG = "CheckTestDeviceUtils"

    fun isTestDevice(
        appId: Long,
        jsonData: String,
        stdId: StdId? = ContentConfig.deviceIdProvider?.getStdId(),
        customClientId: String? = TrackApi.get(appId).clientId,
        imei: String? = ContentConfig.deviceIdProvider?.getImei()
    ): Boolean {
        LogHelper.get().d(TAG, "appId[$appId] jsonData = $jsonData")
        // A blank list returns false before any parsing or config change happens.
        if (jsonData.isBlank()) {
            return false
        }

        LogHelper.get().d(TAG, "appId[$appId] customClientId=[$customClientId]")

        // A missing ID becomes an empty string. The isNotEmpty guards below stop an empty entry
        // field from matching it, so an entry duid of "" compared against a duid of "" gives no
        // match.
        var duid = stdId?.duid ?: ""
        var ouid = stdId?.ouid ?: ""
        var deviceInfoList = DeviceInfo.parseDeviceInfoList(jsonData)
        LogHelper.get().d(TAG, "deviceInfoList:$deviceInfoList")
        // The first entry matching any of the device identifiers marks this device as a test device
        return deviceInfoList.any {
            if (it.imei.isNotEmpty() && it.imei == imei) {
                LogHelper.get().d(TAG, "appId[$appId] imei match = true")
                true
            } else if (it.duid.isNotEmpty() && it.duid == duid) {
                LogHelper.get().d(TAG, "appId[$appId] duid match = true")
                true
            } else if (it.ouid.isNotEmpty() && it.ouid == ouid) {
                LogHelper.get().d(TAG, "appId[$appId] ouid match = true")
                true
            } else if (it.customClientId.isNotEmpty() && it.customClientId == customClientId) {
                LogHelper.get().d(TAG, "appId[$appId] customClientId match = true")
                true
            } else {
                false
            }
        }.also { isTest ->
            LogHelper.get().d(TAG, "appId[$appId] isTestDevice $isTest")
            if (isTest) {
                TrackApi.get(appId).remoteConfig.apply {
                    release()
                    RemoteGlobalConfigManager.setTest(true)
                    init(true)
                }
            }
        }
    }
}
