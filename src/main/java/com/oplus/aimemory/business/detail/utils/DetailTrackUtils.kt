/*
 * Builds and sends exposure and click tracking events for the memory detail screen through
 * TrackerBaseUtil. It keeps state in two places. The first is per-view tags: a string map under
 * view_track_info, merged up the ancestor chain, and an exposure start time under
 * view_track_expose_time. The second is fields on this object: additionInfo, the latest page start
 * id, and the start times and ids of the preview and label-edit cards, whose exposure calls
 * alternate between card_in and card_out. Call updateAdditionInfo (or setAdditionInfo) and
 * trackViewExposure(true, ...) before card events, so that additional_info and page_start_id carry
 * the current memory and page.
 */
package com.oplus.aimemory.business.detail.utils

import android.view.View
import android.view.ViewParent
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.oplus.aimemory.DateFormatUtils
import com.oplus.aimemory.base.superlink.EntityType
import com.oplus.aimemory.business.detail.R
import com.oplus.aimemory.business.detail.model.MemoryLabel
import com.oplus.aimemory.db.table.Memory
import com.oplus.aimemory.ext.getStringRes
import com.oplus.aimemory.ext.toJsonElement
import com.oplus.aimemory.track.IdGenerator
import com.oplus.aimemory.track.TrackerBaseUtil
import com.oplus.aimemory.base.R as BaseR
import com.oplus.aimemory.commonres.R as CommonR

object DetailTrackUtils {
    /**
     * Shared instance used by toJsonSafe and collectTrackInfo; several event methods build their
     * own local Gson instead.
     */
    private val gson = Gson()

    /**
     * Card start ids keyed by names such as picPreviewCardStartID. An id is set on card_in and
     * reset to null on card_out, so exposure and click events for one showing of a card can carry
     * the same card_start_id.
     */
    private var cardStartIds: MutableMap<String, String?> = mutableMapOf()

    private var exposureTimes: MutableMap<String, Long> = mutableMapOf()
    /** 预览页面曝光时间 **/
    private var cardExposureTime: Long? = null
    /**
     * Start time of the open label-edit card exposure; non-null means card_in was sent and the
     * next trackLabelEditExposure call emits card_out.
     */
    private var labelExposureTime: Long? = null

    /**
     * page_start_id taken from the latest page_in in trackViewExposure; it is kept after page_out
     * until the next page_in overwrites it.
     */
    private var currentPageStartId: String? = null

    private var trackTimestamps: MutableMap<String, Long> = mutableMapOf()

    /**
     * Memory-level context added as additional_info to preview, card click and label-edit events;
     * each updateAdditionInfo or setAdditionInfo call replaces it.
     */
    private var additionInfo: AdditionInfo? = null

    /**
     * page_id used by trackCardResourceClick and trackCardResourceExposure; the pageId parameters
     * of the preview methods shadow it inside those methods.
     */
    private var pageId = "memoryDetailPage"

    /**
     * Returns an empty string for null input or when Gson throws, so the result can go straight
     * into a String-valued event map.
     */
    fun toJsonSafe(obj: Any?): String {
        if (obj == null) return ""
        return runCatching { gson.toJson(obj) }.getOrNull().orEmpty()
    }

    /**
     * Reports page_in or page_out for a page view, using the merged tag info of the view and its
     * ancestors. On page_out the duration is now minus the stored stamp; for example, a stamp of
     * 1000 and a time of 4500 give "3500". With no Long stamp the duration is "0". The stamp is
     * left on the view after page_out.
     */
    fun trackViewExposure(show: Boolean, pageView: View) {
        val trackInfo = collectTrackInfo(pageView)
        if (show) {
            pageView.setTag(R.id.view_track_expose_time, System.currentTimeMillis())
            trackInfo["exposure_type"] = "page_in"
            // trackCardResourceClick and trackCardResourceExposure read this value later, so
            // page_in must come before card events on this page.
            currentPageStartId = trackInfo["page_start_id"]
        } else {
            trackInfo["exposure_type"] = "page_out"
            val exposeTime = getViewExposeTime(pageView)
            trackInfo["exposure_duration"] =
                ((if (exposeTime > 0L) System.currentTimeMillis() - exposeTime else 0L).toString())
        }

        TrackerBaseUtil.trackCommon(EventMode.EVENT_EXPOSURE.type, trackInfo)
    }

