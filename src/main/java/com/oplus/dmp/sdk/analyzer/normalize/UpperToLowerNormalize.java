/*
 * Lowercases text with String.toLowerCase in the default locale; null or empty input is returned
 * as is.
 */
package com.oplus.dmp.sdk.analyzer.normalize;

import android.text.TextUtils;

import com.oplus.dmp.sdk.common.log.Logger;

/**
 * Description: upper to lower
 */
public class UpperToLowerNormalize implements INormalize {
    private static final String TAG = "UpperToLowerNormalize";

    @Override
    public String normalize(String str) {
        if (TextUtils.isEmpty(str)) {
            Logger.d(TAG, "str is empty");
            return str;
        }
        return str.toLowerCase();
    }
}
