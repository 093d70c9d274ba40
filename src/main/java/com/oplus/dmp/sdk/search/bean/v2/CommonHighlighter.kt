/*
 * Describes a highlighter for one field by packing all of its options into a single JSON string in
 * params. The two shorter constructors delegate to the full one with prefix and suffix counts of
 * zero and with ellipsis and pinyin matching both on. The first of them also sets the cut type to
 * ALL_SUB_STRING, and the second takes the cut type from its caller.
 */
package com.oplus.dmp.sdk.search.bean.v2

import org.json.JSONObject

class CommonHighlighter : Highlighter {

    companion object {
        /**
         * 截取所有相关子串
         */
        const val ALL_SUB_STRING: Int = 0

        /**
         * 截取第一个相关的子串
         */
        const val FIRST_SUB_STRING: Int = 1

        /**
         * 截取最长匹配词的子串
         */
        const val MAX_TERM_LENGTH_SUB_STRING: Int = 2

        /**
         * 截取包含最多匹配词的子串
         */
        const val MAX_TERM_NUMBER_SUB_STRING: Int = 3
    }

    constructor(field: String) : this(field, 0, 0, true, true, CommonHighlighter.ALL_SUB_STRING)

    /**
     * @param cutSubStringType 截取子串的方式，取上面 companion 中的常量
     */
    constructor(field: String, cutSubStringType: Int) : this(
        field,
        0,
        0,
        true,
        true,
        cutSubStringType
    )

    /**
     * @param prefixCount 从匹配词向前截取的子串的最大长度
     * @param suffixCount 从匹配词向后截取的子串的最大长度
     * @param isEllipsis 截取的子串是否加上省略号“...”
     * @param isMatchPinYin 是否以拼音进行匹配
     */
    constructor(field: String, prefixCount: Int, suffixCount: Int, isEllipsis: Boolean, isMatchPinYin: Boolean, cutSubStringType: Int) {

        this.field = field
        // Each option is written under a fixed key, so whatever reads params must look up these
        // exact names, such as prefixCount and cutSubStringType.
        JSONObject().apply {
            put("isEllipsis", isEllipsis)
            put("isMatchPinYin", isMatchPinYin)
            put("cutSubStringType", cutSubStringType)
            put("prefixCount", prefixCount)
            put("suffixCount", suffixCount)
        }.toString().also {
            this.params = it
        }
    }
}