    /**
     * Sends a click on picPreviewCard, with the clicked resources serialized as a JSON array. The
     * caller supplies the page id and page start id, and additional_info is added only once
     * additionInfo has been set.
     */
    fun trackPreviewClick(
        pageId: String,
        pageStartId: String,
        clickResource: ArrayList<ResourceList>
    ) {
        val gson = Gson()
        TrackerBaseUtil.trackEvent(EventMode.EVENT_CLICK.type) {
            putEntry("module_id", "memoryDetail")
            putEntry("page_id", pageId)
            putEntry("card_id", "picPreviewCard")
            "event_id" to EventMode.EVENT_CLICK
            putEntry("click_resource", gson.toJson(clickResource))
            putEntry("page_start_id", pageStartId)
            additionInfo?.let {
                putEntry("additional_info", gson.toJson(it))
            }
            (cardStartIds["picPreviewCardStartID"])?.let {
                "card_start_id" to cardStartIds["picPreviewCardStartID"]
            }

        }
    }

    /**
     * Each call flips state based on cardExposureTime, so calls must alternate show and hide. On
     * card_in it stores exposureTime and a new start id. On card_out the duration is exposureTime
     * minus the stored time, for example 2000 then 7000 gives "5000", and both values are cleared.
     * A page_in or page_out for picPreviewPage follows with the same duration.
     */
    fun trackPreviewCardExposure(
        pageId: String,
        pageStartId: String,
        resourceList: ArrayList<ResourceList>,
        exposureTime: Long
    ) {
        var exposureType = ""
        var pageExposureType = ""
        var exposureTimeInterval = ""
        var cardStartId = ""
        if(cardExposureTime != null) {
            exposureType = "card_out"
            exposureTimeInterval = (exposureTime - (cardExposureTime ?: System.currentTimeMillis())).toString()
            cardStartId = cardStartIds["picPreviewCardStartID"].toString()
            // Cleared together with cardExposureTime so that the next call begins a new exposure
            // with a new id.
            cardStartIds.put("picPreviewCardStartID", null)
            cardExposureTime = null
            pageExposureType = "page_out"
        }else {
            exposureType = "card_in"
            exposureTimeInterval = ""
            cardExposureTime = exposureTime

            // One new id per card_in; the matching card_out reads it back before clearing it, so
            // both events share the same card_start_id.
            cardStartIds.put("picPreviewCardStartID", IdGenerator.newId())
            cardStartId = cardStartIds["picPreviewCardStartID"].toString()
            pageExposureType = "page_in"
        }
        val gson = Gson()
        TrackerBaseUtil.trackEvent(EventMode.EVENT_EXPOSURE.type) {
            putEntry("module_id", "memoryDetail")
            putEntry("page_id", pageId)
            putEntry("card_id", "picPreviewCard")
            "event_id" to EventMode.EVENT_EXPOSURE
            putEntry("resource_list", gson.toJson(resourceList))
            additionInfo?.let {
                putEntry("additional_info", gson.toJson(it))
            }
            putEntry("page_start_id", pageStartId)
            putEntry("exposure_type", exposureType)
            putEntry("exposure_duration", exposureTimeInterval)
            putEntry("card_start_id", cardStartId)
        }
        // The page event reuses the card's duration, which is empty on page_in.
        trackPageExposure(pageStartId, pageExposureType, exposureTimeInterval)
    }
    /**
     * Rewrites only resource_list in the view's own tag map; other keys and ancestor tags stay as
     * they are.
     */
    fun updateResourceList(view: View, newRes: String) {
        val currentTrackInfo = getViewTrackInfo(view)

        currentTrackInfo["resource_list"] = newRes

        mergeTrackInfo(view, currentTrackInfo)
    }

