package com.oplus.aimemory.markdown.core.dash

import com.calvatro.j40
import com.calvatro.yw2

class LinkNode(
    private var destination: String? = null,
    private var title: String? = null
) : j40() {

    /**
     * A null visitor is ignored.
     */
    override fun a(visitor: yw2?) {
        visitor?.t(this)
    }

    fun getDestination(): String? {
        return destination
    }

    /**
     * Debug text. A null destination or title prints as "null".
     */
    override fun k(): String {
        return "destination=" + destination + ", title=" + title
    }

}
