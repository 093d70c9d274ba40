/*
 * Maps footer kinds to the view type codes 1000 and 1001; fromType throws NoSuchElementException
 * for any other code.
 */
package com.oplus.aimemory.business.detail.model

enum class FooterItemType(val type: Int) {
    EmptyItem(1000),
    EmptyPage(1001);

    companion object {
        fun fromType(type: Int): FooterItemType {
            return entries.first { it.type == type }
        }
    }
}