    /**
     * If appName is non-empty, the provider label comes from the template filled with appName and
     * the empty-provider text; otherwise the empty-provider text is used alone. createdTime is
     * formatted as yyyy/MM/dd HH:mm. The returned value is never null, because setAdditionInfo
     * always assigns an object.
     */
    fun updateAdditionInfo(data: Memory): AdditionInfo? {
        val appSource = (getStringRes(R.string.text_memory_provider_name_empty))
        val appSourceName =
            if (
                data.appName.isNullOrEmpty().not()
            ) {
                getStringRes(
                    R.string.track_text_memory_provider_name_tmpl,
                    data.appName.toString(), appSource
                )

            } else {
                appSource
            }
        val createDate =
            DateFormatUtils.formatTime(data.createdTime, "yyyy/MM/dd HH:mm")
        setAdditionInfo(
            data.memoryId,
            appSourceName,
            createDate,
            data.dataAbstract?.textType
        )
        return additionInfo
    }

    /**
     * abstract_type is "article" only when textType equals "dataText" exactly; null or any other
     * value gives "pic". id_type comes from a string resource.
     */
    fun setAdditionInfo(
        id: String,
        appSource: String,
        createDayno: String,
        textType: String?
    ) {
        additionInfo = AdditionInfo(
            id,
            getStringRes(R.string.track_id_type),
            appSource,
            createDayno,
            if (textType == "dataText") "article"
            else "pic"
        )
    }

    /**
     * Always reports page_id picPreviewPage, with empty card_id, resource_list, additional_info
     * and card_start_id. Only page_start_id, exposure type and duration vary between calls.
     */
    fun trackPageExposure(
        pageStartId: String,
        exposureType: String,
        exposureDuration: String
    ) {
        TrackerBaseUtil.trackEvent(EventMode.EVENT_EXPOSURE.type) {
            putEntry("module_id", "memoryDetail")
            putEntry("page_id", "picPreviewPage")
            putEntry("card_id", "")
            "event_id" to EventMode.EVENT_EXPOSURE
            putEntry("resource_list", "")
            putEntry("additional_info", "")
            putEntry("page_start_id", pageStartId)
            putEntry("exposure_type", exposureType)
            putEntry("exposure_duration", exposureDuration)
            putEntry("card_start_id",  "")
        }
    }

    /**
     * Overlays trackInfo onto a copy of the view's own tag map, so on a clash the new keys win.
     * The combined map is then stored back on the view; ancestor tags are left as they are.
     */
    fun mergeTrackInfo(view: View, trackInfo: HashMap<String, String>) {
        val currentTrackInfo = getViewTrackInfo(view)

        currentTrackInfo.putAll(trackInfo)

        view.setTag(R.id.view_track_info, currentTrackInfo)
    }

    /**
     * Builds a starting tag map for a card, meant to be stored with mergeTrackInfo; resource_list
     * defaults to an empty string.
     */
    fun createCardTrackMap(cardId: String, resourceList: String = ""): HashMap<String, String> {
        return hashMapOf(
            "card_id" to cardId,
            "resource_list" to resourceList
        )
    }


