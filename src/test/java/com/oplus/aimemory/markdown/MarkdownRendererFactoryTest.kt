/*
 * Checks that the conversation-style renderer from MarkdownRendererFactory turns one markdown
 * string into spans. The string contains bold text, a @@1@@ badge, a one-row table and a $$
 * formula block. The test checks the plain text for leftover markers and counts each kind of span,
 * and for the bold span it also checks the exact range covered.
 */
package com.oplus.aimemory.markdown

import android.content.Context
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.markdown.custom.AtatBadgeSpan
import com.oplus.aimemory.markdown.custom.MarkdownClickSpan
import com.oplus.aimemory.markdown.enums.MarkwonStyle
import io.noties.markwon.core.spans.StrongEmphasisSpan
import io.noties.markwon.ext.tables.TableRowSpan
import io.noties.markwon.image.AsyncDrawableSpan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MarkdownRendererFactoryTest {

    @Test
    fun conversationRenderer_rendersBoldBadgeTableAndLatexIntoSpans() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The context holder is set before the renderer is created.
        AppContextHolder.setContext(context)
        val textView = TextView(context)
        // The input holds bold text, a badge, a table with a header row and one body row, and a
        // block formula between $$ lines.
        val markdown = "**bold** see @@1@@\n\n| a | b |\n|---|---|\n| 1 | 2 |\n\n$$\nx^2\n$$\n"

        val spanned = MarkdownRendererFactory.createRenderer(textView, MarkwonStyle.CONVERSATION)
            .toMarkdown(markdown)

        val text = spanned.toString()
        assertTrue(text, text.startsWith("bold see \u00A0"))
        assertTrue(!text.contains("**") && !text.contains("@@"))
        val bold = spanned.getSpans(0, spanned.length, StrongEmphasisSpan::class.java)
        assertEquals(1, bold.size)
        // The bold span must cover exactly "bold" and nothing around it.
        assertEquals("bold", text.substring(spanned.getSpanStart(bold[0]), spanned.getSpanEnd(bold[0])))
        assertEquals(1, spanned.getSpans(0, spanned.length, AtatBadgeSpan::class.java).size)
        // The badge gives one badge span and one click span.
        assertEquals(1, spanned.getSpans(0, spanned.length, MarkdownClickSpan::class.java).size)
        // header row + one body row
        assertEquals(2, spanned.getSpans(0, spanned.length, TableRowSpan::class.java).size)
        // The markdown has no image syntax, so the single drawable span can only come from the $$
        // formula block.
        assertEquals(1, spanned.getSpans(0, spanned.length, AsyncDrawableSpan::class.java).size)
    }
}
