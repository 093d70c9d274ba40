package com.oplus.aimemory.markdown.core.factory

import com.oplus.aimemory.markdown.core.Configuration2
import com.oplus.aimemory.markdown.core.CoreProps
import com.oplus.aimemory.markdown.core.RenderProps
import com.oplus.aimemory.markdown.core.SpanFactory
import com.oplus.aimemory.markdown.core.spans.DashedUnderlineLinkSpan

class DashedLinkSpanFactory : SpanFactory {
    /**
     * LINK_DESTINATION must be present in props and hold a String, or the cast throws.
     */
    override fun create(configuration: Configuration2, props: RenderProps): Any {
        return DashedUnderlineLinkSpan(
            configuration.theme(),
            CoreProps.LINK_DESTINATION.require(props) as String,
            configuration.linkResolver()
        )
    }
}
