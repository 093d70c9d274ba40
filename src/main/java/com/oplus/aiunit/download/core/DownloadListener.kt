package com.oplus.aiunit.download.core

/**
 * The listener type of [com.oplus.aiunit.download.api.DownloadManager.query] is [DownloadCallback].
 */
typealias DownloadListener = DownloadCallback
