/*
 * Business result codes, each constant paired with a fixed integer so a code can travel as a plain
 * int and be mapped back with getByCode.
 */
package com.heytap.cloudkit.libcommon.netrequest.error;


public enum CloudBizError {
    SUCCESS(0),
    FAIL(1),
    NETWORK(2),
    MANUAL_STOP(3),
    LIMIT_STOP(4),
    NO_LOCAL_SPACE(5),
    EXCEED_LIMIT(6),
    ALREADY_RUNNING(7),
    INVALID_PARAM(8),
    SWITCH_NOT_SUPPORT(9),
    BIND_SERVICE(10),
    CALL_SERVICE(11),
    NO_FIND_LOCAL_FILE(12),
    REPEAT_FILE_TRANSFER(13),
    REGION_NOT_SUPPORTED(14),
    SERVER_SHUTDOWN(15),
    OLD_CLOUD_APP_DISABLE(16),
    CLOUD_NOT_INIT_COMPLETE(17);
    
    private final int code;

    private CloudBizError(int i) {
        this.code = i;
    }

    // Unknown codes map to FAIL
    public static CloudBizError getByCode(int i) {
        // Linear scan over the eighteen constants, whose codes 0 to 17 are all distinct;
        // getByCode(2) returns NETWORK, while 99 or -1 falls through to FAIL, so an unknown code
        // cannot be told apart from a real FAIL.
        for (CloudBizError cloudBizError : values()) {
            if (cloudBizError.getCode() == i) {
                return cloudBizError;
            }
        }
        return FAIL;
    }

    public int getCode() {
        return this.code;
    }
}
