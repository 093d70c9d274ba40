/*
 * Declares two Markwon render-prop keys; Prop.of names each Boolean value, which is stored in
 * RenderProps and read back by that key.
 */
package com.oplus.aimemory.markdown.core

import io.noties.markwon.Prop

/**
 * Render props of a block quote that MarkwonTheme's CoreProps lacks: whether the quote is the
 * outermost / innermost level. Read by spans.BlockQuoteSpan.BlockQuoteSpanFactory.
 */
object BlockQuoteProps {
    @JvmField
    val IS_FIRST_LEVEL: Prop<Boolean> = Prop.of("block-quote-is-first-level")

    @JvmField
    val IS_LAST_LEVEL: Prop<Boolean> = Prop.of("block-quote-is-last-level")
}
