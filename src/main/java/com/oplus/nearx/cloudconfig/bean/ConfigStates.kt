/*
 * Names the config state codes and groups them into the predicates that callers test. State 0, the
 * value before any change, counts as not yet checked, while failed and removed count as checked.
 */
package com.oplus.nearx.cloudconfig.bean

/**
 * The states a ConfigTrace goes through: 1 loaded from the local cache, 10 checking for an
 * update, 20 a new version found, 40 downloading, 101 downloaded, -8 removed, 200 failed.
 */
object ConfigStates {
    const val LOADED = 1
    const val CHECKING = 10
    const val NEW_VERSION = 20
    const val DOWNLOADING = 40
    const val DOWNLOADED = 101
    const val REMOVED = -8
    const val FAILED = 200

    /** Data of the config is on the device. */
    @JvmStatic
    fun isLoaded(state: Int) = state == LOADED || state == DOWNLOADED

    /** The config's data changed: a new version arrived or it was removed. */
    @JvmStatic
    fun isUpdated(state: Int) = state == DOWNLOADED || state == REMOVED

    /**
     * Only 101 counts here; a config already cached locally (1) does not.
     */
    @JvmStatic
    fun isDownloaded(state: Int) = state == DOWNLOADED

    @JvmStatic
    fun isFailed(state: Int) = state == FAILED

    /**
     * The same test as isLoaded: true for 1 and 101.
     */
    @JvmStatic
    fun isReady(state: Int) = isLoaded(state)

    /** No check or download of the config is running. */
    @JvmStatic
    fun isChecked(state: Int) = state != CHECKING && state != NEW_VERSION && state != DOWNLOADING && state != 0
}
