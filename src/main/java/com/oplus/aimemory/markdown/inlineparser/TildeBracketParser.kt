/*
 * Handles '~' in inline text: when '[' follows, it moves past both characters, appends a
 * DashOpener built from the "~[" text node, and returns that node; otherwise it returns null.
 */
package com.oplus.aimemory.markdown.inlineparser

import com.oplus.aimemory.markdown.core.dash.DashOpener
import org.commonmark.node.Node

class TildeBracketParser() : InlineProcessor() {

    override fun getTriggerChar(): Char = '~'

    override fun parseTildeBracket(): Node? {
        val start = position
        position++ // 跳过 '~'
        if (currentChar() == '[') {
            position++ // 跳过 '['
            val dashDelimiter = text("~[")
            appendNode(
                DashOpener.create(
                    dashDelimiter,
                    start + 1, // '~' 之后的位置
                    opener(),
                    delimiter(),
                )
            )
            return dashDelimiter
        }
        return null

    }
}
