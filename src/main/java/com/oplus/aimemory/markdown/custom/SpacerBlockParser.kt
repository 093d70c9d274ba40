package com.oplus.aimemory.markdown.custom

import com.calvatro.Block
import com.calvatro.BlockStart
import com.calvatro.ParserState

/**
 * A one-line block: tryContinue always finishes, and addLine ignores any text.
 */
internal class SpacerBlockParser : Block() {
    private val node = SpacerNode()

    override fun blockNode(): SpacerNode = node

    override fun closeBlock() {}

    override fun addLine(line: CharSequence) {}

    override fun isContainer(): Boolean = false

    override fun tryContinue(state: ParserState): BlockStart = BlockStart.finished()
}
