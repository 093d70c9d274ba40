/*
 * Builds and sends analytics events for the main page's cards, tabs, dialogs and collection
 * screens. Clicks go through trackCardClick or trackMainPageClick to trackEvent("click").
 * Exposures go through trackCardExposure to trackCommon("exposure"), after a fill function has
 * added exposure_type, resource_list, additional_info and, on hide, exposure_duration. Resource
 * lists and extra info are turned into JSON strings with toJson before they enter the event map.
 * The singleton keeps two mutable maps that every call shares: a card start id per key, created
 * lazily and kept until resetCardStartId replaces it, and a start timestamp per key, from which
 * card_out events derive their duration.
 */
package com.oplus.aimemory.business.mainpage.utilities

import com.oplus.aimemory.agent.operation.OperationData
import com.oplus.aimemory.base.R as BaseR
import com.oplus.aimemory.business.mainpage.R
import com.oplus.aimemory.commonres.R as CommonR
import com.oplus.aimemory.business.mainpage.bean.MainPageTrackAdditionalInfo
import com.oplus.aimemory.business.mainpage.bean.MainPageTrackResource
import com.oplus.aimemory.business.mainpage.data.CollectionCardTrackData
import com.oplus.aimemory.business.mainpage.data.CollectionTipTrackData
import com.oplus.aimemory.business.mainpage.data.CreateCollectionInputNameErrorTrackData
import com.oplus.aimemory.business.mainpage.data.CreateCollectionInputNameTrackData
import com.oplus.aimemory.business.mainpage.data.CreateCollectionTrackData
import com.oplus.aimemory.business.mainpage.data.CreateRecommendCollectionDialogTrackData
import com.oplus.aimemory.business.mainpage.data.CreateRecommendCollectionMemoryTrackData
import com.oplus.aimemory.business.mainpage.data.RecommendCollectionTrackData
import com.oplus.aimemory.business.mainpage.MemoryCollectionUIModel
import com.oplus.aimemory.business.mainpage.MemoryUIModel
import com.oplus.aimemory.db.table.MemoryCollection
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.getStringRes
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.track.DeeplinkLogMap
import com.oplus.aimemory.track.IdGenerator
import com.oplus.aimemory.track.TrackIdManager
import com.oplus.aimemory.track.TrackerBaseUtil
import com.oplus.aimemory.utils.StringMapHolder

/**
 * 主页埋点工具类
 * 
 */
object MainPageTrackUtil : TrackerBaseUtil() {

    private var lastRatio = -1.0f
    
    // 管理每个卡片的开始ID
    private var cardStartIds = mutableMapOf<String, String>()
    
    // 记录每个卡片的开始时间
    private var cardStartTimes = mutableMapOf<String, Long>()

    // 当前记录卡片曝光使用的开始时间键
    private var recordStartTimeKey = ""
    /**
     * Each resource id below is used two ways: getStringRes turns it into the localized
     * resource_name, and it is the key into actionNames for the English resource_name_en. The
     * public ids are also what callers pass to trackMainPageClickByResId.
     */
    val aiReloadStringId = BaseR.string.base_ai_reload
    val editStringId = BaseR.string.text_entity_action_edit
    val settingStringId = BaseR.string.base_main_menu_settings
    val recentDeleteStringId = BaseR.string.base_recycle_info
    val ignoreStringId = R.string.shortcut_tips_ignore
    val addStringId = R.string.shortcut_tips_add
    private val cancelDialogStringId = R.string.dialog_cancel
    private val openStringId = R.string.dialog_open
    val selectAllStringId = CommonR.string.action_select_all
    val cancelSelectAllStringId = CommonR.string.action_cancel_select_all
    val cancelStringId = CommonR.string.action_cancel
    val deleteStringId = R.string.memory_menu_delete
    val moreStringId = R.string.tab_more
    val searchStringId = R.string.search
    private val recordStringId = R.string.memory_history
    private val collectionStringId = R.string.text_entrance_collect
    val createSessionStringId = R.string.create_session

    /**
     * Maps a string resource id to the fixed English name reported as resource_name_en or
     * click_resource. cancelDialogStringId and cancelStringId both report "cancel". A lookup for
     * an id that is not listed returns null. Built models then carry a null English name, and
     * trackMainPageClickByResId throws.
     */
    val actionNames = mapOf(
        editStringId to "edit",
        settingStringId to "setting",
        recentDeleteStringId to "recentDelete",
        ignoreStringId to "ignore",
        addStringId to "add",
        cancelDialogStringId to "cancel",
        openStringId to "open",
        selectAllStringId to "selectAll",
        cancelSelectAllStringId to "cancelSelectAll",
        cancelStringId to "cancel",
        deleteStringId to "delete",
        aiReloadStringId to "reanalyze",
        moreStringId to "more",
        searchStringId to "search",
        recordStringId to "record",
        collectionStringId to "collection",
        createSessionStringId to "createSession"
    )

    /**
     * 重置卡片开始ID
     * 
     */
    @JvmStatic
    fun resetCardStartId(cardID: String) {
        // Replaces the start id unconditionally, so every later getCardStartId for this key
        // returns the new value. runCardExposure calls this after a whole card's hide event has
        // been sent, so the next appearance is reported under a fresh id.
        cardStartIds[cardID] = createTrackId()
    }

    /**
     * 获取卡片开始ID
     * 
     */
    private fun getCardStartId(cardID: String): String {
        // Lazily creates and stores an id the first time a key is asked for. A card's card_in, its
        // clicks and its card_out therefore share one card_start_id until resetCardStartId rotates
        // it.
        return cardStartIds.getOrPut(cardID) {
            createTrackId()
        }
    }

    /**
     * 重置卡片开始时间
     * 
     */
    @JvmStatic
    fun resetPageStartTime(cardID: String) {
        // Stamps the show time that the fill functions later subtract from "now" to get
        // exposure_duration. runCardExposure calls this on every show, so a repeated show moves
        // the start forward.
        cardStartTimes[cardID] = System.currentTimeMillis()
    }

    /**
     * 获取卡片开始时间
     * 
     */
    @JvmStatic
    fun getPageStartTime(cardID: String): Long {
        // getOrPut means a hide with no stamped start stores the current time and returns it, so
        // the reported duration is about 0 rather than failing. Example: stamped at 10_000 ms,
        // read at 12_500 ms gives a duration of "2500".
        return cardStartTimes.getOrPut(cardID) {
            System.currentTimeMillis()
        }
    }

