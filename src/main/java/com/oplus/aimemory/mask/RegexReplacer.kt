/*
 * Replaces every match of the pattern using a function that builds each replacement.
 */
package com.oplus.aimemory.mask

class RegexReplacer(
    private val pattern: Regex,
    private val replacement: (MatchResult) -> String
) {

    fun mask(input: String): String {
        return pattern.replace(input, replacement)
    }
}
