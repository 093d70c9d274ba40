/*
 * Holds a typed URL. Title, link and state are mutable, so they can be set after the object is
 * built.
 */
package com.oplus.aimemory.db.bean

import androidx.annotation.Keep

@Keep
data class OcrUrl(
    val type: Int,
    val url: String? = null,
    var title: String? = null,
    var link: String? = null,
    var state: Int = 0
) {
    /**
     * Replaces the generated data-class text with a brace-style form that lists all five fields.
     */
    override fun toString(): String {
        return "OcrUrl{type: $type, url: $url, title: $title, link: $link, state: $state}"
    }
}
