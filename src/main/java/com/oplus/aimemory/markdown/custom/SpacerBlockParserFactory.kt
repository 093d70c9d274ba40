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
     * Matches "[↵]" anywhere in the trimmed line. advance(3) moves past three characters, the
     * length of the marker.
     */
    override fun tryStart(state: ParserState, matchedBlockParser: MatchedBlockParser): BlockStart? {
        val lineText = state.line.toString().trim()
        if (lineText.contains("[↵]")) {
            return BlockStart.of(SpacerBlockParser(), ParagraphParser()).atIndex(state.index + 3)
        }
        return BlockStart.none()
    }
}
