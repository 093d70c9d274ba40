/*
 * Runtime-retained annotation whose companion holds the string values for a query intent: plain
 * search or question.
 */
package com.oplus.dmp.sdk.aiask.data

/**
 * 查询意图
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class QueryIntent {
    /**
     * Compile-time string constants, usable directly in annotation arguments and comparisons.
     */
    companion object {
        /**
         * 意图为普通搜索
         */
		const val VALUE_QUERY_INTENT_SEARCH = "search"
        /**
         * 意图为问答
         */
		const val VALUE_QUERY_INTENT_QUESTION = "question"
    }
}
