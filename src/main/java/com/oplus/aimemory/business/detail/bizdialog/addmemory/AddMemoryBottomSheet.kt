/*
 * Shows a bottom sheet whose panel is AddMemoryInCollectionFragment, passing it the collection id
 * and title as arguments. The sheet can't be dragged, opens at full height, and is kept in a field
 * until it is dismissed.
 */
package com.oplus.aimemory.business.detail.bizdialog.addmemory

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment

class AddMemoryBottomSheet : COUIBottomSheetDialogFragment() {
    private var dialog: COUIBottomSheetDialogFragment? = null

    private fun clearDialog(){ dialog = null }

    fun showAddMemory(fragmentManager: FragmentManager, collectionId: String?, collectionTile: String?) {
        // If a sheet is already showing, or collectionId is null, the call does nothing. A null
        // title is still passed through as it is.
        if (dialog?.isAdded == true || collectionId == null) return
        dialog?.dismiss()

        dialog = COUIBottomSheetDialogFragment()
        dialog?.setMainPanelFragment(AddMemoryInCollectionFragment().apply {
            arguments = Bundle().apply {
                putString("collection_id", collectionId)
                putString("collection_title", collectionTile)
            }
        })

        dialog?.setDraggable(false)
        dialog?.setIsShowInMaxHeight(true)
        dialog?.show(fragmentManager, "bottom_sheet")
        // Clearing the reference on dismiss lets the next call build a fresh sheet.
        dialog?.setOnDismissListener { clearDialog() }
    }

    companion object
}
