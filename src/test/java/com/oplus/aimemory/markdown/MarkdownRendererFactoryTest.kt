/*
 * Renders markdown through MarkdownRendererFactory's conversation renderer under Robolectric. The
 * first test parses one string holding bold text, an @@1@@ badge, a two-row table and a $$ block,
 * then counts the spans left in the result. The second renders a link into a padded TextView,
 * draws it into a bitmap with native graphics, and locates its blue underline. It checks that the
 * underline starts at the left padding and sits at the line's descent. Both tests set
 * AppContextHolder before creating the renderer.
 */
package com.oplus.aimemory.markdown

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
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
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class MarkdownRendererFactoryTest {

    @Test
    fun conversationRenderer_rendersBoldBadgeTableAndLatexIntoSpans() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        AppContextHolder.setContext(context)
        val textView = TextView(context)
        // Three blocks: bold text and the badge in one paragraph, a table with a header and one
        // body row, and a formula between $$ lines.
        val markdown = "**bold** see @@1@@\n\n| a | b |\n|---|---|\n| 1 | 2 |\n\n$$\nx^2\n$$\n"

        val spanned = MarkdownRendererFactory.createRenderer(textView, MarkwonStyle.CONVERSATION)
            .toMarkdown(markdown)

        val text = spanned.toString()
        // The badge text is replaced by a no-break space (U+00A0) after bold see. The assertion
        // message prints the whole text on failure.
        assertTrue(text, text.startsWith("bold see \u00A0"))
        assertTrue(!text.contains("**") && !text.contains("@@"))
        val bold = spanned.getSpans(0, spanned.length, StrongEmphasisSpan::class.java)
        assertEquals(1, bold.size)
        // The single bold span covers exactly the word bold, with the asterisks gone.
        assertEquals("bold", text.substring(spanned.getSpanStart(bold[0]), spanned.getSpanEnd(bold[0])))
        // The badge yields one AtatBadgeSpan here and one MarkdownClickSpan on the next line.
        assertEquals(1, spanned.getSpans(0, spanned.length, AtatBadgeSpan::class.java).size)
        assertEquals(1, spanned.getSpans(0, spanned.length, MarkdownClickSpan::class.java).size)
        // header row + one body row
        assertEquals(2, spanned.getSpans(0, spanned.length, TableRowSpan::class.java).size)
        // The $$ block becomes one AsyncDrawableSpan, so the formula is shown as a drawable.
        assertEquals(1, spanned.getSpans(0, spanned.length, AsyncDrawableSpan::class.java).size)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun linkInAPaddedTextView_drawsItsDashedUnderlineRightUnderTheLinkText() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        AppContextHolder.setContext(context)
        val textView = TextView(context).apply {
            // Padding of 40 left and 60 top moves the text away from the view's origin, so the
            // position checks must add it.
            setPadding(40, 60, 0, 0)
            setTextColor(Color.BLACK)
        }
        MarkdownRendererFactory.createRenderer(textView, MarkwonStyle.CONVERSATION)
            .setMarkdown(textView, "[example](https://example.com)")
        // Exactly 400 wide and at most 400 high. layout then gives the view its measured size, and
        // the bitmap is created at that size.
        textView.measure(
            View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST)
        )
        textView.layout(0, 0, textView.measuredWidth, textView.measuredHeight)
        val bitmap = Bitmap.createBitmap(textView.width, textView.height, Bitmap.Config.ARGB_8888)
        textView.draw(Canvas(bitmap))

        // The underline is the only blue in the picture (the link text is black).
        fun isBlue(pixel: Int) = Color.alpha(pixel) > 0 && Color.blue(pixel) > 200 && Color.red(pixel) < 100
        // Collects every blue pixel as an x to y pair across the whole bitmap.
        val dashes = (0 until bitmap.height).flatMap { y ->
            (0 until bitmap.width).filter { x -> isBlue(bitmap.getPixel(x, y)) }.map { x -> x to y }
        }
        assertTrue("no underline inside the view", dashes.isNotEmpty())
        // It starts where the text starts, at the padding, and lies at the line's descent under the baseline.
        val underlineY = textView.paddingTop + textView.layout.getLineBaseline(0) + textView.paint.fontMetricsInt.descent
        // The leftmost blue pixel must be within 2 px of the left padding, 40.
        assertEquals(textView.paddingLeft.toFloat(), dashes.minOf { it.first }.toFloat(), 2f)
        // The lowest blue row must be within 2 px of the expected underline row.
        assertEquals(underlineY.toFloat(), dashes.maxOf { it.second }.toFloat(), 2f)
    }
}
