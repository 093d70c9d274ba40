package com.garberex.appcompat.springchain

import android.view.View
import com.garberex.appcompat.springchain.api.IChainItem

/**
 * Spring updates are silently dropped while proxyView is null, which is allowed until setProxyView
 * supplies a view.
 */
class COUIChainItem(
        private var proxyView: View?,
        override var itemX: Int = 0,
        override var itemY: Int = 0,
        override var itemWidth: Int = 1,
        override var itemHeight: Int = 1,
        override var skipSpringChainCalc: Boolean = false) : IChainItem {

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
     * Applied as translation, so the view's layout position stays unchanged.
     */
    override fun updateSpringX(startValue: Float) {
        proxyView?.translationX = startValue
    }

    override fun updateSpringY(startValue: Float) {
        proxyView?.translationY = startValue
    }
}
