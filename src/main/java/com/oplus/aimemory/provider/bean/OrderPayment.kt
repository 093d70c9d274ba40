/*
 * Holds one payment record as nullable text fields plus the link, attachment and extra-data
 * properties that BaseCommon declares.
 */
package com.oplus.aimemory.provider.bean

/**
 * Callers must pass price, paymentTime and paymentChannel, even as null; attachedLinks starts
 * empty, other attachments null.
 */
data class OrderPayment(
    var recipient: String? = null,
    val product: String? = null,
    var price: String?,
    var priceCurrency: String? = null,
    var paymentTime: String?,
    var paymentStatus: String? = null,
    var paymentChannel: String?,
    override val deeplink: String? = null,
    override var attachedLinks: List<String>? = emptyList(),
    override var attachedPics: List<String>? = null,
    override var attachedDocs: List<String>? = null,
    override var attachedAuds: List<String>? = null,
    override var attachedVids: List<String>? = null,
    override var extraData: String? = null
) : BaseCommon() {
    companion object {
        const val TAG = "OrderPayment"
    }
}
