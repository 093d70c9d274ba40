/*
 * Header row data: an edit flag plus the type used to match headers.
 */
package com.oplus.aimemory.business.mainpage.adapter

data class MainListHeaderData(
    private var isEditMode: Boolean,
    val type: Int
)
