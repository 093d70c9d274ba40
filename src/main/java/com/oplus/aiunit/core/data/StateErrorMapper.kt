/*
 * Turns an integer state code into an ErrorCode through a fixed lookup.
 */
package com.oplus.aiunit.core.data

import com.oplus.aiunit.core.protocol.common.ErrorCode

object StateErrorMapper {
    /**
     * Lets Java callers write StateErrorMapper.mapStateToErrorCode directly instead of going
     * through INSTANCE.
     */
    @JvmStatic
    fun mapStateToErrorCode(state: Int): ErrorCode {
        // States 1 through 4 all give kErrorNone, and 7 and 14 share kErrorSwitchClose; any value
        // not listed, such as 15 or -1, gives ErrorCode.UNKNOWN.
        return when (state) {
            0 -> ErrorCode.kErrorRouterFail
            1, 2, 3, 4 -> ErrorCode.kErrorNone
            5 -> ErrorCode.kErrorNoInternet
            6 -> ErrorCode.kErrorNoDownload
            7, 14 -> ErrorCode.kErrorSwitchClose
            8 -> ErrorCode.kErrorNoApply
            9 -> ErrorCode.kErrorApplying
            10 -> ErrorCode.kErrorApplyFail
            11 -> ErrorCode.kErrorNoAccount
            12 -> ErrorCode.kErrorOffline
            13 -> ErrorCode.kErrorRouteDisabled
            900 -> ErrorCode.kErrorLowMemory
            901 -> ErrorCode.kErrorLowBattery
            902 -> ErrorCode.kErrorLowPowerSaveModel
            903 -> ErrorCode.kErrorOverload
            904 -> ErrorCode.kErrorHighTemperature
            905 -> ErrorCode.kErrorUserForceLocal
            906 -> ErrorCode.kErrorPrivacyReject
            907 -> ErrorCode.kErrorUrlEmpty
            else -> ErrorCode.UNKNOWN
        }
    }
}
