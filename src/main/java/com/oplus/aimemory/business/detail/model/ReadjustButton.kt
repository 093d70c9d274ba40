/*
 * Readjust button whose label comes from a string resource and whose identifiers are fixed.
 */
package com.oplus.aimemory.business.detail.model

import androidx.annotation.StringRes

class ReadjustButton(
    @StringRes resId: Int
) : ButtonResource(loadString(resId), "readjust", "button", false)
