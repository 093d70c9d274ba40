/*
 * Holds one hotel order as nullable strings, with no parsing of dates, times or prices, plus the
 * link, attachment and extra-data fields that BaseCommon requires.
 */
package com.oplus.aimemory.provider.bean

/**
 * Name, address and both dates have no default, so every caller must pass them, even if only as
 * null. attachedLinks defaults to an empty list, while the other attachment lists default to null.
 */
data class OrderHotel(
    // 酒店名称
    var hotelName: String?,
    // 酒店地址
    var hotelAddress: String?,
    // 酒店电话
    var hotelTel: String? = null,
    // 价格
    var price: String? = null,
    // 入住日期
    var checkInDate: String?,
    // 退房日期
    var checkoutDate: String?,
    // 入住时间
    var checkInTime: String? = null,
    // 退房时间
    var checkoutTime: String? = null,
    // 入住时长
    var timeLast: String? = null,
    // 入住人
    var customer: String? = null,
    // 联系人
    var contact: String? = null,
    // 房型信息
    var roomInfo: String? = null,
    // 早餐信息
    var breakfastInfo: String? = null,
    // 描述
    var description: String? = null,
    // 入住须知
    var checkinNote: String? = null,
    // 订单状态
    var orderStatus: String? = null,
    // 订单信息
    var orderInfo: String? = null,
    override val deeplink: String? = null,
    override var attachedLinks: List<String>? = emptyList(),
    override var attachedPics: List<String>? = null,
    override var attachedDocs: List<String>? = null,
    override var attachedAuds: List<String>? = null,
    override var attachedVids: List<String>? = null,
    override var extraData: String? = null
): BaseCommon() {
    companion object {
        /**
         * TAG is a compile-time constant holding the class name.
         */
        const val TAG = "OrderHotel"
    }
}