    /**
     * 创建新的追踪ID
     * 
     */
    private fun createTrackId(): String {
        // IdGenerator supplies the value. The debug log records every id created, which includes
        // lazy creation by getCardStartId.
        val result = IdGenerator.newId()
        AiMemoryLog.debug("MainPageTrackUtil", "createId, result=$result")
        return result
    }

    /**
     * 更多卡片曝光追踪
     * 
     */
    @JvmStatic
    fun trackMoreCardExposure(isShow: Boolean) {
        // Calling getCardStartId inside the log message has a side effect: on the first call it
        // creates and stores the card's start id, before the event itself asks for it.
        AiMemoryLog.debug("MainPageTrackUtil", "trackMoreCardExposure isShow=$isShow cardStartId=${getCardStartId("moreCard")}")
        // An empty mId makes the key just "moreCard". A hide therefore rotates the card's start id
        // once the card_out event has been sent.
        runCardExposure("moreCard", "", isShow) {
            buildMoreCardExposure(isShow)
        }
    }

    /**
     * 应用锁提示卡片曝光追踪
     * 
     */
    @JvmStatic
    fun trackAppLockCardExposure(show: Boolean) {
        AiMemoryLog.debug("MainPageTrackUtil", "trackAppLockCard isShow=$show card_start_id=${getCardStartId("openAppLockNoticeCard")}")
        runCardExposure("openAppLockNoticeCard", "", show) {
            buildAppLockCardExposure(show)
        }
    }

    /**
     * 主页点击追踪
     * 
     */
    @JvmStatic
    fun trackMainPageClick(cardID: String, resourceNameEn: String, pageId: String = "homePage", additionalInfo: Map<String, String>? = null, block: ((StringMapHolder) -> Unit)? = null) {
        // Only the English name is set on the single button resource. The list is serialized once
        // and stored as click_resource.
        val resourceList = (listOf(
            MainPageTrackResource(resourceType = "button", resourceNameEn = resourceNameEn)
        )).toJson()
        AiMemoryLog.debug("MainPageTrackUtil", "trackMainPageClick, cardID=$cardID, additionalInfo=$additionalInfo ")
        // trackEvent runs this block with the event map as its receiver. The map is aliased as map
        // so the entries read the same way as in the other builders.
        trackEvent("click") { val map = this
            map.putEntry("module_id", "homePage")
            map.putEntry("page_id", pageId)
            map.putEntry("card_id", cardID)
            // The page start id is looked up by pageId, so a click reported on another page
            // carries that page's start id. The card start id is looked up by cardID alone.
            map.putEntry("page_start_id", TrackIdManager.getPageStartId(pageId))
            map.putEntry("card_start_id", getCardStartId(cardID))
            map.putEntry("click_resource", resourceList)
            // The string template uses Kotlin's toString and not toJson. mapOf("k" to "v") becomes
            // "{k=v}", and a null map becomes "null".
            map.putEntry("additional_info", "$additionalInfo")
            // The optional block runs last, so a caller can add entries or replace any entry set
            // above.
            block?.invoke(map)
        }
    }

    /**
     * 按资源ID的主页点击追踪
     * 
     */
    @JvmStatic
    fun trackMainPageClickByResId(cardID: String, resourceNameId: Int, pageId: String = "homePage", additionalInfo: Map<String, String>? = null) {
        // The !! makes this throw NullPointerException when resourceNameId has no entry in
        // actionNames. Callers must pass one of the listed ids.
        trackMainPageClick(cardID, actionNames[resourceNameId]!!, pageId, additionalInfo)
    }

    /**
     * 卡片曝光追踪
     * 
     */
    @JvmStatic
    fun trackCardExposure(pageId: String, cardID: String, block: (StringMapHolder) -> Unit) {
        // Runs the caller's block first, on a fresh holder, then reads the holder's backing map
        // and writes the five common fields into it before sending.
        val map = StringMapHolder()
        block(map)
        // 公共字段直接写入底层参数表后上报
        val params = map.getMap()
        // These fields are assigned after the block has run. page_start_id is taken for pageId and
        // card_start_id for cardID, regardless of what the fill function wrote earlier.
        params["card_id"] = cardID
        params["module_id"] = "homePage"
        params["page_id"] = pageId
        params["page_start_id"] = TrackIdManager.getPageStartId(pageId)
        params["card_start_id"] = getCardStartId(cardID)
        trackCommon("exposure", params)
    }

    /**
     * 运行卡片曝光追踪
     * 
     */
    private fun runCardExposure(
        cardID: String, 
        mId: String, 
        show: Boolean, 
        block: () -> Unit
    ) {
        // The key joins the card id and mId. Example: "recordCard" with "m1" gives "recordCardm1",
        // and with an empty mId it gives just "recordCard".
        var idVal = "$cardID$mId"
        // The start time is stamped before the block, so the card_in event and any later duration
        // both measure from this show.
        if (show) {
            resetPageStartTime(idVal)
        }
        // The block builds and sends the event. It must run before the cleanup below, so a
        // card_out still carries the same card start id and start time as its card_in.
        block()
        if (!show) {
            // Per-memory keys (non-empty mId) only lose their start time entry, which keeps the
            // map from growing with each memory shown. Whole cards (empty mId) keep their time,
            // which the next show overwrites, and get a new start id instead.
            if (mId.isNotEmpty()) {
                cardStartTimes.remove(idVal)
            } else {
                resetCardStartId(idVal)
            }
        }
    }

    @JvmStatic
    fun trackTabCardClick(isRecord: Boolean) {
        // Picks the localized label and English name for either the record tab or the collection
        // tab, from the isRecord flag.
        fun getResource(): MainPageTrackResource {
            val resourceName: String
            return if (isRecord) {
                resourceName = getStringRes(R.string.memory_history)
                MainPageTrackResource(
                    resourceName, "button",
                    resourceNameEn = actionNames[recordStringId]
                )
            } else {
                resourceName = getStringRes(R.string.text_entrance_collect)
                MainPageTrackResource(
                    resourceName, "button",
                    resourceNameEn = actionNames[collectionStringId]
                )
            }
        }
        // With pageId and moduleId left at their defaults, the click is reported on "homePage" and
        // no additional_info is added.
        trackCardClick(
            "tabCard",
            (listOf(getResource())).toJson(),
            null,
        )
    }


