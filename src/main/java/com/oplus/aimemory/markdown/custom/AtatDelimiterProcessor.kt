/*
 * Turns text between two @@ delimiter runs into a badge node when that content is one plain Text
 * node without '@'. Otherwise it keeps the content, wrapped in literal @@ text. The parser calls
 * getDelimiterUse, then process, for each opener and closer pair.
 */
package com.oplus.aimemory.markdown.custom

import org.commonmark.parser.delimiter.DelimiterRun
import org.commonmark.node.Node
import org.commonmark.node.Text
import org.commonmark.parser.delimiter.DelimiterProcessor
import java.util.regex.Pattern

class AtatDelimiterProcessor private constructor() : DelimiterProcessor {

    override fun getOpeningCharacter(): Char = '@'

    override fun getClosingCharacter(): Char = '@'

    override fun getMinLength(): Int = 2

    /**
     * Consumes exactly two characters from each run; a run shorter than two yields 0, meaning no
     * match.
     */
    override fun getDelimiterUse(opener: DelimiterRun, closer: DelimiterRun): Int {
        if (opener.length() < 2 || closer.length() < 2) {
            return 0
        }
        return 2
    }

    override fun process(opener: Text, closer: Text, delimiterUse: Int) {
        val container: Node = MarkdownContainerNode()
        val firstText = opener.next
        // Example: @@Tom@@ leaves one Text 'Tom' right before the closer, the rebuilt string
        // matches, and the container gets AtatTextNode('Tom').
        if (firstText is Text && firstText.next == closer) {
            val text = firstText.literal
            val fullText = "@@$text@@"
            val matcher = ATAT_PATTERN.matcher(fullText)
            if (matcher.matches()) {
                val innerText = matcher.group(1)
                container.appendChild(AtatTextNode(innerText))
                firstText.unlink()
                opener.insertAfter(container)
                opener.unlink()
                return
            }
        }
        // Fallback, e.g. @@a *b*@@: every node up to the closer moves into the container between
        // literal @@ texts.
        container.appendChild(Text("@@"))
        var current = opener.next
        while (current != null && current != closer) {
            val next = current.next
            container.appendChild(current)
            current = next
        }
        container.appendChild(Text("@@"))
        opener.insertAfter(container)
        opener.unlink()
    }

    companion object {
        private val ATAT_PATTERN: Pattern = Pattern.compile("@@([^@]+)@@")
        fun create(): AtatDelimiterProcessor = AtatDelimiterProcessor()
    }
}
