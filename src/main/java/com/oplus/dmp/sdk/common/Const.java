/*
 * Shared string constants and a helper that builds prefixed log tags.
 */
package com.oplus.dmp.sdk.common;

import androidx.annotation.Keep;

@Keep
public class Const {
    public static final String EMPTY_JSON_STR = "{}";
    public static final String EMPTY_STRING = "";
    private static final String LOG_TAG_PREFIX = "DmpSdk-";
    public static final String SUCCESS = "success";
    public static final String UNKNOWN = "unknown";

    /**
     * Prepends DmpSdk- and replaces a null tag with Null, so DmpClient becomes DmpSdk-DmpClient.
     */
    public static String getLogTag(String tag) {
        StringBuilder sb = new StringBuilder();
        sb.append(LOG_TAG_PREFIX);
        if (tag == null) {
            tag = "Null";
        }
        sb.append(tag);
        return sb.toString();
    }
}
