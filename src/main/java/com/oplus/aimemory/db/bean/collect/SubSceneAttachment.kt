package com.oplus.aimemory.db.bean.collect

import androidx.annotation.Keep

/**
 * 子场景附件资源列表
 */
@Keep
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
