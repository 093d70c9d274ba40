/*
 * One forbid rule parsed from JSON; loading rewrites its var fields, decoding andKeyWords and
 * replacing orKeyWords with orKeyWordsRegexList.
 */
package com.oplus.aimemory.agent.memorychat.forbidrule

data class ForbidRule(
    val description: String? = "If all strings in andKeyWords exist, and at least one string in orKeyWords exists, then the match is successful.",
    val name: String? = null,
    var andKeyWords: List<String>? = null,
    var orKeyWords: List<String>? = null,
    var orKeyWordsRegexList: List<Regex>? = null
)
