/*
 * Reports exposure tracking for a snackbar against the given view: true when it is shown and false
 * when it is dismissed.
 */
package com.oplus.aimemory.business.detail

import android.view.View
import com.garberex.appcompat.snackbar.COUISnackBar
import com.oplus.aimemory.business.detail.utils.DetailTrackUtils

class SnackBarStatusListener(private val view: View) : COUISnackBar.OnStatusChangeListener {
    override fun onShown(snackbar: COUISnackBar?) {
        // Callbacks with a null snackbar report nothing.
        if (snackbar != null) {
            DetailTrackUtils.trackCardExposure(true, view)
        }
    }

    override fun onDismissed(snackbar: COUISnackBar?) {
        if (snackbar != null) {
            DetailTrackUtils.trackCardExposure(false, view)
        }
    }
}
