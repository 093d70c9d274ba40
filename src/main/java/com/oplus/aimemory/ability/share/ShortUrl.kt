package com.oplus.aimemory.ability.share

import com.calvatro.c82

/**
 * Properties are mutable; only shortUrl is required, sid and urlType default to null.
 */
internal data class ShortUrl(
    @c82("shortUrl")
    var shortUrl: String,
    @c82("sid")
    var sid: String? = null,
    @c82("urlType")
    var urlType: String? = null,
)
