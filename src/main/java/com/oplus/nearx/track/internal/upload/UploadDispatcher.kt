package com.oplus.nearx.track.internal.upload

import com.oplus.nearx.track.internal.record.TrackBean

/**
 * Responsible for scheduling realtime/timing/hash uploads either in-process or via IPC.
 */
interface UploadDispatcher {

    /**
     * count is compared with remote config thresholds to choose between an immediate and a
     * scheduled upload.
     */
    fun flushChecked(count: Int, uploadType: Int, dataType: Int)

    fun flush(uploadType: Int, dataType: Int)

    fun flushPending()

    fun flushAll()

    fun flushCache()

    fun flushWithTrackBean(trackBean: TrackBean)

    fun uploadWithTrackBean(trackBean: TrackBean)
}
