package com.oplus.aimemory.cloudsync.metadata

import com.calvatro.KeepClass
import com.calvatro.NameAlias

/**
 * All fields are required. Not a BaseMetadata, so it reports no local update time.
 */
@KeepClass
data class CardInfoMetadata(
    @NameAlias("code")
    val code: Int,
    @NameAlias("requestID")
    val requestID: String,
    @NameAlias("cardInfo")
    val cardInfo: List<CardItemMetadata>
)
