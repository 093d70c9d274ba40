/*
 * Picks a menu controller for the detected entity type, builds its popup for the given text and
 * shows it offset from the anchor view. It returns the window so the caller can dismiss it, and a
 * fresh controller is created on every call.
 */
package com.oplus.aimemory.base.superlink

import android.view.View
import com.garberex.appcompat.poplist.COUIPopupListWindow

object SuperLinkPopup {
    fun showPopup(
        anchorView: View,
        offsetX: Int,
        offsetY: Int,
        data: String,
        type: EntityType,
        resultCallback: (Action, Any?) -> Unit,
        menuClick: (action: Action, text: String) -> String
    ): COUIPopupListWindow {
        // Because this when is used as an expression, it must cover every EntityType, so a new
        // type needs a branch here. Digit reuses the copy-text controller.
        val menuController = when (type) {
            EntityType.Digit -> CopyTextSuperLink()
            EntityType.Address -> AddressSuperLink()
            EntityType.Number -> NumberSuperLink()
            EntityType.Email -> EmailSuperLink()
            EntityType.WebLink -> WebLinkSuperLink()
            EntityType.DateTime -> EventSuperLink()
            EntityType.Copy -> CopyOnlySuperLink()
        }
        val menuWindow = menuController.createMenu(
            anchorView.context,
            data,
            resultCallback = resultCallback,
            menuClick
        ).apply {
            show(anchorView, offsetX, offsetY)
        }
        return menuWindow
    }
}
