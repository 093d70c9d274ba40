/*
 * Builds the menu for an email address. The new-email and save-to-contact entries are added only
 * when the device reports support for them. Copy is always added last, so the menu holds one to
 * three entries.
 */
package com.oplus.aimemory.base.superlink

import com.oplus.aimemory.base.R

class EmailSuperLink : SuperLink() {
    init {
        menuItems.clear()
        // These support checks run only in init, when the object is constructed.
        if (SuperLinkUtils.isEmailSupported(appContext)) {
            menuItems.add(
                Triple(
                    Action.NewEmail,
                    R.string.text_entity_action_email_new,
                    R.drawable.ic_email
                )
            )
        }
        if (SuperLinkUtils.isSaveToContactSupported(appContext)) {
            menuItems.add(
                Triple(
                    Action.SaveEmailAddress,
                    R.string.text_entity_action_email_save,
                    R.drawable.ic_file_download
                )
            )
        }
        menuItems.add(
            Triple(
                Action.CopyText,
                R.string.text_entity_action_copy,
                R.drawable.ic_popup_action_copy
            )
        )
    }
}
