package com.oplus.aimemory.markdown.custom

import com.calvatro.DelimiterRun
import com.calvatro.LinkTarget
import com.calvatro.Node
import com.calvatro.RangeOperations
import java.util.regex.Pattern

class AtatDelimiterProcessor private constructor() : RangeOperations {

    override val firstChar: Char
        get() = '@'

    override val lastChar: Char
        get() = '@'

    override val minLength: Int
        get() = 2

    /**
     * Runs shorter than 2 are declined by returning 0. Otherwise exactly 2 characters are used
     * from each side.
     */
    override fun compare(opener: DelimiterRun, closer: DelimiterRun): Int {
        if (opener.length() < 2 || closer.length() < 2) {
            return 0
        }
        return 2
    }

    override fun copyRange(opener: Node, closer: Node, delimiterUse: Int) {
        val container: LinkTarget = MarkdownContainerNode()
        val firstText = opener.next
        if (firstText is Node && firstText.next == closer) {
            val text = firstText.text
            val fullText = "@@$text@@"
            val matcher = ATAT_PATTERN.matcher(fullText)
            if (matcher.matches()) {
                val innerText = matcher.group(1)
                container.appendChild(AtatTextNode(innerText))
                firstText.unlink()
                opener.replaceWith(container)
                return
            }
        }
        // Any other content is kept, with literal "@@" placed on both sides.
        container.appendChild(Node("@@"))
        var current = opener.next
        while (current != null && current != closer) {
            // next is saved before current is appended elsewhere, so the walk continues from its
            // original sibling.
            val next = current.next
            container.appendChild(current)
            current = next
        }
        container.appendChild(Node("@@"))
        opener.replaceWith(container)
    }

    companion object {
        private val ATAT_PATTERN: Pattern = Pattern.compile("@@([^@]+)@@")
        fun create(): AtatDelimiterProcessor = AtatDelimiterProcessor()
    }
}
