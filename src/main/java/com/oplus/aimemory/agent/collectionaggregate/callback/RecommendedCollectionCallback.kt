/*
 * Contract for recommended collections: results arrive through a suspending call, errors through a
 * plain call, and both carry string extra info.
 */
package com.oplus.aimemory.agent.collectionaggregate.callback

import com.oplus.aimemory.agent.collectionaggregate.data.RecommendedCollection

/**
 * 智能合集推荐回调
 */
interface RecommendedCollectionCallback {
    suspend fun deliverCollections(collections: List<RecommendedCollection>, extraInfo: Map<String, String>)

    fun reportError(code: Int, msg: String?, extraInfo: Map<String, String>)
}
