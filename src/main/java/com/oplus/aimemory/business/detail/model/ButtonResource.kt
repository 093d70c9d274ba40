/*
 * Base description of a button: a display label, an English key, a type, and whether a random id
 * is needed.
 */
package com.oplus.aimemory.business.detail.model

import androidx.annotation.StringRes
import com.oplus.aimemory.AppContextHolder

open class ButtonResource(
    val resourceName: String,
    val resourceNameEn: String,
    val resourceType: String,
    val needRandomId: Boolean,
) {

    companion object {

        /**
         * Reads the string through the shared application context once, when the button is built,
         * so the label stays fixed afterwards.
         */
        fun loadString(@StringRes resId: Int): String {
            return AppContextHolder.context.getString(resId)
        }

    }
}
