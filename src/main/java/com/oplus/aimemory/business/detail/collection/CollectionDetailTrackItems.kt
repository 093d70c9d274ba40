package com.oplus.aimemory.business.detail.collection

import com.oplus.aimemory.business.detail.utils.CollectionDetailTrackUtils
import com.oplus.aimemory.track.BaseResourceItem

/**
 * Shared button items and report helpers for the collection page. Every event is sent under
 * "memoryCollection" and "collectionPage", with the collection id and name as extra data.
 */
object CollectionDetailTrackItems {
    val foldItem = BaseResourceItem(resourceId = "fold", resourceType = "button")
    val moreItem = BaseResourceItem(resourceId = "more", resourceType = "button")
    val retryItem = BaseResourceItem(resourceId = "retry", resourceType = "button")
    val copyItem = BaseResourceItem(resourceId = "copy", resourceType = "button")
    val selectAllItem = BaseResourceItem(resourceId = "selectAll", resourceType = "button")
    private val selectTextItem = BaseResourceItem(resourceId = "selectText", resourceType = "button")
    private val editItem = BaseResourceItem(resourceId = "edit", resourceType = "button")
    /**
     * Reports a click on the abstract card for one button. A null id or name is passed on as a
     * null map value.
     */
    fun trackAbstractCardClick(item: BaseResourceItem, collectionId: String?, collectionName: String?){
        CollectionDetailTrackUtils.instance.trackCardClick(
            "memoryCollection", "collectionPage", "abstractCard", emptyList(),
            otherData = mapOf(
                "collection_id" to collectionId,
                "collection_name" to collectionName
            ),
            resourceList = listOf(item)
        )
    }
    /**
     * isShow is forwarded unchanged, so this one helper reports both the card appearing and
     * hiding.
     */
    fun trackAbstractCardExposure(item: BaseResourceItem, isShow: Boolean, collectionId: String?, collectionName: String?){
        CollectionDetailTrackUtils.instance.trackCardExposure(
            "memoryCollection", "collectionPage", "abstractCard", isShow,
            otherData = mapOf(
                "collection_id" to collectionId,
                "collection_name" to collectionName
            ),
            resourceList = listOf(item)
        )
    }
    fun trackTextMenuCardClick(item: BaseResourceItem, collectionId: String?, collectionName: String?){
        CollectionDetailTrackUtils.instance.trackCardClick(
            "memoryCollection", "collectionPage", "textMenuCard", emptyList(),
            resourceList = listOf(item),
            otherData = mapOf(
                "collection_id" to collectionId,
                "collection_name" to collectionName
            )
        )
    }
    /**
     * Takes a list because one exposure covers every menu button shown together, while a click
     * reports a single item.
     */
    fun trackTextMenuCardExposure(item: List<BaseResourceItem>, isShow: Boolean, collectionId: String?, collectionName: String?){
        CollectionDetailTrackUtils.instance.trackCardExposure(
            "memoryCollection", "collectionPage", "textMenuCard", isShow,
            otherData = mapOf(
                "collection_id" to collectionId,
                "collection_name" to collectionName
            ),
            resourceList = item
        )
    }
}
