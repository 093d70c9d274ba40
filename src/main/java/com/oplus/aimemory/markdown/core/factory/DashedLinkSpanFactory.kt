/*
 * Markwon span factory that builds a DashedUnderlineLinkSpan from the theme, the link resolver and
 * the LINK_DESTINATION render prop. require throws when that prop is not set.
 */
package com.oplus.aimemory.markdown.core.factory

import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.core.CoreProps
import io.noties.markwon.RenderProps
import io.noties.markwon.SpanFactory
import com.oplus.aimemory.markdown.core.spans.DashedUnderlineLinkSpan

class DashedLinkSpanFactory : SpanFactory {
    override fun getSpans(configuration: MarkwonConfiguration, props: RenderProps): Any {
        return DashedUnderlineLinkSpan(
            configuration.theme(),
            CoreProps.LINK_DESTINATION.require(props) as String,
            configuration.linkResolver()
        )
    }
}
