/*
 * Records tracked events for one app id. track builds a TrackBean on a background executor, and
 * filterAndTrack runs it through the blacklist and sample-interval filters. saveEvent then
 * encrypts it into a table-specific entity, inserts it and reports the result through a callback.
 * Stored events with cache status 1 that are not technical data are also reported to the balance
 * manager when remote config enables realtime. The two refreshCacheOn methods page through the
 * stored realtime events after the event rule request fails or succeeds, update or delete rows,
 * and then start the realtime upload worker.
 */
package com.oplus.nearx.track.internal.record

import com.oplus.dcc.track.DccTrackHelper
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.balance.BalanceEvent
import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.EventNetType
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.common.content.ContentConfig
import com.oplus.nearx.track.internal.common.content.ContextManager
import com.oplus.nearx.track.internal.common.ntp.NtpHelper
import com.oplus.nearx.track.internal.remoteconfig.RemoteConfigStore
import com.oplus.nearx.track.internal.storage.db.app.track.dao.TrackEventDao
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventAllNet
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventEntity
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashAllNet
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashWifi
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventRealTime
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventWifi
import com.oplus.nearx.track.internal.storage.sp.SharePreferenceHelper
import com.oplus.nearx.track.internal.upload.TrackUploadManager
import com.oplus.nearx.track.internal.utils.AESUtils
import com.oplus.nearx.track.internal.utils.CommonUtil
import com.oplus.nearx.track.internal.utils.LogHelper
import com.oplus.nearx.track.internal.utils.TrackEventConverter
import com.oplus.nearx.track.internal.utils.TrackParseUtil
import org.json.JSONObject
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory

class TrackRecordManager(private val appId: Long, private val trackEventDao: TrackEventDao, private val remoteConfigManager: RemoteConfigStore) {

    /**
     * Each executor has a single thread, one for realtime events and one for all others, so events
     * of each kind are built and saved one at a time in submission order.
     */
    private val timingExecutor: ExecutorService = Executors.newSingleThreadExecutor(ThreadFactory { r -> Thread(r, "track_timing_task_$appId") })
    private val realTimeExecutor: ExecutorService = Executors.newSingleThreadExecutor(ThreadFactory { r -> Thread(r, "track_realTime_task_$appId") })

    /**
     * Created on the first event whose config asks for DCC forwarding, and reused after that.
     */
    private var dccTrackHelper: DccTrackHelper? = null

    /*
    封装实体
     */

