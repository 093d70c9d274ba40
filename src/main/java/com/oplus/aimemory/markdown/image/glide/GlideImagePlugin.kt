package com.oplus.aimemory.markdown.image.glide

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import com.calvatro.ac1
import com.calvatro.jy0
import com.calvatro.kn1
import com.oplus.aimemory.markdown.core.MarkdownNodeVisitor
import com.oplus.aimemory.markdown.core.MarkdownPlugin
import com.oplus.aimemory.markdown.core.image.ImageProps
import java.util.concurrent.ExecutionException

/**
 * Renders each image node as a CenteredImageSpan, loading its drawable synchronously while the
 * node is visited.
 */
class GlideImagePlugin(private val glideStore: DrawableLoader) : MarkdownPlugin() {

    interface DrawableLoader {
        @Throws(InterruptedException::class, ExecutionException::class)
        fun loadDrawable(url: String) : Drawable
    }

    /**
     * This locks only registration on this instance. Image loads run later during visits, outside
     * the lock.
     */
    @SuppressLint("CheckResult")
    @Synchronized
    private fun registerImageVisitor(builder: MarkdownNodeVisitor.Builder) {
        builder.on(jy0::class.java, object : MarkdownNodeVisitor.NodeVisitCallback {
            override fun visit(visitor: MarkdownNodeVisitor, node: kn1) {
                renderImage(visitor, node as jy0)
            }

            fun renderImage(visitor: MarkdownNodeVisitor, imageNode: jy0) {
                // The span is attached starting at this offset, before any children text.
                val length = visitor.length()
                visitor.visitChildren(imageNode)
                // the span needs at least one placeholder character to attach to
                if (length == visitor.length()) {
                    visitor.builder().append('\uFFFC')
                }
                val parent = imageNode.f()
                // The image counts as inline only when its parent is an ac1 node.
                val inline = parent is ac1
                // The processed url, not the raw destination, is both stored in the props and
                // loaded.
                val url = visitor.configuration().imageDestinationProcessor().process(imageNode.m())
                val props = visitor.renderProps()
                ImageProps.DESTINATION.set(props, url)
                ImageProps.INLINE.set(props, inline)
                ImageProps.IMAGE_SIZE.set(props, null)

                // The load blocks the visiting thread, and any Throwable is caught, including
                // interruption.
                try {
                    val drawable = glideStore.loadDrawable(url)
                    visitor.setSpans(length, CenteredImageSpan(drawable))
                } catch (e: Throwable) {
                    // a failed load leaves the image without a span
                }
            }
        })
    }

    override fun configure(builder: MarkdownNodeVisitor.Builder) {
        registerImageVisitor(builder)
    }
}
