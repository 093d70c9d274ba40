/*
 * Names the protocol's integer error codes; value() gives the number to compare with a bundle's
 * error code.
 */
package com.oplus.aiunit.core.protocol.common

/**
 * Error codes of the AI-unit protocol (package::error_code).
 */
enum class ErrorCode(private val code: Int) {
    kErrorNone(0),
    kErrorInProcessing(1),
    kErrorCommunication(2),
    kErrorRouterFail(3),
    kErrorNoInternet(4),
    kErrorNoDownload(5),
    kErrorSwitchClose(6),
    kErrorNoApply(7),
    kErrorApplying(8),
    kErrorApplyFail(9),
    kErrorNoAccount(10),
    kErrorOffline(11),
    kErrorRouteDisabled(12),
    kErrorLowMemory(900),
    kErrorLowBattery(901),
    kErrorLowPowerSaveModel(902),
    kErrorOverload(903),
    kErrorHighTemperature(904),
    kErrorUserForceLocal(905),
    kErrorPrivacyReject(906),
    kErrorUrlEmpty(907),
    /**
     * DownloadManager uses UNKNOWN's -1 as the default when a failed answer carries no error code.
     */
    UNKNOWN(-1);

    fun value(): Int = code
}