    @JvmStatic
    fun trackMenuCardExposure(isShow: Boolean) {
        // The menu card's event is built by buildMenuCardExposure through trackEvent directly, but
        // the show stamp and the id rotation still come from runCardExposure.
        runCardExposure("menuCard", "", isShow) {
            buildMenuCardExposure(isShow)
        }
    }

    @JvmStatic
    fun trackDeleteCardExposure(isShow: Boolean, isSelectAllMenu: Boolean) {
        AiMemoryLog.debug("MainPageTrackUtil", "trackDeleteCardExposure isShow=$isShow cardStartId=${getCardStartId("deleteCard")}")
        // isSelectAllMenu only selects whether the first button is reported as select-all or
        // cancel-select-all. The card key stays "deleteCard" in both cases.
        runCardExposure("deleteCard", "", isShow) {
            buildDeleteCardExposure(isSelectAllMenu, isShow)
        }
    }

    @JvmStatic
    fun trackDeleteConfirmCardExposure(isShow: Boolean) {
        AiMemoryLog.debug("MainPageTrackUtil", "trackDeleteConfirmCardExposure isShow=$isShow cardStartId=${getCardStartId("deleteConfirmCard")}")
        runCardExposure("deleteConfirmCard", "", isShow) {
            buildDeleteConfirmCardExposure(isShow)
        }
    }

    @JvmStatic
    fun trackPushPermissionCardExposure(isShow: Boolean) {
        AiMemoryLog.debug("MainPageTrackUtil", "trackPermissionCardExposure isShow=$isShow cardStartId=${getCardStartId("pushPermissionCard")}")
        runCardExposure("pushPermissionCard", "", isShow) {
            buildPushPermissionCardExposure(isShow)
        }
    }

    @JvmStatic
    fun trackLabelCardClick(selectedLabel: String, isRecord: Boolean) {
        // The selected label becomes the resource name in both cases.
        val resourceList = (listOf(MainPageTrackResource(selectedLabel, "button"))).toJson()
        val additionalInfo = (listOf(MainPageTrackAdditionalInfo(selectedLabel))).toJson()
        // isRecord picks three things together: record label card with label info on recordPage,
        // or app-source select card with no additional info on homePage.
        trackCardClick(
            if (isRecord) {
                "recordLabelCard"
            } else {
                "appSourceSelectCard"
            },
            resourceList,
            if (isRecord) {
                additionalInfo
            } else {
                null
            },
            if (isRecord) {
                "recordPage"
            } else {
                "homePage"
            }
        )
    }

    @JvmStatic
    fun trackAddDesktopIconCardExposure(isShow: Boolean = true) {
        // isShow defaults to true, so a call with no argument is reported as card_in and only
        // stamps the start time.
        runCardExposure("addDesktopIconCard", "", isShow) {
            buildAddDesktopIconCardExposure(isShow)
        }
    }

    @JvmStatic
    fun trackCollectionEntryExposure() {
        // The card id and both resource names come from CollectionTipTrackData. The matching click
        // below reads the same object so the two events agree.
        val data = CollectionTipTrackData()
        val resourceList = (
            listOf(
                MainPageTrackResource(
                    data.nameZh, data.type, resourceNameEn = data.nameEn
                )
            )
        ).toJson()
        trackCardExposure("collectionPage", data.cardId) {
            fillCollectionEntryExposure(resourceList, it)
        }
    }

    @JvmStatic
    fun trackCollectionEntryClick() {
        val data = CollectionTipTrackData()
        // click_resource here is a single JSON object and not a one-element list as in most other
        // clicks.
        trackCardClick(
            data.cardId, (
                MainPageTrackResource(
                    data.nameZh, data.type, resourceNameEn = data.nameEn
                )
            ).toJson(), null, "collectionPage"
        )
    }

    @JvmStatic
    fun trackMemoryCollectionExposure() {
        // The cancel and complete buttons are reported together. cardId and id are both read from
        // the cancel entry.
        val cancelData = CreateCollectionInputNameTrackData.createCancelData()
        val completeData = CreateCollectionInputNameTrackData.createCompleteData()
        val resourceList = (
            listOf(
                MainPageTrackResource(
                    resourceName = cancelData.resourceName,
                    resourceType = cancelData.type,
                    resourceNameEn = cancelData.resourceNameEn
                ),
                MainPageTrackResource(
                    resourceName = completeData.resourceName, resourceType = completeData.type, resourceNameEn = completeData.resourceNameEn
                )
            )
        ).toJson()
        // input_text is sent empty at exposure time. The text the user types is reported later by
        // trackCollectionTextClick.
        val additionalInfo = (
            mapOf(
                "input_text" to "",
                "id" to cancelData.id
            )
        ).toJson()
        trackCardExposure("collectionPage", cancelData.cardId) {
            fillMemoryCollectionExposure(resourceList, additionalInfo, it)
        }
    }

    @JvmStatic
    fun trackMemoryCollectionPairExposure() {
        // Reports the not-interested and save buttons as one exposure under the not-interested
        // entry's card id.
        val notInterestedData = CreateRecommendCollectionDialogTrackData.createNotInterestedData()
        val saveCollectionData = CreateRecommendCollectionDialogTrackData.createSaveCollectionData()

        val resourceList = (
            listOf(
                MainPageTrackResource(
                    resourceName = notInterestedData.resourceName,
                    resourceType = notInterestedData.type,
                    resourceNameEn = notInterestedData.resourceNameEn
                ),
                MainPageTrackResource(
                    resourceName = saveCollectionData.resourceName,
                    resourceType = saveCollectionData.type,
                    resourceNameEn = saveCollectionData.resourceNameEn
                )
            )
        ).toJson()

        // fillMemoryCollectionPairExposure puts module_id "memoryCollection". trackCardExposure
        // then writes module_id "homePage" into the same backing map after the block.
        trackCardExposure("collectionPage", notInterestedData.cardId) {
            fillMemoryCollectionPairExposure(resourceList, it)
        }
    }

    @JvmStatic
    fun trackRecommendCollectionEntryExposure() {
        val data = CreateCollectionTrackData()
        val resourceList = (
            listOf(
                MainPageTrackResource(
                    data.nameZh, data.type, resourceNameEn = data.nameEn
                )
            )
        ).toJson()
        trackCardExposure("collectionPage", data.cardId) {
            fillRecommendCollectionEntryExposure(resourceList, it)
        }
    }

