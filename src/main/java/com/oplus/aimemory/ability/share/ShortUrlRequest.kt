package com.oplus.aimemory.ability.share

import com.calvatro.c82

/**
 * groups must be supplied; async defaults to null.
 */
internal data class ShortUrlRequest(
    @c82("groups")
    val groups: List<RequestGroup>,
    @c82("async")
    val async: Boolean? = null,
)
