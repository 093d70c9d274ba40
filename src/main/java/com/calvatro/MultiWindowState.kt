/*
 * Holds whether a window is in multi-window mode, plus an optional configuration set only by the
 * secondary constructor. Only the mode flag is exposed to callers.
 */
package com.calvatro

import android.content.res.Configuration

class MultiWindowState(private val inMultiWindowMode: Boolean) {
    private var newConfig: Configuration? = null

    constructor(inMultiWindowMode: Boolean, newConfig: Configuration) : this(inMultiWindowMode) {
        this.newConfig = newConfig
    }

    val isInMultiWindowMode: Boolean
        get() = inMultiWindowMode
}
