/*
 * Aggregates per-minute event counts for one app into the DAO and triggers a balance upload once
 * enough time has passed. All recordEvent work runs on one single-thread executor, so inserts,
 * upload checks and the synchronous BalanceUploadTask.run are serialized per manager. The last
 * upload time is cached in a field and persisted to shared preferences.
 */
package com.oplus.nearx.track.internal.balance

import com.oplus.nearx.track.internal.common.ntp.NtpHelper
import com.oplus.nearx.track.internal.remoteconfig.RemoteConfigStore
import com.oplus.nearx.track.internal.storage.db.app.balance.dao.BalanceEventDao
import com.oplus.nearx.track.internal.storage.sp.SharePreferenceHelper
import com.oplus.nearx.track.internal.upload.request.UploadRequest
import com.oplus.nearx.track.internal.utils.LogHelper
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlin.math.abs

/**
 * 事件上传数量均衡：负责每分钟的事件上报的数据平均
 */
internal class TrackBalanceManager(
    val appId: Long,
    private val balanceEventDao: BalanceEventDao,
    private val remoteConfigManager: RemoteConfigStore
) {

    private val executor: Executor =
        Executors.newSingleThreadExecutor { r -> Thread(r, "track_balance_task_$appId") }

    /**
     * Zero means not yet loaded; loadLastUploadTime then reads the stored value.
     */
    private var lastUploadTime: Long = 0L

    /**
     * 记录事件上传时间和创建时间到DB表
     *
     * @param event
     */
    fun recordEvent(event: BalanceEvent) {
        // Processing is asynchronous and the event is returned to the pool at the end, so callers
        // must not reuse it.
        executor.execute {
            if (!event.classifiedTimes.isNullOrEmpty()) {
                // Upload counts are grouped by minute and stored per minute; only this branch
                // checks whether a balance upload is due.
                classifyByMinute(event.classifiedTimes).forEach { entity ->
                    balanceEventDao.insertUploadCount(
                        entity.key,
                        entity.value,
                        event.uploadType
                    )
                }
                // 检查是否需要上传均衡数据
                checkBalanceUpload()
            }

            // Creation times are not grouped: each timestamp adds one to its minute with a
            // separate insert.
            event.timestamps?.forEach {
                val min = truncateToMinute(it)
                balanceEventDao.insertCreateCount(min, 1, event.uploadType)
            }
            // 回池
            event.reset()
        }
    }

    /**
     * 检测距上次上传是否已超过上传间隔，超过则上传均衡数据
     */
    private fun checkBalanceUpload() {
        NtpHelper.getTime { nowTime, _ ->
            val interval = abs(nowTime - loadLastUploadTime())
            // abs tolerates a stored time later than now. With no stored time, lastUploadTime is 0
            // and the interval is the full current time.
            val isTimeToUpload = interval > remoteConfigManager.getTimestamp()
            LogHelper.getLogger().debug(
                TAG_CONTEXT,
                "appId=[$appId] checkBalanceUpload lastUploadTime=${loadLastUploadTime()}, " +
                        "interval =$interval, isTimeToUpload=$isTimeToUpload"
            )
            if (isTimeToUpload) {
                // Runs the upload on this executor thread rather than submitting it, so later
                // recordEvent work waits for it.
                BalanceUploadTask(
                    appId,
                    balanceEventDao,
                    remoteConfigManager,
                    UploadRequest(appId)
                ).run()
            }
        }
    }

    /**
     * 按分钟分类，忽略超过7天的时间
     *
     * @param times
     */
    private fun classifyByMinute(times: List<Long>?): ConcurrentHashMap<Long, Long> {
        val map = ConcurrentHashMap<Long, Long>()

        NtpHelper.getTime { nowTime, _ ->
            times?.forEach { time ->
                val interval = nowTime - time
                // 604800000 ms is seven days; times that old are dropped, while future times give
                // a negative interval and are kept.
                if (interval >= 604800000L) return@forEach

                val teTime = truncateToMinute(time)
                // Counts one per occurrence; for example, times 60_500 and 119_999 both truncate
                // to 60_000 and give a count of 2.
                if (map.containsKey(teTime)) {
                    map[teTime]?.let { map.replace(teTime, it + 1) }
                } else {
                    map.putIfAbsent(teTime, 1L)
                }
            }
        }
        return map
    }

    /**
     * 保留上一次上传时间
     */
    fun updateLastUploadTime(currentTime: Long) {
        lastUploadTime = currentTime
        SharePreferenceHelper.getPreferences(appId).setLong(
            "balance_last_upload_time",
            lastUploadTime
        )
    }

    /**
     * @return 获取上一次上传时间
     */
    private fun loadLastUploadTime(): Long {
        if (lastUploadTime <= 0L) {
            lastUploadTime = SharePreferenceHelper.getPreferences(appId).getLong(
                "balance_last_upload_time",
                0L
            )
        }

        return lastUploadTime
    }

    /**
     * 时戳抹去秒和毫秒
     *
     * @param milliseconds 毫秒
     *
     * @return 时戳
     */
    private fun truncateToMinute(milliseconds: Long): Long {
        // Integer division drops the sub-minute part: 125_432 becomes 120_000.
        return milliseconds / (60 * 1000) * (60 * 1000)
    }

    companion object {
        private const val TAG_CONTEXT = "TrackBalanceContext"
    }
}
