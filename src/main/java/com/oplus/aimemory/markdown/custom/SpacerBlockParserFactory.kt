package com.oplus.aimemory.markdown.custom

import com.calvatro.BlockParserFactory
import com.calvatro.MatchedContext
import com.calvatro.ParseResult
import com.calvatro.ParserState
import org.commonmark.internal.DefaultBlockParser

internal class SpacerBlockParserFactory : BlockParserFactory {

    companion object {
    }
    /**
     * Matches "[↵]" anywhere in the trimmed line. advance(3) moves past three characters, the
     * length of the marker.
     */
    override fun tryStart(state: ParserState, matchedBlockParser: MatchedContext): ParseResult {
        val lineText = state.line.toString().trim()
        if (lineText.contains("[↵]")) {
            return ParseResult.withBlock(SpacerBlockParser(), DefaultBlockParser()).advance(3)
        }
        return ParseResult.none()
    }
}