    /**
     * Uses the view's exposure-time tag as the in/out state. A show on a visible view with no
     * stamp sends card_in, stamps the time and stores a new card_start_id on the view. Any other
     * call while a stamp exists sends card_out. Repeated show or repeated hide calls return early,
     * so each card_in pairs with one card_out.
     */
    fun trackCardExposure(show: Boolean, view: View) {
        val exposeTime = getViewExposeTime(view)

        val trackInfo = HashMap<String, String>()
        // A show request on a view that is not VISIBLE falls into the hide branch and closes an
        // open exposure.
        if (show && view.visibility == View.VISIBLE) {
            if (exposeTime > 0L) return

            view.setTag(R.id.view_track_expose_time, System.currentTimeMillis())

            mergeTrackInfo(
                view,
                hashMapOf(
                    "card_start_id" to IdGenerator.newId()
                )
            )
            trackInfo["exposure_type"] = "card_in"
        } else {
            if (exposeTime <= 0L) return

            trackInfo["exposure_type"] = "card_out"
            // For example, a stamp of 10000 and a time of 12500 give "2500".
            trackInfo["exposure_duration"] = (System.currentTimeMillis() - exposeTime).toString()

            // The Int -1 fails the Long cast in getViewExposeTime, which then returns -1L, so the
            // view reads as not exposed.
            view.setTag(R.id.view_track_expose_time, -1)
        }

        // Collected after the merge so that card_in includes the new card_start_id; the exposure
        // keys from trackInfo override any inherited ones.
        val viewTrackInfo = collectTrackInfo(view)
        viewTrackInfo.putAll(trackInfo)

        TrackerBaseUtil.trackCommon(EventMode.EVENT_EXPOSURE.type, viewTrackInfo)
    }

    /**
     * A non-empty resJson replaces the inherited resource_list; sendClickEvent then moves it to
     * click_resource.
     */
    fun trackViewClick(view: View, resJson: String = "") {
        val trackInfo = collectTrackInfo(view)

        if (resJson.isNotEmpty()) {
            trackInfo["resource_list"] = resJson
        }
        sendClickEvent(trackInfo)
    }

    /**
     * Click events carry click_resource instead of resource_list. An existing click_resource is
     * kept; otherwise resource_list is copied over, or "[]" when neither key exists. The map is
     * changed in place.
     */
    fun sendClickEvent(trackMap: HashMap<String, String>) {
        if (!trackMap.containsKey("click_resource")) {
            trackMap["click_resource"] = trackMap.getOrDefault("resource_list", "[]")
        }
        trackMap.remove("resource_list")
        TrackerBaseUtil.trackCommon(EventMode.EVENT_CLICK.type, trackMap)
    }

    /**
     * Walks up from the view through its whole parent chain. Parents that are not Views are
     * skipped, but the walk continues past them.
     */
    fun collectTrackInfo(view: View): HashMap<String, String> {
        val result = HashMap<String, String>()

        result.putAll(getViewTrackInfo(view))

        // Parent info only fills keys not already set closer to the view
        var currentView: ViewParent? = view.parent
        while (currentView != null) {
            if (currentView is View) {
                val parentInfo = getViewTrackInfo(currentView)
                // For example, a card tagged card_id=a inside a page tagged card_id=b yields a.
                result.putAll(parentInfo - result.keys)
            }
            currentView = currentView.parent
        }
        // Custom entries are merged into the additional_info JSON object
        val custom_additional_info = result["custom_additional_info"]
        // A missing custom_additional_info key leaves the map null and skips the merge.
        val custom_additional_infoMap = custom_additional_info?.toJsonElement<JsonObject>()?.asMap()
        if (custom_additional_infoMap != null && custom_additional_infoMap.isNotEmpty()) {
            val additional_info = result["additional_info"]
            val additional_infoMap =
                additional_info?.toJsonElement<JsonObject>()?.asMap()
                    ?: mutableMapOf()
            // Custom keys overwrite keys of the same name already in additional_info.
            additional_infoMap.putAll(custom_additional_infoMap)
            result.put("additional_info", gson.toJson(additional_infoMap))
        }
        // Removed even when nothing was merged, so the raw custom key never goes out in an event.
        result.remove("custom_additional_info")

        return result
    }

