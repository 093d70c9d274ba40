/*
 * Holds one order's details as a data class on BaseCommon, so equality, hashing and copy() cover
 * every constructor field, the overridden link and attachment properties included.
 */
package com.oplus.aimemory.provider.bean

/**
 * Only orderName has no default and must be passed, even if null; attachedLinks starts as an empty
 * list while the other attachment lists start null.
 */
data class OrderCommon(
    var orderName: String?,
    var orderAddress: String? = null,
    var orderPrice: String? = null,
    var orderTime: String? = null,
    val validTime: String? = null,
    var couponCodes: String? = null,
    var orderStatus: String? = null,
    var seller: String? = null,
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
        internal const val TAG = "OrderCommon"
    }
}
