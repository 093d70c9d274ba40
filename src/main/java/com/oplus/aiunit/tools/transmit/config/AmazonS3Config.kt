/*
 * Immutable S3 connection settings; the generated toString includes every field, keys included.
 */
package com.oplus.aiunit.tools.transmit.config

data class AmazonS3Config(
    val ACCESS_KEY: String,
    val SECRET_KEY: String,
    val END_POINT: String,
    val REGION: String,
    val BUCKET_NAME: String,
    val ACCELERATE_MODE_ENABLE: Boolean,
    val PATH_STYLE_ACCESS: Boolean,
)
