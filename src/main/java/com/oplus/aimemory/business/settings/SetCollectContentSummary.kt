/*
 * Shows the collected item count and a comma-joined, masked list of the items' contents.
 */
package com.oplus.aimemory.business.settings

import com.oplus.aimemory.db.table.DataEntity
import com.oplus.aimemory.ext.maskAllButFirst
import com.oplus.aimemory.ext.maskMiddle

internal fun CollectInfoDisplayFragment.setCollectContentSummary(collectContent: List<DataEntity>) {
    collectionNumPreference?.summary = getTimesUnitText(collectContent.size)
    val text: CharSequence = collectContent.joinToString {
        // Entries typed ID_card use maskMiddle, and every other type uses maskAllButFirst.
        if (it.type == "ID_card") {
            it.content.maskMiddle
        } else {
            it.content.maskAllButFirst
        }
    }
    infoContentPreference?.summary = text
}
