/*
 * Holds a narrower order record than OrderCommon, with no address, time or status, and the same
 * BaseCommon link and attachment properties.
 */
package com.oplus.aimemory.provider.bean

/**
 * orderName, orderPrice, validTime and seller have no default and must be given, even as null;
 * couponCodes cannot be reassigned after construction.
 */
data class OrderGroupon(
    var orderName: String?,
    var orderPrice: String?,
    var validTime: String?,
    val couponCodes: String? = null,
    var seller: String?,
    var orderedItem: String? = null,
    override val deeplink: String? = null,
    override var attachedLinks: List<String>? = listOf(),
    override var attachedPics: List<String>? = null,
    override var attachedDocs: List<String>? = null,
    override var attachedAuds: List<String>? = null,
    override var attachedVids: List<String>? = null,
    override var extraData: String? = null
) : BaseCommon() {
    companion object {
        internal const val TAG = "OrderGroupon"
    }
}
