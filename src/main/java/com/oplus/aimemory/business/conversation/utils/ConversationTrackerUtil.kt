/*
 * Analytics helpers for the conversation screen, built on TrackerBaseUtil. Two maps define its
 * resources: named UI elements, and per-card lists of those elements, which the base class gets
 * through the overridden getters. The card click and exposure overloads fix moduleId "dialog" and
 * pageId "dialogPage" and forward to the base versions. The create functions turn memory ids,
 * referenced memories and recommendations into position-indexed resource lists for those events.
 * cardResourceMap is filled from resourceItems during object initialisation, so the order in which
 * the two maps are declared matters.
 */
package com.oplus.aimemory.business.conversation.utils

import com.oplus.aimemory.business.conversation.bean.ConversationAdditionalInfo
import com.oplus.aimemory.business.conversation.bean.LogMap
import com.oplus.aimemory.business.conversation.recommend.RecommendBean
import com.oplus.aimemory.business.conversation.widget.ReferMemoryAdapter
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.track.BaseResourceItem
import com.oplus.aimemory.track.TrackerBaseUtil
import com.oplus.aimemory.utils.StringMapHolder

/**
 * As a singleton, both maps are built once on first access and shared by every caller, and the
 * card lists hold the same item objects that the lookups return.
 */
object ConversationTrackerUtil : TrackerBaseUtil() {

    /**
     * Keys are the names passed to getItemRes. "createSession" appears twice; mutableMapOf keeps
     * the later pair, which equals the first, so the map holds one entry for it.
     */
    private val resourceItems = mutableMapOf(
        "copy" to BaseResourceItem(null, "copy", "button"),
        "like" to BaseResourceItem(null, "like", "button"),
        "stepOn" to BaseResourceItem(null, "stepOn", "button"),
        "regenerate" to BaseResourceItem(null, "regenerate", "button"),
        "answer" to BaseResourceItem(null, "answer", "text"),
        "fold" to BaseResourceItem(null, "fold", "button"),
        "unfold" to BaseResourceItem(null, "unfold", "button"),
        "createSession" to BaseResourceItem(null, "createSession", "button"),
        "history" to BaseResourceItem(null, "history", "button"),
        "quit" to BaseResourceItem(null, "quit", "button"),
        "newDialog" to BaseResourceItem(null, "newDialog", "text"),
        "deepThinking" to BaseResourceItem(null, "deepThinking", "switch"),
        "send" to BaseResourceItem(null, "send", "button"),
        "characterLimit" to BaseResourceItem(null, "characterLimit", "text"),
        "close" to BaseResourceItem(null, "close", "button"),
        "stopGenerate" to BaseResourceItem(null, "stopGenerate", "button"),
        "createSession" to BaseResourceItem(null, "createSession", "button"),
        "rename" to BaseResourceItem(null, "rename", "button"),
        "cancel" to BaseResourceItem(null, "cancel", "button"),
        "save" to BaseResourceItem(null, "save", "button"),
        "delete" to BaseResourceItem(null, "delete", "button"),
        "copyAll" to BaseResourceItem(null, "copyAll", "button"),
        "selectText" to BaseResourceItem(null, "selectText", "button"),
        "saveAsMemory" to BaseResourceItem(null, "saveAsMemory", "button"),
        "deleteDialog" to BaseResourceItem(null, "deleteDialog", "button"),
        "selectAll" to BaseResourceItem(null, "selectAll", "button"),
        "share" to BaseResourceItem(null, "share", "button"),
        "changeQuery" to BaseResourceItem(null, "changeQuery", "button"),
        "cancelSelectAll" to BaseResourceItem(null, "cancelSelectAll", "button"),
    )

