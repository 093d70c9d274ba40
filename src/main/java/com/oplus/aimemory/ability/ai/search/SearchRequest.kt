/*
 * Carries one search: the original query, optional default, sub and vector recall queries with
 * their indexes, vector top-K and threshold, and the result indexes and page size.
 */
package com.oplus.aimemory.ability.ai.search

data class SearchRequest(
    val originQuery: String,
    val defaultRecallQuery: String? = null,
    val invalidDefaultRecallTerms: List<String>? = null,
    val defaultRecallIndex: List<String>? = null,
    val subRecallQuery: String? = null,
    val subRecallIndex: List<String>? = null,
    val vectorRecallQuery: String? = null,
    val vectorRecallIndex: List<String>? = null,
    val vectorRecallTopK: Int = 20,
    val vectorRecallThreshold: Float = 0.5f,
    val resultIndex: List<String>,
    val resultPageSize: Int = 100
)
