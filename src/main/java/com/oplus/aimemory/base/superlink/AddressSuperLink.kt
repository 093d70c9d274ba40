/*
 * Builds the popup menu for an address, with navigate, share and copy entries added in that order.
 */
package com.oplus.aimemory.base.superlink

import com.oplus.aimemory.base.R

class AddressSuperLink : SuperLink() {
    init {
        // Clears the list first so this init alone defines the menu, whatever the list held
        // before.
        menuItems.clear()
        menuItems.add(
            Triple(
                Action.NavToAddress,
                R.string.text_entity_action_address_nav,
                R.drawable.ic_popup_action_navigation
            )
        )
        menuItems.add(
            Triple(
                Action.ShareAddress,
                R.string.text_entity_action_address_share,
                R.drawable.ic_popup_action_share
            )
        )
        menuItems.add(
            Triple(
                Action.CopyText,
                R.string.text_entity_action_copy,
                R.drawable.ic_popup_action_copy
            )
        )
    }
}
