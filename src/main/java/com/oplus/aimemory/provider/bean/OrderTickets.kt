package com.oplus.aimemory.provider.bean

/**
 * 订单票据类:记录订单票据内容，例如景点门票、飞机票、车票等。扩展自 BaseCommon
 *
 * @property landmarkName 对应景点名称（必填）
 * @property landmarkAddress 对应景点地址（选填）
 * @property price 门票价格（必填）
 * @property ticketStatus 门票状态（必填）
 * @property validTime 门票有效期（选填）
 * @property verificationCode 检票码（选填）
 * @property seller 卖家（选填）
 * @property contact 卖家联系方式（选填）
 * @property orderNote 订单备注（选填）
 * @property orderInfo 订单详情（选填）
 */
data class OrderTickets(
    var landmarkName: String,
    var landmarkAddress: String? = null,
    var price: String,
    var ticketStatus: String,
    var validTime: String? = null,
    var verificationCode: String? = null,
    var seller: String? = null,
    var contact: String? = null,
    var orderNote: String? = null,
    var orderInfo: String? = null,
    override val deeplink: String? = null,
    override var attachedLinks: List<String>? = emptyList(),
    override var attachedPics: List<String>? = null,
    override var attachedDocs: List<String>? = null,
    override var attachedAuds: List<String>? = null,
    override var attachedVids: List<String>? = null,
    override var extraData: String? = null,
): BaseCommon() {
    /**
     * Companion members sit outside the primary constructor, so TAG never takes part in this data
     * class's equals, hashCode, copy or toString.
     */
    companion object {
        /**
         * A const val is inlined where it is used, and renaming the class leaves this string
         * unchanged.
         */
        const val TAG: String = "OrderTickets"
    }
}
