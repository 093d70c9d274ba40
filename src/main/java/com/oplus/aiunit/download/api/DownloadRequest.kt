/*
 * A plain holder that callers fill in and DownloadManager.download reads.
 */
package com.oplus.aiunit.download.api

/**
 * A model download of one scene.
 */
class DownloadRequest {
    var sceneName: String = ""
    var isAutoStart: Boolean = false
    var noticeParams: DownloadNoticeParams? = null
}
