/*
 * Holds one movie ticket order as nullable text fields, plus the deeplink, attachment lists and
 * extra data that it overrides from BaseCommon.
 */
package com.oplus.aimemory.provider.bean

/**
 * Callers must pass showName, showAddress, seatInfo, showDate and showStartTime, which have no
 * defaults but accept null; attachedLinks defaults to an empty list, the other attachment lists to
 * null.
 */
data class OrderMovie(
    var showName: String?,
    var showAddress: String?,
    var price: String? = null,
    var seatZone: String? = null,
    var seatInfo: String?,
    var showDate: String?,
    var showStartTime: String?,
    var showEndTime: String? = null,
    var distribution: String? = null,
    var customer: String? = null,
    var contact: String? = null,
    var orderNote: String? = null,
    var orderStatus: String? = null,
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
        const val TAG = "OrderMovie"
    }
}
