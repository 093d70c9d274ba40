/*
 * URLSpan whose click passes the stored link to a LinkClickListener in place of the default URL
 * handling, and whose look comes from the theme's link style.
 */
package com.oplus.aimemory.markdown.core.spans

import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import com.oplus.aimemory.markdown.core.LinkClickListener
import com.oplus.aimemory.markdown.core.MarkdownTheme

class LinkSpan(
    private val theme: MarkdownTheme,
    private val link: String,
    private val resolver: LinkClickListener
) : URLSpan(link) {
    override fun onClick(widget: View) {
        resolver.onLinkClick(widget, link)
    }

    override fun updateDrawState(ds: TextPaint) {
        theme.applyLinkStyle(ds)
    }

}
