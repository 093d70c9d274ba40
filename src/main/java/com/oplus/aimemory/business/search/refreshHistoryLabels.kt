/*
 * Suspends while loadVisibleLabelsFor runs, then passes its result unchanged to displayLabels.
 */
package com.oplus.aimemory.business.search

/**
 * 滚动状态变化后重新加载并展示历史标签
 */
internal suspend fun SearchFragment.refreshHistoryLabels() {
    val labels = loadVisibleLabelsFor()
    displayLabels(labels)
}
