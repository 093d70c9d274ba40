/*
 * Holds a scene's name, support code, download type and download size, filled in place from a
 * Bundle by fromBundle, which returns the same instance so the call can be chained.
 */
package com.oplus.aiunit.core.data

import android.os.Bundle

/**
 * AI服务场景数据类,存储场景的基本信息.
 * @property sceneName 场景名称
 * @property support 支持状态
 * @property downloadType 下载类型
 * @property downloadSize 下载大小
 */
class SceneData() {
    var sceneName = ""

    var support: Int = 0
        private set
    var downloadType = DownloadType.DOWNLOAD_NONE
        private set
    private var downloadSize: Long = 0L

    /**
     * Missing keys fall back to an empty name, zero support, the type mapped from 0, and a size of
     * 0.
     */
    fun fromBundle(bundle: Bundle): SceneData {
        sceneName = bundle.getString("package::scene_name", "")
        support = bundle.getInt("ai::key::scene_support", 0)
        downloadType = DownloadType.fromValue(bundle.getInt("ai::key::scene_download_type", 0))
        downloadSize = bundle.getLong("ai::key::scene_download_size", 0L)
        return this
    }

    override fun toString(): String {
        return "SceneData($sceneName, $support, $downloadType, $downloadSize)"
    }
}
