/*
 * Reads screen identity from an Activity: a ScreenAware activity supplies its own name and
 * properties.
 */
package com.oplus.nearx.track.internal.ext

import android.app.Activity
import com.oplus.nearx.visulization_assist.ScreenAware
import com.oplus.nearx.visulization_assist.ScreenProperties

/**
 * Other activities fall back to their class name and no properties.
 */
val Activity.name: String
    get() = if (this is ScreenAware) this.screenName
    else this.javaClass.name

val Activity.screenProperties: ScreenProperties?
    get() = if (this is ScreenAware) {
        this.screenProperties
    } else null
