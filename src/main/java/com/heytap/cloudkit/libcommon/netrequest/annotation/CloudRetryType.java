/*
 * String constants "1" and "2"; the private constructor blocks instances.
 */
package com.heytap.cloudkit.libcommon.netrequest.annotation;


public final class CloudRetryType {

    public static final String NETWORK_RETRY = "1";
    public static final String IO_SERVER_ERROR_RETRY = "2";

    private CloudRetryType() {
    }
}
