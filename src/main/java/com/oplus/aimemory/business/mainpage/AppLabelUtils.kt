/*
 * Decides whether two label lists match in content and order. Each entry becomes a signature of
 * its position, formatLabelName and num, the two signature lists are compared, and the result is
 * logged.
 */
package com.oplus.aimemory.business.mainpage

import com.oplus.aimemory.db.bean.AppLabelMemory
import com.oplus.aimemory.debug.AiMemoryLog

fun List<AppLabelMemory>.isSameAppLabels(
    compLabels: List<AppLabelMemory>
): Boolean {
    // Stays false when either list is empty, so two empty lists also count as different.
    var isSame = false
    if (this.isNotEmpty() && compLabels.isNotEmpty()) {
        val ownLabels = mutableListOf<String>()
        for ((index, label) in this.withIndex()) {
            val itemSign = StringBuilder()
                .append(index)
                .append(label.formatLabelName)
                .append(label.num)
                .toString()
            ownLabels.add(itemSign)
        }
        val otherLabels = mutableListOf<String>()
        for ((index, label) in compLabels.withIndex()) {
            val itemSign = StringBuilder()
                .append(index)
                .append(label.formatLabelName)
                .append(label.num)
                .toString()
            otherLabels.add(itemSign)
        }
        // Example: [Food 3, Trip 1] gives "0Food3", "1Trip1". The same labels swapped give
        // "0Trip1", "1Food3", so the lists differ.
        isSame = (ownLabels.containsAll(otherLabels) && ownLabels.size == otherLabels.size)
        AiMemoryLog.i("UIConfig", "isSameAS: $isSame")
    }
    return isSame
}