    @JvmStatic
    fun trackRecommendCollectionEntryClick() {
        val data = CreateCollectionTrackData()
        trackCardClick(
            data.cardId, (
                MainPageTrackResource(
                    data.nameZh, data.type, resourceNameEn = data.nameEn
                )
            ).toJson(), null, "collectionPage"
        )
    }

    @JvmStatic
    fun trackToastExposure(toastName: String, errorCode: Int? = null) {
        // Only the toast text is supplied. The card id, type and id come from
        // CreateCollectionInputNameErrorTrackData.
        val data = CreateCollectionInputNameErrorTrackData(
            resourceName = toastName
        )
        val resourceList = (
            listOf(
                MainPageTrackResource(
                    resourceName = data.resourceName,
                    resourceType = data.type
                )
            )
        ).toJson()
        // The error code is passed to toJson as it is, including when it is null.
        val additionalInfo = (
            mapOf(
                "id" to data.id,
                "error_code" to errorCode
            )
        ).toJson()
        trackCardExposure("collectionPage", data.cardId) {
            fillToastExposure(resourceList, additionalInfo, it)
        }
    }

    @JvmStatic
    fun trackRecommendCollectionsExposure(data: List<RecommendCollectionTrackData>) {
        // Plain maps are used instead of MainPageTrackResource so each entry can carry
        // recommend_id and collection_id alongside the position.
        val list = data.map {
            mapOf(
                "resource_name" to it.collectionName,
                "resource_type" to "button",
                "resource_position" to it.position,
                "recommend_id" to it.recommendId,
                "collection_id" to it.collectionId
            )
        }
        val resourceList = (list).toJson()
        trackCardExposure("homePage", "collectionRecommendCard") {
            fillRecommendCollectionsExposure(resourceList, it)
        }
    }

    /**
     * 记录卡片曝光追踪
     */
    @JvmStatic
    fun trackRecordCard(cardId: String, mId: String, isShow: Boolean, resource: (String) -> String) {
        AiMemoryLog.debug("MainPageTrackUtil", "trackRecordCard isShow=$isShow cardId=$cardId mId=$mId")
        // The caller's callback receives the card id and must return the resource_list JSON for
        // that card. An empty string is sent as it is.
        val resourceList = resource(cardId)
        val additionalInfo = (
            listOf(
                MainPageTrackAdditionalInfo(
                    filterTab = getStringRes(R.string.tab_list_first),
                    memoryId = mId
                )
            )
        ).toJson()
        // A non-empty mId gives each memory its own start time key. The card start id used in the
        // event is still the one for the bare card id.
        runCardExposure(cardId, mId, isShow) {
            // Sets the key that fillCardExposure reads to compute the duration. It must be
            // assigned inside the block, before buildRecordCardExposure runs.
            recordStartTimeKey = "$cardId$mId"
            buildRecordCardExposure(cardId, isShow, resourceList, additionalInfo)
        }
    }

    private fun buildRecordCardExposure(
        cardId: String,
        isShow: Boolean,
        resourceList: String,
        additionalInfo: String
    ) {
        trackCardExposure("homePage", cardId) {
            // fillCardExposure's parameter named mId receives the additionalInfo JSON here, and
            // that value is what lands in additional_info.
            fillCardExposure(isShow, cardId, resourceList, additionalInfo, it)
        }
    }

    /**
     * 记录列表页面卡片曝光
     * @param isShow
     * @param resource
     */
    @JvmStatic
    fun trackRecordCardsExposure(isShow: Boolean, resource: (String) -> String) {
        // Each listed card goes through trackRecordCard with an empty mId. A hide therefore
        // rotates each card's start id, and the same resource callback is asked once per card id.
        recordCardIds.forEach { cardId ->
            trackRecordCard(cardId, "", isShow, resource)
        }
    }

    @JvmStatic
    fun trackRecommendCollectionRecordExposure(isShow: Boolean, collection: MemoryCollection, data: List<List<CreateRecommendCollectionMemoryTrackData>>) {
        // Keeps the grouping of the input, so resource_list becomes a JSON array of arrays. A null
        // type or position is sent as an empty string.
        val list = data.map {
            it.map{
                MainPageTrackResource(
                    resourceName = it.resourceName,
                    resourceType = it.resourceType ?: "",
                    resourceDesc = (it.resourceDesc),
                    resourcePosition = it.position ?: ""
                )
            }
        }
        val resourceList = (
            list
        ).toJson()
        // Identifies the recommended collection the records belong to.
        val additionalInfo = (
            mapOf(
                "collection_id" to collection.collectionId,
                "collection_name" to collection.collectionName,
                "recommend_id" to collection.recommendId,
            )
        ).toJson()
        // This path does not go through runCardExposure, so it neither stamps nor rotates
        // anything. It shares the "recordCard" start id and start time keys with
        // trackRecordCardsExposure, since both use the bare card id.
        trackCardExposure("recommendCollectionPage", "recordCard") {
            fillRecommendRecordExposure(resourceList, additionalInfo, isShow, it)
        }
    }
    @JvmStatic
    fun trackRecommendCollectionClick(data: RecommendCollectionTrackData) {
        // click_resource is a single JSON object with the same keys as one entry of
        // trackRecommendCollectionsExposure.
        val resourceList = (
            mapOf(
                "resource_name" to data.collectionName,
                "resource_type" to "button",
                "resource_position" to data.position,
                "recommend_id" to data.recommendId,
                "collection_id" to data.collectionId,
            )
        ).toJson()
        AiMemoryLog.debug("MainPageTrackUtil", "trackClickRecommendCollection, resourceList=$resourceList")
        trackCardClick(
            "collectionRecommendCard",
            resourceList,
            null,
            "homePage"
        )
    }

    @JvmStatic
    fun trackTabCardExposure(isShow: Boolean) {
        runCardExposure("tabCard", "", isShow) {
            buildTabCardExposure(isShow)
        }
    }

    private fun buildTabCardExposure(isShow: Boolean) {
        // Both tab buttons are always listed, whichever tab is selected.
        val resourceList = (
            listOf(
                MainPageTrackResource(
                    getStringRes(R.string.memory_history),
                    "button",
                    resourceNameEn = actionNames[recordStringId]
                ),
                MainPageTrackResource(
                    getStringRes(R.string.text_entrance_collect),
                    "button",
                    resourceNameEn = actionNames[collectionStringId]
                )
            )
        ).toJson()
        trackCardExposure("homePage", "tabCard") {
            fillTabCardExposure(isShow, resourceList, it)
        }
    }

