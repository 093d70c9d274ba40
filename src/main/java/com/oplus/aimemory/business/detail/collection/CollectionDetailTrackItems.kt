/*
 * Defines the button resources used in collection page tracking, plus four helpers that send click
 * or exposure events for the abstract card and the text menu card. Every helper calls
 * CollectionDetailTrackUtils with the fixed page names "memoryCollection" and "collectionPage".
 * Each one attaches the collection id and name as additional info.
 */
package com.oplus.aimemory.business.detail.collection

import com.oplus.aimemory.business.detail.utils.CollectionDetailTrackUtils
import com.oplus.aimemory.track.BaseResourceItem

object CollectionDetailTrackItems {
    val foldItem = BaseResourceItem(resourceNameEn = "fold", resourceType = "button")
    val moreItem = BaseResourceItem(resourceNameEn = "more", resourceType = "button")
    val retryItem = BaseResourceItem(resourceNameEn = "retry", resourceType = "button")
    val copyItem = BaseResourceItem(resourceNameEn = "copy", resourceType = "button")
    val selectAllItem = BaseResourceItem(resourceNameEn = "selectAll", resourceType = "button")
    /**
     * These two items are private, so code outside this object can't reference them.
     */
    private val selectTextItem = BaseResourceItem(resourceNameEn = "selectText", resourceType = "button")
    private val editItem = BaseResourceItem(resourceNameEn = "edit", resourceType = "button")
    /**
     * Wraps the single clicked item in a list and passes an empty list as the fourth positional
     * argument. A null id or name goes into the map as a null value.
     */
    fun trackAbstractCardClick(item: BaseResourceItem, collectionId: String?, collectionName: String?){
        CollectionDetailTrackUtils.trackCardClick(
            "memoryCollection", "collectionPage", "abstractCard", emptyList(),
            additionalInfo = mapOf(
                "collection_id" to collectionId,
                "collection_name" to collectionName
            ),
            clickResources = listOf(item)
        )
    }
    /**
     * isShow is forwarded unchanged to trackCardExposure, with the single item as the resource
     * list.
     */
    fun trackAbstractCardExposure(item: BaseResourceItem, isShow: Boolean, collectionId: String?, collectionName: String?){
        CollectionDetailTrackUtils.trackCardExposure(
            "memoryCollection", "collectionPage", "abstractCard", isShow,
            additionalInfo = mapOf(
                "collection_id" to collectionId,
                "collection_name" to collectionName
            ),
            resourceList = listOf(item)
        )
    }
    fun trackTextMenuCardClick(item: BaseResourceItem, collectionId: String?, collectionName: String?){
        CollectionDetailTrackUtils.trackCardClick(
            "memoryCollection", "collectionPage", "textMenuCard", emptyList(),
            clickResources = listOf(item),
            additionalInfo = mapOf(
                "collection_id" to collectionId,
                "collection_name" to collectionName
            )
        )
    }
    /**
     * Unlike the other helpers, this one takes a whole list, so one exposure event can report
     * several menu buttons.
     */
    fun trackTextMenuCardExposure(item: List<BaseResourceItem>, isShow: Boolean, collectionId: String?, collectionName: String?){
        CollectionDetailTrackUtils.trackCardExposure(
            "memoryCollection", "collectionPage", "textMenuCard", isShow,
            additionalInfo = mapOf(
                "collection_id" to collectionId,
                "collection_name" to collectionName
            ),
            resourceList = item
        )
    }
}