    /**
     * Sends a click for a detail card, using the shared pageId and the page start id from the last
     * page_in. card_start_id is looked up under a per-card key; abstractTextCard reads
     * abstractTextCardID and xiaobuDiaglogCard reads xiaobuCardStartID, so writers must use these
     * exact spellings. A cardId outside the listed cases gets no card_start_id entry.
     */
    fun trackCardResourceClick(
        cardId: String,
        clickResource: ArrayList<ResourceList>
    ) {
        val gson = Gson()
        TrackerBaseUtil.trackEvent(EventMode.EVENT_CLICK.type) {
            putEntry("module_id", "memoryDetail")
            putEntry("page_id", pageId)
            putEntry("card_id", cardId)
            "event_id" to EventMode.EVENT_CLICK
            putEntry("click_resource", gson.toJson(clickResource))
            putEntry("page_start_id", currentPageStartId.toString())
            additionInfo?.let {
                putEntry("additional_info", gson.toJson(it))
            }
            when (cardId) {
                "relatedMemoryCard" -> putEntry(
                    "card_start_id",
                    cardStartIds["relatedMemoryCardStartID"].toString()
                )

                "abstractEntityMenuCard" -> putEntry(
                    "card_start_id",
                    cardStartIds["abstractEntityMenuCardStartID"].toString()
                )

                "abstractTextCard" -> putEntry(
                    "card_start_id",
                    cardStartIds["abstractTextCardID"].toString()
                )

                "abstractLongClickCard" -> putEntry(
                    "card_start_id",
                    cardStartIds["abstractLongClickCardStartID"].toString()
                )

                "abstractCard" -> putEntry(
                    "card_start_id",
                    cardStartIds["abstractCardStartID"].toString()
                )

                "labelEditCard" -> putEntry(
                    "card_start_id", cardStartIds["labelEditCardStartID"]
                        .toString()
                )

                "labelCard" -> putEntry(
                    "card_start_id",
                    cardStartIds["labelCardStartID"].toString()
                )

                "menuCard" -> putEntry("card_start_id", cardStartIds["menuCardStartID"].toString())
                "picCard" -> putEntry("card_start_id", cardStartIds["picCardStartID"].toString())
                "xiaobuDiaglogCard" -> putEntry(
                    "card_start_id",
                    cardStartIds["xiaobuCardStartID"].toString()
                )

                "scheduleEditCard" -> putEntry(
                    "card_start_id",
                    cardStartIds["scheduleEditCardStartID"].toString()
                )

                "moreCard" -> putEntry(
                    "card_start_id",
                    cardStartIds["moreCardStartID"].toString()
                )

                "recommendListModifyCard" -> putEntry(
                    "card_start_id",
                    cardStartIds["recommendListModifyCardStartID"].toString()
                )

                "abstractEditCard" -> putEntry(
                    "card_start_id",
                    cardStartIds["abstractEditCardStartID"].toString()
                )

                "recommendListCard" -> putEntry(
                    "card_start_id",
                    cardStartIds["recommendListCardStartID"].toString()
                )
                "reanalyzeCard" -> putEntry(
                    "card_start_id",
                    cardStartIds["reanalyzeCardStartID"].toString()
                )
            }
        }
    }

    /**
     * An explicit additionInfo argument takes priority over the stored one; if both are null, no
     * additional_info is sent. The caller supplies the exposure type, duration and start id.
     */
    fun trackCardResourceExposure(
        cardId: String,
        resourceList: ArrayList<ResourceList>,
        additionInfo: AdditionInfo?,
        exposureType: String,
        exposureDuration: String,
        cardStartId: String,
    ) {
        val gson = Gson()
        TrackerBaseUtil.trackEvent(EventMode.EVENT_EXPOSURE.type) {
            putEntry("module_id", "memoryDetail")
            putEntry("page_id", pageId)
            putEntry("card_id", cardId)
            "event_id" to EventMode.EVENT_EXPOSURE
            putEntry("resource_list", gson.toJson(resourceList))
            if (additionInfo != null) {
                putEntry("additional_info", gson.toJson(additionInfo))
            } else {
                this@DetailTrackUtils.additionInfo?.let {
                    putEntry("additional_info", gson.toJson(it))
                }
            }
            "page_start_id" to currentPageStartId
            putEntry("exposure_type", exposureType)
            putEntry("exposure_duration", exposureDuration)
            putEntry("card_start_id", cardStartId)
        }
    }