    private fun fillTabCardExposure(
        isShow: Boolean,
        resourceList: String,
        map: StringMapHolder
    ) {
        // Every card fill function that tracks show/hide follows this same pattern: card_in or
        // card_out, then on hide a duration computed from the stamp runCardExposure made for the
        // same key.
        map.putEntry("exposure_type", if (isShow) "card_in" else "card_out")
        map.putEntry("resource_list", resourceList)
        map.putEntry("page_start_id", TrackIdManager.getPageStartId("homePage"))
        map.putEntry("card_start_id", getCardStartId("tabCard"))
        map.putEntry("additional_info", "")
        if (!isShow) {
            // Example: shown at 100_000 ms and hidden at 103_200 ms gives "3200". If no show was
            // stamped, getPageStartTime stores the current time and the duration is about "0".
            val exposureDuration = (System.currentTimeMillis() - getPageStartTime("tabCard")).toString()
            map.putEntry("exposure_duration", exposureDuration)
        }
    }

    @JvmStatic
    fun trackCollectionCardsExposure(list: List<CollectionCardTrackData>) {
        // Each card becomes one JSON object with status, position, id and id type. The list is
        // serialized as a whole and sent as one exposure for "collectionCard".
        val resourceList = (
            list.map {
                mapOf(
                    "resource_name" to it.resourceName,
                    "resource_type" to it.type,
                    "resource_status" to it.status,
                    "resource_position" to it.position,
                    "id" to it.id,
                    "id_type" to it.idType,
                )
            }
        ).toJson()
        trackCardExposure("collectionPage", "collectionCard") {
            fillCollectionCardsExposure(resourceList, it)
        }
    }

    @JvmStatic
    fun trackCollectionCardClick(
        card: CollectionCardTrackData
    ) {
        val resourceList = (
            mapOf(
                "resource_name" to card.resourceName,
                "resource_type" to card.type,
                "resource_status" to card.status,
                "resource_position" to card.position,
                "id" to card.id,
                "id_type" to card.idType,
            )
        ).toJson()
        // The card id comes from the clicked card's data, while the page is fixed to
        // collectionPage.
        trackCardClick(
            card.cardId, resourceList, null, "collectionPage"
        )
    }


    @JvmStatic
    fun trackMemoryCardClick(
        id: String,
        position: String,
        resourceData: MainPageTrackResource? = null,
        cardID: String
    ) {
        // A caller-supplied resource is used as it is. Otherwise the memory id is reported as the
        // resource name with type "memory_id".
        val resource = resourceData ?: MainPageTrackResource(
            resourceName = id,
            resourceType = "memory_id",
            resourcePosition = position
        )
        // The filter tab is always the first tab's localized label, whatever list the card is in.
        val additionalInfo = MainPageTrackAdditionalInfo(
            filterTab = getStringRes(R.string.tab_list_first),
            memoryId = id
        )
        trackCardClick(
            cardID,
            (listOf(resource)).toJson(),
            (listOf(additionalInfo)).toJson(),
        )
    }

    @JvmStatic
    fun trackRecordOrAnalyzingCardClick(
        id: String,
        position: String,
        resourceData: MainPageTrackResource? = null,
        isRecord: Boolean
    ) {
        val resource = resourceData ?: MainPageTrackResource(
            resourceName = id,
            resourceType = "memory_id",
            resourcePosition = position
        )
        val additionalInfo = MainPageTrackAdditionalInfo(
            filterTab = getStringRes(R.string.tab_list_first),
            memoryId = id
        )
        // isRecord selects between the record card and the analyzing card. Everything else matches
        // trackMemoryCardClick.
        trackCardClick(
            if (isRecord) {
                "recordCard"
            } else {
                "aIanalyzingCard"
            },
            (listOf(resource)).toJson(),
            (listOf(additionalInfo)).toJson(),
        )
    }

    @JvmStatic
    fun trackRecommendCollectionItemClick(data: CreateRecommendCollectionDialogTrackData, item: MemoryCollectionUIModel) {
        val resourceList = (MainPageTrackResource(data.resourceName, data.type, resourceNameEn = data.resourceNameEn)).toJson()
        val additionalInfo = (mapOf(
            "collection_name" to item.memoryModel.collection.collectionName,
            "collection_id" to item.memoryModel.collection.collectionId,
            "collection_id" to item.memoryModel.collection.collectionId,
        )).toJson()
        // Unlike most clicks, this one is reported under module "memoryCollection" on the
        // recommended-collection page.
        trackCardClick(data.cardId, resourceList, additionalInfo, "recommendCollectionPage", "memoryCollection")
    }

    @JvmStatic
    fun trackCollectionTextClick(text: String, data: CreateCollectionInputNameTrackData) {
        val resourceList = (
            MainPageTrackResource(
                data.resourceName, data.type, resourceNameEn = data.resourceNameEn
            )
        ).toJson()
        // Carries the typed collection name as input_text, which trackMemoryCollectionExposure
        // sends empty.
        val additionalInfo = (
            mapOf(
                "input_text" to text,
                "id" to data.id
            )
        ).toJson()
        trackCardClick(data.cardId, resourceList, additionalInfo, "collectionPage", "memoryCollection")
    }

    @JvmStatic
    fun trackAnalyzeErrorCardClick(model: MemoryUIModel) {
        // Reports the reload button with both its localized label and its English name
        // "reanalyze".
        val resourceList = (listOf(
            MainPageTrackResource(
                resourceName = getStringRes(aiReloadStringId),
                resourceType = "button",
                resourceNameEn = actionNames[aiReloadStringId]
            )
        )).toJson()
        val additionalInfo = (
            listOf(
                MainPageTrackAdditionalInfo(
                    filterTab = getStringRes(R.string.tab_list_first),
                    memoryId = model.memoryModel.memoryId
                )
            )
        ).toJson()
        trackCardClick("aIanalyzeErrorCard", resourceList, additionalInfo)
    }

    @JvmStatic
    fun trackGreetingCardExposure(isShow: Boolean, title: String, type: String) {
        // The title is reported as a text resource, and the type becomes greetingId in
        // additional_info.
        runCardExposure("greetingCard", "", isShow) {
            buildGreetingCardExposure(type, title, isShow)
        }
    }

