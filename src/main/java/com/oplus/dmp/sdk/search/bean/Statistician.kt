/*
 * Abstract statistician holding a flag set at construction (false by default) and an overridable
 * param string.
 */
package com.oplus.dmp.sdk.search.bean

import androidx.annotation.Keep

@Keep
abstract class Statistician(private var useBeforeFilter: Boolean) {
    constructor() : this(false)

    val name: String = this.javaClass.simpleName

    open var param = "__unused_param__"
}
