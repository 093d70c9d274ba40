/*
 * Stores one item's position, size and skip flag for spring-chain calculations, and applies
 * computed spring values to an optional proxy view as translation. The setters only change stored
 * numbers, and nothing moves on screen until updateSpringX or updateSpringY runs.
 */
package com.garberex.appcompat.springchain

import android.view.View
import com.garberex.appcompat.springchain.api.IChainItem

/**
 * Position defaults to 0 and size to 1. The view may start null and be attached later through
 * setProxyView.
 */
class COUIChainItem(
        private var proxyView: View?,
        private var itemX: Int = 0,
        private var itemY: Int = 0,
        private var itemWidth: Int = 1,
        private var itemHeight: Int = 1,
        private var skipSpringChainCalc: Boolean = false) : IChainItem {

    override fun getItemX(): Int = itemX
    override fun setItemX(itemX: Int) { this.itemX = itemX }
    override fun getItemY(): Int = itemY
    override fun setItemY(itemY: Int) { this.itemY = itemY }
    override fun getItemWidth(): Int = itemWidth
    override fun setItemWidth(itemWidth: Int) { this.itemWidth = itemWidth }
    override fun getItemHeight(): Int = itemHeight
    override fun setItemHeight(itemHeight: Int) { this.itemHeight = itemHeight }
    override fun getSkipSpringChainCalc(): Boolean = skipSpringChainCalc
    override fun setSkipSpringChainCalc(skipSpringChainCalc: Boolean) { this.skipSpringChainCalc = skipSpringChainCalc }

    override fun setItemSize(width: Int, height: Int) {
        this.itemWidth = width
        this.itemHeight = height
    }

    override fun setItemXY(x: Int, y: Int) {
        this.itemX = x
        this.itemY = y
    }

    override fun setProxyView(proxyView: View) {
        this.proxyView = proxyView
    }

    /**
     * Translation is an offset from the layout position, so 12f shifts the view 12 pixels right.
     * With no proxy view, nothing happens.
     */
    override fun updateSpringX(startValue: Float) {
        proxyView?.translationX = startValue
    }

    override fun updateSpringY(startValue: Float) {
        proxyView?.translationY = startValue
    }
}
