/*
 * Holds one travel record as nullable text fields, plus the deeplink, attachment lists and extra
 * data it overrides from BaseCommon.
 */
package com.oplus.aimemory.provider.bean

/**
 * Every field is a String, so dates, times, cost and price stay as text. Only departure and
 * destination have no default and must be passed, though they may be null. attachedLinks defaults
 * to an empty list, while the other attachment lists default to null.
 */
data class TravelCommon(
    var departure: String?,
    var via: String? = null,
    var destination: String?,
    var departDate: String? = null,
    var arriveDate: String? = null,
    var departTime: String? = null,
    var arriveTime: String? = null,
    var departTimeActual: String? = null,
    var arriveTimeActual: String? = null,
    var timeCost: String? = null,
    var seat: String? = null,
    var carousel: String? = null,
    var passenger: String? = null,
    var transportNo: String? = null,
    var price: String? = null,
    override val deeplink: String? = null,
    override var attachedLinks : List<String>? = emptyList(),
    override var attachedPics: List<String>? = null,
    override var attachedDocs: List<String>? = null,
    override var attachedAuds: List<String>? = null,
    override var attachedVids: List<String>? = null,
    override var extraData: String? = null
) : BaseCommon() {
    companion object {
        /**
         * Compile-time constant, read as TravelCommon.TAG without an instance.
         */
        const val TAG = "TravelCommon"
    }
}
