/*
 * Routes upload requests for one appId either to in-process workers and upload tasks or, when
 * ContentConfig disallows uploading in this process, to another process through
 * ContentResolver.call on TrackEventProvider.contentUri with a Bundle of arguments. flush,
 * flushAll and flushCache first require canUpload (uploading enabled and network connected), then
 * isUploadAllowed, which itself sends the remote "flush" when it refuses. Each flush builds fresh
 * TrackUploadTask objects per upload type and network class, adding Wi-Fi-only tasks when the
 * device is on Wi-Fi. The two workers are built once with this manager as their dispatcher, and
 * single-bean uploads bypass the database through TrackUploadWithTrackBeanTask.
 */
package com.oplus.nearx.track.internal.upload

import android.content.Context
import android.os.Bundle
import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.EventNetType
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.common.content.ContentConfig
import com.oplus.nearx.track.internal.record.TrackBean
import com.oplus.nearx.track.internal.remoteconfig.RemoteConfigStore
import com.oplus.nearx.track.internal.storage.db.app.track.dao.TrackEventDao
import com.oplus.nearx.track.internal.storage.db.interfaces.TrackEventProvider
import com.oplus.nearx.track.internal.upload.worker.RealtimeUploadWorker
import com.oplus.nearx.track.internal.upload.worker.TrackUploadWorker
import com.oplus.nearx.track.internal.utils.LogHelper
import com.oplus.nearx.track.internal.utils.NetworkUtil
import com.oplus.nearx.track.internal.utils.ProcessUtil

/**
 * Upload orchestrator that coordinates local workers and ContentProvider IPC dispatch.
 */
