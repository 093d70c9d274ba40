package com.oplus.aimemory.markdown.custom

import com.calvatro.VisibilityBase

/**
 * Replaces the @@ opener in the tree and wraps the matched content.
 */
internal class MarkdownContainerNode : VisibilityBase()
