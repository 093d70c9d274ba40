package com.oplus.aimemory.ability.odin.ocs

/**
 * Where one uploaded file was stored: its bucket and object id (see toS3Uri).
 */
data class OCSResult(
    val bucketName: String,
    val objId: String
)
