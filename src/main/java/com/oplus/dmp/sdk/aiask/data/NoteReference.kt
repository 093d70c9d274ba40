package com.oplus.dmp.sdk.aiask.data

/**
 * 记事模块附加数据
 * @param localId DMP 对笔记的标识
 * @param chunkIdList 笔记分段id列表
 * @param title 笔记标题
 * @param titleHighlight 笔记标题的高亮信息
 * @param text 笔记分段文本內容
 * @param textHighlight 笔记分段文本的高亮信息
 * @param updateTime 笔记最后一次更新时间
 * @param thumbnailUri 笔记缩略图path
 */
data class NoteReference(override val docID: Int = -1,
                    val localId: String,
                    val chunkIdList: List<Int>,
                    val title: String, val titleHighlight: StringHighlight? = null,
                    val text: String, val textHighlight: StringHighlight? = null,
                    val updateTime: Long, // 笔记最后一次更新时间
                    val thumbnailUri: String = "") :
    Reference(QueryScope.NOTE, docID) {
    /**
     * Collects highlights in a new list with the chunk text first and the title second, the
     * reverse of MemoryReference.
     */
    override fun getHighlights(): List<StringHighlight> {
        val list = mutableListOf<StringHighlight>()
        // Null highlights are skipped, so the result may be empty.
        textHighlight?.let { list.add(it) }
        titleHighlight?.let { list.add(it) }
        return list
    }
}
