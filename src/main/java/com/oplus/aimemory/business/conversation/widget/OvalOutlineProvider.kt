/*
 * Gives a view an oval outline that fills its full width and height and turns on clipping to it,
 * so the view draws round.
 */
package com.oplus.aimemory.business.conversation.widget

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

internal class OvalOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View?, outline: Outline?) {
        view?.run {
            outline?.setOval(0, 0, width, height)
        }
        view?.clipToOutline = true
    }
}
