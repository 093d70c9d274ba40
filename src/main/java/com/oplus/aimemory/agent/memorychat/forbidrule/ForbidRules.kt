/*
 * Root object of the parsed forbid rules JSON; its list stays null when the JSON omits it.
 */
package com.oplus.aimemory.agent.memorychat.forbidrule

data class ForbidRules(
    val forbidRuleList: List<ForbidRule>? = null
)
