/*
 * Shared keys and numeric codes for connector response Bundles; @Keep stops code shrinking from
 * removing or renaming it.
 */
package com.oplus.dmp.sdk.connector;

import androidx.annotation.Keep;

/**
 * ConnectConstants.
 */
@Keep
public class ConnectConstants {

    public static final String RESPONSE_CODE = "code";

    public static final String RESPONSE_MESSAGE = "message";

    public static final String RESPONSE_DATA = "data";

    public static final String MESSAGE_SUCCESS = "success";

    public static final String MESSAGE_UNKNOWN_ERROR = "unknown";

    /**
     * The codes are spaced apart, from 0 for success up to 360 for an unknown exception, so each
     * failure kind keeps a distinct value.
     */
    public static final int CONNECT_SUCCESS = 0;

    public static final int CONNECT_EMPTY_RESULT = 100;

    public static final int CONNECT_ILLEGAL_STATE = 200;

    public static final int CONNECT_REMOTE_EXCEPTION = 300;

    public static final int CONNECT_UNKNOWN_EXCEPTION = 360;
}
