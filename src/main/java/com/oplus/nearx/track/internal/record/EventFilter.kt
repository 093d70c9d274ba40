package com.oplus.nearx.track.internal.record

import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.EventNetType
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventRuleEntity
import com.oplus.nearx.track.internal.utils.DuidBucketer
import com.oplus.nearx.track.internal.utils.LogHelper
import com.oplus.nearx.track.internal.utils.PhoneMsgUtil
import com.oplus.nearx.track.internal.utils.TrackTypeHelper

/**
 * Event filtering rules
 */
internal object EventFilter {

    /**
     * Event precondition validation
     * 0 represents the trackBean is null or no event rules are configured.
     * 1 indicates that the event passes the event rules.
     * -1 represents an empty event group or event id, or an event filtered out by the event rules.
     */
    fun validateEvent(appId: Long, trackBean: TrackBean?): Int {
        // Stays -1 when the event group or id is empty.
        var flag = -1
        if (trackBean == null) {
            flag = 0
        } else if (trackBean.event_group.isNotEmpty() && trackBean.event_id.isNotEmpty()) {
            val eventRules = TrackApi.getInstance(appId).getRemoteConfig().getEventRules()
            var sampleFlag = 1
            // No configured rules is reported as 0, not as a pass.
            if (eventRules.isEmpty()) flag = 0 else {
                // Sampling runs the whitelist first, so an event with no matching rule yields -1
                // here. It also overwrites trackBean's fields with the matching rule's values.
                if (filterBySampleInterval(trackBean, appId) == null) sampleFlag = -1
                flag = sampleFlag
            }
        }
        return flag
    }

    /**
     * Is the event reported in real time
     */
    fun isRealtimeEvent(appId: Long, eventGroup: String, eventId: String): Boolean {
        //The specific operation logic is to first determine whether there is a configuration list, and then determine whether there are entries in the configuration list
        if (appId <= 0 || eventGroup.isBlank() || eventId.isBlank()) {
            return false
        } else {
            val eventRules = TrackApi.getInstance(appId).getRemoteConfig().getEventRules()
            // An event without a rule is never realtime.
            return if (eventRules.isNullOrEmpty()) false else {
                val eventRule = eventRules[eventGroup + "_" + eventId]
                eventRule != null && eventRule.uploadType == UploadType.REALTIME.value()
            }
        }
    }

    /**
     * Filtered by white list and sampling interval
     *
     * @return filter out events outside the set sampling interval
     */
    fun filterBySampleInterval(trackBean: TrackBean, appId: Long): TrackBean? {
        //After filtering by the white list, it is necessary to judge the sampling interval of the event.
        val filterMap = TrackApi.getInstance(appId).getRemoteConfig().getEventRules()
        val filterData = filterByWhitelist(appId, trackBean, filterMap)

        return if (filterData != null) {
            // A blank interval or "[0-100000]" passes without computing the DUID bucket. The
            // intervals come from the rule copied onto the bean, or from the bean's own value when
            // the rule map is empty.
            if (filterData.event_sample_intervals.isBlank() || filterData.event_sample_intervals == "[0-100000]" || isInSampleIntervals(DuidBucketer.getDuidBucket(PhoneMsgUtil.getDuid().toString()), filterData.event_sample_intervals)) filterData
            else {
                LogHelper.getLogger().info("TrackRecord", "appId=[$appId], result=[success:false, msg:\"event is not on the sample intervals\"], data=[$trackBean]")
                null
            }
        } else null
    }

    /**
     * Filtered by white list
     */
    fun filterByWhitelist(appId: Long, trackBean: TrackBean, filterMap: Map<String, EventRuleEntity>): TrackBean? {
        // An empty rule map lets every event through unchanged. Otherwise the lookup key is
        // "<group>_<id>".
        val event = if (filterMap.isEmpty()) trackBean else {
            val eventRule = filterMap[trackBean.event_group + "_" + trackBean.event_id]
            if (eventRule == null) {
                LogHelper.getLogger().info("TrackRecord", "appId=[$appId], result=[success:false, msg:\"event is not on the whitelist\"], data=[$trackBean]")
                null
            } else if (eventRule.trackType == 4 || eventRule.trackType == 2) {
                TrackTypeHelper.checkTrackType()
                val typeList = TrackTypeHelper.parseTrackTypeList(TrackTypeHelper.getTrackTypeBinary())
                when {
                    typeList.isEmpty() -> {
                        LogHelper.getLogger().warn("DataFilterList", "appId=[$appId] EventFilter: filterEventInternal() trackTypeList is empty,can not upload")
                        null
                    }
                    typeList.contains(eventRule.trackType) -> {
                        applyEventRule(trackBean, eventRule)
                        trackBean
                    }
                    else -> {
                        LogHelper.getLogger().info("TrackRecord", "appId=[$appId], result=[success:false, msg:\"event is disabled by setTrackTypeEnable\"], data=[$trackBean]")
                        null
                    }
                }
            } else {
                applyEventRule(trackBean, eventRule)

                trackBean
            }
        }
        return event
    }

    /**
     * 判断 simpleId 是否在 sampleIntervals 设定的抽样范围内
     *
     * @param simpleNum                数据 ID
     * @param sampleIntervals          当前事件抽样范围区间, example = "[0-3],[5-100]",最多只支持10段区间。
     *
     * @return simpleId 是否在 sampleIntervals 设定的抽样范围内
     */
    private fun isInSampleIntervals(simpleNum: Int, sampleIntervals: String): Boolean {
        try {
            val sampleIntervalList = sampleIntervals.split(",")
            // More than 10 segments means no bucket is sampled.
            if (sampleIntervalList.size > 10) {
                LogHelper.getLogger().d("TrackExt", "sample interval more than 10")
                return false
            }
            for (sampleInterval in sampleIntervalList) {
                // Strips the surrounding brackets, so "[5-100]" gives 5 and 100. An extra "-" (a
                // negative bound) or a missing bound makes this or the next lines throw, ending in
                // the catch.
                val interval = (sampleInterval.substring(1, sampleInterval.length - 1))
                    .split("-")
                var lowerBound = interval[0].toInt()
                var upperBound = interval[1].toInt()
                //控制抽样区间的右边界不小于左边界
                if (lowerBound > upperBound) {
                    val temp = lowerBound
                    lowerBound = upperBound
                    upperBound = temp
                }
                // Bounds are inclusive: with "[0-3],[5-100]", 3 and 50 pass but 4 does not.
                if (simpleNum in lowerBound..upperBound) {
                    return true
                }
            }
        } catch (e: Exception) {
            //The interval string may be malformed.
            LogHelper.getLogger().d("TrackExt", "sampleIntervals exception:$e")
        }
        // Reached on no match or malformed input, so a bad interval string drops the event.
        return false
    }

    /**
     * Apply eventRule to trackBean
     */
    private fun applyEventRule(trackBean: TrackBean, eventRule: EventRuleEntity) {
        trackBean.run {
            head_switch = eventRule.headSwitch
            track_type = eventRule.trackType
            upload_type = eventRule.uploadType
            data_type = eventRule.dataType
            event_cache_status = 1
            event_sample_intervals = eventRule.samplingIntervals
            // Realtime events keep whatever net type the bean already had.
            if (eventRule.uploadType != UploadType.REALTIME.value()) {
                event_net_type = when (eventRule.acceptNetType) {
                    "WIFI" -> EventNetType.NET_TYPE_WIFI
                    else -> EventNetType.NET_TYPE_ALL_NET
                }
            }
        }
    }
}
