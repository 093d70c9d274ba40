/*
 * Decides, from the remote event blacklist, whether a tracked event is dropped, trimmed or passed
 * through unchanged. filter fetches the app's blacklist map and hands it to filterByMap, which
 * finds the event's entry and asks shouldBlock. shouldBlock either blocks the whole event or calls
 * removeBlackKeys to strip the listed keys from the event's JSON info. The carrier operator name
 * is cached in a field that all calls share.
 */
package com.oplus.nearx.track.internal.record

import android.text.TextUtils
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventBlackEntity
import com.oplus.nearx.track.internal.utils.LogHelper
import com.oplus.nearx.track.internal.utils.PhoneMsgUtil
import org.json.JSONException
import org.json.JSONObject

internal object BlackListFilter {
    /**
     * Set by the first call that gets a non-empty operator from PhoneMsgUtil; until then, each
     * call reads the operator again.
     */
    private var operationName = ""
    fun filter(trackBean: TrackBean, appId: Long): TrackBean? {
        return filterByMap(
            appId, trackBean,
            TrackApi.getInstance(appId).getRemoteConfig().getEventBlacklist()
        )
    }

    fun filterByMap(appId: Long, trackBean: TrackBean, filterMap: Map<String, EventBlackEntity>): TrackBean? {
        if (operationName.isEmpty()) {
            operationName = PhoneMsgUtil.getOperator()
        }
        // Example: group "g" with id "e" looks up the entry "g_e"; if there is no entry, the bean
        // passes unchanged.
        val key = "${trackBean.event_group}_${trackBean.event_id}"
        val filter = filterMap[key]
        if (filter == null) {
            return trackBean
        }
        if (shouldBlock(appId, filter, operationName, trackBean)) {
            LogHelper.getLogger().debug(
                "DataFilterBlackList",
                "appId=[$appId] EventFilter: blackList is open , [eventType=${trackBean.event_group}]_[eventId=${trackBean.event_id}] is in the whiteList range,can't upload"
            )
            return null
        }
        return trackBean
    }

    private fun shouldBlock(
        appId: Long,
        filter: EventBlackEntity,
        operation: String,
        trackBean: TrackBean
    ): Boolean {
        // Starts as false, so a JSONException thrown below leaves the event unblocked.
        var shouldBlock = false
        try {
            val blackKey = filter.blackKey
            // The key list counts only when it is not blank and is not the literal "[]".
            val containsBlackKey = blackKey.trim().isNotEmpty() && !TextUtils.equals(blackKey.trim(), "[]")
            //黑名单
            val operationBlackList = filter.operationBlackList
            // With no operator list, the rule applies to every operator: listed keys are stripped,
            // or, if there are none, the whole event is blocked.
            shouldBlock = if (operationBlackList == null || operationBlackList.isEmpty() || TextUtils.equals(operationBlackList.trim(), "[]")) {
                //黑名单中无内容
                if (containsBlackKey) {
                    removeBlackKeys(blackKey.trim(), trackBean)
                    false
                } else {
                    true
                }
            } else {
                // This is a substring test on the raw list text, not a match against parsed items.
                val isContains = operationBlackList.contains(operation)
                LogHelper.getLogger().debug(
                    "DataFilterBlackList",
                    "appId=[$appId] EventFilter: is contains operation = [$isContains]"
                )
                // A listed operator gets the same choice as above; an unlisted or empty operator
                // leaves the event untouched.
                if (operation.isNotEmpty() && isContains) {
                    if (containsBlackKey) {
                        removeBlackKeys(blackKey.trim(), trackBean)
                        //说明黑名单列表里面有内容，并且被包含进去
                        false
                    } else true
                } else false
            }
        } catch (e: JSONException) {
            LogHelper.getLogger().error(
                "DataFilterBlackList",
                "appId=[$appId] EventFilter: generate cacheEventRuleMap error=[${LogHelper.getStackTraceString(e)}]"
            )
        }
        return shouldBlock
    }

    private fun removeBlackKeys(blackKeys: String, trackBean: TrackBean) {
        // Drops the surrounding brackets, so "[a,b]" becomes "a,b" and then splits into "a" and
        // "b". Names are not trimmed, so "a, b" yields the key " b".
        val newBlackKeys =
            if (TextUtils.equals("[", blackKeys[0].toString()) && TextUtils.equals("]", blackKeys[blackKeys.length - 1].toString())) {
                blackKeys.trim().substring(1, blackKeys.length - 1)
            } else {
                blackKeys
            }
        if (newBlackKeys.isNotEmpty()) {
            val blackKeyList = newBlackKeys.split(",")
            blackKeyList.forEach {
                try {
                    // event_info is parsed again for each key and rewritten only when that key
                    // exists; a parse failure skips just that key.
                    val eventInfo = JSONObject(trackBean.event_info)
                    if (eventInfo.has(it)) {
                        eventInfo.remove(it)
                        trackBean.event_info = eventInfo.toString()
                    }
                } catch (e: Exception) {
                    //do nothing
                }
            }
        }
    }

}
