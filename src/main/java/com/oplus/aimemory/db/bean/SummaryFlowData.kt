/*
 * Holds summary text with an optional title. It can split raw text into a title and a body, and
 * render the two as text with a "# " heading line.
 */
package com.oplus.aimemory.db.bean

data class SummaryFlowData(
    var textType: String? = "",
    var title: String = "",
    var summary: StringBuffer
) {

    companion object {
        private const val TITLE_TAG = "[title]"

        /**
         * 对输入内容进行格式化
         * 示例：
         *     [title]标题
         *     正文
         * 格式化之后为键值对形式
         * "title" : "标题"
         * "summary": "正文"
         */
        fun formatSummary(content: String): Pair<String, String> {
            // The title is always cut from offset 7, the tag's length, wherever the tag appears.
            // For example, "[title]Plan\n Body" finds the newline at 11 and returns ("Plan",
            // "Body").
            if (content.contains(TITLE_TAG)) {
                //查找"[title]"标签之后的第一个"\n"
                val pos = content.indexOf("\n", TITLE_TAG.length)
                if (pos != -1) {
                    //截取"[title]"和"\n"之间的字符串为标题， 之后的为内容
                    return Pair(content.substring(
                        TITLE_TAG.length, pos).trim(), content.substring(pos + 1).trim())
                }
            }

            // Text with no tag, or with no newline after the tag, comes back whole and trimmed as
            // the summary, with an empty title.
            return Pair("", content.trim())
        }
    }

    /**
     * Builds a new buffer on every read, so appending to the result leaves summary unchanged.
     */
    val summaryContent: StringBuffer
        get() {
            val buffer = StringBuffer()
            if (title.isNotEmpty()) {
                buffer.append("# $title")
                buffer.append("\n")
                buffer.append(summary)
            } else {
                buffer.append(summary)
            }
            return buffer
        }
}
