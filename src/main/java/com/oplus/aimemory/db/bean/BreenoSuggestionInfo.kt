package com.oplus.aimemory.db.bean

import com.calvatro.JsonModel
import com.calvatro.NameAlias

/**
 * Defaults: no advice present, and reminders enabled.
 */
@JsonModel
data class BreenoSuggestionInfo(
    @NameAlias("hasBreenoAdvice")
    var hasBreenoAdvice: Boolean = false,
    @NameAlias("remindEnable")
    var remindEnable: Boolean = true)
