/*
 * Sends exposure and click tracking events for the collection detail page, and every event carries
 * this module ID, this page ID and a card ID. Whole cards use cardStartDataMap, keyed by card ID,
 * so that alternate calls report card_in and card_out. Memory items in the list use
 * positionStartDataMap, keyed by adapter position. The layout and scroll listeners call
 * reportVisibleCards, which first closes positions that left the screen and then opens newly
 * visible ones. Click events read the stored start ID from the same maps, which ties a click to
 * the exposure that preceded it.
 */
package com.oplus.aimemory.business.detail.utils

import android.util.SparseArray
import android.view.ViewTreeObserver
import androidx.core.util.component1
import androidx.core.util.component2
import androidx.core.util.containsKey
import androidx.core.util.putAll
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.base.CommonOperationUtils
import com.oplus.aimemory.base.adapter.PagingMemoryAdapter
import com.oplus.aimemory.base.model.MemoryData
import com.oplus.aimemory.business.detail.model.ButtonResource
import com.oplus.aimemory.commonres.R
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.getStringRes
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.track.IdGenerator
import com.oplus.aimemory.track.TrackIdManager
import com.oplus.aimemory.track.TrackerBaseUtil
import com.oplus.aimemory.utils.StringMapHolder

/**
 * As a singleton object, both start-data maps live until clearCardStates is called, so exposures
 * that are still open carry over between uses of the page.
 */
object CollectionDetailTrackUtils : TrackerBaseUtil() {
    const val MODULE_ID = "memoryCollection"
    const val PAGE_ID = "collectionPage"

    const val CARD_ID_MENU = "menuCard"
    private const val CARD_ID_MORE = "moreCard"
    private const val CARD_ID_NO_MEMORY = "noMemoryCard"
    private const val CARD_ID_REMOVE_MEMORY_CONFIRM = "removeMemoryConfirmCard"
    private const val CARD_ID_REMOVE_MEMORY = "removeMemoryCard"
    private const val CARD_ID_DELETE_COLLECTION_CONFIRM = "deleteCollectionConfirmCard"
    private const val CARD_ID_RECORD = "recordCard"
    private const val CARD_ID_DIALOG = "dialogCard"

    const val RESOURCE_MORE = "more"
    const val RESOURCE_QUIT = "quit"

    const val RESOURCE_BATCH_MANAGE = "batchManage"
    const val RESOURCE_ADD_MEMORY = "addMemory"
    const val RESOURCE_RENAME = "rename"
    const val RESOURCE_REARRANGE = "rearrange"
    const val RESOURCE_DELETE_COLLECTION = "deleteCollection"

    const val RESOURCE_NO_MATCH_MEMORY = "noMatchMemory"

    const val RESOURCE_CANCEL = "cancel"
    const val RESOURCE_ADD = "add"

    const val RESOURCE_REMOVE = "remove"
    const val RESOURCE_SELECT_ALL = "selectAll"

    const val RESOURCE_DELETE = "delete"

    const val RESOURCE_CREATE_SESSION = "createSession"
    const val RESOURCE_CONTINUE_SESSION = "continueSession"

    /* 只排除无效位置 -1 的范围，用于让所有已曝光的卡片上报离开 */
    private val emptyRange = IntRange(-1, -1)

    /**
     * Each resource pairs a display name with a fixed English name. These vals are evaluated once,
     * when the object is first used, so the getStringRes texts stay fixed after that.
     */
    val moreResource = Resource("更多", RESOURCE_MORE)
    val quitResource = Resource("退出", RESOURCE_QUIT)
    val batchManageResource =
        Resource(getStringRes(R.string.action_select), RESOURCE_BATCH_MANAGE)
    private val addMemoryResource = Resource("添加记忆", RESOURCE_ADD_MEMORY)
    val renameResource = Resource("重命名", RESOURCE_RENAME)
    val rearrangeResource = Resource("重新整理", RESOURCE_REARRANGE)
    val deleteCollectionResource =
        Resource(
            getStringRes(com.oplus.aimemory.business.detail.R.string.text_menu_delete_collect),
            RESOURCE_DELETE_COLLECTION
        )
    /**
     * The third argument sets resourceType to "text" instead of the default "button", because this
     * entry is a message rather than a control.
     */
    private val noMatchMemoryResource =
        Resource(
            getStringRes(com.oplus.aimemory.business.detail.R.string.text_collect_list_empty_title),
            RESOURCE_NO_MATCH_MEMORY,
            "text"
        )
    val cancelResource =
        Resource(
            getStringRes(com.oplus.aimemory.business.detail.R.string.text_button_cancel),
            RESOURCE_CANCEL
        )
    val addResource = Resource(getStringRes(R.string.commonres_add), RESOURCE_ADD)
    val removeResource =
        Resource(
            getStringRes(com.oplus.aimemory.business.detail.R.string.text_menu_or_btn_remove),
            RESOURCE_REMOVE
        )
    val selectAllResource =
        Resource(getStringRes(R.string.action_select_all), RESOURCE_SELECT_ALL)
    val deleteResource = Resource(getStringRes(R.string.action_delete), RESOURCE_DELETE)