    private fun buildEntity(trackBean: TrackBean): TrackEventEntity? {
        // Returns null only when encryption fails. REALTIME always maps to TrackEventRealTime,
        // HASH maps to the hash tables, and any other upload type maps to the plain tables; every
        // net type other than ALL_NET goes to the Wifi variant.
        val isAllNet = trackBean.event_net_type.value() == EventNetType.NET_TYPE_ALL_NET.value()
        val upLoadType = trackBean.upload_type
        val dataType = trackBean.data_type
        val dataJson = TrackParseUtil.buildTrackEventJson(trackBean, appId)
        val bitMapConfig = TrackApi.getInstance(appId).getRemoteConfig().getEvent(trackBean.event_group, trackBean.event_id)

        LogHelper.getLogger().debug(
            "TrackRecord",
            "appId=[$appId] event_group: ${trackBean.event_group}, event_id: ${trackBean.event_id} bitMapConfig= $bitMapConfig"
        )
        // Forwarding to DCC uses the plain JSON and happens before encryption, so it still takes
        // place when encryption fails and null is returned.
        if (bitMapConfig.isSendToDcc()) {
            if (dccTrackHelper == null) {
                dccTrackHelper = DccTrackHelper(ContentConfig.context)
            }
            dccTrackHelper?.send(dataJson, bitMapConfig.isSendToAI())
        }
        LogHelper.getLogger().debug(
            "TrackRecord",
            "appId=[$appId] uploadType[$upLoadType], track event unencrypted data=[${TrackEventConverter.stripClientId(
                dataJson
            )}]"
        )

        val data = dataJson.toString()
        // The ciphertext made with the app's key and a random IV is the payload every entity
        // stores.
        val result = AESUtils.encryptWithRandomIv(data, ContextManager.getTrackApi(appId).getEncryptKey())
        if (result == null) {
            LogHelper.getLogger().info(
                "TrackRecord",
                "appId=[$appId], result=[success:false, msg:\"event encrypt failed\"], data=[$dataJson.toString()]"
            )
            return null
        }

        // Example: HASH with net type ALL_NET gives TrackEventHashAllNet; HASH with any other net
        // type gives TrackEventHashWifi.
        return when (upLoadType) {
            UploadType.REALTIME.value() -> {
                // Only the realtime entity has an eventValid field, and it is always set to 1.
                TrackEventRealTime(
                    _id = 0,
                    event = result,
                    eventTime = trackBean.event_time,
                    eventValid = 1,
                    eventType = dataType,
                    eventCacheStatus = trackBean.event_cache_status
                )
            }
            UploadType.HASH.value() -> {
                if (isAllNet) {
                    TrackEventHashAllNet(
                        _id = 0,
                        data = result,
                        eventTime = trackBean.event_time,
                        dataType = dataType,
                        eventCacheStatus = trackBean.event_cache_status
                    )
                } else {
                    TrackEventHashWifi(
                        _id = 0,
                        data = result,
                        eventTime = trackBean.event_time,
                        dataType = dataType,
                        eventCacheStatus = trackBean.event_cache_status
                    )
                }
            }
            else -> {
                if (isAllNet) {
                    TrackEventAllNet(
                        _id = 0,
                        data = result,
                        eventTime = trackBean.event_time,
                        dataType = dataType,
                        eventCacheStatus = trackBean.event_cache_status
                    )
                } else {
                    TrackEventWifi(
                        _id = 0,
                        data = result,
                        eventTime = trackBean.event_time,
                        dataType = dataType,
                        eventCacheStatus = trackBean.event_cache_status
                    )
                }
            }
        }
    }

    //黑名单中筛选
    private fun filterBlacklist(trackBean: TrackBean): TrackBean? {
        // The blacklist runs first, and it may already have stripped keys from event_info. Only a
        // bean that survives it reaches the sample-interval filter, whose result, possibly null,
        // is returned.
        if (BlackListFilter.filter(trackBean, appId) != null) {
            return EventFilter.filterBySampleInterval(trackBean, appId)
        }
        LogHelper.getLogger().info(
            "TrackRecord",
            "appId=[$appId], result=[success:false, msg:\"event is filtered by the blacklist\"], data=[$trackBean]"
        )
        return null
    }

    /**
     * Callback codes: -101 when buildEntity returns null (first argument 0), and -200 when the
     * insert returns -1 (first argument -1). On success the code is 200, and the first argument
     * comes from the event counter rather than from the insert.
     */
    private fun saveEvent(trackBean: TrackBean, callBack: (dbCode: Int, isRealtime: Boolean, isSafeSuccess: Boolean, errorCode: Int) -> Unit) {
        val isRealTime = trackBean.is_realtime
        val uploadType = trackBean.upload_type
        val dataType = trackBean.data_type
        //1.嵌套封装实体-定义的实体是数据库entity中的数据类型
        buildEntity(trackBean)?.let {
            //插入数据库
            val dbCode: Int = trackEventDao.insert(listOf(it))
            // Only -1 from the insert counts as a failure; any other value is treated as a stored
            // row.
            val isSafeSuccess: Boolean = dbCode != -1
            if (!isSafeSuccess) {
                //数据库插入失败
                LogHelper.getLogger().info(
                    "TrackRecord", "appId=[$appId], result=[success:false, msg:\"event save database failed\"], data=[$trackBean]"
                )
                callBack(dbCode, isRealTime, isSafeSuccess, -200)
                // Returning here skips both balancing and counting for the failed insert.
                return
            }
            //数据存储后，当缓存状态为生效且非技术数据，调用均衡服务
            val isTechType: Boolean = (dataType == DataType.TECH.value())
            // Rows stored with cache status 0 are not balanced here; for the realtime table, the
            // refresh methods later set status 1 and balance those rows.
            if (isSafeSuccess && it.eventCacheStatus == 1 && !isTechType) {
                balanceEvents(listOf(it), uploadType)
            }
            // The counter's return value, not dbCode, becomes the first callback argument on
            // success.
            val safeSuccessCode = TrackApi.getInstance(appId).getEventCountManager().getCounter().add(appId, dataType, uploadType, dbCode)
            callBack(safeSuccessCode, isRealTime, isSafeSuccess, 200)
        } ?: callBack(0, isRealTime, false, -101)
    }

    /**
     * 触发埋点事件
     * 1.黑名单筛选
     * 2.保存事件
     */
    private fun filterAndTrack(
        trackBean: TrackBean,
        callBack: (TrackBean, Int, Boolean, Boolean, Int) -> Unit
    ) {
        LogHelper.getLogger().info("TrackEvent", "appId=[$appId], data=[$trackBean]]")
        // A bean dropped by either filter gives code -100; otherwise saveEvent's result is
        // forwarded with the bean added in front. The forwarded order is bean, code,
        // isSafeSuccess, isRealTime, errorCode, which puts the two flags in the opposite order
        // from saveEvent's callback.
        filterBlacklist(trackBean)?.let {
            saveEvent(it) { dbCode: Int, isRealTime: Boolean, isSafeSuccess: Boolean, errorCode: Int ->
                callBack(
                    it, dbCode, isSafeSuccess,
                    isRealTime, errorCode
                )
            }
        } ?: run {
            callBack(trackBean, 0, false, false, -100)
        }
    }

    private fun balanceEvents(dataList: List<TrackEventEntity>, uploadType: Int) {
        // Balancing is skipped unless remote config reports realtime mode. The event carries the
        // upload type and one event time per entity, so two entities give a two-element list.
        if (remoteConfigManager.isRealtime()) {
            val event: BalanceEvent = BalanceEvent.obtain().also {
                it.uploadType = uploadType
                it.classifiedTimes = dataList.map { ele -> ele.eventTime }
            }
            TrackApi.getInstance(appId).getTrackBalanceManager().recordEvent(event)
        }
    }


    /**
     * 根据EventRule重新调整事件缓存状态。
     */
    fun refreshCacheOnRuleError() {
        // Does database work in a loop, so it refuses to run on the main thread and returns
        // without changing anything.
        val isMainThreadResult = CommonUtil.isMainThread()
        if (isMainThreadResult) {
            LogHelper.getLogger().debug("TrackRecord", "appId=${appId}, updateEventCacheStatusWhenEventRuleError should not run on main thread!")
            return
        }

        val startTime = System.currentTimeMillis()
        var startIndex: Long = 0L

        // Pages by _id: each query starts at the last returned _id plus one, so a full page of 100
        // ending at _id 250 makes the next query start at 251. A page shorter than QUERY_LIMIT
        // ends the loop. The paging assumes rows come back in ascending _id order.
        do {
            val eventDataList =
                trackEventDao.queryAnyDataType(startIndex, QUERY_LIMIT, 0, TrackEventRealTime::class.java)

            if (eventDataList.isNullOrEmpty()) {
                LogHelper.getLogger().debug("TrackRecord", "appId=${appId}, updateEventCacheStatusWhenEventRuleError queryEvent return empty data")
                break
            }
            val uploadType = TrackEventConverter.getUploadType(TrackEventRealTime::class.java)
            val updateStartTime = System.currentTimeMillis()
            eventDataList.map {
                it._id
            }.let {
                // Every row in the page is set to cache status 1 with the BIZ data type and then
                // balanced, whatever the rules say.
                val updateSize = trackEventDao.updateEventCacheStatus(it, 1, DataType.BIZ.value(), TrackEventRealTime::class.java)
                LogHelper.getLogger().debug(
                    "TrackRecord",
                    "appId=${appId}, trackEventDao updateEventCacheStatusWhenEventRuleError event size=[${it.size}], really updateSize=[${updateSize}]"
                )
            }
            balanceEvents(eventDataList, uploadType)
            // limit小于100的时候，就不会再去拉取了
            startIndex = eventDataList.last()._id + 1
        } while (!eventDataList.isNullOrEmpty() && eventDataList.size >= QUERY_LIMIT)

        // Runs after the loop even when no rows were found, so each call off the main thread
        // starts the realtime worker once.
        val uploadManager = TrackApi.getInstance(appId).getUploadManager() as TrackUploadManager
        uploadManager.realtimeWorker.startUpload()
        val endTime = System.currentTimeMillis()
        LogHelper.getLogger().debug("TrackRecord", "appId=${appId}, updateEventCacheStatusWhenEventRuleError consume times=[${endTime - startTime}]")
    }

    /**
     * 根据EventRule重新调整事件缓存状态。
     */
    fun refreshCacheOnRuleSuccess() {
        // Uses the same main-thread guard and _id paging as refreshCacheOnRuleError, but it parses
        // each row back into a bean and checks it against the rules.
        val isMainThreadResult = CommonUtil.isMainThread()

        if (isMainThreadResult) {
            LogHelper.getLogger().debug(
                "TrackRecord",
                "appId=${appId}, updateEventCacheStatusWhenEventRuleSuccess should not run on main thread!"
            )
            return
        }

        val startTime = System.currentTimeMillis()
        var startIndex: Long = 0L

        do {
            val eventDataList =
                trackEventDao.queryAnyDataType(startIndex, QUERY_LIMIT, 0, TrackEventRealTime::class.java)

            if (eventDataList.isNullOrEmpty()) {
                LogHelper.getLogger().debug(
                    "TrackRecord",
                    "appId=${appId}, updateEventCacheStatusWhenEventRuleSuccess queryEvent return empty data"
                )
                break
            }

            val uploadType = TrackEventConverter.getUploadType(TrackEventRealTime::class.java)

            val updateStartTime = System.currentTimeMillis()

            // Groups the page by the result of EventFilter.validateEvent. Rows with result 1 get
            // status 1 and are balanced, rows with -1 are deleted, and rows with any other result
            // stay as they are.
            val classifiedMap = eventDataList.groupBy {
                EventFilter.validateEvent(appId, TrackParseUtil.parseTrackBean(appId, it))
            }

            classifiedMap.forEach {
                when (it.key) {
                    1 -> {
                        val updateSize = trackEventDao.updateEventCacheStatus(
                            it.value.map { ele -> ele._id },
                            1,
                            DataType.BIZ.value(),
                            TrackEventRealTime::class.java
                        )
                        LogHelper.getLogger().debug("TrackRecord", "appId=$appId, trackEventDao updateEventCacheStatusWhenEventRuleSuccess event size=[${it.value.size}], really updateSize=[${updateSize}]")
                        balanceEvents(it.value, uploadType)
                    }
                    -1 -> {
                        val removeSize = trackEventDao.remove(it.value)
                        LogHelper.getLogger().debug(
                            "TrackRecord",
                            "appId=$appId, trackEventDao removeEvent event size=[${it.value.size}], really removeSize=[$removeSize]"
                        )
                    }
                    else -> {
                        // do nothing
                    }
                }
            }

            val updateEndTime = System.currentTimeMillis()
            LogHelper.getLogger().debug(
                "TrackRecord",
                "updateEventCacheStatusWhenEventRuleSuccess consume times=[${updateEndTime - updateStartTime}]"
            )

            // limit小于100的时候，就不会再去拉取了
            startIndex = eventDataList.last()._id + 1
        } while (!eventDataList.isNullOrEmpty() && eventDataList.size >= QUERY_LIMIT)

        val uploadManager = TrackApi.getInstance(appId).getUploadManager() as TrackUploadManager
        // Started whatever the number of rows changed, including none.
        uploadManager.realtimeWorker.startUpload()
        val endTime = System.currentTimeMillis()

        LogHelper.getLogger().debug(
            "TrackRecord",
            "appId=$appId, updateEventCacheStatus consume times=[${endTime - startTime}]"
        )
    }

    /**
     * 启动埋点，触发事件入口。区别：实时和非实时处理线程不同。
     *
     * @param eventGroup    事件组
     * @param eventId       事件类型
     * @param properties    事件主体
     * @param callBack      事件埋点结果的回调
     */
    fun track(
        eventGroup: String,
        eventId: String, properties: JSONObject, callBack: (TrackBean, Int, Boolean, Boolean, Int) -> Unit
    ) {
        //lambda表达式
        var task: Runnable = Runnable {
            // The time and time type keep 0 and 1 unless NtpHelper's callback assigns them before
            // the bean is built.
            var eventTimesStamp = 0L
            var eventTimeType: Int = 1
            // The status is 1 while the first-request flag is set and 0 otherwise. The main
            // process reads the flag from TrackApi; other processes read it from shared
            // preferences, where a missing value counts as true.
            var eventCacheStatus: Int =
                if (ContentConfig.isMainProcess()) {
                    if (TrackApi.getInstance(appId).isFirstRequestEventRule()) 1 else 0
                } else {
                    if (SharePreferenceHelper.getPreferences(appId)
                            .getBoolean("is_first_request_event_rule", true)
                    ) 1 else 0
                }
            var eventInfo: String
            // If toString fails, the info falls back to the text "{}", so the event is still
            // recorded.
            try {
                eventInfo = properties.toString()
            } catch (e: Exception) {
                eventInfo = "{}"
                LogHelper.getLogger().error("TrackExt", e.toString())
            }

            NtpHelper.getTime { t1, t2 ->
                eventTimesStamp = t1
                eventTimeType = t2
            }

            val trackBean = TrackBean(
                event_group = eventGroup,
                event_id = eventId,
                event_cache_status = eventCacheStatus,
                event_info = eventInfo,
                event_time = eventTimesStamp,
                event_time_type = eventTimeType
            )
            filterAndTrack(trackBean, callBack)
        }
        // The executor is chosen on the calling thread, before the task runs.
        if (EventFilter.isRealtimeEvent(appId, eventGroup, eventId)) {
            realTimeExecutor.execute(task)
        } else {
            timingExecutor.execute(task)
        }
    }


    companion object {
        /**
         * Page size for both refresh loops; a page smaller than this ends the paging.
         */
        private const val QUERY_LIMIT = 100
    }
}
