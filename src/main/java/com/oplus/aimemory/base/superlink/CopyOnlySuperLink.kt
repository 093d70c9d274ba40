/*
 * Builds a popup menu whose only entry is the copy-text action.
 */
package com.oplus.aimemory.base.superlink

import com.oplus.aimemory.base.R

class CopyOnlySuperLink : SuperLink() {

    init {
        menuItems.clear()
        menuItems.add(
            Triple(
                Action.CopyText,
                R.string.text_entity_action_copy,
                R.drawable.ic_popup_action_copy
            )
        )
    }
}
