/*
 * Add-memory button whose label comes from a string resource and whose identifiers are fixed.
 */
package com.oplus.aimemory.business.detail.model

import androidx.annotation.StringRes

class AddMemoryButton(
    @StringRes resId: Int
) : ButtonResource(loadString(resId), "addMemory", "button", false)
