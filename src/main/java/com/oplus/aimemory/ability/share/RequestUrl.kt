package com.oplus.aimemory.ability.share

import com.calvatro.c82

/**
 * urlId and longUrl are required; the other three fields default to null.
 */
internal data class RequestUrl(
    @c82("urlId")
    val urlId: String,
    @c82("longUrl")
    val longUrl: String,
    @c82("urlType")
    val urlType: String? = null,
    @c82("macroParam")
    val macroParam: String? = null,
    @c82("attribute")
    val attribute: String? = null
)
