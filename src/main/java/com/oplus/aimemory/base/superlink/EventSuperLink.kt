/*
 * Builds the menu for a detected event, with add as schedule, add as to-do and copy. The to-do and
 * copy entries are always added. The schedule entry is added only when the overseas debug switch
 * is on or the device supports the text intent.
 */
package com.oplus.aimemory.base.superlink

import com.oplus.aimemory.base.R
import com.oplus.aimemory.debug.DebugSwitches

class EventSuperLink : SuperLink() {
    init {
        menuItems.clear()
        // Either condition is enough. For example, with overseasArea false and no intent support,
        // the menu holds only the to-do and copy entries.
        if (DebugSwitches.overseasArea || SuperLinkUtils.isTextIntentSupported(appContext)) {
            menuItems.add(
                Triple(
                    Action.AddAsSchedule,
                    R.string.text_entity_action_add_as_schedule,
                    R.drawable.ic_popup_action_schedule
                )
            )
        }
        menuItems.add(
            Triple(
                Action.AddAsTodo,
                R.string.text_entity_action_add_as_todo,
                R.drawable.ic_popup_action_todo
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
