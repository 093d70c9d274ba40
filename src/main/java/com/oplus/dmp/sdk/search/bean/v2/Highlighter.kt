/*
 * Holds field and params; name is the concrete subclass's simple class name.
 */
package com.oplus.dmp.sdk.search.bean.v2

abstract class Highlighter {
    /**
     * 高亮器的类型
     */
    val name: String = this::class.java.simpleName
    var field: String = ""
    var params: String = ""
}
