/*
 * Holds one article's title, author, publish time, comments and like, favorite, collect and share
 * data, with the counts kept as strings. Overriding the BaseCommon properties in the constructor
 * makes them data class properties, so they take part in equals, hashCode, copy and toString.
 */
package com.oplus.aimemory.provider.bean

data class ArticleInfo(
    // 标题
    var dataTitle: String? = null,
    // 作者
    var dataAuthor: String? = null,
    // 发布时间
    var publishTime: String? = null,
    // 评论
    val comments: String? = null,
    // 评论数量
    var commentCount: String? = null,
    // 是否点赞
    var isLike: Boolean? = null,
    // 喜欢数量
    var favoriteCount: String? = null,
    // 是否收藏
    var isCollect: Boolean? = null,
    // 收藏数量
    var collectCount: String? = null,
    // 分享数量
    var shareCount: String? = null,
    override val deeplink: String? = null,
    override var attachedLinks: List<String>? = listOf(),
    override var attachedPics: List<String>? = null,
    override var attachedDocs: List<String>? = null,
    override var attachedAuds: List<String>? = null,
    override var attachedVids: List<String>? = null,
    override var extraData: String? = null
) : BaseCommon() {
    companion object {
        const val TAG = "ArticleInfo"
    }
}
