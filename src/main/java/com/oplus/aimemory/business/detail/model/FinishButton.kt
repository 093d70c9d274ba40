/*
 * Finish button whose label comes from a string resource; callers may ask for a random id.
 */
package com.oplus.aimemory.business.detail.model

import androidx.annotation.StringRes

class FinishButton(
    @StringRes resId: Int,
    needRandomId: Boolean = false
) : ButtonResource(loadString(resId), "finiSh", "button", needRandomId)
