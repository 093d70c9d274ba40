/*
 * Holds the context and the remote-storage flag for the whole process; initialize sets them and
 * everything else reads them statically.
 */
package com.oplus.nearx.track.internal.common.content

import android.content.Context

/**
 * The process-wide context of the track SDK, and whether a process other than the main one keeps
 * its own databases (otherwise it reaches the main process's through the SDK's content providers).
 */
object GlobalConfigHelper {
    /**
     * Reading it before initialize throws UninitializedPropertyAccessException, and isInitialized
     * lets callers check first.
     */
    @JvmStatic
    lateinit var context: Context
        private set

    private var remoteStorage = false

    @JvmStatic
    fun initialize(context: Context, remoteStorage: Boolean = false) {
        this.context = context
        this.remoteStorage = remoteStorage
    }

    @JvmStatic
    fun isInitialized(): Boolean = this::context.isInitialized

    @JvmStatic
    fun isRemoteStorage(): Boolean = remoteStorage
}