    val createSessionResource =
        Resource(getStringRes(com.oplus.aimemory.base.R.string.conversation_now), RESOURCE_CREATE_SESSION)
    val continueSessionResource =
        Resource(
            getStringRes(com.oplus.aimemory.business.detail.R.string.conversation_continue),
            RESOURCE_CONTINUE_SESSION
        )

    /**
     * Default resource lists per card, used by trackCardExposure. A card ID missing from the map,
     * such as CARD_ID_RECORD, starts with no resources. CARD_ID_DIALOG maps to an empty list, so
     * only the caller's resourceBlock fills it.
     */
    private val cardResources: Map<String, List<Resource>> =
        buildMap<String, List<Resource>> {
            this[CARD_ID_MENU] = listOf(moreResource, quitResource)
            this[CARD_ID_MORE] = listOf(
                addMemoryResource,
                batchManageResource,
                renameResource,
                rearrangeResource,
                deleteCollectionResource
            )
            this[CARD_ID_NO_MEMORY] = listOf(noMatchMemoryResource)
            this[CARD_ID_REMOVE_MEMORY_CONFIRM] = listOf(cancelResource, removeResource)
            this[CARD_ID_REMOVE_MEMORY] = listOf(cancelResource, selectAllResource, removeResource)
            this[CARD_ID_DELETE_COLLECTION_CONFIRM] = listOf(cancelResource, deleteResource)
            this[CARD_ID_DIALOG] = emptyList()
        }

    /* 根据卡片ID缓存其开始id和开始时间 */
    private val cardStartDataMap = HashMap<String, CardStartData>()

    /* 根据位置缓存其开始id和开始时间 */
    private val positionStartDataMap = SparseArray<CardStartData>()

    /**
     * Writes the three shared keys first and runs block afterwards, so the block sees them already
     * in place.
     */
    private fun fillCardTrackParams(
        cardId: String,
        block: StringMapHolder.() -> Unit,
        param: StringMapHolder,
    ) {
        param.apply {
            putEntry("module_id", MODULE_ID)
            putEntry("page_id", PAGE_ID)
            putEntry("card_id", cardId)
            block()
        }
    }


    /**
     * card_start_id is the value shared by a card's card_in and card_out events. additional_info
     * is written only when it is non-null. The caller's block runs last.
     */
    private fun fillExposureParams(
        resourcesList: List<Resource>,
        exposureType: String,
        exposureDuration: String,
        cardStartId: String,
        additionalInfo: AdditionalInfo?,
        block: StringMapHolder.() -> Unit,
        params: StringMapHolder,
    ) {
        params["resource_list"] = resourcesList.toJson()
        params["exposure_type"] = exposureType
        params["exposure_duration"] = exposureDuration
        params["card_start_id"] = cardStartId
        additionalInfo?.let { params["additional_info"] = it.toJson() }
        params["page_start_id"] = TrackIdManager.getPageStartId(PAGE_ID)
        params.block()
    }

    /**
     * Every event in this object passes through here, so each one gets the module, page and card
     * keys.
     */
    @JvmStatic
    fun trackEvent(
        eventID: String,
        cardId: String,
        block: StringMapHolder.() -> Unit,
    ) {
        TrackerBaseUtil.trackEvent(eventID) {
            fillCardTrackParams(cardId, block, this)
        }
    }

