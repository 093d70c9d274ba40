/*
 * Holds one rental-car booking as nullable strings, with the link, attachment and extra-data
 * fields inherited from BaseCommon overridden as constructor properties.
 */
package com.oplus.aimemory.provider.bean

/**
 * The six pickup and drop-off fields have no defaults, so callers must pass them, though null is
 * allowed. attachedLinks defaults to an empty list while the other attachment lists default to
 * null.
 */
data class TravelRentcar(
    var pickup: String?,
    var dropOff: String?,
    var pickupDate: String?,
    var dropOffDate: String?,
    var pickupTime: String?,
    var dropOffTime: String?,
    var timeLast: String? = null,
    var carModel: String? = null,
    var carInfo: String? = null,
    var seller: String? = null,
    var contact: String? = null,
    var price: String? = null,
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
     * TAG is a compile-time constant, so it can be read as TravelRentcar.TAG without an instance.
     */
    companion object {
        /**
         * 模块log 因为这个bean对应的是 后续它如果需要业务打印 则使用此tag打印
         */
        const val TAG = "TravelRentcar"
    }
}
