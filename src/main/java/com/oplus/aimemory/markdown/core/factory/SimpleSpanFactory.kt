/*
 * Span factory that returns a new PlainSpan on every call and ignores both the configuration and
 * the render props.
 */
package com.oplus.aimemory.markdown.core.factory

import com.oplus.aimemory.markdown.core.Configuration2
import com.oplus.aimemory.markdown.core.RenderProps
import com.oplus.aimemory.markdown.core.SpanFactory
import com.oplus.aimemory.markdown.core.spans.PlainSpan

class SimpleSpanFactory : SpanFactory {
    override fun create(configuration: Configuration2, props: RenderProps): Any {
        return PlainSpan()
    }
}