    /**
     * @param resourceBlock 过滤资源
     * @param extraBlock 添加宽表参数
     */
    @JvmStatic
    fun trackCardExposure(
        cardId: String,
        additional: AdditionalInfo?,
        extraBlock: StringMapHolder.() -> Unit = {},
        resourceBlock: MutableList<Resource>.() -> Unit = {},
    ) {
        // Calls toggle per card ID. With no stored entry, the call reports card_in, creates a new
        // ID and records the start time. With an entry, it reports card_out with the elapsed
        // milliseconds and removes the entry. For example, in at 1000 and out at 3500 gives an
        // exposure_duration of "2500". Callers must pair the calls, because a stray extra call
        // flips the state.
        val startDataTemp = cardStartDataMap[cardId]
        val exposureType: String
        val cardStartId: String
        val exposureDuration: String

        if (startDataTemp == null) {
            exposureType = "card_in"
            exposureDuration = ""
            cardStartId = IdGenerator.newId()
            cardStartDataMap[cardId] = CardStartData(cardStartId, System.currentTimeMillis())
        } else {
            exposureType = "card_out"
            exposureDuration = (System.currentTimeMillis() - startDataTemp.startTime).toString()
            cardStartId = startDataTemp.startId
            cardStartDataMap.remove(cardId)
        }
        // The card's defaults are added first, and then resourceBlock gets the mutable list. It
        // can append, filter or reorder before serialization.
        val resourcesList = buildList {
            cardResources[cardId]?.let { addAll(it) }
            resourceBlock()
        }
        trackEvent("exposure", cardId) {
            fillExposureParams(
                resourcesList,
                exposureType,
                exposureDuration,
                cardStartId,
                additional,
                extraBlock,
                this
            )
        }
    }

    /**
     * 上传点击事件
     *
     * @param resource 只有一个资源
     */
    @JvmStatic
    fun trackResourceClick(
        cardId: String,
        resource: Resource,
        additional: AdditionalInfo,
        extraBlock: StringMapHolder.() -> Unit = {},
    ) {
        // The card_start_id comes from cardStartDataMap, so clicking a card whose exposure is
        // still open links the click to that exposure. The entry is not removed, so a later
        // card_out still works.
        val resourcesList = listOf(resource)
        trackEvent("click", cardId) {
            fillClickParams(resourcesList, additional, cardId, extraBlock, this)
        }
    }

    /**
     * Builds entries for itemTypes only, which are memory ID, cover and app, in that order.
     * Schedule and related-memory entries come from createItemResourceByType.
     */
    @JvmStatic
    fun createAllItemResources(data: MemoryData, position: Int): List<ItemResource> {
        return itemTypes.map { createItemResource(data, it, position) }
    }

    @JvmStatic
    fun createItemResourceByType(
        data: MemoryData,
        type: CommonOperationUtils.TagData.Type,
        position: Int
    ): ItemResource {
        // The when has no else branch because it covers all three tag types. Each type maps to the
        // matching item-type constant.
        return when (type) {
            CommonOperationUtils.TagData.Type.AppSource -> createItemResource(
                data,
                ITEM_TYPE_APP,
                position
            )

            CommonOperationUtils.TagData.Type.Schedule -> createItemResource(
                data,
                ITEM_TYPE_SCHEDULE,
                position
            )

            CommonOperationUtils.TagData.Type.AssociatedMemory -> createItemResource(
                data,
                ITEM_TYPE_RELATED,
                position
            )
        }
    }

    @JvmStatic
    fun createItemResource(
        data: MemoryData,
        type: Int,
        position: Int
    ): ItemResource {
        // Any type without its own branch falls to else, and ITEM_TYPE_MEMORY_ID (0) also lands
        // there. The memory-ID entry is the only one that carries the position; the others pass
        // null.
        return when (type) {
            ITEM_TYPE_COVER -> ItemResource("记忆缩略图", resourcePosition = null, resourceType = "pic")
            ITEM_TYPE_APP -> ItemResource(data.appName.toString(), "app来源", null, "button")
            // The plural form and the number both come from the list size. For example, three
            // schedules select the plural text for a count of 3 and insert 3.
            ITEM_TYPE_SCHEDULE -> {
                val string = AppContextHolder.context.resources.getQuantityString(
                    com.oplus.aimemory.base.R.plurals.chip_matter_count,
                    data.schedules.size,
                    data.schedules.size
                )
                ItemResource(string, "待办事项", null, "text")
            }

            ITEM_TYPE_RELATED -> {
                val string = AppContextHolder.context.resources.getQuantityString(
                    com.oplus.aimemory.base.R.plurals.chip_relation_count,
                    data.associatedMemoryCollection.size,
                    data.associatedMemoryCollection.size
                )
                ItemResource(string, "关联记忆", null, "text")
            }

            else -> ItemResource(data.id, "", position, "memory_id")
        }
    }

