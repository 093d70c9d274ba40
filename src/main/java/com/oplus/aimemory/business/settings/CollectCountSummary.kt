/*
 * Sets the collection-count preference's summary to the count with its unit text, and does nothing
 * when that preference lookup returns null.
 */
package com.oplus.aimemory.business.settings

fun CollectInfoDisplayFragment.updateCollectCountSummary(collectNum: Int) {
    CollectInfoDisplayFragment.getCollectionNumPreference(this)?.summary =
        CollectInfoDisplayFragment.getTimesUnitTextOf(this, collectNum)
}
