/*
 * Size limits for Bundles and data values, plus the message text associated with Bundle overruns.
 */
package com.oplus.dmp.sdk.common;

import androidx.annotation.Keep;

@Keep
public class CommConstants {
    public static final int BUNDLE_MAX_SIZE = 2097152;
    public static final String BUNDLE_OVERRUN_ERROR_MSG = "data parcel size";
    public static final int DATA_VALUES_MAX_SIZE = 1677721;
}
