/*
 * Leaves onTextChanged empty so subclasses implement only the other TextWatcher callbacks.
 */
package com.oplus.aimemory.text

import android.text.TextWatcher

abstract class SimpleTextWatcher : TextWatcher {
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }
}