    // -------------------- 通用追踪方法 --------------------
    /**
     * 通用点击追踪
     */
    @JvmStatic
    fun trackCardClick(cardID: String, resourceList: String, additionalInfo: String? = null, pageId: String = "homePage", moduleId: String = "homePage") {
        // Shared by every click in this object except trackMainPageClick. Unlike that method, it
        // takes additional info already serialized, and a null value leaves the key out rather
        // than sending "null".
        trackEvent("click") { val map = this
            map.putEntry("module_id", moduleId)
            map.putEntry("page_id", pageId)
            map.putEntry("card_id", cardID)
            map.putEntry("page_start_id", TrackIdManager.getPageStartId(pageId))
            map.putEntry("card_start_id", getCardStartId(cardID))
            map.putEntry("click_resource", resourceList)
            if (additionalInfo != null) {
                map.putEntry("additional_info", additionalInfo)
            }
        }
    }

    /**
     * Page exposure of the memory list (page 0 of the main screen): in when it shows, out when it
     * leaves.
     */
    @JvmStatic
    fun trackMemoryPageExposure(isIn: Boolean) {
        // The third argument is "homePage" for both the memory and the collection pages.
        trackPageExposure("homePage", isIn, "homePage")
    }

    /**
     * Page exposure of the collection list (page 1 of the main screen).
     */
    @JvmStatic
    fun trackCollectionPageExposure(isIn: Boolean = true) {
        trackPageExposure("collectionPage", isIn, "homePage")
    }

    /**
     * Exposure of the create-collection dialog.
     */
    @JvmStatic
    fun trackCreateCollectionDialogExposure() {
        val data = CreateCollectionTrackData()
        // Only resource_list comes from the block, and trackCardExposure adds the common fields.
        // No exposure_type or duration is sent.
        trackCardExposure("collectionPage", data.cardId) { map ->
            map.putEntry("resource_list", listOf(MainPageTrackResource(data.nameZh, data.type, resourceNameEn = data.nameEn)).toJson())
        }
    }

    /**
     * 卡片外部跳转追踪
     */
    @JvmStatic
    fun trackDeeplinkLog(
        pageId: String? = "homePage",
        cardId: String? = "bannerCard",
        deeplink: String? = null,
        resourceId: String? = null,
        errorCode: String? = null
    ) {
        // Every deeplink log gets a fresh unique id and the current time in milliseconds as a
        // string.
        val eventParams = DeeplinkLogMap(
            applicationUUID = TrackIdManager.appUuid,
            uniqueId = IdGenerator.newId(),
            storeSaleMode = TrackIdManager.getStoresaleMode(),
            logTime = System.currentTimeMillis().toString(),
            pageId = pageId ,
            pageStartId = pageId?.let { TrackIdManager.getPageStartId(it) },
            cardId = cardId,
            cardStartId = cardId?.let { getCardStartId(it) },
            deeplink = deeplink,
            resourceId = resourceId,
            errorCode = errorCode
        )
        trackDeeplink(eventParams)
    }

    private fun buildGreetingCardExposure(
        type: String,
        centerTitle: String,
        isShow: Boolean
    ) {
        // The greeting type is the only additional field.
        val additionalInfo = (
            listOf(MainPageTrackAdditionalInfo(
                greetingId = type)
            )
        ).toJson()
        val resourceList = (
            listOf(
                MainPageTrackResource(centerTitle, "text")
            )
        ).toJson()
        trackCardExposure("homePage", "greetingCard") {
            fillGreetingCardExposure(isShow, resourceList, additionalInfo, it)
        }
    }

    private fun fillGreetingCardExposure(
        isShow: Boolean,
        resourceList: String,
        additionalInfo: String,
        map: StringMapHolder
    ) {
        map.putEntry("exposure_type", if (isShow) "card_in" else "card_out")
        map.putEntry("resource_list", resourceList)
        map.putEntry("page_start_id", TrackIdManager.getPageStartId("homePage"))
        map.putEntry("card_start_id", getCardStartId("greetingCard"))
        map.putEntry("additional_info", additionalInfo)
        if (!isShow) {
            val exposureDuration = (System.currentTimeMillis() - getPageStartTime("greetingCard")).toString()
            map.putEntry("exposure_duration", exposureDuration)
        }
    }


    @JvmStatic
    fun trackBannerCardExposure(isShow: Boolean, data: OperationData, isCache: Boolean) {
        // The banner's two resources are fixed English names. The operation data only affects
        // additional_info.
        val resourceList = arrayListOf(
            mapOf(
                "resource_name_en" to "close",
                "resource_type" to "button",
            ),
            mapOf(
                "resource_name_en" to "bannerCard",
                "resource_type" to "pic",
            )
        )
        val additionalInfo = MainPageTrackAdditionalInfo(
            activeId = data.id,
            activeName = data.name,
            isCache = if (isCache) "1" else "0",
        )
        // This path is not wrapped in runCardExposure. The banner's start time must be stamped
        // with resetPageStartTime("bannerCard"), or getPageStartTime stores "now" on hide. Its
        // start id is never rotated here.
        trackCardExposure("homePage", "bannerCard") {
            fillBannerCardExposure(resourceList, isShow, additionalInfo, it)
        }
    }

    /**
     * 填充卡片曝光数据
     */
    private fun fillCardExposure(
        isShow: Boolean,
        cardID: String,
        sourceListJson: String,
        mId: String,
        bindingEntryNav: StringMapHolder
    ) {
        // Used only for record cards. The duration key comes from shared state, not from cardID,
        // so this must run inside trackRecordCard's block.
        bindingEntryNav.putEntry("exposure_type", if (isShow) "card_in" else "card_out")
        val resourceList = if (sourceListJson.isEmpty()) "" else sourceListJson
        bindingEntryNav.putEntry("resource_list", resourceList)
        bindingEntryNav.putEntry("page_start_id", TrackIdManager.getPageStartId("homePage"))
        // The start id is looked up by cardID alone, so all memories shown on one record card
        // share it.
        bindingEntryNav.putEntry("card_start_id", getCardStartId(cardID))
        // The value passed in here is the additional-info JSON built by trackRecordCard.
        bindingEntryNav.putEntry("additional_info", mId)
        if (!isShow) {
            // Looked up by the card id joined with mId, the same key runCardExposure stamps the
            // start time under.
            val exposureDuration = (System.currentTimeMillis() - getPageStartTime(recordStartTimeKey)).toString()
            bindingEntryNav.putEntry("exposure_duration", exposureDuration)
        }
    }

