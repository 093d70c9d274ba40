package com.oplus.aimemory.provider.bean

/**
 * @version IndicationRegular 正常适用范围
 * @param [departure] 出发地
 * @param [destination] 目的地
 * @param [departDate] 起飞日期
 * @param [arriveDate] 预计降落日期
 * @param [departTime] 预计起飞时间
 * @param [arriveTime] 预计降落时间
 * @param [flightNo] 航班号
 *
 * @version IndicationOptional 特殊时可以添加的内容
 * @param [via] 经由
 * @param [orderStatus] 订单状态
 * @param [departTimeActual] 实际起飞时间
 * @param [arriveTimeActual] 实际降落时间
 * @param [onTime] 是否准点
 * @param [timeCost] 预计/实际时长
 * @param [gate] 登机口
 * @param [seatClass] 座位等级
 * @param [luggage] 行李
 * @param [price] 机票价格
 * @param [planeInfo] 机型信息
 * @param [planeAge] 机龄
 * @param [cater] 机上餐食
 * @param [passenger] 乘客信息
 * @param [carousel] 行李转盘提取口
 * @version IndicationAttachment 关联携带的文件信息
 * @param [attachedLinks] 关联的链接
 * @param [attachedPics] 关联的图片
 * @param [attachedDocs] 关联的文档
 * @param [attachedAuds] 关联的音频
 * @param [attachedVids] 关联的视频
 */
data class TravelFlight(
    var departure: String?,
    var via: String? = null,
    var destination: String?,
    var departDate: String?,
    var arriveDate: String?,
    var departTime: String?,
    var arriveTime: String?,
    var departTimeActual: String? = null,
    var arriveTimeActual: String? = null,
    var timeCost: String? = null,
    var gate: String? = null,
    var seatClass: String? = null,
    var luggage: String? = null,
    var carousel: String? = null,
    var passenger: String? = null,
    var flightNo: String?,
    var onTime: String? = null,
    var cater: String? = null,
    var ticketStatus: String? = null,
    var price: String? = null,
    var planeInfo: String? = null,
    var planeAge: String? = null,
    var orderStatus: String? = null,
    override val deeplink: String? = null,
    override var attachedLinks: List<String>? = emptyList(),
    override var attachedPics: List<String>? = null,
    override var attachedDocs: List<String>? = null,
    override var attachedAuds: List<String>? = null,
    override var attachedVids: List<String>? = null,
    override var extraData: String? = null
) : BaseCommon() {
    /**
     * Holds class-level constants, read as TravelFlight.TAG with no instance. Because they live
     * here and not in the constructor, they take no part in the equals, hashCode, copy or toString
     * that the data class generates.
     */
    companion object {
        /**
         * The literal repeats the class name but is not derived from it, so renaming the class
         * leaves it unchanged. As a const it is inlined wherever it is read.
         */
        const val TAG = "TravelFlight"
    }
}
