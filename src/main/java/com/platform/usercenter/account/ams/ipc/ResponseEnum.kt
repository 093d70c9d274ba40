/*
 * Pairs each outcome of an account SDK call with a numeric code and a remark that travel together.
 * Callers compare against code, as AcRequestHelper.sendIpcRequest does with SUCCESS, and use
 * remark as the message text.
 */
package com.platform.usercenter.account.ams.ipc

/**
 * Result codes of the account SDK's calls, each with its remark.
 */
enum class ResponseEnum(val code: Int, val remark: String) {
    /**
     * Zero is the only success code. The failures fill the unbroken range 1001 to 1030, one per
     * constant in declaration order.
     */
    SUCCESS(0, "success"),
    ERROR_NOT_AUTH(1001, "not auth, please login first"),
    NET_ACCOUNT_EXPIRED(1002, "account expired"),
    NET_AUTH_EXPIRED(1003, "auth expired"),
    GET_TOKEN_IN_MAIN_ERROR(1004, "can't get token in main thread"),
    ERROR_UNKNOWN_INNER_ERROR(1005, "unknown inner error"),
    ERROR_UNKNOWN_CLIENT_ERROR(1006, "unknown client error"),
    ERROR_REQUEST_TIMEOUT(1007, "request timeout"),
    ERROR_GET_OP_AGENT_ERROR(1008, "get op agent error"),
    ERROR_JUMP_IN_BACKGROUND(1009, "can't jump to page in background"),
    AUTH_NOT_SHOW_PAGE(1010, "not login and isShowPage is false"),
    AUTH_CALLED_FREQUENTLY_ERROR(1011, "auth called frequently"),
    AUTH_VERIFY_ERROR(1012, "auth verify error"),
    REFRESH_FREQUENTLY_ERROR(1013, "refresh called frequently"),
    GET_PROFILE_FREQUENTLY_ERROR(1014, "get profile called frequently"),
    PARSE_ID_ERROR(1015, "parse id error"),
    /**
     * Also the fallback in sendIpcRequest when the provider's bundle carries no code, and the
     * result when it reports success but the data parses to null.
     */
    REMOTE_DATA_NULL(1016, "remote data is null"),
    /**
     * Reported by sendIpcRequest whenever callProvider returns null, that is, when the account
     * app's provider can't be reached or throws.
     */
    REMOTE_SERVICE_DEAD(1017, "remote service is dead"),
    NETWORK_DATA_NULL(1018, "network data is null"),
    NETWORK_UNKNOWN_ERROR(1019, "network unknown error"),
    DEVICE_NETWORK_NO_AVAILABLE(1020, "network is not available"),
    VERIFY_RESULT_CODE_FAILED(1021, "verify failed"),
    VERIFY_RESULT_CODE_CANCEL(1022, "verify canceled"),
    COMPLETE_RESULT_CODE_FAILED(1023, "complete failed"),
    COMPLETE_RESULT_CODE_CANCEL(1024, "complete canceled"),
    COMPLETE_RESULT_CODE_EXIST(1025, "complete exist"),
    VERIFY_APP_VERSION_NOT_SUPPORT(1026, "account app version doesn't support verify"),
    VERIFY_NEED_UPGRADE_GUIDE(1027, "account app needs upgrade for verify"),
    TEENATE_APP_VERSION_NOT_SUPPORT(1028, "account app version doesn't support teenage verify"),
    TEENATE_VERIFY_NEED_UPGRADE_GUIDE(1029, "account app needs upgrade for teenage verify"),
    TEENATE_VERIFY_RESULT_CODE_FAILED(1030, "teenage verify failed");
}
