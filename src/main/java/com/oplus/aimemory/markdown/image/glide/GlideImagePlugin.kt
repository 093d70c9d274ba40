/*
 * Replaces Markwon's handling of image nodes: each image's children are rendered, a placeholder is
 * added if they produced no text, and the image properties are stored in the render props. The
 * drawable is then fetched through the given loader on the rendering thread, and a
 * CenteredImageSpan is attached over the image's text.
 */
package com.oplus.aimemory.markdown.image.glide

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import org.commonmark.node.Link
import org.commonmark.node.Image
import org.commonmark.node.Node
import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.image.ImageProps
import java.util.concurrent.ExecutionException

class GlideImagePlugin(private val glideStore: DrawableLoader) : AbstractMarkwonPlugin() {

    /**
     * CenteredImageSpan sizes itself from the drawable's bounds, so a loader must set them before
     * returning.
     */
    interface DrawableLoader {
        @Throws(InterruptedException::class, ExecutionException::class)
        fun loadDrawable(url: String) : Drawable
    }

    @SuppressLint("CheckResult")
    @Synchronized
    private fun registerImageVisitor(builder: MarkwonVisitor.Builder) {
        builder.on(Image::class.java, object : MarkwonVisitor.NodeVisitor<Image> {
            override fun visit(visitor: MarkwonVisitor, node: Image) {
                renderImage(visitor, node as Image)
            }

            fun renderImage(visitor: MarkwonVisitor, imageNode: Image) {
                // Start offset of the image's text, used both to detect empty alt text and as the
                // span start.
                val length = visitor.length()
                visitor.visitChildren(imageNode)
                // the span needs at least one placeholder character to attach to
                if (length == visitor.length()) {
                    visitor.builder().append('\uFFFC')
                }
                val parent = imageNode.parent
                // The image counts as inline only when its parent is an Link node.
                val inline = parent is Link
                // The destination goes through the configured processor, and that processed value
                // is what gets stored and loaded.
                val url = visitor.configuration().imageDestinationProcessor().process(imageNode.destination)
                val props = visitor.renderProps()
                ImageProps.DESTINATION.set(props, url)
                ImageProps.REPLACEMENT_TEXT_IS_LINK.set(props, inline)
                ImageProps.IMAGE_SIZE.set(props, null)

                try {
                    // Loading waits for each image in turn, so rendering a document with several
                    // images takes their combined load time.
                    val drawable = glideStore.loadDrawable(url)
                    visitor.setSpans(length, CenteredImageSpan(drawable))
                } catch (e: Throwable) {
                    // a failed load leaves the image without a span
                }
            }
        })
    }

    override fun configureVisitor(builder: MarkwonVisitor.Builder) {
        registerImageVisitor(builder)
    }
}
