/*
 * Pairs a nick string with the adapter that feeds the recommendation stack.
 */
package com.oplus.aimemory.business.mainpage.adapter

import com.oplus.aimemory.business.mainpage.adapter.collection.CollectionRecommendAdapter

data class StackLayoutData(
    private val nick: String,
    val adapter: CollectionRecommendAdapter,
)