    /* 记忆卡片上的资源类型，未知类型按记忆ID上报 */
    private const val ITEM_TYPE_MEMORY_ID = 0
    /**
     * Positive values have their own branches in createItemResource.
     */
    private const val ITEM_TYPE_COVER = 1
    private const val ITEM_TYPE_APP = 2
    private const val ITEM_TYPE_SCHEDULE = 3
    private const val ITEM_TYPE_RELATED = 4
    /**
     * The order of this list sets the order of the entries in resource_list for each memory card.
     */
    private val itemTypes = listOf(ITEM_TYPE_MEMORY_ID, ITEM_TYPE_COVER, ITEM_TYPE_APP)

    /**
     * Shares its structure with fillItemClickParams, but looks up the start ID by card ID instead
     * of by position.
     */
    private fun fillClickParams(
        resourcesList: List<Resource>,
        additionalInfo: AdditionalInfo,
        cardId: String,
        block: StringMapHolder.() -> Unit,
        params: StringMapHolder,
    ) {
        params["click_resource"] = resourcesList.toJson()
        params["additional_info"] = additionalInfo.toJson()
        // When the card has no open exposure, the safe call yields null, and toString turns it
        // into the text "null".
        val startId = cardStartDataMap[cardId]?.startId.toString()
        params["page_start_id"] = TrackIdManager.getPageStartId(PAGE_ID)
        params["card_start_id"] = startId
        params.block()
    }

    /**
     * 按钮点击事件上报,上报一个通用的表示按钮资源
     */
    @JvmStatic
    fun trackButtonClick(
        cardId: String,
        btn: List<ButtonResource>,
        collectionId: String?,
        collectionName: String?,
        input: String? = null
    ) {
        // Shares one parameter builder with trackButtonExposure. The event ID alone decides which
        // resource key gets written.
        trackButtonEvent(
            "click",
            cardId,
            btn,
            collectionId,
            collectionName,
            input
        )
    }


    /**
     * 按钮曝光事件上报
     */
    @JvmStatic
    fun trackButtonExposure(
        cardId: String,
        btn: List<ButtonResource>,
        collectionId: String?,
        collectionName: String?,
        input: String? = null
    ) {
        trackButtonEvent(
            "exposure",
            cardId,
            btn,
            collectionId,
            collectionName,
            input
        )
    }

    /**
     * Both button events go through here, so click and exposure fill the same additional_info and
     * differ only in the resource key.
     */
    @JvmStatic
    private fun trackButtonEvent(
        eventID: String,
        cardId: String,
        btn: List<ButtonResource>,
        collectionId: String?,
        collectionName: String?,
        input: String?
    ) {
        trackEvent(eventID, cardId) {
            fillButtonParams(
                btn,
                collectionId,
                collectionName,
                input,
                eventID,
                this
            )
        }
    }

    /**
     * Each button map is converted with toJson on its own, and the resulting list is then
     * converted again as a whole.
     */
    private fun fillButtonParams(
        btn: List<ButtonResource>,
        collectionId: String?,
        collectionName: String?,
        input: String?,
        eventID: String,
        p: StringMapHolder
    ) {
        val resourceList = btn.map { item ->
            hashMapOf(
                "resource_name" to item.resourceName,
                "resource_name_en" to item.resourceNameEn,
                "resource_type" to item.resourceType,
            ).apply {
                // A new ID is drawn on every call, so the same button gets a different id in each
                // exposure and each click.
                if (item.needRandomId) put("id", IdGenerator.newId())
            }.toJson()
        }
        // The collection keys are always put, even when their values are null. input_text is put
        // only when input is non-null.
        val additionalInfo = hashMapOf(
            "collection_id" to collectionId,
            "collection_name" to collectionName,
        ).apply {
            if (input != null) put("input_text", input)
        }
        // Only "click" and "exposure" write a resource key. Any other event ID would send only
        // additional_info.
        when (eventID) {
            "click" -> p["click_resource"] = resourceList.toJson()
            "exposure" -> p["resource_list"] = resourceList.toJson()
        }
        p["additional_info"] = additionalInfo.toJson()
    }

    /**
     * Same fields as fillExposureParams, but for the ItemResource lists used by memory cards in
     * the list.
     */
    private fun fillRecordCardParams(
        resourcesList: List<ItemResource>,
        exposureType: String,
        cardStartId: String,
        exposureDuration: String,
        additionalInfo: AdditionalInfo?,
        block: StringMapHolder.() -> Unit,
        params: StringMapHolder,
    ) {
        params["resource_list"] = resourcesList.toJson()
        params["exposure_type"] = exposureType
        params["card_start_id"] = cardStartId
        params["exposure_duration"] = exposureDuration
        additionalInfo?.let { params["additional_info"] = it.toJson() }
        params["page_start_id"] = TrackIdManager.getPageStartId(PAGE_ID)
        params.block()
    }

