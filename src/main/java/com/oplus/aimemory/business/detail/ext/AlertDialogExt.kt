/*
 * Focuses an input field inside an AlertDialog and asks the window to keep the soft keyboard
 * visible, so the keyboard opens together with the dialog.
 */
package com.oplus.aimemory.business.detail.ext

import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.annotation.IdRes
import androidx.appcompat.app.AlertDialog
import com.garberex.appcompat.edittext.COUICardMultiInputView
import com.garberex.appcompat.edittext.COUIInputView
import com.oplus.aimemory.debug.AiMemoryLog

fun AlertDialog.autoShowKeyboard(rootView: View, @IdRes editTextResId: Int) {
    // Any exception is caught and logged as a warning instead of reaching the caller.
    runCatching {
        // A missing id or an unsupported view type gets no focus, but the keyboard mode below is
        // still set.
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

private fun EditText.requestEditTextFocus() {
    isFocusable = true
    requestFocus()
}
