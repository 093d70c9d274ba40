/*
 * Holds text with highlight ranges and pulls out the highlighted substrings of content, dropping
 * any range that does not fit it.
 */
package com.oplus.dmp.sdk.aiask.data

data class StringHighlight(
    val content: String? = null,
    val position: List<Int>? = null,
    val hasPrefix: Boolean = false,
    val hasSuffix: Boolean = false
) {
    // position holds [start, end) index pairs into content
    fun getHighlightWord(): ArrayList<String> {
        val highlightWords = ArrayList<String>()
        if (position.isNullOrEmpty() || content.isNullOrBlank()) {
            return highlightWords
        }

        // Walks pairs (0,1), (2,3) and so on; an odd trailing index is ignored, so position
        // [1,3,5] yields only content[1,3).
        for (i in 0 until position.size - 1 step 2) {
            // Drops reversed or negative pairs and those past the end; a start equal to length
            // fails, so "abc" with [3,3] gives nothing.
            if (position[i] <= position[i + 1] && position[i] >= 0 && position[i + 1] >= 0
                && position[i] < content.length && position[i + 1] <= content.length
            ) {
                highlightWords.add(
                    content.substring(position[i], position[i + 1])
                )
            }
        }
        return highlightWords
    }
}
