/*
 * Shows the given search text unchanged as the content summary.
 */
package com.oplus.aimemory.business.settings

internal fun CollectInfoDisplayFragment.setMaskedSearchSummary(maskSearchContent: String) {
    infoContentPreference?.summary = maskSearchContent
}
