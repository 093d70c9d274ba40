/*
 * Sorts labels by count, highest first; a null label throws.
 */
package com.oplus.aimemory.business.search

import com.oplus.aimemory.db.table.Label

class LabelCountComparator : Comparator<Label?> {
    override fun compare(o1: Label?, o2: Label?): Int {
        return o2!!.count.compareTo(o1!!.count)
    }
}
