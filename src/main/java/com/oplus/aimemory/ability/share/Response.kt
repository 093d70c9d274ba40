package com.oplus.aimemory.ability.share

import com.calvatro.c82

/**
 * data has no default and must be passed explicitly; code defaults to 0.
 */
internal data class Response(
    @c82("code")
    var code: Int = 0,
    @c82("data")
    var data: ResponseData?,
    @c82("msg")
    var msg: String? = null
)
