package com.oplus.aimemory.cloudsync.metadata

import com.calvatro.KeepClass
import com.calvatro.NameAlias

/**
 * Flags are mutable; if not given, hasBreenoAdvice is false and remindEnable is true.
 */
@KeepClass
data class BreenoSuggestionInfoMetadata(
    @NameAlias("hasBreenoAdvice")
    var hasBreenoAdvice: Boolean = false,
    @NameAlias("remindEnable")
    var remindEnable: Boolean = true
)
