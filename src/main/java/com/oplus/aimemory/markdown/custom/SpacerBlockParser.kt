/*
 * Parses a one-line spacer: it holds a single SpacerNode and drops the line text, and tryContinue
 * ends the block at the next line.
 */
package com.oplus.aimemory.markdown.custom

import org.commonmark.parser.block.AbstractBlockParser
import org.commonmark.parser.block.BlockContinue
import org.commonmark.parser.block.ParserState

internal class SpacerBlockParser : AbstractBlockParser() {
    private val node = SpacerNode()

    override fun getBlock(): SpacerNode = node

    override fun closeBlock() {}

    override fun addLine(line: CharSequence) {}

    override fun isContainer(): Boolean = false

    override fun tryContinue(state: ParserState): BlockContinue = BlockContinue.finished()
}
