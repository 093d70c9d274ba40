package com.oplus.aimemory.markdown.spans

/**
 * Marks a range of text as set by the app (not typed by the user), e.g. the "edited" label after a title.
 */
open class MarkdownSpan
