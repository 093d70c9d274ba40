package com.oplus.dmp.sdk.aiask.data

/**
 * 回忆模块附加数据
 * @param memoryId DMP 对回忆的标识
 * @param title 回忆标题
 * @param titleHighlight 回忆标题的高亮信息
 * @param summary 回忆摘要
 * @param summaryHighlight 回忆摘要的高亮信息
 * @param appName 回忆事件的来源
 * @param updateTime 回忆更新时间
 * @param thumbnailUri 回忆内容的缩略图，默认为空字符串
 */
data class MemoryReference(override val docID: Int = -1,
                      val memoryId: String,
                      val title: String, val titleHighlight: StringHighlight? = null,
                      val summary: String, val summaryHighlight: StringHighlight? = null,
                      val appName: String? = null,
                      val updateTime: Long,
                      val thumbnailUri: String = "") :
    Reference(QueryScope.MEMORY, docID) {
    /**
     * Collects this memory's highlights in a new list on each call, with the title before the
     * summary.
     */
    override fun getHighlights(): List<StringHighlight> {
        val list = mutableListOf<StringHighlight>()
        // Null highlights are skipped, so when neither is set the result is an empty list.
        titleHighlight?.let { list.add(it) }
        summaryHighlight?.let { list.add(it) }
        return list
    }
}
