package com.oplus.aimemory.business.search.widget

/**
 * A chip of the search page's history, source and label sections.
 */
object TagChip {
    /** What a chip shows: its text, the app package behind it (or "") and its count or id. */
    interface TagChipData {
        fun getPkgName(): String
        fun getContent(): String
        fun getNumber(): Long
    }
}
