/*
 * Builds the phone-number menu: call, SMS and save-to-contact appear only when SuperLinkUtils
 * reports the device supports them, and copy is always added last.
 */
package com.oplus.aimemory.base.superlink

import com.oplus.aimemory.base.R

class NumberSuperLink : SuperLink() {

    init {
        // The superclass initializer runs first, so clearing here replaces whatever entries it put
        // in menuItems.
        menuItems.clear()
        if (SuperLinkUtils.isDialSupported(appContext)) {
            menuItems.add(Triple(Action.CallNumber, R.string.text_entity_action_number_call, R.drawable.ic_popup_action_call))
        }
        if (SuperLinkUtils.isSmsSupported(appContext)) {
            menuItems.add(Triple(Action.SendSms, R.string.text_entity_action_number_send_sms, R.drawable.ic_popup_action_send_sms))
        }
        if (SuperLinkUtils.isSaveToContactSupported(appContext)) {
            menuItems.add(Triple(Action.SaveNumber, R.string.text_entity_action_number_save, R.drawable.ic_popup_action_adding_contacts))
        }
        menuItems.add(Triple(Action.CopyText, R.string.text_entity_action_copy, R.drawable.ic_popup_action_copy))
    }
}
