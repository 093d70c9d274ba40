/*
 * Lets a component turn share-mode presentation on or off.
 */
package com.oplus.aimemory.business.detail.base

interface ShareModeTarget {
    fun setShareMode(value: Boolean)
}
