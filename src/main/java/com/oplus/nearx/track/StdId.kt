/*
 * Pairs two nullable identifier strings, duid and ouid, as a value type.
 */
package com.oplus.nearx.track

data class StdId(val duid: String?, val ouid: String?)
