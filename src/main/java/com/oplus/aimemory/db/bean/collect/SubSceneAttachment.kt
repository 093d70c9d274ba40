package com.oplus.aimemory.db.bean.collect

import com.calvatro.KeepBean

/**
 * 子场景附件资源列表
 */
@KeepBean
data class SubSceneAttachment(
    /**
     * 链接
     */
    val attachedLinks: List<String>?,
    /**
     * 图片
     */
    val attachedPics: List<String>?,
    /**
     * 文档
     */
    val attachedDocs: List<String>?,
    /**
     * 音频
     */
    val attachedAuds: List<String>?,
    /**
     * 视频
     */
    val attachedVids: List<String>?,
) {
}
