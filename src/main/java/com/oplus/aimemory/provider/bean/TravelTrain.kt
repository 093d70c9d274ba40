/*
 * Holds one train ticket as a mutable data class extending BaseCommon, whose deeplink and
 * attachment fields it overrides for card display; eight ticket fields have no default and must be
 * passed, even as null, while attachedLinks defaults to an empty list and the other attachments to
 * null.
 */
package com.oplus.aimemory.provider.bean

// 火车票
data class TravelTrain(

    // 出发站
    var departure: String?,

    // 换乘站
    var via: String? = null,

    // 到达站
    var destination: String?,

    // 出发日期
    var departDate: String?,

    // 到达日期
    var arriveDate: String?,

    // 出发时间
    var departTime: String?,

    // 到达时间
    var arriveTime: String? = null,

    // 历时
    var timeCost: String? = null,

    // 登机口
    var gate: String?,

    // 座位号
    var seatInfo: String?,

    // 旅客
    var passenger: String? = null,

    // 车次号
    var trainNo: String?,

    // 价格
    var price: String? = null,

    // 订单状态
    var orderStatus: String? = null,

    // 快捷方式的深链
    override val deeplink: String? = null,

    // 附加到卡片的其他快捷方式
    override var attachedLinks: List<String>? = listOf(),

    // 附加到卡片的图片
    override var attachedPics: List<String>? = null,

    // 附加到卡片的文件
    override var attachedDocs: List<String>? = null,

    // 附加到卡片的音频
    override var attachedAuds: List<String>? = null,

    // 附加到卡片的视频
    override var attachedVids: List<String>? = null,

    // 附加到卡片的额外信息
    override var extraData: String? = null
) : BaseCommon() {
    companion object {
        /**
         * Compile-time constant matching the class name, readable as TravelTrain.TAG without an
         * instance.
         */
        const val TAG = "TravelTrain"
    }
}
