/*
 * Inline grouping node that the @@ delimiter processor wraps its results in.
 */
package com.oplus.aimemory.markdown.custom

import org.commonmark.node.CustomNode

internal class MarkdownContainerNode : CustomNode()
