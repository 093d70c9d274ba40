/*
 * Opens WebViewActivity with the extra that names a page and reads, through Robolectric's WebView
 * shadow, the last URL it loaded. findWebView searches the window's view tree for the first
 * WebView.
 */
package com.oplus.aimemory.business.settings

import android.content.Intent
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The web view screen, opened by the action the app sends with a page name, loads that asset page. */
@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    @Test
    fun webTitle_loadsAssetPage() {
        val intent = Intent("com.oplus.aimemory.action.VIEW_WEB_VIEW").putExtra("web_title", "user_agreement.html")
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()

        val webView = findWebView(activity.window.decorView)
        assertEquals("file:///android_asset/user_agreement.html", shadowOf(webView).lastLoadedUrl)
    }

    private fun findWebView(view: android.view.View): WebView {
        if (view is WebView) return view
        if (view is android.view.ViewGroup) {
            for (i in 0 until view.childCount) {
                // runCatching swallows the NoSuchElementException thrown for a child subtree that
                // has no WebView, so the loop moves on to the next child. The return inside the
                // inline lambda leaves findWebView with the first match.
                runCatching { return findWebView(view.getChildAt(i)) }
            }
        }
        throw NoSuchElementException("no WebView")
    }
}
