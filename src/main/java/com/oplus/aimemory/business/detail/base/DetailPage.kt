/*
 * Contract for a detail page that exposes a name and can finish.
 */
package com.oplus.aimemory.business.detail.base

interface DetailPage {
    fun finish()
    val pageName: String
}
