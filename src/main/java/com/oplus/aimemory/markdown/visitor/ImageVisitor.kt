/*
 * Renders a Markdown image node. If an image span factory is registered, it renders the alt-text
 * children from a saved offset and adds a placeholder character if they added no text. It then
 * sets the image render props and applies the factory's spans from that offset. Otherwise only the
 * children are rendered, as plain text on their own lines.
 */
package com.oplus.aimemory.markdown.visitor

import org.commonmark.node.Link
import org.commonmark.node.Image
import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.image.ImageProps

/**
 * Visit images.
 *
 */
internal class ImageVisitor : MarkwonVisitor.NodeVisitor<Image> {
    override fun visit(visitor: MarkwonVisitor, image: Image) {
        visitor.ensureNewLine()
        val factory = visitor.configuration().spansFactory()
            .get(Image::class.java)
        if (factory == null) {
            visitor.visitChildren(image)
            visitor.ensureNewLine()
        } else {
            // The offset before the alt text; the spans cover from here to the end of the builder.
            val length = visitor.length()
            visitor.visitChildren(image)
            // a span needs at least one character to attach to
            if (length == visitor.length()) {
                visitor.builder().append('\uFFFC')
            }

            val configuration = visitor.configuration()
            val isTextLink = image.parent is Link
            val renderProps = visitor.renderProps()
            ImageProps.DESTINATION.set(renderProps, configuration.imageDestinationProcessor().process(image.destination))
            ImageProps.REPLACEMENT_TEXT_IS_LINK.set(renderProps, isTextLink)
            ImageProps.IMAGE_SIZE.set(renderProps, null)

            visitor.setSpans(length, factory.getSpans(configuration, renderProps))
        }
    }
}
