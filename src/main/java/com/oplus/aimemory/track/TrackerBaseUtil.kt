/*
 * Builds tracking events as string maps and hands them to the statistics call on a background
 * coroutine. Each instance keeps per-card start ids and exposure start times, plus resource lookup
 * maps that subclasses can supply by overriding the two map getters. The companion holds the
 * shared reporting path. The card click and card exposure methods and page exposure write entries
 * into a StringMapHolder through a block. trackEvent passes the holder's map to trackCommon, which
 * fills default identifiers from TrackIdManager unless told not to. A card_in exposure should come
 * before its card_out so the out duration is measured from the matching in.
 */
package com.oplus.aimemory.track

import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.cpu.getTrackDispatcher
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.toJsonString
import com.oplus.aimemory.utils.StringMapHolder
import com.oplus.statistics.j
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class TrackerBaseUtil {

    /**
     * Keyed by card id. An entry lasts until the next card_in exposure replaces it.
     */
    private var cardStartIds: MutableMap<String, String> = mutableMapOf()
    /**
     * Keyed by card id in practice: trackCardExposure stores the card_in time here and card_out
     * subtracts it.
     */
    private var pageStartTimes: MutableMap<String, Long> = mutableMapOf()
    /**
     * Returns the stored id, creating and storing one on first use, so a click before any exposure
     * still gets a stable id for that card.
     */
    private fun getCardStartId(cardName: String): String {
        var retId = cardStartIds[cardName]
        if (retId == null) {
            retId = IdGenerator.newId()
            cardStartIds[cardName] = retId
        }
        return retId
    }

    /**
     * The first lookup records the current time, so a card_out with no earlier card_in reports a
     * duration near zero.
     */
    private fun getPageStartTime(pageName: String): Long {
        pageStartTimes[pageName]?.let {
            return it
        }

        val retTime = System.currentTimeMillis()
        pageStartTimes[pageName] = retTime
        return retTime
    }

    private fun resetCardStartId(cardName: String) {
        cardStartIds[cardName] = IdGenerator.newId()
    }

    private fun resetPageStartTime(cardName: String) {
        pageStartTimes[cardName] = System.currentTimeMillis()
    }

    /**
     * Both maps start empty. Subclasses can override the getters below to supply their own maps.
     */
    private var resourceItemMap = mutableMapOf<String, BaseResourceItem>()
    private var resourceItemListMap = mutableMapOf<String, List<BaseResourceItem>>()

    /**
     * Returns a new empty list when the card id has no entry.
     */
    fun getCardResources(cardId: String): List<BaseResourceItem> {
        return getResourceItemListMap()[cardId] ?: mutableListOf()
    }

    /**
     * For a known name, block mutates the stored item itself, so the change stays visible to later
     * lookups. For an unknown name, a new item named resName is built and not stored.
     */
    fun getItemRes(resName: String, block: (BaseResourceItem.() -> Unit)? = null): BaseResourceItem {
        val item = getResourceItemMap()[resName]
        return if (item != null) {
            item.apply { block?.invoke(this) }
        } else {
            BaseResourceItem().apply {
                resourceName = resName
                block?.invoke(this)
            }
        }
    }

    /**
     * Uses the same lookup as getItemRes but wraps the result in a one-element list for the list
     * parameters of the card methods.
     */
    fun getItemResList(resName: String, block: (BaseResourceItem.() -> Unit)? = null): List<BaseResourceItem> {
        val resList = mutableListOf<BaseResourceItem>()
        val item = getResourceItemMap()[resName]
        if (item != null) {
            item.apply {
                block?.invoke(this)
                resList.add(this)
            }
        } else {
            BaseResourceItem().apply {
                resourceName = resName
                block?.invoke(this)
                resList.add(this)
            }
        }
        return resList
    }

    protected open fun getResourceItemMap() = resourceItemMap

    protected open fun getResourceItemListMap() = resourceItemListMap


    companion object {
        /**
         * Mutates the given map in place, adding each default only when its key is absent, so
         * values set by the caller win. The send runs later on the track dispatcher with this same
         * map, so the caller should not change it after the call.
         */
        fun trackCommon(eventID: String, map: MutableMap<String, String>, logTag: String = "10000", addDefault: Boolean = true) {
            if (addDefault) {
                if (!map.containsKey("unique_id")) {
                    // unique_id is new for every event, unlike the ids read from TrackIdManager.
                    map["unique_id"] = IdGenerator.newId()
                }
                if (!map.containsKey("log_time")) {
                    map["log_time"] = System.currentTimeMillis().toString()
                }
                if (!map.containsKey("application_uuid")) {
                    map["application_uuid"] = TrackIdManager.appUuid
                }
                if (!map.containsKey("front_session_id")) {
                    map["front_session_id"] = TrackIdManager.sessionId
                }
                if (!map.containsKey("application_enter_id")) {
                    map["application_enter_id"] = TrackIdManager.fromChannel
                }
                if (!map.containsKey("front_session_enter_id")) {
                    map["front_session_enter_id"] = TrackIdManager.curFromChannel
                }
                if (!map.containsKey("storesale_mode")) {
                    map["storesale_mode"] = TrackIdManager.getStoresaleMode()
                }
                if (!map.containsKey("language")) {
                    map["language"] = TrackIdManager.getCurLanguage()
                }
            }
            AiMemoryLog.verbose("TrackerBaseUtil", "track, eventID=$eventID, logTag=$logTag, eventMap=$map")
            // The call returns without waiting for the send. Any Throwable from the statistics
            // call is logged and not rethrown.
            AppCoroutineScope.launch(Dispatchers.getTrackDispatcher()) {
                try {
                    j.m(AppContextHolder.context, "142100", logTag, eventID, map)
                } catch (t: Throwable) {
                    AiMemoryLog.errorWithThrowable("TrackerBaseUtil", "track, error", t)
                }
            }
        }

        /**
         * moduleId falls back to pageId when null. On page_out the duration is the current time
         * minus the page's stored start time. Nothing here resets that time, so it is the first
         * lookup for the page unless resetPageStartTime was called. For example, a start of 1000
         * and a page_out at 4500 give 3500.
         */
        private fun buildPageExposureParams(moduleId: String?, pageId: String, isIn: Boolean, track: StringMapHolder) {
            track.putEntry("module_id", moduleId ?: pageId)
            track.putEntry("page_id", pageId)
            track.putEntry("page_start_id", TrackIdManager.getPageStartId(pageId))
            track.putEntry("exposure_type", if (isIn) "page_in" else "page_out")
            if (!isIn) {
                val time = System.currentTimeMillis() - TrackIdManager.getPageStartTime(pageId)
                track.putEntry("exposure_duration", time.toString())
            }
        }

        /**
         * The caller's block runs last, so it can overwrite any of the standard entries.
         */
        private fun fillClickTrackParams(
            moduleId: String,
            pageId: String,
            cardId: String,
            resourceList: List<BaseResourceItem>,
            clickResources: List<BaseResourceItem>,
            additionalInfo: Any?,
            util: TrackerBaseUtil,
            block: (StringMapHolder.() -> Unit)?,
            track: StringMapHolder
        ) {
            track.putEntry("module_id", moduleId)
            track.putEntry("page_id", pageId)
            track.putEntry("card_id", cardId)
            // Lists are serialized to JSON strings because the holder stores only string values.
            track.putEntry("resource_list", resourceList.toJsonString())
            track.putEntry("click_resource", clickResources.toJsonString())
            if (additionalInfo != null) {
                track.putEntry("additional_info", additionalInfo.toJsonString())
            }
            track.putEntry("page_start_id", TrackIdManager.getPageStartId(pageId))
            track.putEntry("card_start_id", util.getCardStartId(cardId))
            block?.invoke(track)
        }

        @Suppress("LongParameterList")
        private fun fillExposureTrackParams(
            moduleId: String,
            pageId: String,
            cardId: String,
            resourceList: List<BaseResourceItem>,
            additionalInfo: Any?,
            isCardIn: Boolean,
            util: TrackerBaseUtil,
            block: (StringMapHolder.() -> Unit)?,
            track: StringMapHolder
        ) {
            track.putEntry("module_id", moduleId)
            track.putEntry("page_id", pageId)
            track.putEntry("card_id", cardId)
            track.putEntry("resource_list", resourceList.toJsonString())
            if (additionalInfo != null) {
                track.putEntry("additional_info", additionalInfo.toJsonString())
            }
            track.putEntry("exposure_type", if (isCardIn) "card_in" else "card_out")
            track.putEntry("page_start_id", TrackIdManager.getPageStartId(pageId))
            track.putEntry("card_start_id", util.getCardStartId(cardId))
            // Example: a card_in at 2000 stores 2000 for the card, and a card_out at 5000 reports
            // 3000.
            if (!isCardIn) {
                track.putEntry("exposure_duration", (System.currentTimeMillis() - util.getPageStartTime(cardId)).toString())
            }
            block?.invoke(track)
        }

        /**
         * The whole deeplink map becomes a single JSON string under log_map.
         */
        private fun fillDeeplinkTrackParams(map: DeeplinkLogMap, track: StringMapHolder) {
            track.putEntry("log_map", map.toJsonString())
        }

        fun trackEvent(
            eventID: String,
            logTag: String = "10000",
            addDefault: Boolean = true,
            block: (StringMapHolder.() -> Unit)? = null
        ) {
            // The block fills a new holder, and that holder's map is passed to trackCommon.
            trackCommon(eventID, StringMapHolder().apply { block?.invoke(this) }.getMap(), logTag, addDefault)
        }


        /** Reports eventID with the entries that block writes into the holder. */
        fun track(eventID: String, block: StringMapHolder.() -> Unit) {
            trackEvent(eventID = eventID, block = block)
        }

        /**
         * Page exposure uses the same exposure event id as card exposure. The two are told apart
         * by the exposure_type value.
         */
        fun trackPageExposure(pageId: String, isIn: Boolean, moduleId: String?) {
            val trackParamBlock: (StringMapHolder.() -> Unit) = { buildPageExposureParams(moduleId, pageId, isIn, this) }
            trackEvent(eventID = "exposure", block = trackParamBlock)
        }
    }

    @Suppress("LongParameterList")
    fun <T> trackCardClick(
        moduleId: String,
        pageId: String,
        cardId: String,
        resourceList: List<BaseResourceItem>,
        clickResources: List<BaseResourceItem>,
        additionalInfo: T? = null,
        block: (StringMapHolder.() -> Unit)? = null
    ) {
        // The lambda captures the arguments and runs synchronously inside trackEvent, before the
        // send is scheduled.
        val blockBaseCardClick: (StringMapHolder.() -> Unit) = {
            fillClickTrackParams(moduleId, pageId, cardId, resourceList, clickResources, additionalInfo, this@TrackerBaseUtil, block, this)
        }
        trackEvent("click", block = blockBaseCardClick)
    }

    @Suppress("LongParameterList")
    fun <T> trackCardExposure(
        moduleId: String,
        pageId: String,
        cardId: String,
        isCardIn: Boolean = true,
        resourceList: List<BaseResourceItem>,
        additionalInfo: T? = null,
        block: (StringMapHolder.() -> Unit)? = null
    ) {
        // A card_in starts a new card session with a fresh card_start_id and start time. A
        // card_out reuses both.
        if (isCardIn) {
            resetCardStartId(cardId)
            resetPageStartTime(cardId)
        }
        val blockTrackCardExposure: (StringMapHolder.() -> Unit) = {
            fillExposureTrackParams(moduleId, pageId, cardId, resourceList, additionalInfo, isCardIn, this@TrackerBaseUtil, block, this)
        }
        trackEvent("exposure", block = blockTrackCardExposure)
    }

    /**
     * 深链调用 埋点
     */
    fun trackDeeplink(logMap: DeeplinkLogMap) {
        val blockBaseCardClick: (StringMapHolder.() -> Unit) = { fillDeeplinkTrackParams(logMap, this) }
        // Sent without default entries, so the event carries only the entries the block writes,
        // here log_map.
        trackEvent("deeplink_execute", addDefault = false, block = blockBaseCardClick)
    }
}
