/*
 * Abstract filter whose name comes from the runtime subclass, with mutable params and field name.
 */
package com.oplus.dmp.sdk.search.bean

import androidx.annotation.Keep

@Keep
abstract class Filter {
    val name: String = this.javaClass.simpleName

    var params = ""

    var fieldName = UNUSED_FIELD

    companion object {
        const val UNUSED_FIELD = "__unused_field__"
    }
}
