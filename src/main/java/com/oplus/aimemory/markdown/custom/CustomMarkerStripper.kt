/*
 * Removes triple markers of five kinds and keeps the enclosed text. The content must be non-empty
 * and free of its own marker character to match.
 */
package com.oplus.aimemory.markdown.custom

/**
 * @@@文字@@@、^^^文字^^^、$$$文字$$$、~~~文字~~~、|||文字|||
 * 统一替换为 文字。
 */
object CustomMarkerStripper {

    private val PATTERNS = listOf(
        "@@@([^@]+)@@@",
        "\\^\\^\\^([^^]+)\\^\\^\\^",
        "\\$\\$\\$([^$]+)\\$\\$\\$",
        "~~~([^~]+)~~~",
        "\\|\\|\\|([^|]+)\\|\\|\\|"
    )

    @JvmStatic
    fun stripMarkers(rawText: String): String {
        var result = rawText
        // Passes run in list order on the previous output, so ^^^@@@x@@@^^^ becomes ^^^x^^^, then
        // x.
        for (pattern in PATTERNS) {
            val regex = Regex(pattern)
            result = regex.replace(result) { matchResult ->
                extractGroup(matchResult)
            }
        }
        return result
    }

    private fun extractGroup(match: MatchResult): CharSequence {
        return if (match.groupValues.size > 1) {
            match.groupValues[1]
        } else {
            ""
        }
    }
}