class TrackUploadManager(
    private val appId: Long,
    private val trackEventDao: TrackEventDao,
    private val remoteConfigManager: RemoteConfigStore
) : UploadDispatcher {
    /**
     * Both workers are handed this manager as their dispatcher argument and share its appId.
     */
    val trackUploadWorker =
        TrackUploadWorker(
            appId,
            this
        )
    val realtimeWorker =
        RealtimeUploadWorker(
            appId,
            this
        )
    /**
     * Captured once at construction and used only for contentResolver in the remote calls;
     * canUpload and the Wi-Fi checks read ContentConfig.context again on each call.
     */
    private val context: Context = ContentConfig.context

    /**
     * True only when uploading is enabled and a network is connected; it logs only on refusal, and
     * callers then return without doing anything.
     */
    private fun canUpload(): Boolean {
        val isCanUpload = ContentConfig.isUploadEnabled() && NetworkUtil.isNetworkConnected(
            ContentConfig.context
        )

        if (!isCanUpload) {
            LogHelper.getLogger().debug(
                TAG_UPLOAD_TASK_START,
                "appId=[$appId], flush isCanUpload:$isCanUpload"
            )
        }
        return isCanUpload
    }

    /**
     * Has a side effect: in a process that may not upload, it sends flushRemote(appId) before
     * returning false, so flush(uploadType, dataType) becomes a full remote "flush" that carries
     * only appId, dropping the requested types.
     */
    private fun isUploadAllowed(): Boolean {
        if (!ContentConfig.isEnableUploadProcess()) {
            LogHelper.getLogger().debug(
                TAG_UPLOAD_MANAGER,
                "appId=[$appId] not allow upload in this process, it will be execute in main process"
            )
            flushRemote(appId)
            return false
        }
        return true
    }

    /**
     * The five flush helpers differ only in upload type and network type; each creates a new
     * TrackUploadTask and runs startUpload right away, and the realtime one always uses all
     * networks.
     */
    private fun flushRealtime(dataType: Int) {
        val uploadTask = TrackUploadTask(
            appId,
            UploadType.REALTIME.value(), dataType,
            EventNetType.NET_TYPE_ALL_NET, trackEventDao, remoteConfigManager
        )
        uploadTask.startUpload()
    }

    private fun flushTiming(dataType: Int) {
        val uploadTask = TrackUploadTask(
            appId,
            UploadType.TIMING.value(), dataType,
            EventNetType.NET_TYPE_ALL_NET, trackEventDao, remoteConfigManager
        )
        uploadTask.startUpload()
    }

    private fun flushHash(dataType: Int) {
        val uploadTask = TrackUploadTask(
            appId,
            UploadType.HASH.value(), dataType,
            EventNetType.NET_TYPE_ALL_NET, trackEventDao, remoteConfigManager
        )
        uploadTask.startUpload()
    }

    private fun flushTimingWifi(dataType: Int) {
        val uploadTask = TrackUploadTask(
            appId,
            UploadType.TIMING.value(), dataType,
            EventNetType.NET_TYPE_WIFI, trackEventDao, remoteConfigManager
        )
        uploadTask.startUpload()
    }

    private fun flushHashWifi(dataType: Int) {
        val uploadTask = TrackUploadTask(
            appId,
            UploadType.HASH.value(), dataType,
            EventNetType.NET_TYPE_WIFI, trackEventDao, remoteConfigManager
        )
        uploadTask.startUpload()
    }

    /**
     * Used by flushAll: realtime events go through the worker, then timing and hash tasks run on
     * all networks, and the Wi-Fi-only variants run only when the current network is Wi-Fi.
     */
    private fun flushDataType(dataType: Int) {
        realtimeWorker.uploadRealtimeEvents(dataType)
        flushTiming(dataType)
        flushHash(dataType)
        if (NetworkUtil.isWifiNetwork(ContentConfig.context)) {
            flushTimingWifi(dataType)
            flushHashWifi(dataType)
        }
    }

    override fun uploadWithTrackBean(trackBean: TrackBean) {
        LogHelper.getLogger().debug(
            TAG_UPLOAD_MANAGER,
            "appId=[$appId] trackBean=[$trackBean] uploadWithTrackBean isMainProcess=${ProcessUtil.isMainProcess}, enableUploadProcess =${ContentConfig.isEnableUploadProcess()}"
        )
        // Only the network and enable check applies here, not isUploadAllowed, so the bean is
        // uploaded directly from whichever process calls this.
        if (!canUpload()) return

        val dataType = trackBean.data_type
        // Hosts depend on data type; for anything other than BIZ or TECH both strings are empty,
        // and the task's upload then sends nothing.
        val uploadTask = TrackUploadWithTrackBeanTask(
            appId,
            UploadHostProvider.getHost(dataType, remoteConfigManager),
            UploadHostProvider.getDefaultHost(dataType), trackBean, remoteConfigManager
        )
        uploadTask.upload()
    }

    /**
     * No canUpload check here; in the upload process the upload type selects a worker action, and
     * otherwise the same values are forwarded unchanged through flushCheckRemote.
     */
    override fun flushChecked(count: Int, uploadType: Int, dataType: Int) {
        LogHelper.getLogger().debug(
            TAG_UPLOAD_MANAGER,
            "appId=[$appId] flushChecked " + "count=$count, " + "uploadType=$uploadType, dataType=$dataType, enableUploadProcess=${ContentConfig.isEnableUploadProcess()}"
        )
        if (ContentConfig.isEnableUploadProcess()) {
            when (uploadType) {
                UploadType.REALTIME.value() -> {
                    realtimeWorker.uploadRealtimeEvents(dataType)
                }
                UploadType.HASH.value() -> {
                    // A count at or above getSchemaVersion() posts a hash upload now; below it, a
                    // hash upload is scheduled with getMaxStorageSize() as the first argument,
                    // e.g. threshold 10 with count 12 posts, and count 3 schedules.
                    if (count >= remoteConfigManager.getSchemaVersion()) {
                        trackUploadWorker.postHashUpload(dataType)
                    } else {
                        trackUploadWorker.scheduleHashUpload(
                            remoteConfigManager.getMaxStorageSize(),
                            dataType
                        )
                    }
                }
                else -> {
                    // Every uploadType other than REALTIME and HASH lands here, including unknown
                    // values, whereas flush logs a warning for those; the same count test uses
                    // getConfigVersion() and getLastUpdateTime().
                    if (count >= remoteConfigManager.getConfigVersion()) {
                        trackUploadWorker.postTimingUpload(dataType)
                    } else {
                        trackUploadWorker.scheduleTimingUpload(
                            remoteConfigManager.getLastUpdateTime(), dataType
                        )
                    }
                }
            }
        } else {
            flushCheckRemote(appId, count, uploadType, dataType)
        }
    }

    /**
     * Packs the values under the keys "appId", "num", "uploadType" and "dataType" for the
     * "flushCheck" method; any Throwable is caught and logged at debug level, so callers never see
     * a failure.
     */
    fun flushCheckRemote(
        appId: Long,
        num: Int,
        uploadType: Int,
        dataType: Int
    ) {
        LogHelper.getLogger().debug(
            TAG_UPLOAD_MANAGER,
            "appId=[$appId] flushCheckRemote count=$num, uploadType=$uploadType, dataType=$dataType" +
                    " enableUploadProcess=${ContentConfig.isEnableUploadProcess()}"
        )
        try {
            val contentResolver = context.contentResolver
            val uri = TrackEventProvider.contentUri
            val trackData = Bundle().apply {
                putLong("appId", appId)
                putInt("num", num)
                putInt("uploadType", uploadType)
                putInt("dataType", dataType)
            }
            // The Bundle returned by call is ignored.
            contentResolver.call(uri, "flushCheck", null, trackData)

        } catch (e: Throwable) {
            LogHelper.getLogger().debug(
                TAG_UPLOAD_MANAGER,
                "appId=[$appId] dataType=[$dataType] flushCheckRemote: error=$e"
            )
        }
    }

    override fun flush(uploadType: Int, dataType: Int) {
        val isMainProgress = ProcessUtil.isMainProcess
        LogHelper.getLogger().debug(
            TAG_UPLOAD_MANAGER,
            "appId=[$appId] dataType=[$dataType] flush isMainProcess=$isMainProgress, " +
                    "enableUploadProcess =${ContentConfig.isEnableUploadProcess()}, " +
                    "uploadType=$uploadType"
        )

        // canUpload runs first, so a remote flush is requested only when this process itself sees
        // uploading enabled and a network connected.
        if (!canUpload() || !isUploadAllowed()) return
        when (uploadType) {
            // REALTIME runs a task directly, while HASH and TIMING first hand realtime events to
            // the realtime worker and then run their own type, with the Wi-Fi variant only on
            // Wi-Fi.
            UploadType.REALTIME.value() -> flushRealtime(dataType)
            UploadType.HASH.value() -> {
                realtimeWorker.uploadRealtimeEvents(dataType)
                flushHash(dataType)
                if (NetworkUtil.isWifiNetwork(ContentConfig.context)) {
                    flushHashWifi(dataType)
                }
            }
            UploadType.TIMING.value() -> {
                realtimeWorker.uploadRealtimeEvents(dataType)
                flushTiming(dataType)
                if (NetworkUtil.isWifiNetwork(ContentConfig.context)) {
                    flushTimingWifi(dataType)
                }
            }
            else -> LogHelper.getLogger().warn(
                TAG_UPLOAD_MANAGER,
                "uploadType=[$uploadType] is error"
            )
        }
    }

    /**
     * No gates at all; the worker decides what a pending flush means.
     */
    override fun flushPending() {
        trackUploadWorker.postFlush()
    }

    override fun flushAll() {
        LogHelper.getLogger().debug(
            TAG_UPLOAD_MANAGER,
            "appId=[" + appId + "] flushAll isMainProcess=" + ProcessUtil.isMainProcess + ", enableUploadProcess =" + ContentConfig.isEnableUploadProcess()
        )
        if (!canUpload()) return
        if (!isUploadAllowed()) return
        // BIZ is flushed before TECH, each through the full realtime, timing and hash sequence.
        flushDataType(DataType.BIZ.value())
        flushDataType(DataType.TECH.value())
    }

    override fun flushCache() {
        LogHelper.getLogger().debug(
            TAG_UPLOAD_MANAGER,
            "appId=[$appId] flushCache isMainProcess=${ProcessUtil.isMainProcess}, " +
                    "enableUploadProcess =${ContentConfig.isEnableUploadProcess()}"
        )
        if (!canUpload()) return
        if (!isUploadAllowed()) return
        // Only realtime tasks run here, for BIZ and then TECH.
        flushRealtime(DataType.BIZ.value())
        flushRealtime(DataType.TECH.value())
    }

    /**
     * Sends only appId under the "flush" method; errors are logged at debug level and swallowed.
     */
    fun flushRemote(appId: Long) {
        LogHelper.getLogger().debug(
            TAG_UPLOAD_MANAGER,
            "appId=[$appId] flushRemote"
        )
        try {
            val contentResolver = context.contentResolver
            val uri = TrackEventProvider.contentUri
            val trackData = Bundle().apply {
                putLong("appId", appId)
            }
            contentResolver.call(uri, "flush", null, trackData)
        } catch (e: Throwable) {
            LogHelper.getLogger().debug(
                TAG_UPLOAD_MANAGER,
                "appId=[$appId] flushRemote: error=$e"
            )
        }
    }

    /**
     * Not gated by canUpload, so beans reach the workers or the remote process even when offline;
     * realtime beans go to the realtime worker, and all other types are posted to the track upload
     * worker.
     */
    override fun flushWithTrackBean(trackBean: TrackBean) {
        if (ContentConfig.isEnableUploadProcess()) {
            if (trackBean.upload_type == UploadType.REALTIME.value()) {
                //将对realtime的处理独立
                realtimeWorker.saveRealtimeTrackBean(trackBean)
            } else {
                trackUploadWorker.postTrackBean(trackBean)
            }
        } else {
            flushWithTrackBeanRemote(appId, trackBean)
        }
    }

    private fun flushWithTrackBeanRemote(appId: Long, trackBean: TrackBean) {
        LogHelper.getLogger().debug(
            TAG_UPLOAD_MANAGER,
            "appId=[$appId] flushWithTrackBeanRemote trackBean=$trackBean enableUploadProcess=${ContentConfig.isEnableUploadProcess()}"
        )
        try {
            val contentResolver = context.contentResolver
            val uri = TrackEventProvider.contentUri
            val trackBeanData = Bundle().apply {
                putLong("appId", appId)
                // The bean crosses processes as the string form of TrackBean.toJson; unlike the
                // other remote calls, failures here are logged at error level.
                putString("trackBean", TrackBean.toJson(trackBean).toString())
            }
            contentResolver.call(uri, "flushWithTrackBean", null, trackBeanData)
        } catch (e: Throwable) {
            LogHelper.getLogger().error(
                TAG_UPLOAD_MANAGER,
                "appId=[$appId] trackBean=[$trackBean] flushWithTrackBeanRemote: error=$e"
            )
        }
    }

    companion object {
        private const val TAG_UPLOAD_MANAGER = "TrackUploadManager"
        private const val TAG_UPLOAD_TASK_START = "UploadTaskStart"
    }
}
