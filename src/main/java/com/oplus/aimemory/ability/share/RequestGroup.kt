package com.oplus.aimemory.ability.share

import com.calvatro.c82

/**
 * urls is required; sid, keepTime and both parameter strings default to null.
 */
internal data class RequestGroup(
    @c82("urls")
    val urls: List<RequestUrl>,
    @c82("sid")
    val sid: String? = null,
    @c82("keepTime")
    val keepTime: Int? = null,
    @c82("commonParam")
    val commonParam: String? = null,
    @c82("commonMacroParam")
    val commonMacroParam: String? = null
)