    /**
     * These lookups run while the object is being initialised. resourceItems is declared above
     * and returned by resourceItemMap, so it is already set here; it must stay declared before
     * this map. The same item, such as "cancel", is shared by several cards.
     */
    private val cardResourceMap = mutableMapOf(
        "feedbackCard" to listOf(
            getItemRes("copy"),
            getItemRes("like"),
            getItemRes("stepOn"),
            getItemRes("regenerate")
        ),
        "menuCard" to listOf(
            getItemRes("quit"),
            getItemRes("createSession"),
            getItemRes("history")
        ),
        "sessionLongClickMenuCard" to listOf(
            getItemRes("rename"),
            getItemRes("delete")
        ),
        "sessionRenameCard" to listOf(
            getItemRes("cancel"),
            getItemRes("save")
        ),
        "sessionDeleteConfirmCard" to listOf(
            getItemRes("cancel"),
            getItemRes("delete")
        ),
        "answerLongClickMenuCard" to listOf(
            getItemRes("copyAll"),
            getItemRes("selectText"),
            getItemRes("saveAsMemory"),
            getItemRes("deleteDialog"),
            getItemRes("like"),
            getItemRes("stepOn")
        ),
        "answerTextMenuCard" to listOf(
            getItemRes("copy"),
            getItemRes("selectAll"),
            getItemRes("share")
        ),
        "saveAsMemoryCard" to listOf(
            getItemRes("cancel"),
            getItemRes("selectAll"),
            getItemRes("saveAsMemory")
        ),
        "deleteDialogCard" to listOf(
            getItemRes("cancel"),
            getItemRes("selectAll"),
            getItemRes("deleteDialog")
        ),
        "deleteDialogConfirmCard" to listOf(
            getItemRes("cancel"),
            getItemRes("delete")
        ),
    )

    /**
     * Sends a "memory_dialog" event with the whole log map serialised to JSON under the single key
     * "log_map".
     */
    @JvmStatic
    fun trackMemoryDialog(
        logMap: LogMap
    ) = trackEvent(eventID = "memory_dialog") { putEntry("log_map", logMap.toJson()) }

    /**
     * Returns the same map instance on every call, so any change made through it is seen by later
     * lookups.
     */
    override fun getResourceItemMap() = resourceItems

    /**
     * Exposes the card-to-resources map built above; each list holds the item objects taken from
     * resourceItems at initialisation.
     */
    override fun getResourceItemListMap() = cardResourceMap

    /**
     * 卡片点击事件
     */
    @JvmStatic
    fun trackCardClick(
        cardId: String,
        resourceList: List<BaseResourceItem>,
        clickResources: List<BaseResourceItem>,
        additionalInfo: ConversationAdditionalInfo? = null,
        block: (StringMapHolder.() -> Unit)? = null
    ): Unit = trackCardClick(
        moduleId = "dialog",
        pageId = "dialogPage",
        cardId,
        resourceList,
        clickResources,
        additionalInfo,
        block
    )

    /**
     * 进入或者退出卡片曝光事件
     */
    @JvmStatic
    fun trackCardExposure(
        cardId: String,
        isCardIn: Boolean = true,
        resourceList: List<BaseResourceItem>,
        additionalInfo: ConversationAdditionalInfo? = null,
        block: (StringMapHolder.() -> Unit)? = null
    ): Unit = trackCardExposure(
        moduleId = "dialog",
        pageId = "dialogPage",
        cardId,
        isCardIn,
        resourceList,
        additionalInfo,
        block
    )

    /**
     * Each id becomes resourceNameEn, with its zero-based index as a string position: ids [a, b]
     * give positions "0" and "1". createReferenceMarkResourceItems puts the id in resourceName
     * instead.
     */
    @JvmStatic
    fun createMemoryResourceItems(referMemoryIds: List<String>) = referMemoryIds.mapIndexed { index, id ->
        BaseResourceItem(
            resourceNameEn = id,
            resourceType = "memory_id",
            resourcePosition = "$index"
        )
    }

    /**
     * One item per referenced memory, the memory id as name, matching the corner-mark click item.
     */
    @JvmStatic
    fun createReferenceMarkResourceItems(referMemory: List<String>) = referMemory.mapIndexed { index, id ->
        BaseResourceItem(
            resourceName = id,
            resourceType = "memory_id",
            resourcePosition = "$index"
        )
    }

    /**
     * Memory items are indexed before the close item is added in front, so two memories give
     * [close, m0 at "0", m1 at "1"]; positions then no longer match list indices.
     */
    @JvmStatic
    fun createMemoryResourceItemsWithClose(data: List<ReferMemoryAdapter.ReferMemory>) =
        data.mapIndexed { index, referMemory ->
            BaseResourceItem(
                resourceNameEn = referMemory.memoryId,
                resourceType = "memory_id",
                resourcePosition = "$index"
            )
        }.toMutableList().apply {
            // mapIndexed returns a read-only List, so toMutableList is needed before inserting at
            // the front.
            add(0, getItemRes("close"))
        }

    /**
     * Uses each recommendation's query text as the resource name and its order in beans as the
     * position, typed "button" like the fixed buttons.
     */
    @JvmStatic
    fun createButtonResourceItems(beans: List<RecommendBean>) = beans.mapIndexed { index, bean ->
        BaseResourceItem(
            resourceNameEn = bean.query,
            resourceType = "button",
            resourcePosition = "$index"
        )
    }

}
