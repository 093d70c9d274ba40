/*
 * Base popup holding the click listener and the popup size, which stay null and zero until a
 * subclass sets them.
 */
package com.oplus.aimemory.foundation.uikit.textselect

import android.content.Context
import com.garberex.appcompat.poplist.COUIPopupWindow

abstract class TextSelectPopupWindow(context: Context) : COUIPopupWindow(context) {
    var listener: TextSelectHelper.Listener? = null
    var popupWidth = 0
    var popupHeight = 0

}
