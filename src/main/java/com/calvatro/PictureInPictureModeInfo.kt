/*
 * Records whether picture-in-picture is active. The second constructor also keeps a Configuration,
 * stored privately.
 */
package com.calvatro

import android.content.res.Configuration

class PictureInPictureModeInfo(
    val isInPictureInPictureMode: Boolean
) {
    private var newConfig: Configuration? = null

    constructor(isInPictureInPictureMode: Boolean, newConfig: Configuration) : this(
        isInPictureInPictureMode
    ) {
        this.newConfig = newConfig
    }
}
