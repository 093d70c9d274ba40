/*
 * Provides two helpers. The first focuses an input field in a bottom sheet and keeps the keyboard
 * visible. The second stops a COUI bottom sheet from being dragged and collapses its drawLayout to
 * zero height and zero top margin.
 */
package com.oplus.aimemory.business.detail.ext

import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import androidx.annotation.IdRes
import com.garberex.appcompat.edittext.COUICardMultiInputView
import com.garberex.appcompat.edittext.COUIInputView
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.oplus.aimemory.debug.AiMemoryLog

/**
 * Same flow as the AlertDialog version: a null or unsupported view gets no focus, the keyboard
 * mode is still set, and any failure is only logged.
 */
fun BottomSheetDialog.autoShowKeyboardInBottomSheet(rootView: View, @IdRes editTextResId: Int) {
    runCatching {
        when (val editText = rootView.findViewById<View>(editTextResId)) {
            is EditText -> editText.requestEditTextFocus()
            is COUIInputView -> editText.editText.requestEditTextFocus()
            is COUICardMultiInputView -> editText.editText.requestEditTextFocus()
        }
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }.exceptionOrNull()?.let { tr ->
        AiMemoryLog.warn("AlertDialog.ext", "autoShowKeyboard: ${tr.message}")
    }
}

/**
 * This helper is a private top-level function, so it is visible only in this file and doesn't
 * clash with the same-named helper in AlertDialogExt.
 */
private fun EditText.requestEditTextFocus() {
    isFocusable = true
    requestFocus()
}

fun COUIBottomSheetDialog.adjustBottomSheetLayout() {

    this.behavior.setDraggable(false)
    // The cast throws if drawLayout's params aren't MarginLayoutParams, and nothing here catches
    // that.
    val params = dragableLinearLayout.drawLayout.layoutParams as ViewGroup.MarginLayoutParams
    params.height = 0
    params.topMargin = 0
    // Assigning the params back is what applies the new height and margin to the view.
    dragableLinearLayout.drawLayout.layoutParams = params
}
