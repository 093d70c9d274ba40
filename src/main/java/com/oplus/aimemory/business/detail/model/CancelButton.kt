/*
 * Cancel button whose label comes from a string resource and whose identifiers are fixed.
 */
package com.oplus.aimemory.business.detail.model

import androidx.annotation.StringRes

class CancelButton(
    @StringRes resId: Int
) : ButtonResource(loadString(resId), "cancel", "button", false)