    private fun buildAppLockCardExposure(isShow: Boolean) {
        // The dialog's cancel and open buttons are listed with localized and English names.
        val resourceList = (listOf(
            MainPageTrackResource(
                getStringRes(cancelDialogStringId),
                "button",
                resourceNameEn = actionNames[cancelDialogStringId]
            ),
            MainPageTrackResource(
                getStringRes(openStringId),
                "button",
                resourceNameEn = actionNames[openStringId]
            )
        )).toJson()
        trackCardExposure("homePage", "openAppLockNoticeCard") {
            fillAppLockCardExposure(isShow, resourceList, it)
        }
    }

    private fun buildMoreCardExposure(isShow: Boolean) {
        // Lists the edit, recent-delete and setting entries of the more menu in that order.
        val resourceList = (listOf(
            MainPageTrackResource(
                getStringRes(editStringId),
                "button",
                resourceNameEn = actionNames[editStringId]
            ),
            MainPageTrackResource(
                getStringRes(recentDeleteStringId),
                "button",
                resourceNameEn = actionNames[recentDeleteStringId]
            ),
            MainPageTrackResource(
                getStringRes(settingStringId),
                "button",
                resourceNameEn = actionNames[settingStringId]
            )
        )).toJson()
        trackCardExposure("homePage", "moreCard") {
            fillMoreCardExposure(isShow, resourceList, it)
        }
    }

    private fun buildMenuCardExposure(isShow: Boolean) {
        // Sent straight through trackEvent instead of trackCardExposure, so fillMenuCardExposure
        // has to write every common field itself.
        trackEvent("exposure") { val map = this
            fillMenuCardExposure(isShow, map)
        }
    }

    private fun buildDeleteCardExposure(isSelectAllMenu: Boolean, isShow: Boolean) {
        val resourceList = (listOf(
            if (isSelectAllMenu) {
                MainPageTrackResource(
                    resourceName = getStringRes(selectAllStringId),
                    resourceType = "button",
                    resourceNameEn = actionNames[selectAllStringId]
                )
            } else {
                MainPageTrackResource(
                    resourceName = getStringRes(cancelSelectAllStringId),
                    resourceType = "button",
                    resourceNameEn = actionNames[cancelSelectAllStringId]
                )
            },
            MainPageTrackResource(
                resourceName = getStringRes(cancelStringId),
                resourceType = "button",
                resourceNameEn = actionNames[cancelStringId]
            ),
            MainPageTrackResource(
                resourceName = getStringRes(deleteStringId),
                resourceType = "button",
                resourceNameEn = actionNames[deleteStringId]
            )
        )).toJson()
        trackCardExposure("homePage", "deleteCard") {
            fillDeleteCardExposure(isShow, resourceList, it)
        }
    }


    private fun buildPushPermissionCardExposure(isShow: Boolean) {
        // These buttons are reported by English name only, with no localized label.
        val resourceList = (listOf(
            MainPageTrackResource(
                resourceType = "button",
                resourceNameEn = "allow"
            ),
            MainPageTrackResource(
                resourceType = "button",
                resourceNameEn = "forbid"
            ),
            MainPageTrackResource(
                resourceType = "button",
                resourceNameEn = "notificationManagement"
            )
        )).toJson()
        trackCardExposure("homePage", "pushPermissionCard") {
            fillPushPermissionCardExposure(isShow, resourceList, it)
        }
    }

    private fun buildAddDesktopIconCardExposure(isShow: Boolean) {
        val resourceList = (
            listOf(
                MainPageTrackResource(
                    getStringRes(addStringId),
                    "button",
                    resourceNameEn = actionNames[addStringId]
                ),
                MainPageTrackResource(
                    getStringRes(ignoreStringId),
                    "button",
                    resourceNameEn = actionNames[ignoreStringId]
                )
            )
        ).toJson()
        trackCardExposure("homePage", "addDesktopIconCard") {
            fillAddDesktopIconCardExposure(isShow, resourceList, it)
        }
    }

    private fun buildDeleteConfirmCardExposure(
        isShow: Boolean
    ) {
        val resourceList = (listOf(
            MainPageTrackResource(
                getStringRes(cancelStringId),
                "button",
                resourceNameEn = actionNames[cancelStringId]
            ),
            MainPageTrackResource(
                getStringRes(deleteStringId),
                "button",
                resourceNameEn = actionNames[deleteStringId]
            )
        )).toJson()
        trackCardExposure("homePage", "deleteConfirmCard") {
            fillDeleteConfirmCardExposure(isShow, resourceList, it)
        }
    }

    private fun fillMenuCardExposure(isShow: Boolean, map: StringMapHolder) {
        // Writes every common field that trackCardExposure would otherwise add, because this map
        // goes to trackEvent directly.
        map.putEntry("page_start_id", TrackIdManager.getPageStartId("homePage"))
        map.putEntry("module_id", "homePage")
        map.putEntry("page_id", "homePage")
        map.putEntry("card_id", "menuCard")
        map.putEntry("additional_info", "")
        map.putEntry("card_start_id", getCardStartId("menuCard"))
        map.putEntry("exposure_type", if (isShow) "card_in" else "card_out")
        // Lists the search, more and create-session buttons by English name only.
        map.putEntry("resource_list", (listOf(
            MainPageTrackResource(resourceNameEn = actionNames[searchStringId], resourceType = "button"),
            MainPageTrackResource(resourceNameEn = actionNames[moreStringId], resourceType = "button"),
            MainPageTrackResource(resourceNameEn = actionNames[createSessionStringId], resourceType = "button")
        )).toJson())
        if (!isShow) {
            val exposureDuration = (System.currentTimeMillis() - getPageStartTime("menuCard")).toString()
            map.putEntry("exposure_duration", exposureDuration)
        }
    }

    private fun fillAppLockCardExposure(
        isShow: Boolean,
        resourceList: String,
        map: StringMapHolder
    ) {
        map.putEntry("exposure_type", if (isShow) "card_in" else "card_out")
        map.putEntry("resource_list", resourceList)
        map.putEntry("page_start_id", TrackIdManager.getPageStartId("homePage"))
        map.putEntry("card_start_id", getCardStartId("openAppLockNoticeCard"))
        if (!isShow) {
            val exposureDuration = (System.currentTimeMillis() - getPageStartTime("openAppLockNoticeCard")).toString()
            map.putEntry("exposure_duration", exposureDuration)
        }
        // additional_info is written last and empty. Order within the map does not change which
        // keys are sent.
        map.putEntry("additional_info", "")
    }

