/*
 * Declares the events a download reports: start, progress, pause, resume, error, completion and
 * cancel. Only onInfo has a default empty body, so implementers may leave it out and must supply
 * all the others.
 */
package com.oplus.aiunit.download.core

interface DownloadCallback {

    // Optional callback; does nothing by default.
    fun onInfo(info: DownloadInfo) {
    }

    fun onStart(fullSize: Long, downloadSize: Long, fromBreakpoint: Boolean)

    fun onProgress(fullSize: Long, offsetSize: Long, speed: Long)

    fun onError(err: Int)

    fun onPause(fullSize: Long, offsetSize: Long)

    fun onComplete()

    fun onCancel()

    fun onResume(fullSize: Long, offsetSize: Long)
}