    /**
     * Each label becomes a resource of the text resource type. The method toggles like
     * trackPreviewCardExposure, using labelExposureTime and labelEditCardStartID, but sends no
     * page event. For example, card_in at 3000 followed by a call at 8000 sends card_out with
     * duration "5000".
     */
    fun trackLabelEditExposure(data: List<MemoryLabel>, exposureTime: Long) {
        var exposureTimeInterval = ""
        val cardId = "labelEditCard"
        var exposureType = ""
        val labelItems = arrayListOf<ResourceList>()
        // An empty list sends an empty resource array, but the in/out toggle still runs.
        if (data.isNotEmpty()) {
            val labelSize = data.size
            var labelItem: ResourceList?
            for (i in 0 until labelSize) {
                labelItem = ResourceList(
                    resourceName = data[i].name,
                    (getStringRes(R.string.track_resource_type_text))
                )
                labelItems.add(labelItem)
            }
        }
        var cardStartId = ""
        if(labelExposureTime != null) {
            exposureTimeInterval = (exposureTime - (labelExposureTime ?: System.currentTimeMillis())).toString()
            cardStartId = cardStartIds["labelEditCardStartID"].toString()
            cardStartIds.put("labelEditCardStartID",null)
            labelExposureTime = null
            exposureType = "card_out"
        }else {
            exposureType = "card_in"
            exposureTimeInterval = ""
            labelExposureTime = exposureTime
            cardStartIds.put("labelEditCardStartID", IdGenerator.newId()
            )
            cardStartId = cardStartIds["labelEditCardStartID"].toString()
        }

        trackCardResourceExposure(
            cardId, labelItems,additionInfo,
            exposureType,exposureTimeInterval,cardStartId
        )
    }

    /**
     * Produces one button resource per action from getEntityActions, with the entity type's enum
     * name as provider; the result is empty only if serialization fails.
     */
    fun buildEntityResourcesJson(type: EntityType): String {
        val items = getEntityActions(type).map { name ->
            ResourceList(
                resourceName = name,
                resourceType = getStringRes(R.string.track_resource_type_button),
                resourceProvider = type.name
            )
        }
        return toJsonSafe(items)
    }

    /**
     * Returns the action labels for each entity type in the order they are added: four for Number
     * and WebLink, three for DateTime, Address and Email, and one for Digit and Copy.
     */
    fun getEntityActions(type: EntityType): ArrayList<String> {
        val actions = arrayListOf<String>()
        when (type) {
            EntityType.DateTime -> {
                with(actions) {
                    add(getStringRes(BaseR.string.text_entity_action_add_as_schedule))
                    add(getStringRes(BaseR.string.text_entity_action_add_as_todo))
                    add(getStringRes(BaseR.string.text_entity_action_copy))
                }
            }

            EntityType.Address -> {
                with(actions) {
                    add(getStringRes(BaseR.string.text_entity_action_address_nav))
                    add(getStringRes(BaseR.string.text_entity_action_address_share))
                    add(getStringRes(BaseR.string.text_entity_action_copy))
                }
            }

            EntityType.Number -> {
                with(actions) {
                    add(getStringRes(BaseR.string.text_entity_action_number_call))
                    add(getStringRes(BaseR.string.text_entity_action_number_send_sms))
                    add(getStringRes(BaseR.string.text_entity_action_number_save))
                    add(getStringRes(BaseR.string.text_entity_action_copy))
                }
            }

            EntityType.Digit -> {
                with(actions) {
                    add(getStringRes(R.string.track_resource_type_button))
                }
            }

            EntityType.Email -> {
                with(actions) {
                    add(getStringRes(BaseR.string.text_entity_action_email_new))
                    add(getStringRes(BaseR.string.text_entity_action_email_save))
                    add(getStringRes(BaseR.string.text_entity_action_copy))
                }
            }

            EntityType.WebLink -> {
                with(actions) {
                    add(getStringRes(BaseR.string.text_entity_action_link_view_floating))
                    add(getStringRes(BaseR.string.text_entity_action_link_open_browser))
                    add(getStringRes(BaseR.string.text_entity_action_link_save_bookmark))
                    add(getStringRes(BaseR.string.text_entity_action_copy))
                }
            }

            EntityType.Copy -> {
                with(actions) {
                    add(getStringRes(BaseR.string.text_entity_action_copy))
                }
            }
        }
        return actions
    }

