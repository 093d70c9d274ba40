/*
 * Puts the given query text unchanged into the content summary.
 */
package com.oplus.aimemory.business.settings

/**
 * 采集内容展示
 */
internal fun CollectInfoDisplayFragment.setContentSummary(queryContent: String) {
    infoContentPreference?.summary = queryContent
}
