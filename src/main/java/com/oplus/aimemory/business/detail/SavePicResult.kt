/*
 * Shows a saved-image snackbar whose action opens the gallery, with click, shown and dismissed
 * events tracked through one view.
 */
package com.oplus.aimemory.business.detail

import android.view.View
import com.garberex.appcompat.snackbar.COUISnackBar
import com.oplus.aimemory.base.openGallery
import com.oplus.aimemory.business.detail.utils.DetailTrackUtils
import java.util.HashMap

internal fun showSavePicResult(
    anchorView: View,
    fragment: MemoryDetailFragment,
    trackMap: HashMap<String, String>
) {
    val snackBar = COUISnackBar.make(
        anchorView,
        fragment.getString(R.string.toast_image_saved),
        2000
    )
    // Never added to a layout; the same view goes to the click tracking and the status listener.
    val trackView = View(anchorView.context)
    DetailTrackUtils.mergeTrackInfo(trackView, trackMap)
    snackBar.setOnAction(R.string.action_schedule_check) {
        val trackClick = anchorView.context.resources.getString(
            R.string.track_md_pic_check
        )
        DetailTrackUtils.trackViewClick(
            trackView, trackClick
        )
        // activity is null once the fragment is detached, and then the gallery is not opened.
        fragment.activity?.openGallery()
    }
    snackBar.setOnStatusChangeListener(SnackBarStatusListener(trackView))
    snackBar.show()
}
