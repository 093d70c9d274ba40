package com.oplus.aimemory.base.ext

import android.content.Intent
import android.net.Uri

/**
 * 扩展功能
 */
fun Intent.applyWebData() {
    // Replaces any existing data URI and clears a previously set MIME type.
    this.data = Uri.parse("aim://web")
}
