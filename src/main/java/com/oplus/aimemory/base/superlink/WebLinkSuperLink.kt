/*
 * Builds the web-link menu inside createMenu rather than at construction, since its checks need
 * the normalized link and the caller's context.
 */
package com.oplus.aimemory.base.superlink

import android.content.Context
import com.garberex.appcompat.poplist.COUIPopupListWindow
import com.oplus.aimemory.base.R
import com.oplus.aimemory.utils.ResponsiveUiHelper

class WebLinkSuperLink : SuperLink() {

    init {
        // createMenu appends without clearing, so one instance should build only one menu;
        // SuperLinkPopup creates a new instance for each popup.
        menuItems.clear()
    }

    override fun createMenu(
        context: Context,
        data: String,
        resultCallback: (Action, Any?) -> Unit,
        menuClick: (Action, String) -> String
    ): COUIPopupListWindow {
        val link = SuperLinkUtils.normalizeUrl(data)
        // The floating-view entry needs zoom-mode support for this link and a device that is not
        // unfolded.
        if (SuperLinkUtils.isZoomModeSupported(context, link) && !ResponsiveUiHelper.isUnfolded(context)) {
            menuItems.add(Triple(Action.ViewLinkFloating, R.string.text_entity_action_link_view_floating, R.drawable.ic_popup_action_export))
        }
        if (SuperLinkUtils.isOpenLinkSupported(appContext, link)) {
            menuItems.add(Triple(Action.OpenLinkInBrowser, R.string.text_entity_action_link_open_browser, R.drawable.ic_popup_action_copy_link))
        }
        if (SuperLinkUtils.isBookmarkSupported(appContext)) {
            menuItems.add(Triple(Action.SaveLinkBookmark, R.string.text_entity_action_link_save_bookmark, R.drawable.ic_popup_action_add_bookmark))
        }
        menuItems.add(Triple(Action.CopyText, R.string.text_entity_action_copy, R.drawable.ic_popup_action_copy))
        // The base builder receives the original data rather than the normalized link.
        return super.createMenu(context, data, resultCallback, menuClick)
    }
}
