/*
 * Callback for receiving a new title and an optional subtitle.
 */
package com.oplus.aimemory.business.conversation.chat

interface TitleListener {
    fun onTitleChanged(title: String, subTitle: String?)
}
