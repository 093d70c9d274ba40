/*
 * Clickable span that sends an app-local broadcast describing the click, unless clickBlocked is
 * set. Receivers get the label, click type 1, the view's tag and the badge index.
 */
package com.oplus.aimemory.markdown.custom

import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.oplus.aimemory.AppContextHolder
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class MarkdownClickSpan(
    private val content: String,
    private val index: Int
) : ClickableSpan() {
    var clickBlocked = false

    override fun onClick(widget: View) {
        if (!this.clickBlocked) {
            val intent = Intent("action_markdown_click")
            intent.putExtra("message", content)
            intent.putExtra("click_type", 1)
            // The tag is put into a string template, so an untagged view sends the text null.
            intent.putExtra("markdown_position", "${widget.tag}")
            intent.putExtra("markdown_atat_index", index)
            LocalBroadcastManager.getInstance(AppContextHolder.context).sendBroadcast(intent)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        // No super call, so the link color is not applied either.
        ds.isUnderlineText = false
    }
}
