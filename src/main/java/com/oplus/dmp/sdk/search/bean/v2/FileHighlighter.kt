/*
 * Stores the field and joins the two counts with a comma, so preCount 10 and sufCount 20 give
 * "10,20".
 */
package com.oplus.dmp.sdk.search.bean.v2

class FileHighlighter(field:String, preCount:Int, sufCount:Int) : Highlighter() {
    companion object {
        const val TITLE_FIELD = "filename"
        const val CONTENT_FIELD = "highlight"
        const val PARAMS_DIVIDER = ','
    }
    init {
        this.field = field
        this.params = "$preCount$PARAMS_DIVIDER$sufCount"
    }
}