    /**
     * 首次布局出记忆卡片后上报可见卡片的曝光
     */
    @JvmStatic
    fun observeFirstLayoutExposure(
        recyclerViewContent: RecyclerView,
        memoryAdapter: PagingMemoryAdapter,
        contentAdapter: ConcatAdapter,
        additional: AdditionalInfo
    ) {
        // A global layout fires on every layout pass, so the listener stays registered until
        // memoryAdapter has items. It then reports once and removes itself. If items never arrive,
        // it stays attached.
        recyclerViewContent.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                AiMemoryLog.i("TrackerBaseUtil", "onGlobalLayout, itemCount : ${memoryAdapter.itemCount}")
                if (memoryAdapter.itemCount > 0) {
                    reportVisibleCards(recyclerViewContent, contentAdapter, additional)
                    recyclerViewContent.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
    }

    /**
     * 滚动停止时上报可见卡片的曝光
     */
    @JvmStatic
    fun observeScrollIdleExposure(
        recyclerViewContent: RecyclerView,
        contentAdapter: ConcatAdapter,
        additional: AdditionalInfo
    ) {
        // Reports only when scrolling settles to idle, not during drags or flings. The listener is
        // never removed here.
        recyclerViewContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleCards(recyclerViewContent, contentAdapter, additional)
                }
            }
        })
    }

    @JvmStatic
    fun reportVisibleCards(
        recyclerViewContent: RecyclerView,
        contentAdapter: ConcatAdapter,
        additional: AdditionalInfo
    ) {
        // The cast requires a LinearLayoutManager. When nothing is visible, both find calls return
        // -1, giving the range -1..-1, which the bounds check below skips.
        val manager = (recyclerViewContent.layoutManager as LinearLayoutManager)
        val startPosition = manager.findFirstVisibleItemPosition()
        val endPosition = manager.findLastVisibleItemPosition()
        // Positions that left the range get card_out before any new card_in. Positions that stay
        // visible keep their entry, and the duplicate guard in trackPositionExposure keeps them
        // from being reported again.
        reportCardsOutsideRange(startPosition..endPosition)
        for (position in startPosition..endPosition) {
            // Positions here count across the whole ConcatAdapter. Anything outside its item count
            // is skipped before mapping to a wrapped adapter.
            if (position !in 0 until contentAdapter.itemCount) continue
            val (subAdapter, adapterPosition) = contentAdapter.getWrappedAdapterAndPosition(position)
            // Only items from a PagingMemoryAdapter are tracked. The position inside it must fall
            // within its item count.
            if (subAdapter !is PagingMemoryAdapter || adapterPosition >= subAdapter.itemCount || adapterPosition < 0) continue
            val item = subAdapter.peek(adapterPosition)
            // An item that is not MemoryData, such as an unloaded null placeholder, is skipped and
            // gets no card_in.
            if (item is MemoryData) {
                trackPositionExposure(
                    adapterPosition,
                    true,
                    createAllItemResources(item, adapterPosition),
                    additional
                )
            }
        }
    }

    @JvmStatic
    fun reportCardsOutsideRange(range: IntRange) {
        // Iterates over a copy because entries are removed from positionStartDataMap in the loop.
        // For example, if the map holds 2, 3 and 7 and the range is 3..6, the copy keeps 2 and 7,
        // and both get card_out.
        val copy = SparseArray<CardStartData>()
        copy.putAll(positionStartDataMap)
        for (i in range) copy.remove(i)
        for (i in 0 until copy.size()) {
            val position = copy.keyAt(i)
            val cardStartData = copy.valueAt(i)
            // Runs before the removal below, because trackPositionExposure reads the stored start
            // ID and start time to compute the duration.
            trackPositionExposure(
                position, false, cardStartData.resourceList, cardStartData.additional
            )
            positionStartDataMap.remove(position)
        }
    }

    /**
     * emptyRange excludes only -1, which is never stored, so every open position is closed.
     */
    @JvmStatic
    fun reportAllCardsOut() = reportCardsOutsideRange(emptyRange)

    @JvmStatic
    fun trackPositionExposure(
        position: Int,
        isShow: Boolean,
        resourceList: List<ItemResource>,
        additional: AdditionalInfo?,
        extraBlock: StringMapHolder.() -> Unit = {}
    ) {
        // Stays empty for a card_out whose position has no stored start.
        var startId = ""
        val exposureType: String
        val exposureDuration: String

        if (isShow) {
            exposureType = "card_in"
            // A position that is already open returns without any event, so repeated scroll-idle
            // reports do not duplicate card_in.
            if (positionStartDataMap.containsKey(position)) return
            startId = IdGenerator.newId()
            // The resource list and additional info are stored as well, so a later card_out from
            // reportCardsOutsideRange can resend them.
            positionStartDataMap[position] =
                CardStartData(startId, System.currentTimeMillis(), resourceList, additional)
            exposureDuration = ""
        } else {
            // This branch reads the entry but never removes it; the caller must do that, as
            // reportCardsOutsideRange does. With no entry, card_out is sent with an empty ID and
            // an empty duration.
            exposureType = "card_out"
            val startDataTemp = positionStartDataMap[position]
            if (startDataTemp != null) {
                exposureDuration = (System.currentTimeMillis() - startDataTemp.startTime).toString()
                startId = startDataTemp.startId
            } else {
                exposureDuration = ""
            }
        }
        // Every position-based exposure is sent under CARD_ID_RECORD, whatever card the caller is
        // in.
        trackEvent(
            "exposure",
            CARD_ID_RECORD
        ) {
            fillRecordCardParams(
                resourceList,
                exposureType,
                startId,
                exposureDuration,
                additional,
                extraBlock,
                this
            )
        }

    }

    /**
     * Drops all open starts without sending card_out. Call reportAllCardsOut first if the card_out
     * events are needed.
     */
    @JvmStatic
    fun clearCardStates() {
        cardStartDataMap.clear()
        positionStartDataMap.clear()
    }

    /**
     * Unlike trackResourceClick, this reads the start ID by list position, which links the click
     * to that memory card's card_in.
     */
    @JvmStatic
    fun trackItemClick(
        cardId: String,
        position: Int,
        resource: ItemResource,
        additional: AdditionalInfo,
        extraBlock: StringMapHolder.() -> Unit = {},
    ) {
        val resourcesList = listOf(resource)
        trackEvent("click", cardId) {
            fillItemClickParams(resourcesList, additional, position, extraBlock, this)
        }
    }

    private fun fillItemClickParams(
        resourcesList: List<ItemResource>,
        additionalInfo: AdditionalInfo,
        position: Int,
        block: StringMapHolder.() -> Unit,
        params: StringMapHolder,
    ) {
        params["click_resource"] = resourcesList.toJson()
        params["additional_info"] = additionalInfo.toJson()
        // A position with no open exposure yields the text "null" here.
        val startId = positionStartDataMap[position]?.startId.toString()
        params["page_start_id"] = TrackIdManager.getPageStartId(PAGE_ID)
        params["card_start_id"] = startId
        params.block()
    }

    @Keep
    data class Resource(
        @SerializedName("resource_name") var resourceName: String,
        @SerializedName("resource_name_en") var resourceNameEn: String,
        @SerializedName("resource_type") var resourceType: String = "button",
        @SerializedName("resource_desc") var resourceDesc: String = "",
    )

    /**
     * resourcePosition is set only for memory-ID entries and is null for cover, app, schedule and
     * related entries.
     */
    @Keep
    data class ItemResource(
        @SerializedName("resource_name") var resourceName: String,
        @SerializedName("resource_desc") var resourceDesc: String = "",
        @SerializedName("resource_position") var resourcePosition: Int? = null,
        @SerializedName("resource_type") var resourceType: String = "button",
    )

    /**
     * Sent as additional_info in events that receive it. memory_list defaults to null.
     */
    @Keep
    data class AdditionalInfo(
        @SerializedName("collection_id") var collectionId: String,
        @SerializedName("collection_name") var collectionName: String,
        /* 卡片上传的记忆列表,为空则不上传 */
        @SerializedName("memory_list") var memoryList: List<Memory>? = null
    )

    @Keep
    data class Memory(@SerializedName("memory_id") var memoryId: String)

    /**
     * Holds tracking state only and is not serialized itself. Card-level entries use only startId
     * and startTime. Position entries also keep resourceList and additional so card_out can repeat
     * them.
     */
    data class CardStartData(
        val startId: String,
        val startTime: Long,
        val resourceList: List<ItemResource> = emptyList(),
        val additional: AdditionalInfo? = null
    )
}
