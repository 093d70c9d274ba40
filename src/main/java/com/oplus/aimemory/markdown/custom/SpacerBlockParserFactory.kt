package com.oplus.aimemory.markdown.custom

import org.commonmark.parser.block.BlockParserFactory
import org.commonmark.parser.block.MatchedBlockParser
import org.commonmark.parser.block.BlockStart
import org.commonmark.parser.block.ParserState
import org.commonmark.internal.ParagraphParser

internal class SpacerBlockParserFactory : BlockParserFactory {

    companion object {
    }
    /**
     * Matches "[↵]" at the first non-space character of the line. The block starts just past
     * the marker, three characters after it begins.
     */
    override fun tryStart(state: ParserState, matchedBlockParser: MatchedBlockParser): BlockStart? {
        val lineText = state.line.toString().substring(state.nextNonSpaceIndex)
        if (lineText.startsWith("[↵]")) {
            return BlockStart.of(SpacerBlockParser(), ParagraphParser()).atIndex(state.nextNonSpaceIndex + 3)
        }
        return BlockStart.none()
    }
}
