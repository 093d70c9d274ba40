/*
 * Callback that is told when something is shown or hidden.
 */
package com.oplus.aimemory.business.detail.base

interface VisibilityListener {
    fun onVisibilityChanged(show: Boolean)
}