    private fun fillMoreCardExposure(
        isShow: Boolean,
        resourceList: String, map: StringMapHolder
    ) {
        map.putEntry("exposure_type", if (isShow) "card_in" else "card_out")
        map.putEntry("resource_list", resourceList)
        map.putEntry("page_start_id", TrackIdManager.getPageStartId("homePage"))
        map.putEntry("card_start_id", getCardStartId("moreCard"))
        if (!isShow) {
            val exposureDuration = (System.currentTimeMillis() - getPageStartTime("moreCard")).toString()
            map.putEntry("exposure_duration", exposureDuration)
        }
    }

    private fun fillBannerCardExposure(
        resourceList: ArrayList<Map<String, String>>,
        isShow: Boolean,
        additionalInfo: MainPageTrackAdditionalInfo,
        map: StringMapHolder
    ) {
        // The resource list is serialized here rather than by the caller, unlike the other fill
        // functions.
        map.putEntry("resource_list", (resourceList).toJson())
        map.putEntry("exposure_type", if (isShow) "card_in" else "card_out")
        map.putEntry("additional_info", (additionalInfo).toJson())
        if (!isShow) {
            val exposureDuration = (System.currentTimeMillis() - getPageStartTime("bannerCard")).toString()
            map.putEntry("exposure_duration", exposureDuration)
        }
    }

    private fun fillAddDesktopIconCardExposure(
        isShow: Boolean,
        resourceList: String,
        map: StringMapHolder
    ) {
        // The start id and page start id for this card come only from trackCardExposure's common
        // fields.
        map.putEntry("exposure_type", if (isShow) "card_in" else "card_out")
        if (!isShow) {
            val exposureDuration = (System.currentTimeMillis() - getPageStartTime("addDesktopIconCard")).toString()
            map.putEntry("exposure_duration", exposureDuration)
        }
        map.putEntry("resource_list", resourceList)
    }

    private fun fillDeleteCardExposure(
        isShow: Boolean,
        resourceList: String,
        map: StringMapHolder
    ) {
        map.putEntry("exposure_type", if (isShow) "card_in" else "card_out")
        map.putEntry("resource_list", resourceList)
        map.putEntry("page_start_id", TrackIdManager.getPageStartId("homePage"))
        map.putEntry("card_start_id", getCardStartId("deleteCard"))
        if (!isShow) {
            val exposureDuration = (System.currentTimeMillis() - getPageStartTime("deleteCard")).toString()
            map.putEntry("exposure_duration", exposureDuration)
        }
    }

    private fun fillPushPermissionCardExposure(
        isShow: Boolean,
        resourceList: String,
        map: StringMapHolder
    ) {
        map.putEntry("exposure_type", if (isShow) "card_in" else "card_out")
        map.putEntry("resource_list", resourceList)
        map.putEntry("page_start_id", TrackIdManager.getPageStartId("homePage"))
        map.putEntry("card_start_id", getCardStartId("pushPermissionCard"))
        if (!isShow) {
            val exposureDuration = (System.currentTimeMillis() - getPageStartTime("pushPermissionCard")).toString()
            map.putEntry("exposure_duration", exposureDuration)
        }
    }

    private fun  fillDeleteConfirmCardExposure(
        isShow: Boolean,
        resourceList: String,
        map: StringMapHolder
    ) {
        map.putEntry("exposure_type", if (isShow) "card_in" else "card_out")
        map.putEntry("resource_list", resourceList)
        map.putEntry("page_start_id", TrackIdManager.getPageStartId("homePage"))
        map.putEntry("card_start_id", getCardStartId("deleteConfirmCard"))
        if (!isShow) {
            val exposureDuration = (System.currentTimeMillis() - getPageStartTime("deleteConfirmCard")).toString()
            map.putEntry("exposure_duration", exposureDuration)
        }
    }

    private fun fillCollectionEntryExposure(
        resourceList: String,
        map: StringMapHolder
    ) {
        map.putEntry("resource_list", resourceList)
    }

    private fun fillRecommendCollectionEntryExposure(
        resourceList: String,
        map: StringMapHolder
    ) {
        map.putEntry("resource_list", resourceList)
    }

    private fun fillMemoryCollectionPairExposure(
        resourceList: String,
        map: StringMapHolder
    ) {
        // Asks for module "memoryCollection", which trackCardExposure then sets to "homePage" in
        // the same backing map.
        map.putEntry("module_id", "memoryCollection")
        map.putEntry("resource_list", resourceList)
    }

    private fun fillMemoryCollectionExposure(
        resourceList: String,
        additionalInfo: String,
        map: StringMapHolder
    ) {
        map.putEntry("module_id", "memoryCollection")
        map.putEntry("resource_list", resourceList)
        map.putEntry("additional_info", additionalInfo)
    }

    private fun fillToastExposure(
        resourceList: String,
        additionalInfo: String,
        map: StringMapHolder
    ) {
        map.putEntry("module_id", "memoryCollection")
        map.putEntry("resource_list", resourceList)
        map.putEntry("additional_info", additionalInfo)
    }

    private fun fillRecommendCollectionsExposure(
        resourceList: String,
        map: StringMapHolder
    ) {
        map.putEntry("resource_list", resourceList)
    }

    private fun fillRecommendRecordExposure(
        resourceList: String,
        additionalInfo: String,
        isShow: Boolean,
        map: StringMapHolder
    ) {
        map.putEntry("resource_list", resourceList)
        map.putEntry("additional_info", additionalInfo)
        // The page start id is taken for recommendCollectionPage, matching the page passed to
        // trackCardExposure.
        map.putEntry("module_id", "memoryCollection")
        map.putEntry("exposure_type", if (isShow) "card_in" else "card_out")
        map.putEntry("page_start_id", TrackIdManager.getPageStartId("recommendCollectionPage"))
        map.putEntry("card_start_id", getCardStartId("recordCard"))
        if (!isShow) {
            // Reads the bare "recordCard" key, which this path never stamps itself.
            val exposureDuration = (System.currentTimeMillis() - getPageStartTime("recordCard")).toString()
            map.putEntry("exposure_duration", exposureDuration)
        }

    }

    private fun fillCollectionCardsExposure(
        resourceList: String,
        map: StringMapHolder
    ) {
        map.putEntry("resource_list", resourceList)
    }

    /**
     * The record list cards handled together by trackRecordCardsExposure. Each is reported as a
     * whole card with an empty mId.
     */
    private val recordCardIds = listOf("recordCard", "recordMenuCard", "recordLabelCard", "appSourceSelectCard")
}
