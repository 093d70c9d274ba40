/*
 * screenProperties may be null; screenName may not.
 */
package com.oplus.nearx.visulization_assist

/**
 * A screen (activity) that names itself and supplies its reported properties.
 */
interface ScreenAware {
    val screenName: String
    val screenProperties: ScreenProperties?
}
