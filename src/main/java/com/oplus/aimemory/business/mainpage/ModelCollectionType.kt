/*
 * Type strings for the collection entries of the main page, one per enum value.
 */
package com.oplus.aimemory.business.mainpage

enum class ModelCollectionType(val type: String) {
    MEDIA_COLLECTION_TYPE("collection"),
    MEDIA_COLLECTION_TIP_TYPE("collectionTip"),
    MEDIA_COLLECTION_RECOMMEND_TYPE("collectionRecommend")
}
