/*
 * Shows the count, formatted by getTimesUnitText, as the summary.
 */
package com.oplus.aimemory.business.settings

internal fun CollectInfoDisplayFragment.setCollectNumSummary(collectNum: Int) {
    collectionNumPreference?.summary = getTimesUnitText(collectNum)
}
