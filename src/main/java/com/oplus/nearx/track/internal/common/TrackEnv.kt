/*
 * Chooses between release and test servers; ContentConfig starts with release.
 */
package com.oplus.nearx.track.internal.common

/**
 * Server environment the SDK talks to.
 */
enum class TrackEnv {
    RELEASE,
    TEST
}
