package com.oplus.aimemory.markdown.enums

/**
 * Markdown rendering style
 *
 */
enum class MarkwonStyle {
    /**
     * style for detail page
     */
    DETAIL,

    /**
     * style for conversation page
     */
    CONVERSATION,

    /**
     * style for conversation page with animation
     */
    CONVERSATION_ANIM,
}
