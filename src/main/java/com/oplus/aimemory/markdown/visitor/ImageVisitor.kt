package com.oplus.aimemory.markdown.visitor

import com.calvatro.ac1
import com.calvatro.jy0
import com.oplus.aimemory.markdown.core.MarkdownNodeVisitor
import com.oplus.aimemory.markdown.core.image.ImageProps

/**
 * Visit images.
 *
 */
internal class ImageVisitor : MarkdownNodeVisitor.NodeVisitCallback<jy0> {
    /**
     * Ensure a blank line before the image so its content starts on its own line.
     */
    override fun visit(visitor: MarkdownNodeVisitor, image: jy0) {
        visitor.ensureBlankLine()
        val factory = visitor.configuration().spanFactoryRegistry()
            .find(jy0::class.java)
        // Without a registered factory the children render as plain text and no span is attached.
        if (factory == null) {
            visitor.visitChildren(image)
            visitor.ensureBlankLine()
        } else {
            // Start offset, so the span covers exactly what the children append.
            val length = visitor.length()
            visitor.visitChildren(image)
            // a span needs at least one character to attach to
            if (length == visitor.length()) {
                visitor.builder().append('\uFFFC')
            }

            val configuration = visitor.configuration()
            val isTextLink = image.f() is ac1
            val renderProps = visitor.renderProps()
            ImageProps.destination.set(renderProps, configuration.urlProcessor().process(image.m()))
            ImageProps.textLink.set(renderProps, isTextLink)
            ImageProps.title.set(renderProps, null)

            visitor.attach(length, factory.createSpan(configuration, renderProps))
        }
    }
}
