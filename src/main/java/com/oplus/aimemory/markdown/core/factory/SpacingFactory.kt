/*
 * Supplies one span type for a Markwon node: every call builds a LastLineSpacingSpan with the same
 * pixel spacing.
 */
package com.oplus.aimemory.markdown.core.factory

import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.RenderProps
import io.noties.markwon.SpanFactory
import io.noties.markwon.core.spans.LastLineSpacingSpan

/**
 * Adds the given spacing (px) below the last line of the node it is registered for.
 */
class SpacingFactory(private val spacing: Int) : SpanFactory {
    /**
     * A fresh span is returned on each call, so no two rendered nodes share one span object.
     */
    override fun getSpans(configuration: MarkwonConfiguration, props: RenderProps): Any {
        return LastLineSpacingSpan(spacing)
    }
}
