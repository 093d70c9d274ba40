/*
 * Shows a hint only while the field is empty: setDelegateHint stores the hint and applies it at
 * once, and a text watcher added at construction clears the hint on each change that leaves text
 * behind and restores the stored hint when the field becomes empty.
 */
package com.oplus.aimemory.business.conversation.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import com.garberex.appcompat.edittext.COUIEditText

class AdjustHeightEditText : COUIEditText {

    /**
     * Empty until setDelegateHint is called, so emptying the field before then shows no hint.
     */
    private var delegateHint: CharSequence = ""

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        initHintWatcher()
    }

    private fun initHintWatcher() {
        this.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Hide the hint while there is text, show the delegate hint again when empty
                if (s.toString().isNotEmpty()) {
                    hint = ""
                } else {
                    hint = delegateHint
                }
            }

        })
    }

    fun setDelegateHint(hint: CharSequence) {
        this.delegateHint = hint
        setHint(hint)
    }
}
