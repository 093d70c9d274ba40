/*
 * Maps a data type to its primary and backup upload hosts, giving empty strings to anything other
 * than BIZ and TECH.
 */
package com.oplus.nearx.track.internal.upload

import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.remoteconfig.RemoteConfigStore
import com.oplus.nearx.track.internal.remoteconfig.RemoteGlobalConfigManager

/**
 * 上传域名提供者，封装按 dataType 分流的域名选取逻辑。
 */
object UploadHostProvider {

    fun getDefaultHost(dataType: Int): String {
        return when (dataType) {
            DataType.BIZ.value() -> RemoteGlobalConfigManager.getBizBackupDomain()
            DataType.TECH.value() -> RemoteGlobalConfigManager.getTechBackupDomain()
            else -> ""
        }
    }

    /**
     * The primary value for BIZ is getProductId() and for TECH is getConfigUrl();
     * TrackUploadManager passes it as uploadHost.
     */
    fun getHost(dataType: Int, remoteConfigManager: RemoteConfigStore): String {
        return when (dataType) {
            DataType.BIZ.value() -> remoteConfigManager.getProductId()
            DataType.TECH.value() -> remoteConfigManager.getConfigUrl()
            else -> ""
        }
    }
}