    /**
     * Returns -1 when the tag is absent or not a Long. trackCardExposure treats any value at or
     * below 0 as not exposed, and trackViewExposure treats it as having no stamp.
     */
    fun getViewExposeTime(view: View): Long {
        return view.getTag(R.id.view_track_expose_time) as? Long?:-1L
    }

    /**
     * Returns a new map, so callers can change it without touching the tag. Null keys or values
     * become empty strings, and a missing, empty or non-HashMap tag yields an empty map.
     */
    fun getViewTrackInfo(view: View): HashMap<String, String> {
        val info = view.getTag(R.id.view_track_info)
        val result = HashMap<String, String>()

        if (info is HashMap<*, *> && info.isNotEmpty()) {
            info.forEach { key, value ->
                val keyStr = key?.toString() ?: ""
                val valueStr = value?.toString() ?: ""
                result[keyStr] = valueStr
            }
        }
        return result
    }

    /**
     * type is the event name passed to TrackerBaseUtil.
     */
    enum class EventMode(val type: String) {
        EVENT_EXPOSURE("exposure"),
        EVENT_CLICK("click");
    }

    /**
     * Serialized with Gson, so the SerializedName values are the JSON keys; a default Gson
     * instance leaves null fields out.
     */
    data class ResourceList(
        @SerializedName("resource_name")
        var resourceName: String? = null,
        @SerializedName("resource_type")
        var resourceType: String? =null,
        @SerializedName("resource_link")
        val resourceLink: String? = null,
        @SerializedName("abstract_length")
        val abstractLength: Int? = null,
        @SerializedName("resource_position")
        val resourcePosition: Int? = null,
        @SerializedName("resource_desc")
        var resourceDesc: String? = null,
        @SerializedName("entity_type")
        val entityType: EntityType? = null,
        @SerializedName("entity_cnt")
        val entityCnt: Int? = null,
        @SerializedName("id")
        val id: String? = null,
        @SerializedName("id_type")
        val idType: String? = null,
        @SerializedName("is_modify")
        val idModify: Int? = null,
        @SerializedName("resource_status")
        val resourceStatus: String? = null,
        @SerializedName("fail_reason")
        val failReason: String? = null,
        @SerializedName("modified_item")
        val modifiedItem: String? = null,
        @SerializedName("resource_provider")
        val resourceProvider: String? = null,
        @SerializedName("resource_name_en")
        var resourceNameEn: String? = null,
    )

    /**
     * id has no annotation, so its JSON key is the property name id.
     */
    data class AdditionInfo(
        val id: String,
        @SerializedName("id_type")
        val idType: String,
        @SerializedName("app_source")
        val appSource: String,
        @SerializedName("create_dayno")
        val createDayno: String,
        @SerializedName("abstract_type")
        val abstractType: String? = null
    )

    private val selectTextResId: Int = R.string.popup_item_summary_selected_text
    private val editTextResId: Int = R.string.popup_item_summary_edit_text
    private val editLabelResId: Int = R.string.popup_item_summary_edit_label
    val copyResId: Int = CommonR.string.copy
    val selectAllResId: Int = CommonR.string.select_all
    val shareResId: Int = CommonR.string.share
    /**
     * Maps popup-item string resource ids to the short names used in tracking.
     */
    val labelResIds: Map<Int, String> = mapOf(
        selectTextResId to "selectText",
        editTextResId to "editText",
        editLabelResId to "editLabel",
        copyResId to "copy",
        selectAllResId to "selectAll",
        shareResId to "share"
    )
}
