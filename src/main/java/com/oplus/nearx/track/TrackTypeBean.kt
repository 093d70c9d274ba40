/*
 * Holds an integer track type plus a system property string that callers may omit.
 */
package com.oplus.nearx.track

internal data class TrackTypeBean(val trackType: Int, val systemProperty: String = "")
