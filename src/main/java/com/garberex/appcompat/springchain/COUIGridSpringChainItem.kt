/*
 * Holds an item's grid position, size and a skip flag as plain values behind the IChainItem
 * setters and getters, without touching layout. Spring updates go the other way: each position is
 * written as a translation on a proxy view, which is this layout unless another view is set. The
 * stored position and size are never changed by those updates.
 */
package com.garberex.appcompat.springchain

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.garberex.appcompat.springchain.api.IChainItem

class COUIGridSpringChainItem : FrameLayout, IChainItem {
    private var itemX : Int = 0
    private var itemY : Int = 0
    /**
     * Width and height start at 1 rather than 0, so an item that is never sized reports a 1x1
     * footprint.
     */
    private var itemWidth : Int = 1
    private var itemHeight : Int = 1
    /**
     * Defaults to this view, so spring translations move the item itself until setProxyView sends
     * them to another view.
     */
    private var proxyView : View = this
    /**
     * Only stored and returned here; nothing in this class reads it, so any effect depends on
     * callers of getSkipSpringChainCalc.
     */
    private var skipSpringChainCalc : Boolean = false

    constructor(context: Context): super(context)
    constructor(context: Context, attrs : AttributeSet?): super(context, attrs)
    constructor(context: Context, attrs : AttributeSet?, defStyleAttr : Int):
            super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs : AttributeSet?, defStyleAttr : Int, defStyleRes : Int) :
            super(context, attrs, defStyleAttr, defStyleRes)

    override fun getItemHeight(): Int {
        return itemHeight
    }

    override fun getItemWidth(): Int {
        return itemWidth
    }

    override fun getItemX(): Int {
        return itemX
    }

    override fun getItemY(): Int {
        return itemY
    }

    override fun getSkipSpringChainCalc(): Boolean {
        return skipSpringChainCalc
    }

    override fun setItemHeight(itemHeight: Int) {
        this.itemHeight = itemHeight
    }

    override fun setItemSize(width: Int, height: Int) {
        setItemWidth(width)
        setItemHeight(height)
    }

    override fun setItemWidth(itemWidth: Int) {
        this.itemWidth = itemWidth
    }

    override fun setItemX(itemX: Int) {
        this.itemX = itemX
    }

    override fun setItemXY(x: Int, y: Int) {
        setItemX(x)
        setItemY(y)
    }

    override fun setItemY(itemY: Int) {
        this.itemY = itemY
    }

    override fun setProxyView(proxyView: View) {
        this.proxyView = proxyView
    }

    override fun setSkipSpringChainCalc(skipSpringChainCalc: Boolean) {
        this.skipSpringChainCalc = skipSpringChainCalc
    }

    /**
     * Sets a translation, not a layout position, so the laid-out frame and itemX stay the same;
     * position 12f shifts the proxy 12 pixels right of its layout spot.
     */
    override fun updateSpringX(position: Float) {
        proxyView.translationX = position
    }

    override fun updateSpringY(position: Float) {
        proxyView.translationY = position
    }
}
