/*
 * Footer rows for a list, each carrying the view type code defined in FooterItemType.
 */
package com.oplus.aimemory.business.detail.model

sealed class FooterItem(val viewType: Int) {

    data object EmptyItem : FooterItem(FooterItemType.EmptyItem.type)

    data class EmptyPage(
        val isFailed: Boolean,
        val emptyText: String,
        val desc: String = "",
        val extra: Any? = null
    ) : FooterItem(FooterItemType.EmptyPage.type)

}
